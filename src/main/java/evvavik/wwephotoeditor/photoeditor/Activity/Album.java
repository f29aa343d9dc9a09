/*
 * Lists stored images in a three-column grid and opens a swipeable full-screen dialog for the
 * tapped one, where the user can share it, delete it or set it as wallpaper. onCreate builds the
 * toolbar and the grid. GetImagesFromSdcard then fills filelist through the handler, and
 * setGalleryAdpater shows either the grid or the no-data text. The grid adapter, the pager adapter
 * and the dialog actions all index into filelist, so a delete removes the entry from that list and
 * refreshes the grid. A Facebook native ad loads on creation, and AdMob interstitials are
 * requested on grid taps, on set-as-wallpaper and on declined deletes.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.GalleryPhotoAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.PagerDataAdapter;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.android.dialog.AlertDialogManager;
import evvavik.wwephotoeditor.photoeditor.android.progressview.MaterialProgressDialog;

public class Album extends BaseActivity {

    /**
     * Tag passed to DebugMode when a progress-dialog call throws; it holds the runtime simple
     * class name.
     */
    private String TAG = this.getClass().getSimpleName();
    private AlertDialogManager alert = new AlertDialogManager();

    /**
     * Reassigned on every setAdMobInterstitial call, and the load listener reads this field at the
     * moment it fires.
     */
    private InterstitialAd AdmobInterstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private RecyclerView recyclerViewAlbum;
    private GalleryPhotoAdapter mGalleryPhotoAdapter;

    private TextView tvNodataFound;
    MaterialProgressDialog materialProgressDialog;
    /**
     * Image paths in grid order. Positions from the grid, the pager and the delete action are
     * indexes into this list, so removing one entry shifts every later position down by one.
     */
    ArrayList<String> filelist = new ArrayList<>();

    /**
     * Same object as this, kept so anonymous listeners can pass the activity as a Context.
     */
    private Activity activity;

    /**
     * Requests a Facebook native ad and builds its view only after loading succeeds. The other
     * three callbacks are empty, so a failed request adds nothing to the container.
     */
    private void showNativeAd() {

        nativeAd = new NativeAd(this, activity.getString(R.string.fb_native_placement_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate the ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(Album.this);
                // The container comes from the activity layout, which onCreate sets before
                // showNativeAd runs. attachToRoot is false, so inflate returns the ad layout
                // itself, and the next line adds it to the container.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(Album.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered for clicks; the
                // icon, media and body are display only.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // Set before anything else runs, because showNativeAd and the grid setup both read
        // activity.
        activity = this;

        showNativeAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("My Album");

        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
        recyclerViewAlbum = (RecyclerView) findViewById(R.id.recyclerViewAlbum);
        // Three images per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerViewAlbum.setLayoutManager(mLayoutManager);
        recyclerViewAlbum.setItemAnimator(new DefaultItemAnimator());
        // Runs last because setGalleryAdpater, reached from the posted task, needs
        // recyclerViewAlbum and tvNodataFound to be assigned already.
        GetImagesFromSdcard();
    }

    // ----------------------------------------------
    // Get Image from SDCard Method
    // ----------------------------------------------
    public void GetImagesFromSdcard() {
        try {
            // The progress dialog shows here, and the posted task hides it again once the list is
            // filled.
            setProgress(true);

            // The task runs later on the handler's thread, so the catch below covers only the
            // posting and not the scan itself.
            handler.post(new Runnable() {
                public void run() {
                    // Cleared first so a repeated call does not append duplicates. Without storage
                    // permission the list stays empty and the no-data text is shown; nothing
                    // requests the permission here.
                    filelist.clear();
                    if (canReadWritePermission()) {
                        filelist.addAll(Utils.getFromSdcard());
                    }

                    setProgress(false);

                    setGalleryAdpater();
                }
            });

        } catch (Exception e) {
            recyclerViewAlbum.setVisibility(View.GONE);
            tvNodataFound.setVisibility(View.VISIBLE);
            System.out.println("" + e.toString());
        }
    }

    // ----------------------------------------------
    // Gallery Adapter Method
    // ----------------------------------------------
    private void setGalleryAdpater() {
        // An empty list swaps the grid for the no-data text, and the adapter below is attached in
        // both cases.
        if (filelist.size() == 0) {
            recyclerViewAlbum.setVisibility(View.GONE);
            tvNodataFound.setVisibility(View.VISIBLE);
        } else {
            recyclerViewAlbum.setVisibility(View.VISIBLE);
            tvNodataFound.setVisibility(View.GONE);
        }
        // set adapter for grid view
        mGalleryPhotoAdapter = new GalleryPhotoAdapter(activity, filelist);
        // A new adapter is built on every load, so the click listener is set again each time.
        recyclerViewAlbum.setAdapter(mGalleryPhotoAdapter);
        // set listener to handle click event for grid item
        mGalleryPhotoAdapter.setClickListener(new GalleryPhotoAdapter.GalleryPhotoItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pager dialog opens first. The interstitial is only requested here and
                // appears later, when its load completes.
                ViewPagerImage(position);

                setAdMobInterstitial();
            }
        });
    }

    // ----------------------------------------------
    // Dialog View PagerImage Method
    // ----------------------------------------------
    private void ViewPagerImage(int position) {

        // Opens a dialog whose ViewPager pages through all of filelist, starting at the tapped
        // position. Share, set-as and delete act on the pager's current item at the moment of the
        // tap, not on the opening position, so swiping first changes which image they affect.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.setCanceledOnTouchOutside(true);

        final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewPager);

        PagerAdapter pagerAdapter = new PagerDataAdapter(activity, filelist);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        ImageView imgDelete = (ImageView) dialog.findViewById(R.id.imgDelete);
        ImageView imgShare = (ImageView) dialog.findViewById(R.id.imgShare);
        ImageView imgSetAs = (ImageView) dialog.findViewById(R.id.imgSetAs);
        ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);

        // imgDisplay is filled only from the opening position and does not follow the pager when
        // it is swiped.
        imgDisplay.setImageURI(Uri.parse(filelist.get(position)));

        imgShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int pagerPosition = viewPager.getCurrentItem();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The text extra carries the app name plus a store-page address built from the
                // package name; the stream extra is a file URI of the current image.
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filelist.get(pagerPosition))));
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));

                dialog.dismiss();
            }
        });

        imgSetAs.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The interstitial load is asynchronous, so requesting it first does not hold up
                // setting the wallpaper.
                setAdMobInterstitial();

                int pagerPosition = viewPager.getCurrentItem();

                setWallpaper(filelist.get(pagerPosition));

                dialog.dismiss();
            }
        });

        // ----------------------------------------------
        // Dialog Image Delete Method
        // ----------------------------------------------
        imgDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Captured once, when the confirmation opens; the yes handler deletes that index.
                final int pagerPosition = viewPager.getCurrentItem();

                final Dialog dial = new Dialog(activity);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.item_album_delete_confirmation);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);

                TextView delete_yes = (TextView) dial.findViewById(R.id.delete_yes);
                TextView delete_no = (TextView) dial.findViewById(R.id.delete_no);

                delete_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Example: with three images and the pager on index 1, the file at index 1
                        // is deleted and removed from filelist, and the former index 2 becomes
                        // index 1.
                        File fD = new File(filelist.get(pagerPosition));
                        // A file that no longer exists is skipped, but its entry is still removed
                        // from the list.
                        if (fD.exists()) {
                            fD.delete();
                        }

                        filelist.remove(pagerPosition);
                        // The scan request is sent after the delete so the media scanner picks up
                        // the removal.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                        // Only the grid adapter is notified. The pager closes with its dialog
                        // below, and the next open builds it again from filelist.
                        mGalleryPhotoAdapter.notifyDataSetChanged();

                        // setGalleryAdpater is not called again after a delete, so the switch to
                        // the no-data view for the last image happens here.
                        if (filelist.size() == 0) {
                            recyclerViewAlbum.setVisibility(View.GONE);
                            tvNodataFound.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }

                        dial.dismiss();
                        // A delete closes both the confirmation and the pager dialog.
                        dialog.dismiss();
                    }
                });
                delete_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Declining the delete also requests an interstitial before the
                        // confirmation closes.
                        setAdMobInterstitial();

                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });
        dialog.show();
    }

    // ----------------------------------------------
    // Admob Interstitial Ad Method
    // ----------------------------------------------
    public void setAdMobInterstitial() {
        // Each call builds and loads a new interstitial and shows it as soon as its load
        // completes, so two calls made close together can each show an ad. The unit id comes from
        // string resources.
        AdmobInterstitialAd = new InterstitialAd(this);
        AdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));

        AdRequest localAdRequest = new AdRequest.Builder().build();
        AdmobInterstitialAd.loadAd(localAdRequest);
        AdmobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdmobInterstitialAd.show();
            }
        });
    }

    // ----------------------------------------------
    // Set Wallpaper Method
    // ----------------------------------------------
    private void setWallpaper(String s) {

        // Decodes the whole image at full size as ARGB_8888, hands it to WallpaperManager, then
        // suggests half the screen size. On a 1080 by 1920 pixel screen the suggestion is 540 by
        // 960. An IOException from setBitmap shows the "Wallpaper Not Set" toast instead.
        WallpaperManager wpm = WallpaperManager.getInstance(activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = BitmapFactory.decodeFile(s, options);
            wpm.setBitmap(bm);
            wpm.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper Not Set", Toast.LENGTH_SHORT).show();
        }
    }

    /****************************
     * Progress show/hide function
     ***************************/
    private void setProgress(boolean isShow) {
        // Shows or hides one shared progress dialog. It is created on the first show and reused
        // after that, and a hide before any show does nothing. Every exception is logged through
        // DebugMode with TAG and swallowed, so callers never get one from here.
        try {
            if (isShow) {
                try {
                    if (materialProgressDialog == null) {
                        materialProgressDialog = new MaterialProgressDialog(getActivity());
                    }
                    // The loader colour is applied again on every show, including when the dialog
                    // is reused.
                    int col = Color.parseColor("#D32F2F");
                    materialProgressDialog.setLoaderColor(col);
                    materialProgressDialog.run();
                } catch (Exception e) {
                    DebugMode.printStackTrace(getActivity(), TAG, e);
                }
            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.ClosePD();
                    }
                } catch (Exception e) {
                    DebugMode.printStackTrace(getActivity(), TAG, e);
                }
            }
        } catch (Exception e) {
            DebugMode.printStackTrace(getActivity(), TAG, e);
        }

    }

    @Override
    public void onBackPressed() {
        // Only delegates; the toolbar's back arrow also comes here.
        super.onBackPressed();
    }
}
