/*
 * Runs a photo editor screen that places a movable foreground photo over a blurred copy of the
 * same photo. On top of that it adds lookup-table filters, brush strokes, border outlines,
 * stickers, text and paint images, and a draggable caption, then saves the whole canvas. The start
 * photo arrives as the "image_uri" extra and is compressed and written to two fixed files in
 * internal storage. Those files are reloaded through the image loader into imgFontView and
 * imgBackView. Each tool opens a sliding panel or another activity, and its result comes back
 * through an adapter click listener or onActivityResult into shared bitmap fields. Back and the
 * toolbar arrow close the open panel first, then offer to save when isEditChange is set.
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DividerItemImagesDecoration;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.ImageUtils;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.UriHelper;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.BackGroundColorsAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.BackgroundPatternsAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.EffectrAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.EmojieAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.MagicBurshAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.OutlineAdapter;
import evvavik.wwephotoeditor.photoeditor.MagicBursh.LoadBrush;
import evvavik.wwephotoeditor.photoeditor.MagicBursh.OverlayBrushView;
import evvavik.wwephotoeditor.photoeditor.StickerView.StickerView;
import evvavik.wwephotoeditor.photoeditor.android.multitouch.MultiTouchListener;
import evvavik.wwephotoeditor.photoeditor.android.multitouch.MyTouchListener;
import evvavik.wwephotoeditor.photoeditor.android.objects.EmojiObject;
import evvavik.wwephotoeditor.photoeditor.android.progressview.MaterialProgressDialog;
import evvavik.wwephotoeditor.photoeditor.blur.Blurer;
import evvavik.wwephotoeditor.photoeditor.dragSnapView.DragSnapView;

public class WildLiefPhotoEditor extends BaseActivity implements View.OnClickListener {
    private DragSnapView dragSnapView;
    ImageLoader imageLoader;
    private OverlayBrushView magicburshOverlay;
    LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone, brush_effects_hor;
    LinearLayout lycolordone;
    private View viewColorList, viewBackgroundList, viewGpuEffect;
    private RecyclerView recyclerViewBackgroundPattern;
    private RecyclerView recyclerViewBackground;
    private RecyclerView recyclerViewGpuEffect;
    LinearLayout llAddImage, llFlip, llTagPic, llGpuEffectButton, llMagicBurshButton, llStickerButton, llOutlineButton, llTextButton;
    private StickerView mCurrentView;
    /**
     * original_img is the unfiltered foreground that every filter run starts from, and
     * filtered_img is the last filter result. original_bg_img is the unblurred background that
     * every blur starts from, and filtered_edited_blur_bmp is what imgBackView shows after
     * blurring.
     */
    private Bitmap filtered_img, original_img, filtered_edited_blur_bmp, original_bg_img;
    private GPUImage gpuImage;
    private Activity activity;
    private RecyclerView recyclerViewOutline;
    private Dialog stickerDialog;
    Uri strUriEmoji;
    private View textOutlineLayout;
    private ImageView imgFontView;
    private ImageView imgBackView;
    private FrameLayout framelayoutCanvasSticker;
    private LoadBrush loadBrush;
    private ImageView imgSave;
    LinearLayout lyoutlinedone;
    private com.facebook.ads.InterstitialAd FBinterstitialAd;
    private InterstitialAd AdmobInterstitialAd;
    private AlertDialog materialDialog2;
    private AlertDialog materialDialog;
    private String background_path, file_path;
    private AdView mAdView;
    RelativeLayout mContentRootView;

    MaterialProgressDialog materialProgressDialog;
    private SeekBar blur_seek;
    /**
     * Blur radius passed to Blurer.fastblur. The seek bar keeps it at 1 or above, and any new
     * background is blurred with the value it holds at that moment.
     */
    private int current_blur = 1;

    /**
     * Quality and format passed to Utils.savePicture. file_name is replaced by a fresh timestamped
     * name at each save that manages to capture a bitmap.
     */
    private int image_quality = 100;
    private String photo_type = "jpg";
    private String file_name = "Wild Animal Photo Editor_" + System.currentTimeMillis();

    /**
     * outline_res holds the border paths used when a border is tapped, and outline_res_thumd the
     * list the outline adapter displays. showOutlineEffects fills both from the "border" asset
     * folder.
     */
    private ArrayList<String> outline_res = new ArrayList<>();
    private ArrayList<String> outline_res_thumd = new ArrayList<>();
    private ArrayList<String> color_res = new ArrayList<>();
    private boolean color_loaded = false;
    private ArrayList<String> background_res = new ArrayList<>();
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    File fileUri;
    /**
     * Set after the first brush-button tap so the brush list and its adapter are built only once
     * per screen.
     */
    private boolean brush_effects_loaded = false;

    View.OnClickListener mOnOutlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opening the outline panel drops sticker focus and closes every other panel first.
            // Unlike the brush and filter buttons, it always shows the panel instead of toggling
            // it; only the done button or Back closes it.
            if (view == llOutlineButton) {
                resetFocousofStiker();
                hideAllViews(textOutlineLayout);
                showView(textOutlineLayout);
            } else if (view == lyoutlinedone) {
                if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                    hideView(textOutlineLayout);
                }
            }
        }
    };

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean b) {

            // Progress 0 is raised to 1 so the stored blur radius never reaches zero. For example,
            // progress 75 tints the bar rgb(255, 155, 0).
            if (progresValue <= 1) {
                progresValue = 1;
            }
            current_blur = progresValue;

            // Tints the bar from green through yellow at 50 to red. For example, progress 1 gives
            // rgb(59, 255, 0).
            if (progresValue <= 50) {
                setProgressBarColor(blur_seek, Color.rgb(255 - (100 - (progresValue * 2)) * 2, 255, 0));
            } else {
                setProgressBarColor(blur_seek, Color.rgb(255, 255 - (((progresValue) - 50) * 2) * 2, 0));
            }


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            try {

                // Blurring runs only when the finger lifts, not on every step. It always starts
                // from original_bg_img, so repeated drags set the blur level instead of adding
                // blur on top of blur. On failure the old background stays and a toast is shown.
                filtered_edited_blur_bmp = Blurer.fastblur(getActivity(), original_bg_img, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }


        }
    };


    /**
     * Set by any foreground load, any finger-down on the photo and any new sticker or sticker
     * edit. Only a successful save clears it. While it is set, Back and the toolbar arrow open the
     * save prompt instead of closing.
     */
    boolean isEditChange = false;

    View.OnClickListener mOnBackgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each done button closes only its own panel, and only when that panel is showing.
            if (view == lypatterndone) {
                if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                    hideView(viewBackgroundList);
                }
            } else if (view == lycolordone) {
                if (viewColorList.getVisibility() == View.VISIBLE) {
                    hideView(viewColorList);
                }
            }
        }
    };


    View.OnClickListener mOnBrushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llMagicBurshButton) {
                // Removes the foreground's multi-touch handler while the brush panel is open, so
                // strokes go to the overlay and do not move the photo. Back puts it back.
                imgFontView.setOnTouchListener(null);
                resetFocousofStiker();
                // hideAllViews leaves brush_effects_hor as it is and sets the overlay's
                // ontouchoverlayWhenBrushView to true. Only a brush pick in setMagicAdapter sets
                // it back to false.
                hideAllViews(brush_effects_hor);
                try {
                    // If showBrushEffects throws, the flag stays false and the next tap tries
                    // again. The list is filled by an AsyncTask, so the panel can open before its
                    // adapter has been set.
                    if (!brush_effects_loaded) {
                        showBrushEffects();
                        brush_effects_loaded = true;
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                } else {
                    showView(brush_effects_hor);
                }
            } else if (view == layMagicBrushDelete) {
                magicburshOverlay.ClearAllBrushes();
            } else if (view == layMagicBrushUndo) {
                magicburshOverlay.RedoBrush();
            } else if (view == layMagicBrushDone) {
                // Done sets the overlay flag to true and closes the panel. It does not put back
                // the photo's touch handler; only Back, the toolbar arrow or a new foreground load
                // do that.
                magicburshOverlay.ontouchoverlayWhenBrushView = true;
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                }

            }
        }
    };


    View.OnClickListener mOnSaveClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            // Both ad requests start before the save. Sticker focus is dropped and panels are
            // closed before framelayoutCanvasSticker is captured. SaveFilesTask(true, false) opens
            // SavedActivity with the new file on success and leaves this screen open.
            if (view == imgSave) {
                showInterstitial();
                onFacebookAds();
                try {
                    resetFocousofStiker();
                    hideAllViews(null);
                    new SaveFilesTask(true, false).execute(framelayoutCanvasSticker);
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }

            }
        }
    };

    /**
     * The banner is paused before the activity pauses and resumed after it resumes, following the
     * AdView lifecycle calls.
     */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wildlief_photoeditor);
        activity = this;
        // The interstitial loaded here is the one showInterstitial can show at once on the first
        // save. The banner below stays hidden until an ad loads and is hidden again on close, on
        // load failure or when the user leaves the app.
        String imgAdmobId = "" + activity.getString(R.string.admob_Interstitial);
        AdmobInterstitialAd = new InterstitialAd(WildLiefPhotoEditor.this);
        AdmobInterstitialAd.setAdUnitId(imgAdmobId);
        AdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        mAdView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        final TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.app_name));

        imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(mOnSaveClickListener);

        // The toolbar arrow repeats the steps of onBackPressed, except that its last branch calls
        // finish() directly.
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                    magicburshOverlay.ontouchoverlayWhenBrushView = true;
                } else if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                    hideView(viewBackgroundList);
                } else if (viewColorList.getVisibility() == View.VISIBLE) {
                    hideView(viewColorList);
                } else if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                    hideView(textOutlineLayout);
                } else if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                } else if (isEditChange) {
                    resetFocousofStiker();
                    ShowSaveChangesDialog();
                } else {
                    finish();
                }
            }
        });

        // Without an "image_uri" extra the screen closes at once. initImageLoader must run before
        // initView, because initView's loads use imageLoader. filter and gpuImage are created
        // before the filter list is built, since ApplayFilterFilesTask uses both.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
            initImageLoader();
            initView();

            filter = new GPUImageLookupFilter();
            gpuImage = new GPUImage(getActivity());
            loadGpuEffect();
            loadEmoji();
            loadLookupFilters();
        } else {
            finish();
        }
    }

    /**
     * Flip types accepted by flip(); llFlip only passes FLIP_HORIZONTAL.
     */
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;

    /**
     * Sets up the horizontal filter strip and loads the photo at file_path, uncompressed, through
     * the image loader. When that load completes, updateEffectImage shows it as the foreground and
     * builds the filter thumbnails.
     */
    private void loadGpuEffect() {
        LinearLayout llGpuEffectOK = (LinearLayout) findViewById(R.id.llGpuEffectOK);
        llGpuEffectOK.setOnClickListener(this);

        recyclerViewGpuEffect = (RecyclerView) findViewById(R.id.recyclerViewGpuEffect);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGpuEffect.setLayoutManager(mLayoutManager);
        recyclerViewGpuEffect.setItemAnimator(new DefaultItemAnimator());

        try {
            LoadEffectImages("file:///" + file_path);
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Takes the shared ImageLoader singleton used by the three Load*Images methods. A failure is
     * only logged and leaves imageLoader null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Binds every panel, button and list and starts the asset scans for background patterns and
     * outlines. It then loads the start photo as both foreground and background. Panels start GONE
     * so that hideAllViews, Back and the toggles treat them as closed.
     */
    private void initView() {
        viewColorList = findViewById(R.id.viewColorList);
        viewColorList.setVisibility(View.GONE);

        viewBackgroundList = findViewById(R.id.viewBackgroundList);
        viewBackgroundList.setVisibility(View.GONE);

        viewGpuEffect = findViewById(R.id.viewGpuEffect);
        viewGpuEffect.setVisibility(View.GONE);

        lycolordone = (LinearLayout) findViewById(R.id.lycolordone);
        lycolordone.setOnClickListener(mOnBackgroundClickListener);

        lypatterndone = (LinearLayout) findViewById(R.id.lypatterndone);
        lypatterndone.setOnClickListener(mOnBackgroundClickListener);

        recyclerViewBackgroundPattern = (RecyclerView) findViewById(R.id.recyclerViewBackgroundPattern);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBackgroundPattern.setLayoutManager(mLayoutManager3);
        recyclerViewBackgroundPattern.setItemAnimator(new DefaultItemAnimator());
        showBackgroundEffects();


        recyclerViewBackground = (RecyclerView) findViewById(R.id.recyclerViewBackground);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBackground.setLayoutManager(mLayoutManager2);
        recyclerViewBackground.setItemAnimator(new DefaultItemAnimator());

        llMagicBurshButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        llMagicBurshButton.setOnClickListener(mOnBrushClickListener);

        layMagicBrushDelete = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnBrushClickListener);

        layMagicBrushUndo = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnBrushClickListener);

        layMagicBrushDone = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnBrushClickListener);


        brush_effects_hor = (LinearLayout) findViewById(R.id.brush_effects_hor);
        brush_effects_hor.setVisibility(View.GONE);

        recyclerViewMagicBursh = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewMagicBursh.setLayoutManager(mLayoutManager);
        recyclerViewMagicBursh.setItemAnimator(new DefaultItemAnimator());


        llStickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        llStickerButton.setOnClickListener(this);

        llTextButton = (LinearLayout) findViewById(R.id.llTextButton);
        llTextButton.setOnClickListener(this);


        llOutlineButton = (LinearLayout) findViewById(R.id.llOutlineButton);
        llOutlineButton.setOnClickListener(mOnOutlineClickListener);

        lyoutlinedone = (LinearLayout) findViewById(R.id.lyoutlinedone);
        lyoutlinedone.setOnClickListener(mOnOutlineClickListener);

        textOutlineLayout = findViewById(R.id.textOutlineLayout);
        recyclerViewOutline = (RecyclerView) findViewById(R.id.recyclerViewOutline);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        mLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOutline.setLayoutManager(mLayoutManager1);
        recyclerViewOutline.setItemAnimator(new DefaultItemAnimator());
        showOutlineEffects();

        // The sticker host starts empty and mViews is cleared with it, keeping the two in step.
        // initBitmapofStiker adds each new sticker to both.
        mContentRootView = (RelativeLayout) findViewById(R.id.img_sticker_edit);
        mContentRootView.removeAllViews();

        mViews.clear();


        framelayoutCanvasSticker = (FrameLayout) findViewById(R.id.framelayoutCanvasSticker);

        imgBackView = (ImageView) findViewById(R.id.imgBackView);
        imgFontView = (ImageView) findViewById(R.id.imgFontView);
        // Tapping the photo only clears sticker focus; moving it is handled by the
        // MultiTouchListener attached once the photo has loaded.
        imgFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFocousofStiker();
            }
        });

        // LoadBrush supplies brush bitmaps by index when a brush is picked in setMagicAdapter.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        magicburshOverlay = (OverlayBrushView) findViewById(R.id.magicburshOverlay);

        blur_seek = (SeekBar) findViewById(R.id.blurseekbar);
        blur_seek.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        llGpuEffectButton = (LinearLayout) findViewById(R.id.llGpuEffectButton);
        llGpuEffectButton.setOnClickListener(this);

        try {
            final ImageView imgcolordone = (ImageView) findViewById(R.id.imgcolordone);
            final ImageView imgoutlinedone = (ImageView) findViewById(R.id.imgoutlinedone);
            final ImageView imgpatterndone = (ImageView) findViewById(R.id.imgpatterndone);


            imgcolordone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));
            imgpatterndone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }

        // The photo is compressed once and written twice under fixed names in internal storage,
        // with any previous copy deleted first. Foreground and background are then loaded as
        // separate bitmaps from their own files, so the two can be changed independently. The same
        // steps run after a gallery pick and after a crop.
        try {
            deleteTempFile(FORGROUND_IMAGE_NAME);
            Bitmap bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), file_path);
            if (bitmap != null) {
                LoadForgroundImages("file:///" + SaveImage(bitmap, FORGROUND_IMAGE_NAME));
            }
            deleteTempFile(BACKGROUND_IMAGE_NAME);
            if (bitmap != null) {
                background_path = "file:///" + SaveImage(bitmap, BACKGROUND_IMAGE_NAME);
                color_loaded = false;
                LoadBackgroundImages(background_path);
                System.out.println("background_path.............................." + background_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        llFlip = (LinearLayout) findViewById(R.id.llFlip);
        llFlip.setOnClickListener(this);

        llTagPic = (LinearLayout) findViewById(R.id.llTagPic);
        llTagPic.setOnClickListener(this);

        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        // The caption view starts with empty text and INVISIBLE, so it still takes its place in
        // the layout. It becomes visible when text comes back under REQ_CODE_EDIT_TEXT.
        dragSnapView.settextandaddview("");
        dragSnapView.setVisibility(View.INVISIBLE);
        dragSnapView.setSnapListener(drawgviewEditInterface);

        llAddImage = (LinearLayout) findViewById(R.id.llAddImage);
        llAddImage.setOnClickListener(this);
    }

    /**
     * Reuses one progress dialog for every loader and task: true shows it in red #D32F2F and false
     * closes it if it exists. Calls are not counted, so the first false closes the dialog even
     * while another task is still running.
     */
    private void setProgress(boolean Show) {
        try {
            if (Show) {
                if (materialProgressDialog == null)
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                int color = Color.parseColor("#D32F2F");
                materialProgressDialog.setLoaderColor(color);
                materialProgressDialog.run();
            } else {
                if (materialProgressDialog != null)
                    materialProgressDialog.ClosePD();
            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Lists the "border" asset folder off the main thread and sets the outline adapter on the main
     * thread when done.
     */
    private void showOutlineEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] background_list = getAssets().list("border");
                    outline_res.clear();
                    for (String name : background_list) {
                        // border_00.png is left out of the tap list and border_01.png out of the
                        // thumbnail list. Each list therefore holds one entry fewer than the
                        // folder, and a thumbnail's position is used as an index into outline_res.
                        if (!name.equalsIgnoreCase("border_00.png")) {
                            outline_res.add("border" + "/" + name);
                        } else if (name.equalsIgnoreCase("border_00.png")) {

                            System.out.println("");
                        }
                    }

                    String[] background_list_thumb = getAssets().list("border");
                    outline_res_thumd.clear();
                    for (String name : background_list_thumb) {
                        if (!name.equalsIgnoreCase("border_01.png")) {
                            outline_res_thumd.add("border" + "/" + name);
                        } else if (name.equalsIgnoreCase("border_01.png")) {
                        }
                    }

                } catch (Exception e) {
                    // A listing failure is only printed, and the adapter is still set with
                    // whatever the lists hold.
                    System.out.println("" + e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setOutlineAdapter();
            }

        }.execute();
    }


    private void setOutlineAdapter() {
        final OutlineAdapter mOutlineAdapter = new OutlineAdapter(activity, outline_res_thumd);
        recyclerViewOutline.setAdapter(mOutlineAdapter);
        mOutlineAdapter.setClickListener(new OutlineAdapter.OutlineItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {


                // An interstitial is requested on taps 0, 4, 8 and every fourth position after
                // that. The chosen border is loaded from the app's assets through Glide and then
                // becomes the canvas foreground.
                if (position % 4 == 0) {
                    setAdMobInterstitial();
                }
                final Uri strUriEmoji = Uri.parse("file:///android_asset/" + outline_res.get(position));
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        updateOutlineBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Builds the color list. The photo's own background path comes first when it is known,
     * followed by each entry of R.array.colorArray, so array color i sits at index i + 1 when the
     * path is present.
     */
    private void addColorEffects() {
        color_res.clear();
        if (background_path != null && background_path.length() != 0) {
            color_res.add(background_path);
        }
        String[] color_list = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(color_res, color_list);

    }

    /**
     * Fills color_res off the main thread, then sets the color adapter, keeping the progress
     * dialog up the whole time.
     */
    private void showColorEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    addColorEffects();
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setBackgroundAdapter();
                setProgress(false);
            }

        }.execute();
    }

    private void setBackgroundAdapter() {
        final BackGroundColorsAdapter mBackGroundColorsAdapter = new BackGroundColorsAdapter(activity, color_res);
        recyclerViewBackground.setAdapter(mBackGroundColorsAdapter);
        mBackGroundColorsAdapter.setClickListener(new BackGroundColorsAdapter.BackGroundCoItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Taps 1, 4 and 7 request an interstitial before the shifted position is used.
                if (position == 1 || position == 4 || position == 7) {
                    setAdMobInterstitial();
                }
                // The tapped position is moved up by one; 7 and the end of the list wrap to 1. For
                // example, tap 0 uses entry 1, tap 5 uses entry 6, and tap 6 uses entry 1.
                position = position + 1;
                if (position == 7 || position == color_res.size()) {
                    position = 1;
                }

                if (color_res.get(position).startsWith("file:///")) {
                    final Uri strUriEmoji = Uri.parse("file:///android_asset/" + color_res.get(position));
                    Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            updateBackgroundImage(bitmap);
                        }
                    });
                } else {
                    // Entries that are not file URIs go through Color.parseColor, so each array
                    // entry must be in a form it accepts, such as #RRGGBB. Utils.createImage turns
                    // the color into a background bitmap.
                    updateBackgroundImage(Utils.createImage(Color.parseColor(color_res.get(position))));
                }


            }
        });
    }

    private void showBackgroundEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] background_list = getAssets().list("backgroud");
                    background_res.clear();
                    if (background_path != null && background_path.length() != 0) {
                        background_res.add(background_path);
                    }
                    for (String name : background_list) {
                        background_res.add("backgroud" + "/" + name);
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setBackgroundPatternAdapter();
                setProgress(false);
            }

        }.execute();
    }

    private void setBackgroundPatternAdapter() {
        final BackgroundPatternsAdapter mBackgroundPatternsAdapter = new BackgroundPatternsAdapter(activity, background_res);
        recyclerViewBackgroundPattern.setAdapter(mBackgroundPatternsAdapter);
        mBackgroundPatternsAdapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {


                // Taps 1, 4 and 7 request an interstitial. The chosen pattern then loads through
                // Glide into updateBackgroundImage, which blurs it with the current seek-bar
                // value.
                if (position == 1 || position == 4 || position == 7) {
                    setAdMobInterstitial();
                }
                position = position + 1;
                if (position == 7 || position == background_res.size()) {
                    position = 1;
                }

                // Uses the same +1 shift with 7 and the end of the list wrapping to 1 as the color
                // list. Entry 0, the photo's own background, cannot be reached by a tap.
                final Uri strUriEmoji = Uri.parse("file:///android_asset/" + background_res.get(position));
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        updateBackgroundImage(bitmap);
                    }
                });
            }
        });
    }

    private RecyclerView recyclerViewMagicBursh;
    LinearLayout lypatterndone;

    /**
     * The ten brush thumbnails are fixed paths, b1 to b10 under brushthumb, not an asset listing.
     * A new brush needs its own line here.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    brush_effects_res.clear();

                    brush_effects_res.add("brushthumb" + "/b1.png");
                    brush_effects_res.add("brushthumb" + "/b2.png");
                    brush_effects_res.add("brushthumb" + "/b3.png");
                    brush_effects_res.add("brushthumb" + "/b4.png");
                    brush_effects_res.add("brushthumb" + "/b5.png");
                    brush_effects_res.add("brushthumb" + "/b6.png");
                    brush_effects_res.add("brushthumb" + "/b7.png");
                    brush_effects_res.add("brushthumb" + "/b8.png");
                    brush_effects_res.add("brushthumb" + "/b9.png");
                    brush_effects_res.add("brushthumb" + "/b10.png");


                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception ex) {
                        DebugMode.PrintException(ex);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setMagicAdapter();
                setProgress(false);
            }

        }.execute();
    }

    private void setMagicAdapter() {

        final MagicBurshAdapter mMagicBurshAdapter = new MagicBurshAdapter(activity, brush_effects_res);
        recyclerViewMagicBursh.setAdapter(mMagicBurshAdapter);
        mMagicBurshAdapter.setClickListener(new MagicBurshAdapter.MagicItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (position == 1 || position == 4 || position == 7) {
                    setAdMobInterstitial();
                }
                position = position + 1;

                // Tap 3 becomes 4 and then brush index 3. Tap 6 becomes 7, wraps to 1 and picks
                // brush index 0. Every other tap picks the brush at its own index.
                if (position == 7) {
                    position = 1;
                }

                final int finalPosition = position - 1;
                // The brush is set 500 ms later on the main thread through a new Handler.
                // ontouchoverlayWhenBrushView becomes false only here; Done, Back and hideAllViews
                // set it back to true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        magicburshOverlay.setBrushResFoundMap(loadBrush.loadBrushInstance(finalPosition));
                        magicburshOverlay.ontouchoverlayWhenBrushView = false;

                    }
                }, 500);

            }
        });
    }


    /**
     * The border becomes the foreground drawable of framelayoutCanvasSticker and replaces any
     * earlier border. A null bitmap leaves the current one in place.
     */
    private void updateOutlineBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                if (d != null) {
                    framelayoutCanvasSticker.setForeground(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tints only the layer with id progressshape inside the seek bar's progress LayerDrawable. The
     * casts require the layout's progress drawable to be a LayerDrawable whose progressshape layer
     * is a ClipDrawable.
     */
    public void setProgressBarColor(SeekBar seakBar, int newColor) {
        ClipDrawable d1 = (ClipDrawable) ((LayerDrawable) seakBar.getProgressDrawable()).findDrawableByLayerId(R.id.progressshape);
        d1.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * materialDialog is shared by the save prompt and the caption-delete prompt, so opening either
     * one first closes and forgets the other.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    /**
     * Only READ_WRITE_PERMISSION_ADD_PHOTO is handled. The permission is checked again through
     * canReadWritePermission instead of reading grantResults, and a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constant.READ_WRITE_PERMISSION_ADD_PHOTO:
                if (canReadWritePermission()) {
                    Image_From_Gallery();
                }
                break;
        }
    }

    /**
     * Save runs SaveFilesTask(true, true), which closes the screen with a toast after a successful
     * save. Discard closes at once without saving, and a tap outside only dismisses the prompt.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.save_changes);
            alertbuilder.setMessage(R.string.save_changes_msg);
            alertbuilder.setCancelable(true);
            alertbuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new SaveFilesTask(true, true).execute(framelayoutCanvasSticker);
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().finish();
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();

            // Button colors are set after show(), because AlertDialog only returns its buttons
            // once the dialog has been created. The color comes from the APP_COLOR_THEME
            // preference, with #D32F2F as the default.
            final int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#D32F2F"));

            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(currentThemeColor);
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(currentThemeColor);


        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }


    @Override
    public void onBackPressed() {
        // The photo's multi-touch handler is put back on every Back press, since the brush button
        // removes it. Then exactly one step runs: the first open panel, in the order brush,
        // pattern, color, outline, filter, is closed. If none is open, unsaved edits bring up the
        // save prompt, and only with no edits does the activity close.
        imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        if (brush_effects_hor.getVisibility() == View.VISIBLE) {
            hideView(brush_effects_hor);
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
        } else if (viewBackgroundList.getVisibility() == View.VISIBLE) {
            hideView(viewBackgroundList);
        } else if (viewColorList.getVisibility() == View.VISIBLE) {
            hideView(viewColorList);
        } else if (textOutlineLayout.getVisibility() == View.VISIBLE) {
            hideView(textOutlineLayout);
        } else if (viewGpuEffect.getVisibility() == View.VISIBLE) {
            hideView(viewGpuEffect);
        } else if (isEditChange) {
            resetFocousofStiker();
            ShowSaveChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes each open panel except notview, or every panel when notview is null, and in both
     * cases sets the overlay's ontouchoverlayWhenBrushView to true. Closing is animated, so a
     * panel still reports VISIBLE for 100 ms after this returns.
     */
    public void hideAllViews(View notview) {
        if (notview != null) {
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
            if (notview != viewColorList && viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);
            }
            if (notview != viewBackgroundList && viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);
            }
            if (notview != brush_effects_hor && brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);
            }
            if (notview != textOutlineLayout && textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);
            }
            if (notview != viewGpuEffect && viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);
            }
        } else {
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
            if (viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);
            }
            if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);
            }
            if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);
            }
            if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);
            }
            if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);
            }

        }

    }


    private void dismissAlertDialog2() {
        try {
            if (materialDialog2 != null) {

                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    public void showSaveSharePhotoDialog(Activity activity, final String image_path) {

        dismissAlertDialog2();

        Intent ii = new Intent(activity, SavedActivity.class);
        ii.putExtra("URI", "file://" + image_path);
        startActivity(ii);


    }

    /**
     * Every sticker currently on mContentRootView, in the order it was added.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Which emoji list, 1 to 5, a tap in the sticker dialog reads from. It is reset to 1 each time
     * the dialog opens.
     */
    int currentStickerSet = 1;

    /**
     * Wraps a bitmap in a new StickerView that fills and centers in mContentRootView, and makes it
     * the only sticker in edit mode. Stickers from the emoji dialog, the text screen and the paint
     * screen all come through here. A null bitmap adds nothing and does not mark an edit.
     */
    public void initBitmapofStiker(final Bitmap bitmap) {
        if (bitmap != null) {
            try {

                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removing the sticker from both mViews and the layout keeps the two in
                        // step. Every delete also requests an interstitial.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        setAdMobInterstitial();
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is already set here, because setCurrentEdit ran when this
                        // sticker was added. Tapping a sticker therefore moves edit mode from the
                        // current one to the tapped one.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);

                    }
                });

                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                DebugMode.PrintException(e);
            }
        }
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Only the current sticker needs switching off, since setCurrentEdit and onEdit already keep
     * every other sticker out of edit mode.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * emoji1 to emoji5 hold asset paths for the five sticker tabs. emoji6 is a second list built
     * from the same emoji1 folder, and the sticker dialog shows it first.
     */
    ArrayList<EmojiObject> emoji1 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji2 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji3 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji4 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji5 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji6 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji_selection = new ArrayList<EmojiObject>();

    /**
     * Lists the emoji asset folders off the main thread. Every list() call comes before the loops,
     * so an IOException on any folder leaves all six lists unfilled.
     */
    private void loadEmoji() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] smiley_emojis_list1 = getAssets().list("emoji1");
                    String[] symbols_emojis_list2 = getAssets().list("emoji2");
                    String[] emojis3_list3 = getAssets().list("emoji3");
                    String[] emojis4_list4 = getAssets().list("emoji4");
                    String[] emojis5_list5 = getAssets().list("emoji5");
                    String[] emojis1_list6 = getAssets().list("emoji1");


                    emoji1.clear();
                    for (String name : smiley_emojis_list1) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji1" + "/" + name;
                        emoji1.add(emojiObject);

                    }

                    emoji2.clear();
                    for (String name : symbols_emojis_list2) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji2" + "/" + name;
                        emoji2.add(emojiObject);


                    }

                    emoji3.clear();
                    for (String name : emojis3_list3) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji3" + "/" + name;
                        emoji3.add(emojiObject);

                    }

                    emoji4.clear();
                    for (String name : emojis4_list4) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji4" + "/" + name;
                        emoji4.add(emojiObject);

                    }

                    emoji5.clear();
                    for (String name : emojis5_list5) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji5" + "/" + name;
                        emoji5.add(emojiObject);
                    }

                    emoji6.clear();
                    for (String name : emojis1_list6) {
                        EmojiObject emojiObject = new EmojiObject();
                        emojiObject.emoji_path = "emoji1" + "/" + name;
                        emoji6.add(emojiObject);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);


            }

        }.execute();

    }


    /**
     * Builds a new full-screen sticker picker on each call and dismisses any earlier one. The grid
     * first shows emoji6 with set 1 selected; both come from the emoji1 folder, so the positions
     * match. A tab click swaps the adapter's data and currentStickerSet together, so a tap always
     * reads the list shown on screen.
     */
    public void showStickerDialog(Context c) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        stickerDialog = new Dialog(c);
        Window window = stickerDialog.getWindow();
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);


        RecyclerView recyclerViewEmojie = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        recyclerViewEmojie.setLayoutManager(mLayoutManager);
        recyclerViewEmojie.addItemDecoration(new DividerItemImagesDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Side padding is half of inline_padding, the same value given to the item decoration
        // between grid cells.
        recyclerViewEmojie.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);

        final EmojieAdapter emojieAdpater1 = new EmojieAdapter(activity, emoji6);
        currentStickerSet = 1;
        recyclerViewEmojie.setAdapter(emojieAdpater1);
        emojieAdpater1.setClickListener(new EmojieAdapter.EmojieItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Values of currentStickerSet outside 1 to 5 leave strUriEmoji at its previous
                // value.
                if (currentStickerSet == 1) {
                    strUriEmoji = Uri.parse("file:///android_asset/" + emoji1.get(position).emoji_path);
                } else if (currentStickerSet == 2) {
                    strUriEmoji = Uri.parse("file:///android_asset/" + emoji2.get(position).emoji_path);
                } else if (currentStickerSet == 3) {
                    strUriEmoji = Uri.parse("file:///android_asset/" + emoji3.get(position).emoji_path);
                } else if (currentStickerSet == 4) {
                    strUriEmoji = Uri.parse("file:///android_asset/" + emoji4.get(position).emoji_path);
                } else if (currentStickerSet == 5) {
                    strUriEmoji = Uri.parse("file:///android_asset/" + emoji5.get(position).emoji_path);
                }

                // Once Glide has decoded the asset, the bitmap becomes a new sticker and the
                // dialog closes. If loading fails, the dialog stays open.
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        initBitmapofStiker(bitmap);
                        stickerDialog.dismiss();
                    }
                });
            }
        });

        ImageView imgBack = (ImageView) window.findViewById(R.id.imgBack);
        imgBack.setImageResource(R.drawable.ic_back1);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerDialog.dismiss();
            }
        });
        final LinearLayout llEmoji1 = (LinearLayout) window.findViewById(R.id.llEmoji11);
        final LinearLayout llEmoji2 = (LinearLayout) window.findViewById(R.id.llEmoji12);
        final LinearLayout llEmoji3 = (LinearLayout) window.findViewById(R.id.llEmoji13);
        final LinearLayout llEmoji4 = (LinearLayout) window.findViewById(R.id.llEmoji14);
        final LinearLayout llEmoji5 = (LinearLayout) window.findViewById(R.id.llEmoji15);

        // Ripple backgrounds are set only on API 21 and up; older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            llEmoji1.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji2.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji3.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji4.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji5.setBackgroundResource(R.drawable.ripple_bg);

        }
        llEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojieAdpater1.updateData(emoji1);

                currentStickerSet = 1;
                setAdMobInterstitial();
            }
        });
        llEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                currentStickerSet = 2;
                emojieAdpater1.updateData(emoji2);
            }
        });
        llEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                currentStickerSet = 3;
                emojieAdpater1.updateData(emoji3);
            }
        });
        llEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentStickerSet = 4;
                emojieAdpater1.updateData(emoji4);
                setAdMobInterstitial();
            }
        });
        llEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                currentStickerSet = 5;
                emojieAdpater1.updateData(emoji5);
            }
        });
        stickerDialog.show();
    }

    /**
     * Fixed file names in getFilesDir() for the working copies. Each new photo deletes and
     * rewrites both files.
     */
    public String BACKGROUND_IMAGE_NAME = "background.jpg";
    public String FORGROUND_IMAGE_NAME = "forground.jpg";

    /**
     * Removes the URI from both image-loader caches first, because the same foreground file name
     * is reused for every photo and a cached entry would return the previous image. The progress
     * dialog stays up from start until any end callback, and success passes the bitmap to
     * updateForgroundImage.
     */
    private void LoadForgroundImages(final String file_path) {
        System.out.println("Nolanfile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("NolanonLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                System.out.println("NolanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                System.out.println("NolanImage Loaded");
                setProgress(false);
                updateForgroundImage(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("NolanonLoadingCancelled");
                setProgress(false);
            }
        });
    }

    /**
     * Uses the same cache purge and progress handling as LoadForgroundImages, but passes the
     * loaded photo to updateEffectImage, which also builds the filter list.
     */
    private void LoadEffectImages(final String file_path) {
        System.out.println("Nolanfile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("NolanonLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                System.out.println("NolanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                System.out.println("NolanImage Loaded");
                setProgress(false);
                updateEffectImage(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("NolanonLoadingCancelled");
                setProgress(false);
            }
        });
    }


    /**
     * Sets both foreground fields to the new bitmap, so any earlier filter is dropped, then builds
     * the filter thumbnails. Unlike updateForgroundImage, it neither marks an edit nor attaches
     * the touch handler.
     */
    private void updateEffectImage(Bitmap bitmap) {
        if (bitmap != null) {
            original_img = bitmap;
            filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);
            showFilters();
        }
    }

    private ArrayList<String> filters_res = new ArrayList<>();

    /**
     * Builds 21 thumbnail paths and 21 lookup-table paths with matching numbers, so filter_i.png
     * sits beside lookup i.png, then sets the adapter. loadLookupFilters fills the same lookup
     * list with the same 21 paths.
     */
    private void showFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    filters_res.clear();
                    filters_lookup_res.clear();
                    for (int i = 0; i < 21; i++) {
                        filters_res.add("lookupThumb/filter_" + i + ".png");
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception ex) {
                        DebugMode.PrintException(ex);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setEffectAdapter();
                setProgress(false);
            }

        }.execute();
    }


    private void setEffectAdapter() {

        final EffectrAdapter mEffectrAdapter = new EffectrAdapter(activity, filters_res);
        recyclerViewGpuEffect.setAdapter(mEffectrAdapter);
        mEffectrAdapter.setClickListener(new EffectrAdapter.EffectItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {


                // Tap 0 becomes effectPosition 1 and uses lookup0.png, and tap 20 becomes 21 and
                // uses lookup20.png. Tap 6 becomes 7, wraps to 1 and also uses lookup0.png. No tap
                // reaches effectPosition 0, the unfiltered case.
                if (position == 1 || position == 4 || position == 7) {
                    setAdMobInterstitial();
                }
                position = position + 1;
                if (position == 7) {
                    position = 1;
                }

                new ApplayFilterFilesTask(position).execute();
            }
        });
    }

    /**
     * Uses the same cache purge as the foreground load, needed for the same reused file name, and
     * passes the bitmap to updateBackgroundImage.
     */
    private void LoadBackgroundImages(final String file_path) {
        System.out.println("Nolanfile_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());

        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("NolanonLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                System.out.println("NolanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                System.out.println("NolanImage Loaded");
                setProgress(false);
                updateBackgroundImage(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("NolanonLoadingCancelled");
                setProgress(false);
            }
        });
    }

    /**
     * Keeps the unblurred bitmap in original_bg_img for later seek-bar blurs and shows it, then
     * replaces it on screen with a blur at current_blur. Pattern and color picks also come through
     * here, so any new background takes the blur already chosen.
     */
    private void updateBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            original_bg_img = bitmap;
            imgBackView.setImageBitmap(original_bg_img);
            try {
                filtered_edited_blur_bmp = Blurer.fastblur(getActivity(), original_bg_img, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A new foreground counts as an edit, resets both foreground fields so no filter carries over,
     * and attaches the multi-touch handler that lets the photo be moved.
     */
    private void updateForgroundImage(Bitmap bitmap) {
        if (bitmap != null) {

            isEditChange = true;
            original_img = bitmap;
            filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);
            imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }
    }

    /**
     * Runs on each touch passed on by the MultiTouchListener. A finger down on the photo counts as
     * an edit and drops sticker focus.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {

        @Override
        public void callback(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                isEditChange = true;
                resetFocousofStiker();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };

    /**
     * On API 16 and up, fades alpha to 0 over 100 ms and sets GONE when the fade ends; below that
     * it hides at once. Alpha stays at 0 afterwards, and showView fades it back to 1.
     */
    public void hideView(final View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });

        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * On API 16 and up, visibility switches to VISIBLE only after the 100 ms alpha animation ends.
     * Code that tests getVisibility within that window still sees the old value.
     */
    public void showView(final View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });

        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One lookup filter and one GPUImage are reused by every filter run; only the filter's lookup
     * bitmap is replaced each time.
     */
    private ArrayList<String> filters_lookup_res = new ArrayList<>();
    private GPUImageLookupFilter filter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is closed on every return, whatever the request.
        setProgress(false);
        // The text and paint images come back as file paths and become stickers.
        if (requestCode == Constant.REQ_CODE_TEXT) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    final String text_path = data.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            final Bitmap decodeFile = BitmapFactory.decodeFile(text_path);
                            if (decodeFile != null) {
                                System.out.println("NolandecodeFile getHeight is " + decodeFile.getHeight());
                                System.out.println("NolandecodeFile getHeight is " + decodeFile.getWidth());
                                initBitmapofStiker(decodeFile);
                            }
                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }
                    }
                }
            }

        } else if (requestCode == Constant.REQ_CODE_PAINT) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                    final String paint_path = data.getStringExtra("paint_path");
                    if (paint_path != null && paint_path.length() != 0) {
                        try {
                            final Bitmap decodeFile = BitmapFactory.decodeFile(paint_path);
                            if (decodeFile != null) {
                                System.out.println("NolandecodeFile getHeight is " + decodeFile.getHeight());
                                System.out.println("NolandecodeFile getHeight is " + decodeFile.getWidth());
                                initBitmapofStiker(decodeFile);
                            }
                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }
                    }
                }
            }

        } else if (requestCode == Constant.REQ_CODE_FILTER) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("effect_position")) {
                    // effect_position is used as it comes: 0 shows the unfiltered photo and n uses
                    // lookup table n − 1.
                    final int effect_position = data.getIntExtra("effect_position", 0);

                    try {
                        System.out.println("Nolaneffect_position is " + effect_position);
                        new ApplayFilterFilesTask(effect_position).execute();
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            }

        } else if (requestCode == Constant.GALLERY_PICTURE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // If the URI cannot be turned into a path, fileUri keeps its earlier value and
                    // Crop_Image still runs with it.
                    Uri tmp_fileUri = data.getData();
                    System.out.println("GirlFriend PhotoEditor" + "tmp_fileUri : " + tmp_fileUri.getPath());

                    String selectedImagePath = UriHelper.getPath(getActivity(), tmp_fileUri);

                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        System.out.println("GirlFriend PhotoEditor" + "selectedImagePath : " + selectedImagePath);
                        fileUri = new File(selectedImagePath);
                        System.out.println("GirlFriend PhotoEditor" + "fileUri : " + fileUri.getAbsolutePath());
                    }
                }
                // Crop_Image runs after any successful pick and loads the file directly; no crop
                // screen is opened from here.
                setAdMobInterstitial();
                Crop_Image();
            }

        } else if (requestCode == Constant.REQ_CODE_EDIT_TEXT) {
            if (resultCode == RESULT_OK && data != null) {
                final String edttext_path = data.getStringExtra("edttext_path");
                if (edttext_path != null && edttext_path.length() != 0) {
                    // The edited text replaces the caption on dragSnapView and makes it visible.
                    // An empty result leaves the caption unchanged.
                    dragSnapView.settextandaddview(edttext_path);
                    dragSnapView.setVisibility(View.VISIBLE);
                }
            }

        } else if (requestCode == Constant.REQ_CODE_CROP_IMAGE) {

            // A crop result goes through the same compress, write and reload steps as the start
            // photo and replaces both foreground and background.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    final String cropp_path = data.getStringExtra("cropp_path");
                    if (cropp_path != null && cropp_path.length() != 0) {
                        System.out.println("Nolancropp_path::" + cropp_path);
                        try {
                            deleteTempFile(FORGROUND_IMAGE_NAME);
                            Bitmap bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), cropp_path);
                            if (bitmap != null) {
                                LoadForgroundImages("file:///" + SaveImage(bitmap, FORGROUND_IMAGE_NAME));
                            }

                            deleteTempFile(BACKGROUND_IMAGE_NAME);

                            if (bitmap != null) {
                                background_path = "file:///" + SaveImage(bitmap, BACKGROUND_IMAGE_NAME);
                                System.out.println("background_path.............................." + background_path);
                                color_loaded = false;
                                LoadBackgroundImages(background_path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the picked file the new file_path and reloads it as foreground and background. When
     * fileUri is null or missing on disk, only a toast is shown.
     */
    public void Crop_Image() {
        if (fileUri != null && fileUri.exists()) {
            file_path = fileUri.getAbsolutePath();
            System.out.println("GirlFriend PhotoEditor" + "file_path::" + file_path);
            try {
                deleteTempFile(FORGROUND_IMAGE_NAME);
                Bitmap bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), file_path);
                if (bitmap != null) {
                    LoadForgroundImages("file:///" + SaveImage(bitmap, FORGROUND_IMAGE_NAME));
                }

                deleteTempFile(BACKGROUND_IMAGE_NAME);

                if (bitmap != null) {
                    background_path = "file:///" + SaveImage(bitmap, BACKGROUND_IMAGE_NAME);
                    color_loaded = false;
                    LoadBackgroundImages(background_path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }


    /**
     * Fills the lookup-table paths at startup so the list is ready before the thumbnails exist;
     * showFilters later refills it with the same entries.
     */
    private void loadLookupFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    filters_lookup_res.clear();
                    for (int i = 0; i < 21; i++) {
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception ex) {
                        DebugMode.PrintException(ex);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                setProgress(false);
            }

        }.execute();
    }

    /**
     * Applies the lookup filter for effectPosition to original_img. Filters never stack: each run
     * starts from the unfiltered photo.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Index into the filter scheme: 0 means no filter, and n selects filters_lookup_res entry
         * n − 1.
         */
        int effectPosition = 1;

        public ApplayFilterFilesTask(int effectPosition) {
            this.effectPosition = effectPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {

                // 0 means no filter. Other values use lookup table effectPosition − 1. For
                // example, 1 uses lookupFliter/lookup0.png.
                if (effectPosition == 0) {
                    // With 0, the unfiltered photo itself becomes the result, so it can be shown
                    // again without a GPU pass.
                    filtered_img = original_img;
                } else {

                    // The lookup bitmap is read from assets on the worker thread. filtered_img is
                    // written here and read by the return below, so if an exception occurs the
                    // previous filtered_img is returned and shown.
                    filter.setBitmap(Utils.getBitmapFromAsset(getActivity(), filters_lookup_res.get(effectPosition - 1)));


                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                DebugMode.PrintException(e);
            }

            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);
            setProgress(false);
            if (bitmap != null) {
                imgFontView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into internal storage, overwriting any file of the
     * same name, and returns its absolute path. The path is returned whether or not the write
     * succeeded; an IOException is only printed.
     */
    private String SaveImage(Bitmap finalBitmap, String file_name) {
        File myFile = new File(getFilesDir(), file_name);
        try (FileOutputStream out = new FileOutputStream(myFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), myFile);
        System.out.println("Nolansave_path:" + myFile.getAbsolutePath());
        return myFile.getAbsolutePath();
    }

    /**
     * Deletes a working copy if it exists; a failed delete is ignored and the following SaveImage
     * overwrites the file.
     */
    private void deleteTempFile(String file_name) {
        try {
            File myFile = new File(getFilesDir(), file_name);
            if (myFile.exists()) {
                myFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // Handles the buttons wired to this activity itself; ids not listed do nothing.
        switch (view.getId()) {

            case R.id.llAddImage:
                try {
                    resetFocousofStiker();
                    hideAllViews(null);
                    OnClickAddPhoto();
                } catch (Exception e) {
                    System.out.println("" + e.toString());

                }
                break;

            // If any step throws, the catch runs the same three steps once more, and an exception
            // there is not caught.
            case R.id.llStickerButton:
                try {
                    setAdMobInterstitial();
                    resetFocousofStiker();
                    hideAllViews(null);
                    showStickerDialog(getActivity());
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                    resetFocousofStiker();
                    hideAllViews(null);
                    showStickerDialog(getActivity());
                }
                break;
            // The filter button closes the other panels and toggles its own; the OK button below
            // only closes it.
            case R.id.llGpuEffectButton:
                setAdMobInterstitial();
                resetFocousofStiker();
                hideAllViews(viewGpuEffect);
                if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                } else {
                    showView(viewGpuEffect);
                }
                break;


            case R.id.llGpuEffectOK:
                if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                }
                break;


            // The text screen returns a file path under REQ_CODE_TEXT, and onActivityResult turns
            // it into a sticker.
            case R.id.llTextButton:
                setAdMobInterstitial();
                onFacebookAds();

                resetFocousofStiker();
                hideAllViews(null);

                final Intent i = new Intent(getActivity(), StickerTextActivity.class);
                startActivityForResult(i, Constant.REQ_CODE_TEXT);
                break;

            // Flips the bitmaps on screen, so the blur and filter already shown are kept.
            // original_img, filtered_img and original_bg_img are unchanged, so a later filter,
            // blur or background pick starts from the unflipped images.
            case R.id.llFlip:
                onFacebookAds();

                hideAllViews(null);
                Bitmap bitmap = ((BitmapDrawable) imgBackView.getDrawable()).getBitmap();
                imgBackView.setImageBitmap(flip(bitmap, FLIP_HORIZONTAL));

                bitmap = ((BitmapDrawable) imgFontView.getDrawable()).getBitmap();
                imgFontView.setImageBitmap(flip(bitmap, FLIP_HORIZONTAL));

                break;

            // Opens the caption editor with the current caption; the result returns under
            // REQ_CODE_EDIT_TEXT.
            case R.id.llTagPic:
                setAdMobInterstitial();
                resetFocousofStiker();
                hideAllViews(null);
                try {
                    Intent intent = new Intent(getActivity(), EditTextDialogActivity.class);
                    intent.putExtra("edit_text", dragSnapView.getSnapText());
                    startActivityForResult(intent, Constant.REQ_CODE_EDIT_TEXT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * preScale(-1, 1) mirrors across the vertical axis and (1, -1) across the horizontal axis.
     * createBitmap with that matrix and filtering on returns a new bitmap the size of src. Any
     * type other than the two constants returns null.
     */
    public Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * Callbacks from the caption view: a remove request asks for confirmation, and a tap on the
     * text reopens the caption editor with the current text.
     */
    DragSnapView.DrawgviewEditInterface drawgviewEditInterface = new DragSnapView.DrawgviewEditInterface() {
        @Override
        public void removeSnapText() {
            showRemoveSnapDialog(getActivity());
        }

        @Override
        public void GetTextView(TextView textSnap) {
            try {
                final Intent intent = new Intent(getActivity(), EditTextDialogActivity.class);
                intent.putExtra("edit_text", dragSnapView.getSnapText());
                startActivityForResult(intent, Constant.REQ_CODE_EDIT_TEXT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This prompt cannot be cancelled by Back or a tap outside. Delete removes every child of
     * dragSnapView and hides it while keeping its space in the layout; the next edit result fills
     * it again through settextandaddview.
     */
    public void showRemoveSnapDialog(final Activity activity) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(activity));
            alertbuilder.setMessage("Are you sure you want to delete Snap Text?");
            alertbuilder.setCancelable(false);
            alertbuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        dragSnapView.removeAllViews();
                        dragSnapView.invalidate();
                        if (dragSnapView.getVisibility() == View.VISIBLE) {
                            dragSnapView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * With permission the gallery opens at once. Otherwise the permission dialog is shown, and
     * onRequestPermissionsResult opens the gallery after a grant.
     */
    private void OnClickAddPhoto() {
        if (canReadWritePermission()) {
            Image_From_Gallery();
        } else {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_ADD_PHOTO);
        }
    }

    /*----------to get image from gallery------------*/
    public void Image_From_Gallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // The picker is kept out of recent tasks. Its result comes back under GALLERY_PICTURE.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, Constant.GALLERY_PICTURE);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Shows the ad loaded in onCreate or by an earlier request if it is ready. Otherwise
     * setAdMobInterstitial starts a new load that shows itself when it arrives.
     */
    private void showInterstitial() {
        if (AdmobInterstitialAd != null && AdmobInterstitialAd.isLoaded()) {
            AdmobInterstitialAd.show();
        } else {
            setAdMobInterstitial();
        }
    }
    /**
     * Creates a new Facebook interstitial on every call and shows it as soon as it loads. The
     * field keeps only the newest one, which is the one onDestroy destroys.
     */
    private void onFacebookAds() {
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, activity.getString(R.string.fb_intertial_id));
        FBinterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdLoaded(Ad ad) {
                FBinterstitialAd.show();

            }

            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        FBinterstitialAd.loadAd();
    }

    protected void onDestroy() {
        if (FBinterstitialAd != null) {
            FBinterstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Replaces AdmobInterstitialAd with a new ad on each call and shows it the moment it loads, so
     * any call can end in a full-screen ad.
     */
    public void setAdMobInterstitial() {
        AdmobInterstitialAd = new InterstitialAd(this);
        AdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest localAdRequest = new AdRequest.Builder().build();
        AdmobInterstitialAd.loadAd(localAdRequest);
        AdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdmobInterstitialAd.show();
            }
        });
    }

    /**
     * Captures the canvas frame to a bitmap and writes it through Utils.savePicture off the main
     * thread. A null or empty result counts as failure and changes nothing. isFinish wins over
     * isShare: the save prompt passes (true, true) and closes with a toast, while the save button
     * passes (true, false) and opens SavedActivity.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {

        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... views) {

            String result = null;
            try {
                final Bitmap bmp = Utils.getCacheBitMap(views[0]);
                // A fresh timestamped name is taken only when a bitmap was captured; otherwise the
                // previous name is passed along with the null bitmap.
                if (bmp != null) {
                    file_name = "Wild Animal Photo Editor_" + System.currentTimeMillis();
                }
                result = Utils.savePicture(getActivity(), bmp, file_name, image_quality, photo_type);
            } catch (Exception e) {
                DebugMode.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                setProgress(false);
                if (result != null && result.length() != 0) {
                    // Only a successful save clears isEditChange, so after a failure Back still
                    // offers the save prompt.
                    isEditChange = false;
                    if (isFinish) {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else if (isShare) {
                        showSaveSharePhotoDialog(getActivity(), result);
                    } else {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                DebugMode.PrintException(e);
            }
        }
    }
}
