/*
 * Hosts a screen where the user styles a single text sticker and returns it as an image file. It
 * opens the text editor at once, and the edited string comes back through onActivityResult into
 * the preview TextView. Toolbar buttons switch between five option panels, each holding a palette
 * list, seek bars or style buttons. Each choice changes the preview TextView's paint, shadow,
 * typeface or alpha. Saving draws the framed preview into Text_1.png in internal storage and
 * returns the file's absolute path under "text_path".
 */
package evvavik.wwephotoeditor.photoeditor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Constant;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.DebugMode;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.BackgroundPatternsAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.ColorsAdapter;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.FontsAdpater;
import evvavik.wwephotoeditor.photoeditor.EditAdpater.ShadowAdapter;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.android.progressview.MaterialProgressDialog;

public class StickerTextActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Toolbar-row buttons; each one routes through onClick to open its matching option panel or
     * the text editor.
     */
    LinearLayout llAddText, llFont, btn_textColor, llShadowColor, llTextColor,
            llTextBoldNormal;
    private ImageView imgSave;
    CheckBox colorCheckBox;
    /**
     * The five option panels; hideAllViews fades out every visible one except the one about to be
     * shown, so one panel at a time stays open.
     */
    LinearLayout textStyleLayout, llNormalBoldLayout, llTextColorLayout, llColorMultiLayout, llFontLayout;
    ImageView btn_singleColor, btn_multiColor;
    private Activity activity;
    private Typeface textTypeface;
    FrameLayout textviewLayout;
    TextView textView, tvNormal, tvBold, tvItalic, tvBItalic;
    SeekBar seekBarTextSize, shadwoXYSeekBar, textOpacitySeekBar, shadowRadiosSeekBar;
    MaterialProgressDialog materialProgressDialog;
    File textImageFile;

    /**
     * Mirrors the size seek bar and also sets the band that applyTextGradient places its color
     * stops on, so later gradients follow the chosen size.
     */
    private int textSize = 30;
    /**
     * Offset and radius are kept so each setShadowLayer call can resend all three shadow values
     * when only one of them changes.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    /**
     * When true, a palette pick writes textColor, and when false it writes secondColor; the single
     * and multi color buttons flip it, and only while the gradient box is checked.
     */
    private boolean singleColorMode = true;
    /**
     * When true the gradient uses textColor at both ends, so it looks solid; when false it blends
     * textColor into secondColor.
     */
    private boolean solidColorMode = true;
    /**
     * Hex color strings from colorArray, parsed with Color.parseColor each time they are used;
     * onCreate sets defaults before any seek bar or palette listener can fire.
     */
    private String textColor, secondColor, shadowColor;


    /**
     * font_data holds asset paths for Typeface.createFromAsset; color_data holds the color strings
     * that all three palettes share.
     */
    ArrayList<String> font_data = new ArrayList<>();
    ArrayList<String> color_data = new ArrayList<>();
    /**
     * Texture asset paths are filled in by the background task. The flag stops a second load after
     * the first texture tab click, even when the listing failed.
     */
    private ArrayList<String> texture_res = new ArrayList<>();
    private boolean texture_loaded = false;


    private RecyclerView recyclerViewColorGallery, recyclerViewFont, recyclerViewShadowcolorGallery, recyclerViewTexturnPattern;


    /**
     * Color Check Box Click Listener
     */
    View.OnClickListener mOnColorCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The box is read after the click, so isChecked already shows the new state.
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked()) {
                solidColorMode = false;
                applyTextGradient(textColor, secondColor);
            } else {
                // Unchecking goes back to single color mode and resets both button images, so the
                // next palette pick edits textColor again.
                singleColorMode = true;

                btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
                btn_multiColor.setImageResource(R.drawable.btn_color2);
                solidColorMode = true;
                applyTextGradient(textColor, textColor);
            }
        }
    };

    /**
     * SeekBar Change Listener
     */
    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // All four seek bars share this listener and are told apart by view id.
            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // The progress value goes straight to setTextSize, which reads it in scaled
                    // pixels.
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Progress maps linearly to alpha, so progress 50 gives 0.5 and progress 0
                        // makes the text fully transparent.
                        float alpha = progress / 100f;
                        textView.setAlpha(alpha);
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                    break;
                case R.id.shadwoXYSeekBar:
                    // Integer division puts five progress steps on each pixel before the shift.
                    // Progress 0 gives -10, progress 7 gives 1 - 10 = -9, and progress 50 gives 0.
                    // The same offset is used for x and y, so the shadow moves along the diagonal.
                    shadowOffset = (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Integer division again: progress 23 gives radius 4, and progress below 5
                    // gives radius 0.
                    shadowRadius = (progress / 5);
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // A transparent window background with a full-size layout lets the screen cover the whole
        // window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        activity = StickerTextActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("ADD TEXT");
        imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textviewLayout = (FrameLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);
        // Tapping the preview reopens the editor with the current text, just as the add-text
        // button does through ShowEdirtextDialog.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideAllViews(null);
                    Intent i = new Intent(getActivity(), TextStickerEditDilog.class);
                    i.putExtra("edit_text", textView.getText().toString());
                    startActivityForResult(i, Constant.REQ_CODE_EDIT_TEXT);
                } catch (Exception ex) {
                    DebugMode.PrintException(ex);
                }
            }
        });
        llAddText = (LinearLayout) findViewById(R.id.llAddText);
        llFont = (LinearLayout) findViewById(R.id.llFont);


        btn_textColor = (LinearLayout) findViewById(R.id.btn_textColor);
        llShadowColor = (LinearLayout) findViewById(R.id.llShadowColor);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);

        llFontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        llColorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        llNormalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        llTextColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);
        llTextBoldNormal = (LinearLayout) findViewById(R.id.llTextBoldNormal);
        btn_singleColor = (ImageView) findViewById(R.id.btn_singleColor);
        btn_multiColor = (ImageView) findViewById(R.id.btn_multiColor);

        llAddText.setOnClickListener(this);
        llFont.setOnClickListener(this);
        btn_textColor.setOnClickListener(this);
        llShadowColor.setOnClickListener(this);
        llTextColor.setOnClickListener(this);
        llTextBoldNormal.setOnClickListener(this);
        btn_singleColor.setOnClickListener(this);
        btn_multiColor.setOnClickListener(this);

        // The lists are cleared before the resource arrays are copied in, so each entry shows once
        // in its adapter.
        font_data.clear();
        String[] font_style_list = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(font_data, font_style_list);

        color_data.clear();
        String[] color_list = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(color_data, color_list);


        recyclerViewFont = (RecyclerView) findViewById(R.id.recyclerViewFont);
        LinearLayoutManager horizontalLayoutManagaerFont
                = new LinearLayoutManager(StickerTextActivity.this);
        horizontalLayoutManagaerFont.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFont.setLayoutManager(horizontalLayoutManagaerFont);
        recyclerViewFont.setItemAnimator(new DefaultItemAnimator());

        FontsAdpater mFontsAdpater = new FontsAdpater(activity, font_data);
        recyclerViewFont.setAdapter(mFontsAdpater);

        mFontsAdpater.setClickListener(new FontsAdpater.FontItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The font list entry is used as the asset path; a bad path makes createFromAsset
                // throw here, which this listener does not catch.
                textTypeface = Typeface.createFromAsset(
                        getActivity().getAssets(),
                        font_data.get(position));
                textView.setTypeface(textTypeface);

            }
        });

        recyclerViewColorGallery = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager horizontalLayoutManagaerColor
                = new LinearLayoutManager(StickerTextActivity.this);
        horizontalLayoutManagaerColor.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewColorGallery.setLayoutManager(horizontalLayoutManagaerColor);
        recyclerViewColorGallery.setItemAnimator(new DefaultItemAnimator());

        ColorsAdapter mColorsAdapter = new ColorsAdapter(activity, color_data);
        recyclerViewColorGallery.setAdapter(mColorsAdapter);

        mColorsAdapter.setClickListener(new ColorsAdapter.ColorsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Two separate choices: the mode flag picks which color slot this pick fills, and
                // solidColorMode picks whether the shader uses one color or both.
                if (singleColorMode) {
                    textColor = color_data.get(position);
                } else {
                    secondColor = color_data.get(position);
                }
                if (solidColorMode) {
                    applyTextGradient(textColor, textColor);
                } else {
                    applyTextGradient(textColor, secondColor);
                }
            }
        });
        // Default colors are picked by index, so colorArray needs at least 13 entries here and at
        // least 21 for the shadow default below, or onCreate throws IndexOutOfBoundsException.
        textColor = color_data.get(11);
        secondColor = color_data.get(12);

        recyclerViewShadowcolorGallery = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager horizontalLayoutManagaerShadowColorGallery
                = new LinearLayoutManager(StickerTextActivity.this);
        horizontalLayoutManagaerShadowColorGallery.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewShadowcolorGallery.setLayoutManager(horizontalLayoutManagaerShadowColorGallery);
        recyclerViewShadowcolorGallery.setItemAnimator(new DefaultItemAnimator());

        ShadowAdapter mShadowAdapter = new ShadowAdapter(activity, color_data);
        recyclerViewShadowcolorGallery.setAdapter(mShadowAdapter);

        mShadowAdapter.setClickListener(new ShadowAdapter.ShadowItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor = color_data.get(position);
                    // Clearing the shader lets the plain text color draw again, so picking a
                    // shadow color drops any gradient or texture and shows solid textColor.
                    textView.getPaint().setShader(null);
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.setTextColor(Color.parseColor(textColor));
                    textView.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        shadowColor = color_data.get(20);

        // Load BackGround Pattern List
        recyclerViewTexturnPattern = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        LinearLayoutManager horizontalLayoutManagaerBackgroundPattern
                = new LinearLayoutManager(StickerTextActivity.this);
        horizontalLayoutManagaerBackgroundPattern.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTexturnPattern.setLayoutManager(horizontalLayoutManagaerBackgroundPattern);
        recyclerViewTexturnPattern.setItemAnimator(new DefaultItemAnimator());

        // Every seek bar is wired to the shared listener; those listeners read shadowColor, which
        // has been set by this point.
        seekBarTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
        seekBarTextSize.setOnSeekBarChangeListener(monSeekBarChangeListener);

        textOpacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        textOpacitySeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadwoXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadowRadiosSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(mOnColorCheckBoxClickListener);

        // Opens the text editor as soon as the screen is created. Its result arrives in
        // onActivityResult under REQ_CODE_EDIT_TEXT, which both editor launches share.
        ShowEdirtextDialog();

        tvNormal = (TextView) findViewById(R.id.tvNormal);
        tvNormal.setOnClickListener(this);
        tvBold = (TextView) findViewById(R.id.tvBold);
        tvBold.setOnClickListener(this);
        tvItalic = (TextView) findViewById(R.id.tvItalic);
        tvItalic.setOnClickListener(this);
        tvBItalic = (TextView) findViewById(R.id.tvBItalic);
        tvBItalic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Without read/write permission, every button routed here, save included, opens the
        // permission dialog and ignores the click.
        boolean isReturn = false;
        if (!canReadWritePermission()) {
            isReturn = true;
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        }
        if (!isReturn) {
            switch (v.getId()) {
                case R.id.tvNormal:
                    // Each style is built on the typeface now on the view, so a style applies to
                    // whichever font was last chosen.
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    textView.invalidate();
                    break;
                case R.id.tvBold:
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.invalidate();
                    break;
                case R.id.tvItalic:
                    textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    textView.invalidate();
                    break;
                case R.id.tvBItalic:
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                    textView.invalidate();
                    break;
                case R.id.btn_singleColor:
                    // Single and multi only switch the target slot while the gradient box is
                    // checked; otherwise the click does nothing.
                    if (colorCheckBox.isChecked()) {
                        singleColorMode = true;
                        btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
                        btn_multiColor.setImageResource(R.drawable.btn_color2);
                    }
                    break;

                case R.id.btn_multiColor:
                    if (colorCheckBox.isChecked()) {
                        singleColorMode = false;
                        btn_singleColor.setImageResource(R.drawable.btn_color1);
                        btn_multiColor.setImageResource(R.drawable.btn_color2_hover);
                    }
                    break;

                case R.id.llAddText:
                    ShowEdirtextDialog();
                    break;

                case R.id.llFont:
                    hideAllViews(llFontLayout);
                    showView(llFontLayout);
                    break;

                case R.id.btn_textColor:
                    hideAllViews(llColorMultiLayout);
                    showView(llColorMultiLayout);
                    break;

                case R.id.llTextColor:
                    try {
                        // Texture names are listed only on the first visit. The flag is set as
                        // soon as the task starts, so later visits reuse the adapter it built.
                        if (!texture_loaded) {
                            showTextureEffects();
                            texture_loaded = true;
                        }
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                    hideAllViews(llTextColorLayout);
                    showView(llTextColorLayout);
                    break;

                case R.id.llShadowColor:
                    hideAllViews(textStyleLayout);
                    showView(textStyleLayout);
                    break;

                case R.id.llTextBoldNormal:
                    hideAllViews(llNormalBoldLayout);
                    showView(llNormalBoldLayout);
                    break;

                case R.id.imgSave:
                    // The file name is fixed, so each save overwrites the previous sticker in the
                    // app's files directory.
                    textImageFile = new File(getFilesDir(), "Text_1.png");
                    Intent intent = new Intent();
                    intent.putExtra("text_path", getTextBitmap());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }


    /**
     * Opens the text editor with the current text after closing all option panels; the edited
     * string arrives in onActivityResult.
     */
    public void ShowEdirtextDialog() {
        hideAllViews(null);
        Intent i = new Intent(getActivity(), TextStickerEditDilog.class);
        i.putExtra("edit_text", textView.getText().toString());
        startActivityForResult(i, Constant.REQ_CODE_EDIT_TEXT);
    }

    /**
     * Shows the loader (true) or closes it (false). The dialog is made on first show and reused,
     * and a close before any show does nothing.
     */
    private void setProgress(boolean forProgress) {
        try {
            if (forProgress) {
                try {
                    if (materialProgressDialog == null) {
                        materialProgressDialog = new MaterialProgressDialog(getActivity());
                    }
                    int color = Color.parseColor("#D32F2F");
                    materialProgressDialog.setLoaderColor(color);
                    materialProgressDialog.run();
                } catch (Exception ex) {
                    DebugMode.PrintException(ex);
                }

            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.ClosePD();
                    }
                } catch (Exception ex) {
                    DebugMode.PrintException(ex);
                }

            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Show Texture Effects
     */
    private void showTextureEffects() {
        // Lists the texture assets off the UI thread, with the progress dialog shown before the
        // listing starts and closed once the adapter is built.
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // Asset names are relative to the textures folder, so each one gets the folder
                    // prefix; openers such as Glide's asset URI need the full path.
                    String[] background_list = getAssets().list("textures");
                    texture_res.clear();
                    for (String fileName : background_list) {
                        texture_res.add("textures/" + fileName);
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so the RecyclerView adapter can be set here; if listing
                // failed, the adapter gets an empty or partial list.
                setBackgroundPatternAdapter();
                setProgress(false);

            }
        };
        mAsyncTask.execute();
    }

    /**
     * Set Background Pattern Adapter
     */
    private void setBackgroundPatternAdapter() {
        // A new adapter is built from texture_res; a tapped texture loads asynchronously and is
        // applied when Glide delivers the bitmap.
        BackgroundPatternsAdapter mBackgroundPatternsAdapter = new BackgroundPatternsAdapter(activity, texture_res);
        recyclerViewTexturnPattern.setAdapter(mBackgroundPatternsAdapter);

        mBackgroundPatternsAdapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Uri strUriEmoji = Uri.parse("file:///android_asset/" + texture_res.get(position));

                Glide.with(getApplicationContext())
                        .load(strUriEmoji)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                updateTextureBitmap(resource);
                            }
                        });

            }
        });
    }

    /**
     * Tiles the bitmap in both directions as the text fill, replacing any gradient; a null bitmap
     * leaves the paint as it was.
     */
    private void updateTextureBitmap(Bitmap resource) {
        if (resource != null) {
            try {
                Shader textShader = new BitmapShader(resource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textView.getPaint().setShader(textShader);
                textView.invalidate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Apply a vertical two-color gradient to the text
     */
    public void applyTextGradient(String bottomColor, String secondColor) {
        try {
            // The gradient runs top to bottom between y = textSize and y = 2 × textSize in paint
            // pixels. With textSize 30, the first color holds above 30, blends until 60, and the
            // second color holds below that because of CLAMP.
            Shader textShader = new LinearGradient(0, 1 * textSize, 0, 2 * textSize,
                    new int[]{Color.parseColor(bottomColor), Color.parseColor(secondColor)},
                    new float[]{0, 1}, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(textShader);
            textView.getPaint().setStrokeWidth(5);
            textView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is marked canceled so the caller can tell a back press from a save.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any loader and the inherited alert are dismissed before the result is handled; a
            // failure there is only logged.
            setProgress(false);
            alert.dismissAlertDialog();
        } catch (Exception ex) {
            DebugMode.printException(ex);
        }
        // Only an OK result from the editor is used. The extra named "edttext_path" holds the
        // edited text itself, and an empty string keeps the current text.
        if (requestCode == Constant.REQ_CODE_EDIT_TEXT && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("edttext_path")) {
                String edttext_path = data.getStringExtra("edttext_path");
                if (edttext_path != null && edttext_path.length() != 0) {
                    try {
                        textView.setText(edttext_path);
                    } catch (Exception ex) {
                        DebugMode.PrintException(ex);
                    }
                }
            }
        }
    }

    private String getTextBitmap() {
        // The preview frame, not only the TextView, is drawn to a bitmap, so the frame's
        // background and bounds become the sticker image.
        textviewLayout.setDrawingCacheEnabled(true);

        // Laying out at the measured size before reading the drawing cache sets the bitmap to
        // those dimensions.
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());

        Bitmap textBitmap = textviewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(textImageFile)) {
            // Quality 100 is ignored for lossless PNG. An IOException is only logged, and the path
            // is still returned.
            textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            DebugMode.PrintException(e);
        }
        Utils.refreshdeleteGallery(getActivity(), textImageFile);

        System.out.println("Robintext_path:" + textImageFile.getAbsolutePath());

        return textImageFile.getAbsolutePath();
    }

    /**
     * With null, every visible panel fades out; with a panel, every visible panel except that one
     * fades out, so the caller can then show it.
     */
    public void hideAllViews(View igonreView) {
        if (igonreView != null) {
            if (igonreView != llColorMultiLayout && llColorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(llColorMultiLayout);
            }
            if (igonreView != llFontLayout && llFontLayout.getVisibility() == View.VISIBLE) {
                hideView(llFontLayout);
            }
            if (igonreView != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (igonreView != llNormalBoldLayout && llNormalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(llNormalBoldLayout);
            }
            if (igonreView != llTextColorLayout && llTextColorLayout.getVisibility() == View.VISIBLE) {
                hideView(llTextColorLayout);
            }
        } else {
            if (llColorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(llColorMultiLayout);
            }
            if (llFontLayout.getVisibility() == View.VISIBLE) {
                hideView(llFontLayout);
            }
            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (llNormalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(llNormalBoldLayout);
            }
            if (llTextColorLayout.getVisibility() == View.VISIBLE) {
                hideView(llTextColorLayout);
            }
        }
    }

    public void hideView(final View v) {
        // From Jelly Bean on, the view fades to alpha 0 over 100 ms and becomes GONE only when the
        // animation ends; on older versions it becomes GONE at once.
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

    public void showView(final View v) {
        // The reverse of hideView: from Jelly Bean on, alpha goes to 1 over 100 ms and VISIBLE is
        // set when the animation ends; older versions set VISIBLE at once.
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
}
