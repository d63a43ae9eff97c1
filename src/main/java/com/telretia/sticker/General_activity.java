/*
 * Runs a photo editing screen. It loads the picture named in the launch extras into mainBitmap,
 * then lets the user add slider adjustments, preset filters, tone curves, stickers and text before
 * saving a snapshot. Slider adjustments share one GPU filter group built by setFilters. sCounter
 * chooses which filter the slider drives, and the Prev fields keep each value between tools.
 * Presets, curves and slider renders each start from mainBitmap and replace what mainImage shows.
 * Panels switch by view visibility, and the back, tick and tap handlers read that visibility, plus
 * ActiveStore and check, to decide where to go next.
 */
package com.telretia.sticker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretia.sticker.mystickerlib.DrawableSticker;
import com.telretia.sticker.mystickerlib.StickerView;
import com.telretia.sticker.mystickerlib.TextSticker;
import com.facebook.ads.Ad;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Acts as its own click listener and as the callback target of its adapters. setOverLay receives a
 * chosen curve file, getStickerCategory a chosen sticker folder, addSticker(String, boolean) a
 * chosen sticker image, callback a chosen font and setMyColor a chosen palette color. Each
 * callback ends by changing mainImage, a recycler, or the stickers on imageContainerLayout.
 */
public class General_activity extends AppCompatActivity implements View.OnClickListener, FilterEffectAdp.setOverLay, Genral_Sticker_Adp.StickerCategoryListener,
        sticker_adp.AddSticker, style_adp.MyListener, color_adp.SetMyColor {
    /**
     * View references bound once in FindControls. Most handlers below only toggle their
     * visibility, and that visibility is itself the state the back, tick and tap handlers inspect.
     */
    ImageView store, mainImage, seekImage, refreshOpac, ic_colorPicker, ic_store11, img_txtStyle, img_txt_color, img_txt_opac, img_add_text;
    public LinearLayout LL_stickerlin;
    LinearLayout LL_Sticker, LL_Smileys, LL_Typography, LL_Effact, imgReset, imgButtonImage1, r2, r3, LL_Sticker_group,
            LL_Text, textOperations, LL_Brightness, LL_Contrast, LL_Sharpness, LL_Saturation, LL_Vignette, imgButtonImage, LL_Curve,LL_Effact_data, LL_Sticker_data, LL_New_Effect, LL_RecycleEffect, LL_MainMenu;
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac, adswait, bannerAd, textmate, storemate, horizontalScrollView, seekreset, effect1;

    public LinearLayout more;
    LinearLayout en, e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12, e13, e14, e15,
            e16;
    RecyclerView sub_Cat_recyclerView, Recycle, SubSticker;
    TextView more11, txtProgressValue, txtProgress, text_add_txt, text_style_txt, text_color_txt, text_opac_txt;
    SeekBar editingSeekBar, textOpacitySeekBar;
    AdOptimaizationClass ads;
    AdOptimaizationClass1 ads1;
    StickerView imageContainerLayout;
    /**
     * imagePath is the file mainBitmap is loaded from in onCreate and reloaded from on each reset.
     * origanl_bitmap is read from the launch extras and only handed on to Save_act. textString and
     * fontName are among the shared text fields that applyChangesInText writes onto a sticker.
     */
    String origanl_bitmap, imagePath, textString, fontName;
    LinearLayout seekBarLayout, listContainerLayout;
    /**
     * The Prev values are slider positions, one per adjustment. They default to 50 for brightness,
     * contrast, saturation and sharpness and 75 for vignette, and resets restore these. sCounter
     * picks what the editing slider drives: 1 brightness, 2 contrast, 3 saturation, 4 vignette, 5
     * sharpness. 6 and the initial 0 match no case, so slider changes are then ignored. check is 1
     * after the sticker group was opened and 2 after the curve panel, for the back and tick
     * handlers. fontOpacity runs from 0 to 255.
     */
    int PrevBrightness = 50, PrevContrast = 50, sCounter, PrevSaturation = 50, PrevVignette = 75, PrevSharpness = 50, textColor, fontOpacity, statusBarHeight, displatHeight, check = 0;
    /**
     * Remembers the last catalog opened so the more button and onResume act on it: 1 curves, 2
     * typography, 3 the pattern catalog opened by LL_Sticker, 4 smileys, 5 text styles. The text
     * tool and the adjustment tools set 11, which neither the more button nor onResume handles.
     */
    int ActiveStore = 0;
    Typeface fontTypeface;
    /**
     * The text sticker the text tools edit, set when addSticker creates one or onTouch selects
     * one. applyChangesInText dereferences it, so the color picker, the opacity slider and the
     * edit result act on whatever sticker it holds.
     */
    TextSticker currentTextSticker;
    com.telretia.sticker.mystickerlib.Sticker currentSticker;
    Layout.Alignment alignment;
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    Bundle extras;
    color_adp coloradp;
    style_adp styleadp;
    /**
     * The unfiltered base picture. Each slider render, preset and curve is computed from it, and
     * reset replaces it by decoding imagePath again.
     */
    Bitmap mainBitmap;
    /**
     * Adjusters that map a slider position onto their filter. setFilters is the one place they are
     * created, together with the filters, so they drive the filters currently in filterGroup.
     */
    private Fliter_image.FilterAdjuster mContrastFilterAdjuster, mBrightnessFilterAdjuster, mSaturationFilterAdjuster, mVignetteFilterAdjuster, mSharpnessFilterAdjuster;
    /**
     * Request code for Edit_text_Act, matched in onActivityResult.
     */
    public static int TEXT_REQ = 99;

    /*effect variable*/
    GPUImage gpuImage;
    /**
     * Recreated on each preset tap. Each preset calls one of its numbered methods on mainBitmap.
     */
    PhotoFilter photoFilter;
    GPUImageSharpenFilter sharpnessFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageVignetteFilter vignetteFilter;
    /**
     * Chains the contrast, brightness, saturation, vignette and sharpness filters in that order
     * and is set on gpuImage. Any slider render therefore draws these adjustments together at
     * their current values.
     */
    GPUImageFilterGroup filterGroup;
    GPUImageTwoInputFilter blendFilter;

    /**
     * Font file names from the assets fonts folder, replaced when listAssetFiles finishes. It
     * becomes null if listing the assets failed, since the helper returns null on IOException.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Absolute paths of downloaded .ttf and .otf files, replaced by setAdapterData on each scan.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    ArrayList<String> FilterList = new ArrayList<>();
    ArrayList<String> GenralSticker = new ArrayList<>();
    /**
     * Paths of preview images found in downloaded category folders, replaced by each
     * GenralStickers scan.
     */
    ArrayList<String> PreviewSticker = new ArrayList<>();
    ArrayList<String> acvArr = new ArrayList<>();
    ArrayList<com.telretia.sticker.mystickerlib.Sticker> stickerArr = new ArrayList<>();
    /**
     * Preview paths found under the store folders by the getStatic methods in onCreate. Each list
     * is passed to Genral_Sticker_Adp as the static list next to the downloaded previews. They are
     * gathered in onCreate and not rescanned on resume.
     */
    ArrayList<String> staticPattern = new ArrayList<>(), staticSticker = new ArrayList<>(), staticStyle = new ArrayList<>(), staticFilters = new ArrayList<>();

    /**
     * Builds the screen in a fixed order. First come the layout and font, then the ad helpers,
     * then FindControls, which binds views and creates gpuImage, then setFilters, which needs
     * gpuImage. After that come the picture from the extras, the banner, the sticker listeners,
     * the font list and the catalog preview lists, and finally the adjustment slider listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_general_editing);
        Font.FONT_BALOO.applyAllView(this,
                (ViewGroup) findViewById(android.R.id.content));

        /*Ads code*/
        ads = new AdOptimaizationClass();
        ads1 = new AdOptimaizationClass1();

        FindControls();
        setFilters();

        extras = getIntent().getExtras();
        extras = getIntent().getExtras();
        // Without extras, or if loading throws, mainBitmap stays null and mainImage stays empty,
        // because the exception is swallowed.
        if (extras != null) {
            try {
                imagePath = extras.getString("imagePath");
                origanl_bitmap = extras.getString("origanl_bitmap");
                Log.d("qwertyuiop", "path5: " + imagePath);
                mainBitmap = Constant_class.getBitmapFromPath(imagePath);
                mainImage.setImageBitmap(mainBitmap);


            } catch (Exception e) {
            }
        }

        // Loads a Facebook banner into the bannerAd container through the ad helper.
        ads1.Fb_Banner_Ads(this, (RelativeLayout) findViewById(R.id.bannerAd));


        stickerOperations();
        // Starts the asset font listing behind a non-cancelable progress dialog. textList is
        // filled when it ends.
        listAssetFiles();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height and width in pixels, next to the status bar height from
        // getStatusBarHeight.
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        statusBarHeight = getStatusBarHeight();

        // Each store folder name fills its own list: Typography into staticPattern, Stickers into
        // staticSticker, Smileys into staticStyle and Filters into staticFilters. The pairings in
        // onClick and onResume rely on this mapping.
        getStaticPattern("Typography");
        getStaticSticker("Stickers");
        getStaticStyle("Smileys");
        getStaticFilters("Filters");

        // Drives whichever adjustment sCounter names. It stores the position in the matching Prev
        // field, shows it as a percent, moves the filter through its adjuster and renders the
        // whole group from mainBitmap. For example, with sCounter 1 and the slider at 70,
        // PrevBrightness becomes 70 and the label reads "70%". Programmatic setProgress calls land
        // here too, which is why tool switches park sCounter at 6 first.
        editingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (sCounter) {
                    case 1:
                        PrevBrightness = progress;
                        txtProgressValue.setText(PrevBrightness + "%");
                        if (mBrightnessFilterAdjuster != null) {
                            mBrightnessFilterAdjuster.adjust(PrevBrightness);
                        }
                        gpuImage.requestRender();
                        // Renders on the UI thread for every progress step. The result replaces
                        // any preset or curve image shown, because the render starts from
                        // mainBitmap.
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 2:
                        PrevContrast = progress;
                        txtProgressValue.setText(PrevContrast + "%");
                        if (mContrastFilterAdjuster != null) {
                            mContrastFilterAdjuster.adjust(PrevContrast);
                        }

                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));

                        break;
                    case 3:
                        PrevSaturation = progress;
                        txtProgressValue.setText(PrevSaturation + "%");
                        if (mSaturationFilterAdjuster != null) {
                            mSaturationFilterAdjuster.adjust(PrevSaturation);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    case 4:
                        PrevVignette = progress;
                        txtProgressValue.setText(PrevVignette + "%");
                        if (mVignetteFilterAdjuster != null) {
                            mVignetteFilterAdjuster.adjust(PrevVignette);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                        break;
                    // Sharpness is the last case, so it needs no break.
                    case 5:
                        PrevSharpness = progress;
                        txtProgressValue.setText(PrevSharpness + "%");
                        if (mSharpnessFilterAdjuster != null) {
                            mSharpnessFilterAdjuster.adjust(PrevSharpness);
                        }
                        gpuImage.requestRender();
                        mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Collects preview images of downloaded filter packs. It lists each subfolder of the Store
     * folder named s and keeps files named preview.png, preview.jpg or preview.jpeg in any letter
     * case. The list is cleared first, so a missing Store folder, whose listFiles result is null,
     * ends in a caught exception and an empty list. A subfolder entry that is not a directory also
     * throws when listed, which stops the scan but keeps entries found before it.
     */
    private void getStaticFilters(String s) {
        staticFilters.clear();
        try {
            String path = Constant_class.getSDCardDownloadPath() + Constant_class.Store + s + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File mFile : file) {
                Log.d("FilterPreviewss", "subFile: " + mFile.getAbsolutePath());
                File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                for (File f1 : fileList) {
                    if (f1.getName().equalsIgnoreCase("preview.png") || f1.getName().equalsIgnoreCase("preview.jpg") || f1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticFilters.add(f1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + f1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticFilters, filling staticPattern. onCreate calls it with "Typography",
     * whose list the typography catalog uses.
     */
    private void getStaticPattern(String s) {
        staticPattern.clear();
        try {
            String path = Constant_class.getSDCardDownloadPath() + Constant_class.Store + s + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File mFile : file) {
                Log.d("FilterPreviewss", "subFile: " + mFile.getAbsolutePath());
                File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                for (File f1 : fileList) {
                    if (f1.getName().equalsIgnoreCase("preview.png") || f1.getName().equalsIgnoreCase("preview.jpg") || f1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticPattern.add(f1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + f1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticFilters, filling staticStyle. onCreate calls it with "Smileys", whose
     * list the smiley catalog uses.
     */
    private void getStaticStyle(String s) {
        staticStyle.clear();
        try {
            String path = Constant_class.getSDCardDownloadPath() + Constant_class.Store + s + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File mFile : file) {
                Log.d("FilterPreviewss", "subFile: " + mFile.getAbsolutePath());
                File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                for (File f1 : fileList) {
                    if (f1.getName().equalsIgnoreCase("preview.png") || f1.getName().equalsIgnoreCase("preview.jpg") || f1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticStyle.add(f1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + f1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getStaticFilters, filling staticSticker. onCreate calls it with "Stickers",
     * whose list the catalog opened by LL_Sticker uses.
     */
    private void getStaticSticker(String s) {
        staticSticker.clear();
        try {
            String path = Constant_class.getSDCardDownloadPath() + Constant_class.Store + s + "/";
            Log.d("FilterPreviewss", "Path: " + path);
            File f = new File(path);
            File file[] = f.listFiles();

            Log.d("FilterPreviewss", "Size: " + file.length);
            for (File mFile : file) {
                Log.d("FilterPreviewss", "subFile: " + mFile.getAbsolutePath());
                File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                for (File f1 : fileList) {
                    if (f1.getName().equalsIgnoreCase("preview.png") || f1.getName().equalsIgnoreCase("preview.jpg") || f1.getName().equalsIgnoreCase("preview.jpeg")) {
                        staticSticker.add(f1.getAbsolutePath());
                        Log.d("FilterPreviewss", "final: " + f1.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views, routes most clicks to onClick and creates gpuImage with the application
     * context. setFilters attaches its filter group to that gpuImage, so this method must run
     * first. The save button gets its own listener below instead of going through onClick.
     */
    private void FindControls() {

        imgButtonImage1 = (LinearLayout) findViewById(R.id.imgButtonImage1);
        r2 = (LinearLayout) findViewById(R.id.r2);
        r3 = (LinearLayout) findViewById(R.id.r3);

        e1 = (LinearLayout) findViewById(R.id.e1);
        e2 = (LinearLayout) findViewById(R.id.e2);
        e3 = (LinearLayout) findViewById(R.id.e3);
        e4 = (LinearLayout) findViewById(R.id.e4);
        e5 = (LinearLayout) findViewById(R.id.e5);
        e6 = (LinearLayout) findViewById(R.id.e6);
        e7 = (LinearLayout) findViewById(R.id.e7);
        e8 = (LinearLayout) findViewById(R.id.e8);
        e9 = (LinearLayout) findViewById(R.id.e9);
        e10 = (LinearLayout) findViewById(R.id.e10);
        e11 = (LinearLayout) findViewById(R.id.e11);
        e12 = (LinearLayout) findViewById(R.id.e12);
        e13 = (LinearLayout) findViewById(R.id.e13);
        e14 = (LinearLayout) findViewById(R.id.e14);
        e15 = (LinearLayout) findViewById(R.id.e15);
        e16 = (LinearLayout) findViewById(R.id.e16);

        en = (LinearLayout) findViewById(R.id.en);
        storemate = (RelativeLayout) findViewById(R.id.storemate);
        effect1 = (RelativeLayout) findViewById(R.id.effect1);
        textmate = (RelativeLayout) findViewById(R.id.textmate);
        LL_New_Effect = (LinearLayout) findViewById(R.id.LL_New_Effect);
        LL_Sticker_data = (LinearLayout) findViewById(R.id.LL_Sticker_data);
        LL_Sticker_group = (LinearLayout) findViewById(R.id.LL_Sticker_group);
        LL_Effact_data = (LinearLayout) findViewById(R.id.LL_Effact_data);
        LL_Curve = (LinearLayout) findViewById(R.id.LL_Curve);
        LL_RecycleEffect = (LinearLayout) findViewById(R.id.LL_RecycleEffect);
        LL_MainMenu = (LinearLayout) findViewById(R.id.LL_MainMenu);
        store = (ImageView) findViewById(R.id.store);
        more = (LinearLayout) findViewById(R.id.more);
        Recycle = (RecyclerView) findViewById(R.id.light_main_rView);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        imgButtonImage = (LinearLayout) findViewById(R.id.imgButtonImage);
        LL_Effact = (LinearLayout) findViewById(R.id.LL_Effact);
        LL_Typography = (LinearLayout) findViewById(R.id.LL_Typography);
        LL_Sticker = (LinearLayout) findViewById(R.id.LL_Sticker);
        LL_Smileys = (LinearLayout) findViewById(R.id.LL_Smileys);
        LL_stickerlin = (LinearLayout) findViewById(R.id.LL_stickerlin);
        LL_Brightness = (LinearLayout) findViewById(R.id.LL_Brightness);
        LL_Contrast = (LinearLayout) findViewById(R.id.LL_Contrast);
        LL_Saturation = (LinearLayout) findViewById(R.id.LL_Saturation);
        LL_Vignette = (LinearLayout) findViewById(R.id.LL_Vignette);
        LL_Sharpness = (LinearLayout) findViewById(R.id.LL_Sharpness);
        LL_Text = (LinearLayout) findViewById(R.id.LL_Text);
        SubSticker = (RecyclerView) findViewById(R.id.SubSticker);
        horizontalScrollView = (RelativeLayout) findViewById(R.id.horizontalScrollView);
        editingSeekBar = (SeekBar) findViewById(R.id.effectSeekBar);
        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
        seekImage = (ImageView) findViewById(R.id.seekBarImage);
        imageContainerLayout = (StickerView) findViewById(R.id.imageContainerLayout);
        listContainerLayout = (LinearLayout) findViewById(R.id.listContainerLayout);
        imgReset = (LinearLayout) findViewById(R.id.imgReset);
        // The reset button starts visible, as it is in the main menu state that onBackPressed and
        // the picture tap restore.
        imgReset.setVisibility(View.VISIBLE);
        bannerAd = (RelativeLayout) findViewById(R.id.bannerAd);
        txtProgressValue = (TextView) findViewById(R.id.txtProgressValue);

        txtProgress = (TextView) findViewById(R.id.txtProgress);
        adswait = (RelativeLayout) findViewById(R.id.adswait);
        seekreset = (RelativeLayout) findViewById(R.id.seekreset);

        textOperations = (LinearLayout) findViewById(R.id.textOperations);
        btn_edt_txt = (RelativeLayout) findViewById(R.id.btn_edit_txt);
        btn_txt_style = (RelativeLayout) findViewById(R.id.btn_textStyle);
        btn_txt_color = (RelativeLayout) findViewById(R.id.btn_txt_Color);
        btn_txt_opac = (RelativeLayout) findViewById(R.id.btn_txt_opac);
        ic_store11 = (ImageView) findViewById(R.id.store11);
        more11 = (TextView) findViewById(R.id.more11);
        ic_colorPicker = (ImageView) findViewById(R.id.color_picker);
        refreshOpac = (ImageView) findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekBar);
        sub_Cat_recyclerView = (RecyclerView) findViewById(R.id.sub_Cat_recyclerView);
        img_add_text = (ImageView) findViewById(R.id.img_add_text);
        img_txtStyle = (ImageView) findViewById(R.id.img_txtStyle);
        img_txt_color = (ImageView) findViewById(R.id.img_txt_color);
        img_txt_opac = (ImageView) findViewById(R.id.img_txt_opac);
        text_add_txt = (TextView) findViewById(R.id.text_add_txt);
        text_style_txt = (TextView) findViewById(R.id.text_style_txt);
        text_color_txt = (TextView) findViewById(R.id.text_color_txt);
        text_opac_txt = (TextView) findViewById(R.id.text_opac_txt);

        gpuImage = new GPUImage(getApplicationContext());


        LL_Sticker_group.setOnClickListener(this);

        LL_Effact.setOnClickListener(this);

        LL_Curve.setOnClickListener(this);

        more.setOnClickListener(this);

        LL_Typography.setOnClickListener(this);

        LL_Sticker.setOnClickListener(this);

        LL_Smileys.setOnClickListener(this);

        LL_Brightness.setOnClickListener(this);

        LL_Contrast.setOnClickListener(this);

        LL_Saturation.setOnClickListener(this);

        LL_Vignette.setOnClickListener(this);

        LL_Sharpness.setOnClickListener(this);

        LL_Text.setOnClickListener(this);

        seekImage.setOnClickListener(this);

        imgReset.setOnClickListener(this);

        en.setOnClickListener(this);

        e1.setOnClickListener(this);
        e2.setOnClickListener(this);

        e3.setOnClickListener(this);

        e4.setOnClickListener(this);

        e5.setOnClickListener(this);

        e6.setOnClickListener(this);

        e7.setOnClickListener(this);

        e8.setOnClickListener(this);

        e9.setOnClickListener(this);

        e10.setOnClickListener(this);

        e11.setOnClickListener(this);

        e12.setOnClickListener(this);

        e13.setOnClickListener(this);

        e14.setOnClickListener(this);

        e15.setOnClickListener(this);

        e16.setOnClickListener(this);

        imgButtonImage1.setOnClickListener(this);

        r2.setOnClickListener(this);

        r3.setOnClickListener(this);

        btn_edt_txt.setOnClickListener(this);

        btn_txt_style.setOnClickListener(this);

        btn_txt_color.setOnClickListener(this);

        btn_txt_opac.setOnClickListener(this);

        ic_store11.setOnClickListener(this);

        ic_colorPicker.setOnClickListener(this);

        refreshOpac.setOnClickListener(this);

        // A tap on the picture closes open panels; see the mainImage case in onClick.
        mainImage.setOnClickListener(this);

        // Save flow. It snapshots the sticker view, writes it as a JPEG, then shows an
        // interstitial ad before opening Save_act. Every ad outcome ends in the same Save_act
        // launch with path and origanl_bitmap, including a dismissal, a failed Facebook ad
        // followed by the AdMob attempt, and any exception. If the JPEG cannot be written, a
        // message is shown instead and Save_act is not opened.
        imgButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap bitmap;
                        String path;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Runs at once, because onPreExecute is already on the UI thread and
                            // runOnUiThread executes the action immediately there. The bitmap is
                            // therefore captured before the background step begins.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageContainerLayout.removeAllline();
                                    imageContainerLayout.setDrawingCacheEnabled(true);
                                    imageContainerLayout.getDrawingCache();
                                    bitmap = Constant_class.getBitmapFromView(imageContainerLayout);
                                }
                            });
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    path = Constant_class.saveImageToSD(General_activity.this, bitmap, Bitmap.CompressFormat.JPEG);
                                }
                            });
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (path == null) {
                                Toast.makeText(General_activity.this, "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The waiting overlay stays up until an ad loads or the flow ends in
                            // Save_act.
                            adswait.setVisibility(View.VISIBLE);
                            try {

                                ads1.Fb_Interstitial(General_activity.this, new AdOptimaizationClass1.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        adswait.setVisibility(View.GONE);
                                        Intent intent = new Intent(General_activity.this, Save_act.class);
                                        intent.putExtra("imagePath", path);
                                        intent.putExtra("origanl_bitmap", origanl_bitmap);
                                        Log.d("ppppppppppp", "put: " + path);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAM_Native_AdsLoaded() {

                                    }

                                    // A loaded ad only hides the overlay. Save_act opens when the
                                    // ad is dismissed.
                                    @Override
                                    public void onAdsLoaded(Ad ad) {
                                        adswait.setVisibility(View.GONE);
                                    }

                                    // When the Facebook ad fails, the AdMob interstitial is tried
                                    // with a listener of the same shape, and its own failure opens
                                    // Save_act directly.
                                    @Override
                                    public void onAdsFailedToLoad(int admob_error_code) {
                                        ads1.Admob_interstitial(General_activity.this, new AdOptimaizationClass1.OnAdsListner() {
                                            @Override
                                            public void onAdsDismissed() {
                                                adswait.setVisibility(View.GONE);
                                                Intent intent = new Intent(General_activity.this, Save_act.class);
                                                intent.putExtra("imagePath", path);
                                                intent.putExtra("origanl_bitmap", origanl_bitmap);
                                                Log.d("ppppppppppp", "put: " + path);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onAM_Native_AdsLoaded() {

                                            }

                                            @Override
                                            public void onAdsLoaded(Ad ad) {
                                                adswait.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAdsFailedToLoad(int admob_error_code) {
                                                adswait.setVisibility(View.GONE);
                                                Intent intent = new Intent(General_activity.this, Save_act.class);
                                                intent.putExtra("imagePath", path);
                                                intent.putExtra("origanl_bitmap", origanl_bitmap);
                                                Log.d("ppppppppppp", "put: " + path);
                                                startActivity(intent);
                                            }
                                        });
                                    }


                                });
                            } catch (WindowManager.BadTokenException e) {
                                adswait.setVisibility(View.GONE);
                                Intent intent = new Intent(General_activity.this, Save_act.class);
                                intent.putExtra("imagePath", path);
                                intent.putExtra("origanl_bitmap", origanl_bitmap);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(intent);

                            } catch (OutOfMemoryError e) {
                                adswait.setVisibility(View.GONE);
                                Intent intent = new Intent(General_activity.this, Save_act.class);
                                intent.putExtra("imagePath", path);
                                intent.putExtra("origanl_bitmap", origanl_bitmap);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(intent);
                            } catch (Exception e) {
                                adswait.setVisibility(View.GONE);
                                Intent intent = new Intent(General_activity.this, Save_act.class);
                                intent.putExtra("imagePath", path);
                                intent.putExtra("origanl_bitmap", origanl_bitmap);
                                Log.d("ppppppppppp", "put: " + path);
                                startActivity(intent);
                            }
                        }
                    }.execute();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Reads the platform dimension resource status_bar_height. getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Screen width in pixels, set in onCreate beside displatHeight.
     */
    int displayWidth;

    /**
     * Routes taps by view id. Catalog buttons set ActiveStore and swap panels, adjustment buttons
     * prepare the shared slider and preset buttons filter mainBitmap. Reset buttons ask for
     * confirmation first, and the text buttons switch the text tool panel. Ids not listed fall
     * through without effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the store on the category of the last catalog opened. ActiveStore values other
            // than 1 to 4, such as 5 or 11, do nothing here.
            case R.id.more:
                if (ActiveStore == 1) {
                    Intent intent = new Intent(getApplicationContext(), Store_act.class);
                    intent.putExtra("cat_id", Constant_class.FILTER_CAT_ID);
                    startActivity(intent);

                } else if (ActiveStore == 2) {
                    Intent intent = new Intent(getApplicationContext(), Store_act.class);
                    intent.putExtra("cat_id", Constant_class.TYPOGRAPHY_STICKERS);
                    startActivity(intent);

                } else if (ActiveStore == 3) {
                    Intent intent = new Intent(getApplicationContext(), Store_act.class);
                    intent.putExtra("cat_id", Constant_class.PATTERN_CAT_ID);
                    startActivity(intent);
                } else if (ActiveStore == 4) {
                    Intent intent = new Intent(getApplicationContext(), Store_act.class);
                    intent.putExtra("cat_id", Constant_class.SMILEY_CAT_ID);
                    startActivity(intent);
                }
                break;
            // Opens the smiley catalog. It sets ActiveStore to 4, hides the other panels and shows
            // the catalog recycler and store button. GenralStickers then fills the recycler from
            // staticStyle and the downloaded smiley previews.
            case R.id.LL_Smileys:
                ActiveStore = 4;
                LL_New_Effect.setVisibility(View.GONE);
                effect1.setVisibility(View.GONE);
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                LL_Sticker_data.setVisibility(View.GONE);
                LL_Effact_data.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                storemate.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                GenralStickers(Constant_class.SMILEY_CAT_ID, staticStyle);

                break;
            case R.id.LL_Sticker:
            case R.id.LL_Typography:
                // Shares one body between two buttons. LL_Sticker sets 3 and loads PATTERN_CAT_ID
                // with staticSticker, while LL_Typography sets 2 and loads TYPOGRAPHY_STICKERS
                // with staticPattern. onResume repeats the same pairing.
                ActiveStore = view.getId() == R.id.LL_Sticker ? 3 : 2;
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                LL_Sticker_data.setVisibility(View.GONE);
                LL_Effact_data.setVisibility(View.GONE);
                LL_New_Effect.setVisibility(View.GONE);
                effect1.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.VISIBLE);
                storemate.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                if (ActiveStore == 3) GenralStickers(Constant_class.PATTERN_CAT_ID, staticSticker);
                else GenralStickers(Constant_class.TYPOGRAPHY_STICKERS, staticPattern);
                break;
            // Opens the curve panel. ActiveStore 1 makes the more button open the filter store,
            // and check 2 is what the back and tick handlers read when the catalog recycler is
            // shown.
            case R.id.LL_Curve:
                ActiveStore = 1;
                check = 2;
                imgButtonImage1.setVisibility(View.VISIBLE);
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                LL_Effact_data.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.GONE);
                storemate.setVisibility(View.GONE);
                LL_New_Effect.setVisibility(View.VISIBLE);
                effect1.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                break;
            // Shows the preset grid and its reset button r2. check and ActiveStore keep their
            // earlier values.
            case R.id.LL_Effact:
                imgButtonImage1.setVisibility(View.VISIBLE);
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                LL_Effact_data.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                r2.setVisibility(View.VISIBLE);
                break;
            // check 1 makes back or tick from a catalog recycler return to this sticker group
            // panel instead of the main menu.
            case R.id.LL_Sticker_group:
                check = 1;
                imgButtonImage1.setVisibility(View.VISIBLE);
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                LL_Sticker_data.setVisibility(View.VISIBLE);
                LL_MainMenu.setVisibility(View.GONE);
                break;
            // Adds a new default text sticker on each tap and opens the text tools with none
            // highlighted. sCounter 6 detaches the adjustment slider, and ActiveStore 11 leaves
            // the more button and onResume idle.
            case R.id.LL_Text:
                ActiveStore = 11;
                sCounter = 6;
                selection(null, null);
                imgButtonImage1.setVisibility(View.VISIBLE);
                LL_New_Effect.setVisibility(View.GONE);
                effect1.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.GONE);
                LL_Effact_data.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                textmate.setVisibility(View.GONE);
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                r3.setVisibility(View.GONE);
                addSticker();
                break;
            // Puts the slider back to the current tool's default: 75 for vignette and 50 for the
            // rest. If that changes the position, the slider listener stores and renders the new
            // value. With sCounter at 6, nothing is reset.
            case R.id.seekBarImage:
                switch (sCounter) {
                    case 3:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText(50 + "%");
                        break;
                    case 2:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText(50 + "%");
                        break;
                    case 1:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText(50 + "%");
                        break;
                    case 4:
                        editingSeekBar.setProgress(75);
                        txtProgressValue.setText(75 + "%");
                        break;
                    case 5:
                        editingSeekBar.setProgress(50);
                        txtProgressValue.setText(50 + "%");
                        break;
                }
                break;
            case R.id.LL_Brightness:
                sCounter = 6;
                ActiveStore = 11;
                openSeekbar();
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);


                // Each tool sets the slider while sCounter 6 keeps it detached from the adjustments,
                // and setMax comes before setProgress, so neither the previous tool's maximum nor
                // the progress that setMax reports can change a stored value.
                editingSeekBar.setMax(100);
                editingSeekBar.setProgress(PrevBrightness);
                sCounter = 1;
                txtProgressValue.setText(PrevBrightness + "%");
                break;
            case R.id.LL_Contrast:
                sCounter = 6;
                ActiveStore = 11;
                openSeekbar();
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                editingSeekBar.setMax(100);
                editingSeekBar.setProgress(PrevContrast);
                sCounter = 2;
                txtProgressValue.setText(PrevContrast + "%");
                break;
            case R.id.LL_Saturation:
                sCounter = 6;
                ActiveStore = 11;
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                openSeekbar();
                editingSeekBar.setMax(100);
                editingSeekBar.setProgress(PrevSaturation);
                sCounter = 3;
                txtProgressValue.setText(PrevSaturation + "%");
                break;
            case R.id.LL_Vignette:
                sCounter = 6;
                ActiveStore = 11;
                openSeekbar();
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                // Vignette uses a maximum of 75, so its default of 75 is the slider's far end. The
                // label shows the raw position, so it reads "75%" there.
                editingSeekBar.setMax(75);
                editingSeekBar.setProgress(PrevVignette);
                sCounter = 4;
                txtProgressValue.setText(PrevVignette + "%");
                break;
            case R.id.LL_Sharpness:
                sCounter = 6;
                ActiveStore = 11;
                openSeekbar();
                imgReset.setVisibility(View.GONE);
                imgButtonImage.setVisibility(View.GONE);
                // Sharpness uses a maximum of 50, so its default of 50 also sits at the far end,
                // and the label tops out at "50%".
                editingSeekBar.setMax(50);
                editingSeekBar.setProgress(PrevSharpness);
                sCounter = 5;
                txtProgressValue.setText(PrevSharpness + "%");
                break;
            // After confirmation, restores the Prev defaults, rebuilds the filters, removes all
            // stickers and reloads mainBitmap from imagePath, which drops any preset or curve
            // shown. The visibility test is the negation of the main menu state, so from any open
            // panel the screen returns to the main menu. Exceptions inside are swallowed.
            case R.id.imgReset:
                Constant_class.ResetDialog(this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            PrevBrightness = 50;
                            PrevContrast = 50;
                            PrevSaturation = 50;
                            PrevVignette = 75;
                            PrevSharpness = 50;
                            // Runs only after the Prev values are reset, because setFilters
                            // applies the current Prev values to the new filters.
                            setFilters();
                            imageContainerLayout.removeAllStickers();
                            if (!(horizontalScrollView.getVisibility() == View.VISIBLE && LL_RecycleEffect.getVisibility() != View.VISIBLE
                                    && textOperations.getVisibility() != View.VISIBLE && LL_Effact_data.getVisibility() != View.VISIBLE && LL_Sticker_data.getVisibility() != View.VISIBLE)) {
                                horizontalScrollView.setVisibility(View.VISIBLE);
                                seekBarLayout.setVisibility(View.GONE);
                                seekreset.setVisibility(View.GONE);
                                LL_stickerlin.setVisibility(View.GONE);
                                LL_MainMenu.setVisibility(View.VISIBLE);
                                textOperations.setVisibility(View.GONE);
                                textmate.setVisibility(View.GONE);
                                LL_RecycleEffect.setVisibility(View.GONE);
                                storemate.setVisibility(View.GONE);
                                LL_Sticker_data.setVisibility(View.GONE);
                                LL_Effact_data.setVisibility(View.GONE);
                                listContainerLayout.setVisibility(View.GONE);
                            }
                            mainBitmap = Constant_class.getBitmapFromPath(imagePath);
                            mainImage.setImageBitmap(mainBitmap);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            // Shows mainBitmap as loaded, without preset, curve or slider adjustment. The Prev
            // values remain and come back with the next slider change.
            case R.id.en:
                mainImage.setImageBitmap(mainBitmap);
                break;
            // Each preset button applies one PhotoFilter method to mainBitmap, so choosing another
            // preset replaces the first rather than adding to it. Slider adjustments are not part
            // of this image.
            case R.id.e1:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.one(getApplicationContext(), mainBitmap));
                break;
            case R.id.e2:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.two(getApplicationContext(), mainBitmap));
                break;
            case R.id.e3:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.three(getApplicationContext(), mainBitmap));
                break;
            case R.id.e4:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.four(getApplicationContext(), mainBitmap));
                break;
            case R.id.e5:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.five(getApplicationContext(), mainBitmap));
                break;
            case R.id.e6:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.six(getApplicationContext(), mainBitmap));
                break;
            case R.id.e7:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.seven(getApplicationContext(), mainBitmap));
                break;
            case R.id.e8:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.eight(getApplicationContext(), mainBitmap));
                break;
            case R.id.e9:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.nine(getApplicationContext(), mainBitmap));
                break;
            case R.id.e10:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.ten(getApplicationContext(), mainBitmap));
                break;
            case R.id.e11:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.eleven(getApplicationContext(), mainBitmap));
                break;
            case R.id.e12:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.twelve(getApplicationContext(), mainBitmap));
                break;
            case R.id.e13:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.thirteen(getApplicationContext(), mainBitmap));
                break;
            case R.id.e14:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.fourteen(getApplicationContext(), mainBitmap));
                break;
            case R.id.e15:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.fifteen(getApplicationContext(), mainBitmap));
                break;
            case R.id.e16:
                photoFilter = new PhotoFilter();
                mainImage.setImageBitmap(photoFilter.sixteen(getApplicationContext(), mainBitmap));
                break;
            // Closes panels on a tap on the picture. The first branch runs after a catalog or an
            // adjustment tool was used and fully restores the main menu with save and reset.
            // Otherwise it only hides the slider and reset rows and shows save and reset. Both
            // paths end in the common tail, which hides the remaining panels, while sCounter and
            // ActiveStore keep their values.
            case R.id.mainImage:
                if (ActiveStore == 2 || ActiveStore == 3 || ActiveStore == 4 || sCounter == 1 || sCounter == 2 || sCounter == 3 || sCounter == 4 || sCounter == 5) {
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.GONE);
                    seekreset.setVisibility(View.GONE);
                    LL_stickerlin.setVisibility(View.GONE);
                    LL_MainMenu.setVisibility(View.VISIBLE);
                    textOperations.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    imgButtonImage1.setVisibility(View.GONE);
                    LL_RecycleEffect.setVisibility(View.GONE);
                    storemate.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    LL_Effact_data.setVisibility(View.GONE);
                    LL_Sticker_data.setVisibility(View.GONE);
                    LL_New_Effect.setVisibility(View.GONE);
                    effect1.setVisibility(View.GONE);
                    imgReset.setVisibility(View.VISIBLE);
                    r2.setVisibility(View.GONE);
                    r3.setVisibility(View.GONE);
                    imgButtonImage.setVisibility(View.VISIBLE);

                } else {
                    seekBarLayout.setVisibility(View.GONE);
                    seekreset.setVisibility(View.GONE);
                    r3.setVisibility(View.GONE);
                    r2.setVisibility(View.GONE);
                    imgButtonImage.setVisibility(View.VISIBLE);
                    imgReset.setVisibility(View.VISIBLE);
                }
                LL_Effact_data.setVisibility(View.GONE);
                LL_New_Effect.setVisibility(View.GONE);
                effect1.setVisibility(View.GONE);
                LL_stickerlin.setVisibility(View.GONE);
                imageContainerLayout.removeAllline();
                textOperations.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                LL_Sticker_data.setVisibility(View.GONE);
                LL_RecycleEffect.setVisibility(View.GONE);
                storemate.setVisibility(View.GONE);
                imgButtonImage1.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                imageContainerLayout.removeAllline();
                textOperations.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                listContainerLayout.setVisibility(View.GONE);
                break;
            // Leaves the current panel like onBackPressed, but without its exit dialog, and the
            // condition is true unless the main menu alone is shown. From the slider it returns to
            // the preset grid. From a catalog recycler it goes to the sticker group when check is
            // 1 or the main menu when check is 2. Otherwise it returns to the main menu with save
            // and reset shown.
            case R.id.imgButtonImage1:
                imageContainerLayout.removeAllline();
                if (horizontalScrollView.getVisibility() != View.VISIBLE || LL_RecycleEffect.getVisibility() == View.VISIBLE
                        || textOperations.getVisibility() == View.VISIBLE || LL_Effact_data.getVisibility() == View.VISIBLE || LL_Sticker_data.getVisibility() == View.VISIBLE || LL_New_Effect.getVisibility() == View.VISIBLE) {
                    if (seekBarLayout.getVisibility() == View.VISIBLE) {
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        seekBarLayout.setVisibility(View.GONE);
                        seekreset.setVisibility(View.GONE);
                        LL_stickerlin.setVisibility(View.GONE);
                        LL_MainMenu.setVisibility(View.VISIBLE);
                        textOperations.setVisibility(View.GONE);
                        textmate.setVisibility(View.GONE);
                        LL_RecycleEffect.setVisibility(View.GONE);
                        storemate.setVisibility(View.GONE);
                        listContainerLayout.setVisibility(View.GONE);
                        LL_Effact_data.setVisibility(View.VISIBLE);
                        LL_Sticker_data.setVisibility(View.GONE);
                        LL_New_Effect.setVisibility(View.GONE);
                        effect1.setVisibility(View.GONE);
                        imgReset.setVisibility(View.GONE);
                    } else {
                        if (LL_RecycleEffect.getVisibility() == View.VISIBLE && check == 1) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            seekreset.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            textOperations.setVisibility(View.GONE);
                            textmate.setVisibility(View.GONE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            storemate.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            LL_New_Effect.setVisibility(View.GONE);
                            effect1.setVisibility(View.GONE);
                            LL_Effact_data.setVisibility(View.GONE);
                            LL_Sticker_data.setVisibility(View.VISIBLE);
                            imgReset.setVisibility(View.GONE);

                        } else if (LL_RecycleEffect.getVisibility() == View.VISIBLE && check == 2) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            seekreset.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            imgButtonImage1.setVisibility(View.GONE);
                            textOperations.setVisibility(View.GONE);
                            textmate.setVisibility(View.GONE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            storemate.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            LL_New_Effect.setVisibility(View.GONE);
                            effect1.setVisibility(View.GONE);
                            LL_Effact_data.setVisibility(View.GONE);
                            LL_Sticker_data.setVisibility(View.GONE);
                            imgReset.setVisibility(View.GONE);
                            r2.setVisibility(View.GONE);
                            r3.setVisibility(View.GONE);

                        } else {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            seekreset.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            textOperations.setVisibility(View.GONE);
                            textmate.setVisibility(View.GONE);
                            imgButtonImage1.setVisibility(View.GONE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            storemate.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            LL_Effact_data.setVisibility(View.GONE);
                            LL_Sticker_data.setVisibility(View.GONE);
                            LL_New_Effect.setVisibility(View.GONE);
                            effect1.setVisibility(View.GONE);
                            imgReset.setVisibility(View.VISIBLE);
                            r2.setVisibility(View.GONE);
                            r3.setVisibility(View.GONE);
                            imgButtonImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            // After confirmation, restores the adjustment defaults, rebuilds the filters and
            // reloads mainBitmap, then returns from the slider to the preset grid. Stickers are
            // kept.
            case R.id.r2:
                Constant_class.ResetDialog(this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            PrevBrightness = 50;
                            PrevContrast = 50;
                            PrevSaturation = 50;
                            PrevVignette = 75;
                            PrevSharpness = 50;
                            setFilters();
                            seekBarLayout.setVisibility(View.GONE);
                            seekreset.setVisibility(View.GONE);
                            LL_Effact_data.setVisibility(View.VISIBLE);
                            mainBitmap = Constant_class.getBitmapFromPath(imagePath);
                            mainImage.setImageBitmap(mainBitmap);
                        } catch (Exception e) {
                        }
                    }
                });
                break;

            // After confirmation, removes the stickers and returns to the main menu. The picture,
            // presets and adjustments are left as they are.
            case R.id.r3:
                Constant_class.ResetDialog(this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            imageContainerLayout.removeAllStickers();
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.GONE);
                            seekreset.setVisibility(View.GONE);
                            LL_stickerlin.setVisibility(View.GONE);
                            LL_MainMenu.setVisibility(View.VISIBLE);
                            textOperations.setVisibility(View.GONE);
                            textmate.setVisibility(View.GONE);
                            LL_RecycleEffect.setVisibility(View.GONE);
                            storemate.setVisibility(View.GONE);
                            LL_Sticker_data.setVisibility(View.GONE);
                            LL_Effact_data.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            r3.setVisibility(View.GONE);
                            imgButtonImage.setVisibility(View.VISIBLE);
                            imgReset.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            // Opens Edit_text_Act with the current text. The edited string comes back through
            // onActivityResult under TEXT_REQ.
            case R.id.btn_edit_txt:

                selection(img_add_text, text_add_txt);
                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, Edit_text_Act.class);
                intent.putExtra("text", textString);
                this.startActivityForResult(intent, TEXT_REQ);

                break;
            case R.id.btn_textStyle:
                selection(img_txtStyle, text_style_txt);
                txtProgress.setVisibility(View.GONE);
                // ActiveStore 5 makes onResume rescan downloaded fonts when the user returns from
                // the font store.
                ActiveStore = 5;
                listContainerLayout.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.VISIBLE);
                more11.setVisibility(View.VISIBLE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                textmate.setVisibility(View.VISIBLE);
                // Shows the asset fonts with the current downloaded list at once. setAdapterData
                // then rescans the download folder and swaps in a fresh adapter.
                styleadp = new style_adp(this, textList, downloadedTextList, this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(styleadp);
                styleadp.notifyDataSetChanged();
                setAdapterData();
                break;
            case R.id.btn_txt_Color:
                selection(img_txt_color, text_color_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.GONE);
                more11.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.VISIBLE);
                refreshOpac.setVisibility(View.GONE);
                sub_Cat_recyclerView.setVisibility(View.VISIBLE);
                textOpacitySeekBar.setVisibility(View.GONE);
                txtProgress.setVisibility(View.GONE);
                textmate.setVisibility(View.VISIBLE);
                // A color chosen here reaches setMyColor, which applies it to the current text
                // sticker.
                coloradp = new color_adp(getApplicationContext(), this);
                layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(coloradp);
                coloradp.notifyDataSetChanged();
                break;
            case R.id.btn_txt_opac:
                selection(img_txt_opac, text_opac_txt);
                listContainerLayout.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.GONE);
                more11.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.VISIBLE);
                sub_Cat_recyclerView.setVisibility(View.GONE);
                textOpacitySeekBar.setVisibility(View.VISIBLE);
                // Resets the slider to full opacity each time the tool opens. If it was lower, the
                // listener sets fontOpacity to 255 and reapplies the text.
                textOpacitySeekBar.setProgress(255);
                textmate.setVisibility(View.VISIBLE);
                txtProgress.setVisibility(View.VISIBLE);
                break;
            case R.id.store11:
                Intent i = new Intent(this, Store_act.class);
                i.putExtra("cat_id", Constant_class.FONT_STYLE_CAT_ID);
                startActivity(i);
                break;
            // Restores full opacity and reapplies the text directly, since setProgress calls no
            // listener when the slider already sits at 255.
            case R.id.refreshOpacity:
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);
                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
                break;
            // Seeds the dialog with the current sticker's color. Only the OK button stores the
            // choice in textColor and applies it; live selection and cancel leave the text as is.
            case R.id.color_picker:

                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(currentTextSticker.getColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                textColor = selectedColor;
                                applyChangesInText(currentTextSticker);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;

        }
    }


    /**
     * Adds a fresh text sticker and makes it current. It resets the shared text, color, opacity
     * and alignment fields but not fontTypeface or fontName, which keep the last font and reach
     * this sticker on its next applyChangesInText. Size is estimated from the text. "Your Name!"
     * is one line of 10 characters, giving width 22 * 10 + 50 = 270 and height 50 + 30 * 1 = 80.
     */
    private void addSticker() {
        imageContainerLayout.removeAllline();
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        int height = 50 + 30 * (getLineCount(textString));
        int width = 0;
        if (getLineCount(textString) > 1) {
            // Multi-line text uses a narrower estimate. For two lines totalling 20 characters,
            // width is (int) (20 * 3.5 + 50) = 120 and height is 50 + 30 * 2 = 110.
            width = (int) (textString.length() * 3.5 + 50);
        } else {
            width = 22 * textString.length() + 50;
        }

        TextSticker sticker = new TextSticker(this);
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText(textString);
        sticker.setTextAlign(alignment);
        sticker.setAlpha(fontOpacity);
        sticker.setTextColor(textColor);
        sticker.resizeText();

        imageContainerLayout.addSticker(sticker);
        currentTextSticker = sticker;
        textStickerArrayList.add(sticker);

    }

    /**
     * Rewrites the given sticker entirely from the shared fields: textString, alignment,
     * fontTypeface with fontName, fontOpacity and textColor. It uses the same size estimate as
     * addSticker, then swaps the sticker into the view through replace. Because every field is
     * written, the fields must hold this sticker's values before any one of them changes, which
     * onTouch arranges when a sticker is selected.
     */
    private void applyChangesInText(TextSticker sticker) {

        int height = 50 + 30 * (getLineCount(textString));
        int width = 0;
        if (getLineCount(textString) > 1) {
            width = (int) (textString.length() * 3.5 + 50);
        } else {
            width = 22 * textString.length() + 50;
        }
        sticker.setWidth(width);
        sticker.setHeight(height);

        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText(textString);
        sticker.setTextAlign(alignment);
        sticker.setTypeface(fontTypeface, fontName);
        sticker.setAlpha(fontOpacity);
        sticker.setTextColor(textColor);
        sticker.resizeText();
        imageContainerLayout.replace(sticker);
    }


    /**
     * Counts lines for the size estimate. A line break is "\r\n", "\r" or "\n". String.split
     * drops trailing empty pieces, so "a\n" counts as 1 and "a\r\nb" counts as 2. An empty string
     * gives 1.
     */
    public int getLineCount(String mString) {
        String lines[] = mString.split("\r\n|\r|\n");
        return lines.length;
    }

    /**
     * Swaps the category bar and preset grid for the slider and its reset icon. It leaves the main
     * menu visible and hides the reset button.
     */
    private void openSeekbar() {
        LL_MainMenu.setVisibility(View.VISIBLE);
        horizontalScrollView.setVisibility(View.GONE);
        LL_Effact_data.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        seekreset.setVisibility(View.VISIBLE);
        imgReset.setVisibility(View.GONE);

    }

    /**
     * Paints the four text tool icons and labels white, then the given pair pink. With nulls, none
     * stays highlighted.
     */
    private void selection(ImageView imgview, TextView txtview) {

        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));

        text_add_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        text_style_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        text_color_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        text_opac_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        if (imgview != null && txtview != null) {
            txtview.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.pinklight));
            imgview.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.pinklight)));
        }

        // == compares identity, so only the exact add-text views match, and choosing them also
        // closes the list container.
        if (imgview == img_add_text && txtview == text_add_txt) {
            listContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls removeAllline, then decides by visibility. In the main menu state it asks before
     * finishing the activity. Otherwise it steps back one level: slider to preset grid, a catalog
     * recycler to the sticker group when check is 1 or the main menu when check is 2, anything
     * else to the main menu with save and reset. The slider test comes before the recycler tests,
     * so it wins when both could apply.
     */
    @Override
    public void onBackPressed() {
        imageContainerLayout.removeAllline();
        if (horizontalScrollView.getVisibility() == View.VISIBLE && LL_RecycleEffect.getVisibility() != View.VISIBLE
                && textOperations.getVisibility() != View.VISIBLE && LL_Effact_data.getVisibility() != View.VISIBLE && LL_Sticker_data.getVisibility() != View.VISIBLE && LL_New_Effect.getVisibility() != View.VISIBLE) {
            Constant_class.showResetDialog1(General_activity.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    General_activity.this.finish();
                }
            });

        } else if (seekBarLayout.getVisibility() == View.VISIBLE) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            seekreset.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            LL_RecycleEffect.setVisibility(View.GONE);
            storemate.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            LL_Effact_data.setVisibility(View.VISIBLE);
            LL_Sticker_data.setVisibility(View.GONE);
            LL_New_Effect.setVisibility(View.GONE);
            effect1.setVisibility(View.GONE);
            imgReset.setVisibility(View.GONE);
        } else if (LL_RecycleEffect.getVisibility() == View.VISIBLE && check == 1) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            seekreset.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            LL_RecycleEffect.setVisibility(View.GONE);
            storemate.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            LL_New_Effect.setVisibility(View.GONE);
            effect1.setVisibility(View.GONE);
            LL_Effact_data.setVisibility(View.GONE);
            LL_Sticker_data.setVisibility(View.VISIBLE);
            imgReset.setVisibility(View.GONE);

        } else if (LL_RecycleEffect.getVisibility() == View.VISIBLE && check == 2) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            seekreset.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            imgButtonImage1.setVisibility(View.GONE);
            textOperations.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            LL_RecycleEffect.setVisibility(View.GONE);
            storemate.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            LL_New_Effect.setVisibility(View.GONE);
            effect1.setVisibility(View.GONE);
            LL_Effact_data.setVisibility(View.GONE);
            LL_Sticker_data.setVisibility(View.GONE);
            imgReset.setVisibility(View.GONE);
            r2.setVisibility(View.GONE);
            r3.setVisibility(View.GONE);

        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            seekreset.setVisibility(View.GONE);
            LL_stickerlin.setVisibility(View.GONE);
            LL_MainMenu.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            imgButtonImage1.setVisibility(View.GONE);
            LL_RecycleEffect.setVisibility(View.GONE);
            storemate.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            LL_Effact_data.setVisibility(View.GONE);
            LL_Sticker_data.setVisibility(View.GONE);
            LL_New_Effect.setVisibility(View.GONE);
            effect1.setVisibility(View.GONE);
            imgReset.setVisibility(View.VISIBLE);
            r2.setVisibility(View.GONE);
            r3.setVisibility(View.GONE);
            imgButtonImage.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Lists the asset fonts off the UI thread behind a progress dialog that cannot be cancelled.
     * It then stores the names in textList on the UI thread and closes the dialog.
     */
    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(General_activity.this);

            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> mList = listAssetFiles("fonts");

                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        Log.d("ooooooooo", (i) + ">> " + mList.get(i));
                    }
                }

                return mList;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                textList = strings;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setCancelable(false);
                dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                dialog.show();
            }
        }.execute();
    }

    /**
     * Returns one of three results. It gives the entry names in the given assets folder as a
     * fixed-size list backed by the array, an empty list when the folder has no entries, or null
     * when AssetManager.list throws.
     */
    private List<String> listAssetFiles(String path) {

        List<String> fileList = new ArrayList<>();
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                return Arrays.asList(list);

            }

        } catch (IOException e) {

            return null;
        }

        return fileList;
    }

    /**
     * Sets up the text opacity slider, running from 0 to 255 and starting full, and the sticker
     * view listener. The opacity listener is attached after setProgress(255), so that first
     * position applies nothing before a sticker exists. Later changes, programmatic ones included,
     * reapply the text to currentTextSticker.
     */
    private void stickerOperations() {
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontOpacity = progress;
                applyChangesInText(currentTextSticker);
                // Shows the level as an integer percent: 128 gives 128 * 100 / 255 = 50, and 255
                // gives 100.
                txtProgress.setText(((progress * 100) / 255) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Reacts to deletion and touch; the other callbacks are left empty.
        imageContainerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(com.telretia.sticker.mystickerlib.Sticker sticker) {
                // Deleting a text sticker closes the text tools and returns to the main menu with
                // save and reset shown. Deleting an image sticker changes nothing here.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);

                    imgReset.setVisibility(View.VISIBLE);
                    imgButtonImage.setVisibility(View.VISIBLE);
                    r3.setVisibility(View.GONE);
                    imgButtonImage1.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    LL_MainMenu.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStickerDragFinished(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void removeline() {
            }

            @Override
            public void Ontap(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onDoubletap(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            @Override
            public void onDrag(com.telretia.sticker.mystickerlib.Sticker sticker) {
            }

            // Selecting a text sticker copies its font, opacity, color, text and typeface into the
            // shared fields before moving the opacity slider. The slider listener calls
            // applyChangesInText, which would otherwise write the previous sticker's values onto
            // this one. The text tools open only if they were closed, so an open tool keeps its
            // highlight.
            @Override
            public void onTouch(com.telretia.sticker.mystickerlib.Sticker sticker) {
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {

                        imgButtonImage.setVisibility(View.GONE);
                        imgReset.setVisibility(View.GONE);
                        imgButtonImage1.setVisibility(View.VISIBLE);
                        r3.setVisibility(View.GONE);

                        currentTextSticker = (TextSticker) sticker;
                        Constant_class.g_fontName = currentTextSticker.getFontName();
                        fontOpacity = currentTextSticker.getAlpha();
                        textColor = currentTextSticker.getColor();
                        textString = currentTextSticker.getText();
                        fontTypeface = currentTextSticker.getTypeface();
                        fontName = currentTextSticker.getFontName();
                        textOpacitySeekBar.setProgress(fontOpacity);
                        if (styleadp != null) {
                            styleadp.notifyDataSetChanged();
                        }
                        if (textOperations.getVisibility() != View.VISIBLE) {
                            manageVisibility(textOperations);
                            selection(null, null);
                        }
                    }
                }

            }
        });

    }

    /**
     * Hides the text tool rows, main menu, sticker strip, list container, its recycler and the
     * reset button, then shows the given view.
     */
    private void manageVisibility(View visibleView) {
        textOperations.setVisibility(View.GONE);
        textmate.setVisibility(View.GONE);
        LL_MainMenu.setVisibility(View.GONE);
        LL_stickerlin.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        imgReset.setVisibility(View.GONE);
        visibleView.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the catalog last opened, since the user may come back from the store with new
     * downloads. It reloads stickers for 2 to 4 with the strip closed, and downloaded fonts for 5.
     * On the first resume after onCreate, ActiveStore is 0 and nothing is rescanned.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ActiveStore == 1) {
            FilterList.clear();
            FilterAdapterCalling();
        } else if (ActiveStore == 2) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(Constant_class.TYPOGRAPHY_STICKERS, staticPattern);
        } else if (ActiveStore == 3) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(Constant_class.PATTERN_CAT_ID, staticSticker);
        } else if (ActiveStore == 4) {
            PreviewSticker.clear();
            LL_stickerlin.setVisibility(View.GONE);
            GenralStickers(Constant_class.SMILEY_CAT_ID, staticStyle);
        } else if (ActiveStore == 5) {
            downloadedTextList.clear();
            setAdapterData();
        }
    }

    private void FilterAdapterCalling() {


    }

    /**
     * Lists each subfolder of the downloaded category catId and keeps files named exactly
     * preview.png or preview.jpg. Unlike the getStatic scans, the match is case-sensitive and
     * skips .jpeg. The result feeds a new Genral_Sticker_Adp after the static previews passed in.
     * A missing category folder throws inside the try and leaves found empty, so the adapter shows
     * only the static list. The parameter shadows the staticSticker field.
     */
    private void GenralStickers(final int catId, final ArrayList<String> staticSticker) {

        new AsyncTask<Void, Void, Void>() {
            // The scan fills its own list, handed over on the UI thread in onPostExecute, so the
            // list of the adapter on show is never changed from this task's thread.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    // Unlike the getStatic scans, the path has no Store segment: the category id
                    // folder sits directly under the download path.
                    String path = Constant_class.getSDCardDownloadPath() + catId + "/";
                    Log.d("Filessss", "Path1: " + path);
                    File f = new File(path);
                    File file[] = f.listFiles();
                    Log.d("Filessss", "Size: " + file.length);
                    for (File mFile : file) {
                        Log.d("Filessss", "subFile: " + mFile.getAbsolutePath());


                        File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                        for (File f1 : fileList) {

                            if (!f1.getName().equals("preview.png") && !f1.getName().equals("preview.jpg")) {

                                Log.d("Filessss", "final: " + f1.getName());


                            } else {
                                found.add(f1.getAbsolutePath());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                PreviewSticker = found;
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(General_activity.this, LinearLayoutManager.HORIZONTAL, false);
                Recycle.setLayoutManager(mLayoutManager);
                Genral_Sticker_Adp genral_sticker_adp = new Genral_Sticker_Adp(General_activity.this, staticSticker, PreviewSticker, General_activity.this);
                Recycle.setAdapter(genral_sticker_adp);
                // The static pos is reset to -1 each time a new list is shown.
                Genral_Sticker_Adp.pos = -1;
            }
        }.execute();

    }

    /**
     * Collects downloaded fonts from each subfolder of the FONT_STYLE_CAT_ID folder, keeping .ttf
     * and .otf files in any case and skipping null listings. The adapter is rebuilt only when a
     * text sticker exists.
     */
    private void setAdapterData() {

        new AsyncTask<Void, Void, Void>() {
            // The scan fills its own list, handed over on the UI thread in onPostExecute, so an
            // adapter built earlier keeps its list untouched until it is replaced there.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    String path = Constant_class.getSDCardDownloadPath() + Constant_class.FONT_STYLE_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + path);
                    File f = new File(path);
                    File file[] = f.listFiles();
                    if (file != null) {
                        for (File mFile : file) {
                            Log.d("Filessss", "subFile: " + mFile.getAbsolutePath());
                            File fileList[] = new File(mFile.getAbsolutePath()).listFiles();
                            if (fileList != null) {
                                for (File f1 : fileList) {
                                    // Takes the extension from the last dot: "Roboto.TTF" gives
                                    // ".TTF", which matches. A name without a dot gives
                                    // lastIndexOf -1, clamped to 0, so the whole name is compared
                                    // and matches only if it is ".ttf" or ".otf".
                                    String ext = f1.getName().substring(Math.max(0, f1.getName().lastIndexOf(".")));
                                    if (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf")) {
                                        found.add(f1.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + f1.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                downloadedTextList = found;

                if (currentTextSticker != null) {
                    styleadp = new style_adp(General_activity.this, textList, downloadedTextList, General_activity.this);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                    sub_Cat_recyclerView.setLayoutManager(layoutManager);
                    sub_Cat_recyclerView.setAdapter(styleadp);
                }

            }
        }.execute();

    }

    /**
     * Applies edited text only for TEXT_REQ with RESULT_OK and data. A cancelled edit leaves
     * textString and the sticker unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == TEXT_REQ) {
            if (resultCode == RESULT_OK && resultIntent != null) {
                String result = resultIntent.getStringExtra("result_string");
                Log.d("qwertyuiop", "path4: " + result);
                textString = result;
                applyChangesInText(currentTextSticker);

            }
        }
    }

    /**
     * Applies a tone curve chosen in the curve list. The curve is read from a file path when
     * fromStore is set, otherwise through Constant_class.getFilterFile. A separate GPUImage
     * renders it onto mainBitmap, so gpuImage keeps its adjustment group, and the result replaces
     * the shown image without the slider adjustments. A failure is logged and leaves the image as
     * it was; the stream is closed in finally either way.
     */
    @Override
    public void setOverLay(String s, boolean fromStore) {
        InputStream inputStream1 = null;
        try {
            if (fromStore) {
                inputStream1 = new FileInputStream(s);
            } else {
                inputStream1 = Constant_class.getFilterFile(this, s);
            }
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(inputStream1);
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(filter);
            mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(mainBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream1 != null) {
                try {
                    inputStream1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Fills the sticker strip for a chosen category folder. The file listing runs when the task is
     * constructed, on the UI thread, because it is a field initializer; only the filtering of
     * preview files runs in the background. A missing folder gives null and an empty strip.
     * fromStore is handed to sticker_adp with the list.
     */
    @Override
    public void getStickerCategory(String categoryName, final String path, final boolean fromStore) {
        Log.d("rtrtrtrtrtrt", path);
        LL_stickerlin.setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, Void>() {
            File F2 = new File(path);
            File files2[] = F2.listFiles();
            // The local list shadows the GenralSticker field, so each task builds its own list.
            ArrayList<String> GenralSticker = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                if (files2 != null) {
                    for (File f1 : files2) {
                        if (!f1.getName().equalsIgnoreCase("preview.png")
                                && !f1.getName().equalsIgnoreCase("preview.jpg")
                                && !f1.getName().equalsIgnoreCase("preview.jpeg")) {
                            GenralSticker.add(f1.getAbsolutePath());
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Context context = getApplicationContext();
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                SubSticker.setLayoutManager(mLayoutManager);
                sticker_adp genral_sticker_adp = new sticker_adp(General_activity.this, GenralSticker, General_activity.this, fromStore);
                SubSticker.setAdapter(genral_sticker_adp);
            }
        }.execute();

    }

    /**
     * Decodes a picked sticker from a file path when fromStore is set, otherwise through
     * Constant_class.getImage. It wraps the bitmap in a DrawableSticker, adds it to the view and
     * records it as currentSticker and in stickerArr.
     */
    @Override
    public void addSticker(String s, boolean fromStore) {
        Bitmap bitmap = null;
        if (fromStore) {
            bitmap = BitmapFactory.decodeFile(s);
        } else {
            bitmap = Constant_class.getImage(this, s);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        DrawableSticker sticker = new DrawableSticker(drawable);
        imageContainerLayout.addSticker(sticker);
        imageContainerLayout.invalidate();
        currentSticker = sticker;
        stickerArr.add(sticker);
    }

    /**
     * Applies a font chosen in the style list to the current text sticker. It publishes the name
     * in Constant_class.g_fontName, the same field onTouch sets, then refreshes the style list.
     */
    @Override
    public void callback(Typeface typeface, String fontName) {
        fontTypeface = typeface;
        this.fontName = fontName;
        Constant_class.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (styleadp != null) {
            styleadp.notifyDataSetChanged();
        }

    }

    /**
     * Applies a palette color to the current text sticker through the shared textColor field.
     */
    @Override
    public void setMyColor(int i) {
        textColor = i;
        applyChangesInText(currentTextSticker);
    }

    /**
     * Builds new filters at neutral strengths: contrast 1.0, brightness 0.0, saturation 1.0,
     * sharpness 0.0, and a black vignette centered at 0.5, 0.5 running from 0 to 1. It groups them
     * on gpuImage, then moves each to its Prev value. Filters and adjusters are replaced together,
     * so after a reset the slider drives the filters now rendering. The Prev values must be set
     * before the call.
     */
    private void setFilters() {
        contrastFilter = new GPUImageContrastFilter(1.0f);
        mContrastFilterAdjuster = new Fliter_image.FilterAdjuster(contrastFilter);
        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        mBrightnessFilterAdjuster = new Fliter_image.FilterAdjuster(brightnessFilter);
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new Fliter_image.FilterAdjuster(saturationFilter);
        PointF pointF = new PointF();
        pointF.x = 0.5f;
        pointF.y = 0.5f;
        vignetteFilter = new GPUImageVignetteFilter(pointF, new float[]{0/255f, 0/255f, 0/255f}, 0f, 1f);
        mVignetteFilterAdjuster = new Fliter_image.FilterAdjuster(vignetteFilter);
        sharpnessFilter = new GPUImageSharpenFilter(0.0f);
        mSharpnessFilterAdjuster = new Fliter_image.FilterAdjuster(sharpnessFilter);
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);
        filterGroup.addFilter(blendFilter);
        gpuImage.setFilter(filterGroup);
        if (mContrastFilterAdjuster != null) {
            mContrastFilterAdjuster.adjust(PrevContrast);
        }

        if (mSaturationFilterAdjuster != null) {
            mSaturationFilterAdjuster.adjust(PrevSaturation);
        }

        if (mVignetteFilterAdjuster != null) {
            mVignetteFilterAdjuster.adjust(PrevVignette);
        }

        if (mBrightnessFilterAdjuster != null) {
            mBrightnessFilterAdjuster.adjust(PrevBrightness);
        }

        if (mSharpnessFilterAdjuster != null) {
            mSharpnessFilterAdjuster.adjust(PrevSharpness);
        }

    }

    /**
     * Releases the banner and interstitial helpers. Each call has its own try, so a failure in the
     * first does not skip the second.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ads.Am_bannerDestory();
        } catch (Exception e) {

        }

        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {

        }
    }
}
