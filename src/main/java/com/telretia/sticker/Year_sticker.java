/*
 * Lets the user lay image stickers and editable text stickers over a photo, then renders the
 * result to a bitmap, saves it and opens the next screen with the saved path. onCreate first loads
 * the views and the photo, sizes the photo box, wires the opacity bar and sticker listener, and
 * starts listing asset fonts; click handlers then switch panels. Text edits collect in shared
 * fields (textString, textColor, fontOpacity, fontTypeface, fontName, alignment), and
 * applyChangesInText pushes all of them onto currentTextSticker at once. Sticker categories and
 * items arrive over HTTP, are parsed with Gson into horizontal lists, and one shared counter puts
 * an interstitial before every fifth pick.
 */
package com.telretia.sticker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretia.sticker.mystickerlib.DrawableSticker;
import com.telretia.sticker.mystickerlib.Sticker;
import com.telretia.sticker.mystickerlib.StickerView;
import com.telretia.sticker.mystickerlib.TextSticker;
import com.facebook.ads.Ad;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Three callbacks feed the editor: forStikcer adds an image sticker for a picked item, callback
 * sets the font, and setMyColor sets the text color; the last two end in applyChangesInText.
 */
public class Year_sticker extends AppCompatActivity implements peta_adpater_data.ForStikcer, NewTextStyleAdapter.MyListener, color_adp.SetMyColor {
    /**
     * api_data shows categories from response_handle; api_data1 and api_data2 show items from
     * response_handle11 and response_handle1.
     */
    RecyclerView api_data, api_data1, api_data2;
    LinearLayout peta_recycle_mate, peta_recycle_mate1, recyclermate, btn_next;
    LinearLayout add_sticker, add_text;
    ImageView mainimage;
    String imgpath;
    Bundle exstras;
    StickerView imgcontainer;
    LinearLayout Main_div;
    ImageView ic_sticker, ic_text;
    LinearLayout textOperations;
    RelativeLayout textmate;
    RelativeLayout btn_edt_txt;
    RelativeLayout btn_txt_style;
    RelativeLayout btn_txt_color;
    RelativeLayout btn_txt_opac;
    ImageView img_add_text, img_txtStyle, img_txt_color, img_txt_opac;
    /**
     * The text sticker that every style edit is written to; addSticker sets it to the newest
     * sticker and onTouch to the touched one.
     */
    TextSticker currentTextSticker;
    LinearLayout listContainerLayout;
    LinearLayout imgReset;
    ImageView ic_store11;
    ImageView ic_colorPicker, refreshOpac;
    SeekBar textOpacitySeekBar;
    TextView txtProgress;
    RecyclerView sub_Cat_recyclerView;
    /**
     * Request code for Edit_text_Act; onActivityResult only accepts results carrying this code.
     */
    public static int TEXT_REQ = 99;
    NewTextStyleAdapter styleadp;
    String fontName;
    Typeface fontTypeface;
    /**
     * textColor is a packed ARGB int; fontOpacity is an alpha from 0 to 255, the same range as the
     * opacity bar.
     */
    int textColor;
    int fontOpacity;
    color_adp coloradp;
    String textString;
    Layout.Alignment alignment;
    TextView more11;
    /**
     * Each successful category response appends its preview paths here.
     */
    ArrayList<String> image_path = new ArrayList<>();
    webservice_data wd;
    peta_webresponse_data wd1;
    Intent data;
    ImageView extra;
    /**
     * Width and height of the loaded photo in pixels; both stay 0 when the photo could not be
     * loaded.
     */
    int bw, bh;
    ArrayList<Sticker> stickerArr = new ArrayList<>();
    Sticker current_sticker;
    RelativeLayout.LayoutParams params;
    Dialog dialog1;
    Bitmap bitmap;
    String id;
    LinearLayoutManager layoutManager;
    AsyncHttpClient asyncHttpClient;
    AdOptimaizationClass ad;
    AdOptimaizationClass1 ads1;
    RelativeLayout adswait, banner_ads;
    /**
     * Asset font names from the "newfont" folder; listAssetFiles replaces this reference and may
     * set it to null when listing fails.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Paths of font files found in download storage; setAdapterData swaps in a freshly built list
     * after each scan.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    int ActiveStore = 0;
    /**
     * Shared by category clicks and sticker picks; the fifth pick in total resets it to 0 and
     * shows an interstitial first, so picks 1 to 4 act at once and pick 5 waits for the ad.
     */
    int count=0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_sticker);
        // Applies one font to every view under the content root before any view is looked up.
        Font.FONT_BALOO.applyAllView(Year_sticker.this, (ViewGroup) findViewById(android.R.id.content));
        banner_ads = findViewById(R.id.bannerAd);
        adswait = findViewById(R.id.adswait);
        ad = new AdOptimaizationClass();
        ad.Admob_Banner_simple(Year_sticker.this, banner_ads);
        // findControls must run first: crop_logic reads bitmap, bw and bh, and stickerOperations
        // needs the seek bar and sticker view that it finds.
        findControls();
        crop_logic();

        stickerOperations();
        // Runs in the background; style adapters built after it finishes get the asset list, while
        // earlier ones keep the empty initial list.
        listAssetFiles();
        // Every tap reloads the categories; call_Api1 cancels any request still pending before
        // posting a new one.
        add_sticker.setOnClickListener(v -> {
            selection(ic_sticker);
            recyclermate.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            call_Api1();
        });
        // Every tap adds one more text sticker with default text, color and opacity and makes it
        // the current one.
        add_text.setOnClickListener(v -> {
            selection(ic_text);
            peta_recycle_mate1.setVisibility(View.GONE);
            recyclermate.setVisibility(View.GONE);
            Main_div.setVisibility(View.GONE);
            textOperations.setVisibility(View.VISIBLE);
            peta_recycle_mate.setVisibility(View.GONE);
            addSticker();
        });

        // Opens the text editor with the current text; the edited string comes back through
        // onActivityResult under TEXT_REQ.
        btn_edt_txt.setOnClickListener(v -> {
            selection(img_add_text);
            txtProgress.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            Intent intent = new Intent(Year_sticker.this, Edit_text_Act.class);
            intent.putExtra("text", textString);
            startActivityForResult(intent, TEXT_REQ);
        });
        // Shows the font list; the adapter built here is replaced once setAdapterData finishes its
        // scan, but only if a text sticker is current.
        btn_txt_style.setOnClickListener(v -> {
            selection(img_txtStyle);
            txtProgress.setVisibility(View.GONE);
            ActiveStore = 5;
            listContainerLayout.setVisibility(View.VISIBLE);
            textmate.setVisibility(View.VISIBLE);
            ic_store11.setVisibility(View.VISIBLE);
            more11.setVisibility(View.VISIBLE);
            ic_colorPicker.setVisibility(View.GONE);
            refreshOpac.setVisibility(View.GONE);
            sub_Cat_recyclerView.setVisibility(View.VISIBLE);
            textOpacitySeekBar.setVisibility(View.GONE);
            styleadp = new NewTextStyleAdapter(Year_sticker.this, textList, downloadedTextList, Year_sticker.this);
            // With reverse layout on a horizontal list, item 0 sits at the end edge and later
            // items run toward the start.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalLayoutManager.setReverseLayout(true);
            horizontalLayoutManager.setStackFromEnd(true);
            sub_Cat_recyclerView.setLayoutManager(horizontalLayoutManager);
            sub_Cat_recyclerView.setAdapter(styleadp);
            setAdapterData();
            // This listener only removes itself on the first layout pass.
            sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        });
        // Shows the color swatches and the picker icon; tapping a swatch calls setMyColor.
        btn_txt_color.setOnClickListener(v -> {
            selection(img_txt_color);
            listContainerLayout.setVisibility(View.VISIBLE);
            textmate.setVisibility(View.VISIBLE);
            ic_store11.setVisibility(View.GONE);
            more11.setVisibility(View.GONE);
            ic_colorPicker.setVisibility(View.VISIBLE);
            refreshOpac.setVisibility(View.GONE);
            sub_Cat_recyclerView.setVisibility(View.VISIBLE);
            textOpacitySeekBar.setVisibility(View.GONE);
            txtProgress.setVisibility(View.GONE);
            coloradp = new color_adp(Year_sticker.this, Year_sticker.this);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalLayoutManager.setReverseLayout(true);
            horizontalLayoutManager.setStackFromEnd(true);
            sub_Cat_recyclerView.setLayoutManager(horizontalLayoutManager);
            sub_Cat_recyclerView.setAdapter(coloradp);
            sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        });
        // setProgress(255) only fires onProgressChanged when the bar holds another value; that
        // call then sets fontOpacity to 255 and reapplies the text.
        btn_txt_opac.setOnClickListener(v -> {
            selection(img_txt_opac);
            listContainerLayout.setVisibility(View.VISIBLE);
            textmate.setVisibility(View.VISIBLE);
            ic_store11.setVisibility(View.GONE);
            more11.setVisibility(View.GONE);
            ic_colorPicker.setVisibility(View.GONE);
            refreshOpac.setVisibility(View.VISIBLE);
            sub_Cat_recyclerView.setVisibility(View.GONE);
            textOpacitySeekBar.setVisibility(View.VISIBLE);
            textOpacitySeekBar.setProgress(255);
            txtProgress.setVisibility(View.VISIBLE);
        });

        // After returning from the store, onResume rescans storage, so newly downloaded fonts
        // appear in the list.
        ic_store11.setOnClickListener(view -> {
            Intent intent = new Intent(Year_sticker.this, Store_act.class);
            intent.putExtra("cat_id", Constant_class.FONT_NEW_CAT_ID);
            startActivity(intent);
        });

        // The wheel opens at the current sticker's color; only the ok button stores the choice and
        // applies it, and cancel leaves the sticker unchanged.
        ic_colorPicker.setOnClickListener(view -> ColorPickerDialogBuilder
                .with(Year_sticker.this)
                .setTitle("Choose color")
                .initialColor(currentTextSticker.getColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                    textColor = selectedColor;
                    applyChangesInText(currentTextSticker);
                })
                .setNegativeButton("cancel", (dialog, which) -> {

                })
                .build()
                .show());

        // Resets to full opacity: progress 255 maps to the label "100%".
        refreshOpac.setOnClickListener(view -> {
            fontOpacity = 255;
            textOpacitySeekBar.setProgress(fontOpacity);
            txtProgress.setText("100%");
            applyChangesInText(currentTextSticker);
        });

        // Tapping the photo returns to the main toolbar and clears the sticker view's guide lines.
        mainimage.setOnClickListener(v -> {
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            peta_recycle_mate.setVisibility(View.GONE);
            imgcontainer.removeAllline();
        });
        // Captures the composed view on the UI thread, saves the bitmap in the background, then
        // opens General_activity with both the saved path and the original crop path.
        btn_next.setOnClickListener(v -> {
            try {
                new  AsyncTask<Void, Void, Void>() {
                    // Shared by the three stages of the task; bb stays null if the view capture
                    // throws.
                    Bitmap bb;String path;
                    Progress_Dialog dialog = new Progress_Dialog(Year_sticker.this);

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        try {
                            // Lines are removed before capture so they are not drawn into the
                            // saved image.
                            imgcontainer.removeAllline();
                            bb = Constant_class.getBitmapFromView(imgcontainer);
                        } catch (Exception ignored) {
                        }
                        dialog.setCancelable(false);
                        dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        dialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // If saving fails, path stays null and onPostExecute reports the
                            // failure instead of starting the next screen.
                            path = Constant_class.saveToInternalStorage(bb, getApplicationContext());
                        } catch (Exception ignored) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (path == null) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Year_sticker.this, General_activity.class);
                        intent.putExtra("imagePath", path);
                        intent.putExtra("origanl_bitmap", imgpath);
                        Log.d("ppppppppppp", "put: " + path);
                        startActivity(intent);
                        if (dialog.isShowing()) dialog.dismiss();

                    }
                }.execute();
            } catch (Exception ignored) {
            }
        });

        // After the user confirms, all stickers are removed and the originally loaded bitmap is
        // shown again.
        imgReset.setOnClickListener(view -> Constant_class.ResetDialog(Year_sticker.this, new Constant_class.OnResetListner() {
            @Override
            public void onReset() {
                try {
                    imgcontainer.removeAllStickers();
                    // bitmap is the photo decoded in findControls; null there leaves the image
                    // view empty.
                    mainimage.setImageBitmap(bitmap);
                    selection(extra);
                    peta_recycle_mate.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    textOperations.setVisibility(View.GONE);
                    // The bar goes back to its 255 maximum, full opacity.
                    textOpacitySeekBar.setProgress(255);
                    Main_div.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {

                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        try {
            // Each teardown has its own try, so a failure in the banner cleanup does not skip the
            // interstitial cleanup; ads1 is null until an interstitial has been created.
            ad.Am_bannerDestory();
        } catch (Exception ignored) {
        }
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Tints all seven toolbar icons white and then the given one with the selection color; the
     * last call wins, so the argument ends up highlighted.
     */
    private void selection(ImageView img) {
        extra.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.select)));
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate; clearing first and rescanning keeps the font list in
        // step with files added in the store.
        downloadedTextList.clear();
        setAdapterData();
        super.onResume();
    }

    private void stickerOperations() {
        txtProgress.setText("100%");
        // The bar spans 0 to 255 so its progress can be used directly as an alpha.
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //opacity to alpha : "%"
                fontOpacity = progress;
                // Fires for programmatic setProgress calls too, not only for drags, so each of
                // those reapplies every text field to the current sticker.
                applyChangesInText(currentTextSticker);
                // Integer percent label: progress 128 gives 12800 / 255 = 50, so "50%".
                txtProgress.setText(((progress * 100) / 255) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only deletion and touch events act; the other callbacks do nothing.
        imgcontainer.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting a text sticker closes the text panels and returns to the main toolbar.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    Main_div.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onTouch(Sticker selectedSticker) {
                // Copies the touched sticker's style into the shared fields so that later edits
                // start from its own values instead of another sticker's.
                if (selectedSticker != null && selectedSticker instanceof TextSticker) {
                    currentTextSticker = (TextSticker) selectedSticker;
                    Constant_class.g_fontName = currentTextSticker.getFontName();
                    fontTypeface = currentTextSticker.getTypeface();
                    fontName = currentTextSticker.getFontName();
                    fontOpacity = currentTextSticker.getAlpha();
                    textColor = currentTextSticker.getColor();
                    textString = currentTextSticker.getText();
                    // Must follow the field copies: this setProgress can fire onProgressChanged,
                    // which reapplies all fields to the sticker, and they now hold that sticker's
                    // own values.
                    textOpacitySeekBar.setProgress(fontOpacity);
                    if (styleadp != null) {
                        styleadp.notifyDataSetChanged();
                    }
                    // Panels are only switched when the text toolbar is hidden, so an open font or
                    // color list stays open while the user touches another text sticker.
                    if (textOperations.getVisibility() != View.VISIBLE) {
                        manageVisibility(textOperations);
                    }
                }
            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void onDrag(@NonNull Sticker sticker) {

            }


            @Override
            public void removeline() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled edit or a null intent leaves the text unchanged.
        if (requestCode == TEXT_REQ && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result_string");
            Log.d("qwertyuiop", "path4: " + path);
            textString = path;
            applyChangesInText(currentTextSticker);
        }
    }

    /**
     * Hides the editing panels first and then shows the given view, so it works even when that
     * view is one of the panels just hidden.
     */
    private void manageVisibility(View view) {
        textOperations.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        textmate.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        Main_div.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

    }

    private void addSticker() {
        imgcontainer.removeAllline();
        // Defaults are reset so that a new sticker does not take on the last sticker's text, color
        // or opacity; fontTypeface and fontName are not reset and take effect on the next
        // applyChangesInText.
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        // Size from line count and length: "Your Name!" is 1 line and 10 characters, giving height
        // 50 + 30 = 80 and width 50 + 22 * 10 = 270.
        int height = 50 + (30 * getLineCount(textString));
        int width;
        // Multi-line text grows width more slowly: "ab\ncd" has 5 characters, so width is 50 +
        // (int) 17.5 = 67 and height 50 + 60 = 110.
        if (getLineCount(textString) > 1) width = 50 + (int) (3.5f * textString.length());
        else width = 50 + (22 * textString.length());
        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        // The sticker is added to the view, becomes the target of edits, and is tracked in the
        // text sticker list.
        imgcontainer.addSticker(textSticker);
        currentTextSticker = textSticker;
        textStickerArrayList.add(textSticker);
    }

    /**
     * The count is the number of pieces after splitting on real line breaks ("\r\n", "\r" or
     * "\n"), so a pipe is no break and a "\r\n" pair counts as one. Trailing breaks are dropped by
     * split, so "a\n" counts as 1.
     */
    public int getLineCount(@NonNull String text) {
        // An empty string still counts as 1, since split returns the whole input when nothing
        // matches.
        return text.split("\r\n|\r|\n").length;
    }


    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            // The scan fills a list of its own, so the list the adapter holds is left alone. It is
            // handed over in onPostExecute, before the new adapter is built.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Layout scanned: download root, then the font category folder, then one
                    // folder per font; only files inside those folders are checked, and plain
                    // files in the category folder are skipped because listFiles on them returns
                    // null.
                    String Path = Constant_class.getSDCardDownloadPath() + Constant_class.FONT_NEW_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File directory = new File(Path);
                    File[] files = directory.listFiles();
                    // listFiles returns null when the folder does not exist, so no fonts are
                    // found.
                    if (files != null) {
                        for (File subFile : files) {
                            Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                            File[] moreSubFiles = new File(subFile.getAbsolutePath()).listFiles();
                            if (moreSubFiles != null) {
                                for (File aFile : moreSubFiles) {
                                    // A name with no dot is taken whole, so it is not listed.
                                    String extension = aFile.getName().substring(Math.max(0, aFile.getName().lastIndexOf(".")));
                                    if (extension.equalsIgnoreCase(".ttf") || extension.equalsIgnoreCase(".otf")) {
                                        found.add(aFile.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + aFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the scan, and the fonts found so far are kept.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                downloadedTextList = found;
                // With no text sticker yet, only the list is updated; the next style tap builds an
                // adapter from it.
                if (currentTextSticker != null) {
                    styleadp = new NewTextStyleAdapter(Year_sticker.this, textList, downloadedTextList, Year_sticker.this);
                    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    horizontalLayoutManager.setReverseLayout(true);
                    horizontalLayoutManager.setStackFromEnd(true);
                    sub_Cat_recyclerView.setLayoutManager(horizontalLayoutManager);
                    sub_Cat_recyclerView.setAdapter(styleadp);
                    sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }.execute();
    }


    private void call_Api1() {
        // Cancels requests tied to this activity so that a slow earlier answer cannot fill the
        // list after a newer tap.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The WHICH extra from the launching intent picks the subcat_id; it must be present, since
        // equals is called on it, and only the exact "Birthday" value selects the first id.
        if (data.getStringExtra("WHICH").equals("Birthday")) {
            params.put("subcat_id", "30");
        } else {
            params.put("subcat_id", "29");
        }
        // The answer is handled by response_handle, which fills the category list.
        asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogopetasubcategory.php", params, new response_handle());
    }

    /**
     * Posts a fixed petasubcat_id to the item endpoint; response_handle11 shows the answer in
     * api_data1.
     */
    private void call_Api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("petasubcat_id", "27");
        asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle11());
    }

    private void call_Api11() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // id is the Category_id extra read in findControls.
        params.put("petasubcat_id", id);
        asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle11());
    }

    class response_handle11 extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // The bytes decode with the platform default charset before Gson parses them. A parse
            // error or an answer without the item list is a failure too.
            String response = new String(bytes);
            try {
                Gson gs = new Gson();
                wd1 = gs.fromJson(response, peta_webresponse_data.class);
                // requireNonNull turns a missing item list into an exception that the catch sends
                // to onFailure.
                peta_adpater_data peta_adapter = new peta_adpater_data(Year_sticker.this, Objects.requireNonNull(wd1.itemData), Year_sticker.this);
                layoutManager = new LinearLayoutManager(Year_sticker.this, LinearLayoutManager.HORIZONTAL, false);
                api_data1.setLayoutManager(layoutManager);
                api_data1.setItemAnimator(new DefaultItemAnimator());
                api_data1.setAdapter(peta_adapter);
            } catch (Exception e) {
                // Routing parse errors through onFailure gives network and parse failures the same
                // message.
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the category list, shows it in api_data, and on each click loads that category's
     * items into api_data2.
     */
    class response_handle extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String response = new String(bytes);
            try {
                Gson gs = new Gson();
                wd = gs.fromJson(response, webservice_data.class);
                for (webservice_data.SubcatDatum petaItem : wd.subcatData) {
                    // petapreview of every category is kept in order, matching the adapter's
                    // positions.
                    image_path.add(petaItem.petapreview);
                }
                adpater_data peta_adapter = new adpater_data(Year_sticker.this, wd.subcatData);
                layoutManager = new LinearLayoutManager(Year_sticker.this, LinearLayoutManager.HORIZONTAL, false);
                api_data.setLayoutManager(layoutManager);
                api_data.setItemAnimator(new DefaultItemAnimator());
                api_data.setAdapter(peta_adapter);
                peta_adapter.setOnItemClickListener(new adpater_data.OnItemClickListener() {
                    @Override
                    public void OnItemClick(final int position) {
                        // Every click counts toward the shared ad counter and hides the category
                        // panel at once.
                        count=count+1;
                        recyclermate.setVisibility(View.GONE);
                        // On the fifth counted pick the item load waits for the ad: it runs when
                        // the interstitial is dismissed or fails to load.
                        if(count==5) {
                            count=0;
                            try {
                                adswait.setVisibility(View.VISIBLE);
                                ads1 = new AdOptimaizationClass1();
                                // Fallback chain: Fb_Interstitial first; if it fails,
                                // Admob_interstitial, whose dismissal and failure both load the
                                // items, so each path ends in one load unless the ad is loaded and
                                // never dismissed.
                                ads1.Fb_Interstitial(Year_sticker.this, new AdOptimaizationClass1.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        adswait.setVisibility(View.GONE);
                                        // Every path shows peta_recycle_mate1, where the loaded
                                        // items go (api_data2).
                                        peta_recycle_mate1.setVisibility(View.VISIBLE);
                                        if (asyncHttpClient != null) {
                                            asyncHttpClient.cancelRequests(Year_sticker.this, true);
                                        }
                                        asyncHttpClient = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        // position is the clicked index, captured by the click
                                        // handler; the id is read from wd when the ad closes.
                                        params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                        asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int i) {
                                        ads1.Admob_interstitial(Year_sticker.this, new AdOptimaizationClass1.OnAdsListner() {
                                            @Override
                                            public void onAdsDismissed() {
                                                adswait.setVisibility(View.GONE);
                                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                                if (asyncHttpClient != null) {
                                                    asyncHttpClient.cancelRequests(Year_sticker.this, true);
                                                }
                                                asyncHttpClient = new AsyncHttpClient();
                                                RequestParams params = new RequestParams();
                                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                                asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                            }

                                            @Override
                                            public void onAdsFailedToLoad(int i) {
                                                adswait.setVisibility(View.GONE);
                                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                                if (asyncHttpClient != null) {
                                                    asyncHttpClient.cancelRequests(Year_sticker.this, true);
                                                }
                                                asyncHttpClient = new AsyncHttpClient();
                                                RequestParams params = new RequestParams();
                                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                                asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                            }

                                            @Override
                                            public void onAdsLoaded(@Nullable Ad ad) {
                                                adswait.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAM_Native_AdsLoaded() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdsLoaded(@Nullable Ad ad) {
                                        // Loading only hides the waiting overlay; the items load
                                        // after the ad is dismissed.
                                        adswait.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAM_Native_AdsLoaded() {

                                    }
                                });
                            } catch (Exception e) {
                                // If setting up the ad throws, the items load right away so the
                                // click is not lost.
                                adswait.setVisibility(View.GONE);
                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(Year_sticker.this, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                            }
                        }
                        else{
                            // Picks that do not reach the fifth count load the items with no ad.
                            peta_recycle_mate1.setVisibility(View.VISIBLE);
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(Year_sticker.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                            asyncHttpClient.post(Year_sticker.this, "http://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                        }
                    }
                });
            } catch (Exception e) {
                // A parse error or an empty category list raises here and ends in the same failure
                // message.
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void forStikcer(final String overlay) {
        // Same counter as category clicks: with count at 4, this pick resets it to 0 and shows an
        // ad, and the sticker is added only when the ad is dismissed or fails.
        count=count+1;
        if(count==5) {
            count=0;
            adswait.setVisibility(View.VISIBLE);
            adswait.setVisibility(View.VISIBLE);
            ads1 = new AdOptimaizationClass1();
            ads1.Fb_Interstitial(Year_sticker.this, new AdOptimaizationClass1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    // Decodes the picked overlay, wraps it as a drawable sticker, adds it to the
                    // view and makes it the current image sticker.
                    Bitmap bitmap = Constant_class.getImage(Year_sticker.this, overlay);
                    Drawable dt = new BitmapDrawable(getResources(), bitmap);
                    DrawableSticker sticker = new DrawableSticker(dt);
                    imgcontainer.addSticker(sticker);
                    // Redraws the sticker view so the new sticker shows at once.
                    imgcontainer.invalidate();
                    current_sticker = sticker;
                    stickerArr.add(sticker);
                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {
                    // If the first interstitial fails, the second is tried, and both its dismissal
                    // and its failure still add the sticker.
                    ads1.Admob_interstitial(Year_sticker.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Bitmap bitmap = Constant_class.getImage(Year_sticker.this, overlay);
                            Drawable dt = new BitmapDrawable(getResources(), bitmap);
                            DrawableSticker sticker = new DrawableSticker(dt);
                            imgcontainer.addSticker(sticker);
                            imgcontainer.invalidate();
                            current_sticker = sticker;
                            stickerArr.add(sticker);
                        }

                        @Override
                        public void onAdsFailedToLoad(int admobErrorCode) {
                            adswait.setVisibility(View.GONE);
                            Bitmap bitmap = Constant_class.getImage(Year_sticker.this, overlay);
                            Drawable dt = new BitmapDrawable(getResources(), bitmap);
                            DrawableSticker sticker = new DrawableSticker(dt);
                            imgcontainer.addSticker(sticker);
                            imgcontainer.invalidate();
                            current_sticker = sticker;
                            stickerArr.add(sticker);
                        }

                        @Override
                        public void onAdsLoaded(@Nullable Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }
                    });
                }

                @Override
                public void onAdsLoaded(@Nullable Ad ad) {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }
            });
        }else{
            // Picks that do not reach the fifth count add the sticker at once.
            Bitmap bitmap = Constant_class.getImage(Year_sticker.this, overlay);
            Drawable dt = new BitmapDrawable(getResources(), bitmap);
            DrawableSticker sticker = new DrawableSticker(dt);
            imgcontainer.addSticker(sticker);
            imgcontainer.invalidate();
            current_sticker = sticker;
            stickerArr.add(sticker);
        }
    }

    /**
     * Clears only this activity's tracking list; stickers already in the view stay.
     */
    public void removeAllStickers() {
        stickerArr.clear();
    }

    @Override
    public void setMyColor(int colorCode) {
        // Called from a tapped swatch; the color is written to the shared field and applied to the
        // current text sticker.
        textColor = colorCode;
        applyChangesInText(currentTextSticker);
    }

    @Override
    public void callback(Typeface typeface, String fontNAME) {
        // The chosen font is stored in the shared fields and in Constant_class.g_fontName, then
        // applied; the style list is rebound so it reflects the new font name.
        fontTypeface = typeface;
        fontName = fontNAME;
        Constant_class.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (styleadp != null)
            styleadp.notifyDataSetChanged();
    }

    /**
     * Writes every shared text field onto the sticker, with the same sizing as addSticker: "Hello"
     * gives width 50 + 22 * 5 = 160 and height 80; textSticker and textString must be non-null, as
     * both are dereferenced.
     */
    private void applyChangesInText(TextSticker textSticker) {
        int height = 50 + (30 * getLineCount(textString));
        int width;
        if (getLineCount(textString) > 1) width = 50 + (int) (3.5f * textString.length());
        else width = 50 + (22 * textString.length());
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        // The typeface is applied here and not in addSticker, so a new sticker picks up the last
        // chosen font on its first edit.
        textSticker.setTypeface(fontTypeface, fontName);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        // The view receives the restyled sticker object so it is redrawn with its new size and
        // text.
        imgcontainer.replace(textSticker);
    }

    /**
     * Chooses a box for the photo from its shape: tall, wide, or otherwise square. Percents use
     * integer math, so bw * 20 / 100 for bw = 403 is 80.
     */
    private void crop_logic() {

        // Tall case: height beats width by more than 20%. bw = 400, bh = 1000 exceeds 480, and
        // both sides are under their limits, so the box is 480 by 1378.
        if (bw != bh && bh > (bw + (bw * 20 / 100))) {
            if (bw < 425 && bh < 1378) {
                int width = bw + (bw * 20 / 100);
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(width, 1378));
                params = new RelativeLayout.LayoutParams(width, 1378);
            } else {
                int height = bh;
                // A tall photo within 75 pixels of 1378 is stretched to it: bw = 600, bh = 1320
                // gives 1378 - 1320 = 58, so the box is 600 by 1378.
                if ((1378 - height) < 75) height = 1378;
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, height));
                params = new RelativeLayout.LayoutParams(bw, height);
            }
        } else {
            // Wide case: height at most 80% of width. bw = 800, bh = 200 passes, and both are
            // under their limits, so height becomes 240 and the box 918 by 240; bw = 1200, bh =
            // 600 keeps 1200 by 600.
            if (bh != bw && bh <= (bw - (bw * 20 / 100))) {
                if (bw < 918 && bh < 275) {
                    int height = bh + (bh * 20 / 100);
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(918, height));
                    params = new RelativeLayout.LayoutParams(918, height);
                } else {
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }
            } else {
                // Anything in between uses a fixed square: bw = 1000, bh = 1100 is neither 20%
                // taller nor 20% shorter, so it gets 950 by 950.
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        }
        // The bitmap is set after the layout params, so it is measured into the box chosen above.
        // If bitmap loading failed in findControls, bw and bh are still 0. Then both tests fail,
        // the sides being equal, and the 950 by 950 branch runs.
        mainimage.setImageBitmap(bitmap);
    }

    @SuppressLint("StaticFieldLeak")
    private void listAssetFiles() {
        // A non-cancelable progress dialog covers the screen while the asset font names are listed
        // in the background.
        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(Year_sticker.this);

            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> flist = listAssetFiles("newfont");
                if (flist != null) {
                    for (int i = 0; i < flist.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + flist.get(i));
                    }
                }
                return flist;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (dialog.isShowing()) dialog.dismiss();
                // The listing result replaces textList, so it may be an empty list or null after
                // an asset error.
                textList = strings;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setCancelable(false);
                dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                dialog.show();
            }
        }.execute();
    }

    /**
     * Three outcomes: the names as a fixed-size list view of the array, a new empty list when the
     * folder has none, or null when listing throws.
     */
    private List<String> listAssetFiles(String path) {
        List<String> list = new ArrayList<>();
        String[] files;
        try {
            files = getAssets().list(path);
            if (files.length > 0) return Arrays.asList(files);
            else return list;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unwinds one level per press; panels are checked in a fixed order and only the first visible
     * one is handled.
     */
    @Override
    public void onBackPressed() {
        // Guide lines are cleared on every back press, whichever branch runs.
        imgcontainer.removeAllline();
        if (peta_recycle_mate.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        } else if (recyclermate.getVisibility() == View.VISIBLE) {
            peta_recycle_mate1.setVisibility(View.GONE);
            recyclermate.setVisibility(View.GONE);
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        } else if (peta_recycle_mate1.getVisibility() == View.VISIBLE) {
            peta_recycle_mate1.setVisibility(View.GONE);
            recyclermate.setVisibility(View.VISIBLE);
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        } else if (listContainerLayout.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.GONE);
            textOperations.setVisibility(View.VISIBLE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        } else if (textOperations.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        } else {
            // With no panel open, a confirmation dialog decides; on confirm this screen finishes
            // and the category screen opens with the same WHICH extra.
            Constant_class.showResetDialog1(Year_sticker.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                    Intent intent = new Intent(Year_sticker.this, sub_cat_activity.class);
                    intent.putExtra("WHICH", data.getStringExtra("WHICH"));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Parses the item list for a clicked category and shows it in api_data2, the list inside
     * peta_recycle_mate1.
     */
    class response_handle1 extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String response = new String(bytes);
            try {
                Gson gs = new Gson();
                wd1 = gs.fromJson(response, peta_webresponse_data.class);
                // A body that does not parse, or an answer without the item list, is a failure too.
                peta_adpater_data peta_adapter = new peta_adpater_data(Year_sticker.this, Objects.requireNonNull(wd1.itemData), Year_sticker.this);
                layoutManager = new LinearLayoutManager(Year_sticker.this, LinearLayoutManager.HORIZONTAL, false);
                api_data2.setLayoutManager(layoutManager);
                api_data2.setItemAnimator(new DefaultItemAnimator());
                api_data2.setAdapter(peta_adapter);
            } catch (Exception e) {
                // Parse errors share the network failure message.
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view field and reads the launch extras; it must run before crop_logic and
     * stickerOperations.
     */
    private void findControls() {
        extra = findViewById(R.id.extra);
        mainimage = findViewById(R.id.mainimage);
        btn_next = findViewById(R.id.btn_next);
        imgReset = findViewById(R.id.imgReset);
        api_data = findViewById(R.id.recycle_main_data);
        api_data1 = findViewById(R.id.recycle_peta_data);
        api_data2 = findViewById(R.id.recycle_peta_data1);
        peta_recycle_mate = findViewById(R.id.peta_recycle_mate);
        peta_recycle_mate1 = findViewById(R.id.peta_recycle_mate1);
        recyclermate = findViewById(R.id.recyclermate);
        imgcontainer = findViewById(R.id.imgcontainer);
        add_sticker = findViewById(R.id.add_sticker);
        Main_div = findViewById(R.id.Main_div);
        textOperations = findViewById(R.id.textOperations);
        listContainerLayout = findViewById(R.id.listContainerLayout);
        add_text = findViewById(R.id.add_text);
        ic_store11 = findViewById(R.id.store11);
        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);
        ic_sticker = findViewById(R.id.ic_sticker);
        ic_text = findViewById(R.id.ic_text);
        textmate = findViewById(R.id.textmate);
        textOperations = findViewById(R.id.textOperations);
        btn_edt_txt = findViewById(R.id.btn_edit_txt);
        btn_txt_style = findViewById(R.id.btn_textStyle);
        btn_txt_color = findViewById(R.id.btn_txt_Color);
        btn_txt_opac = findViewById(R.id.btn_txt_opac);
        ic_store11 = findViewById(R.id.store11);
        ic_colorPicker = findViewById(R.id.color_picker);
        refreshOpac = findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = findViewById(R.id.opacitySeekBar);
        sub_Cat_recyclerView = findViewById(R.id.sub_Cat_recyclerView);
        txtProgress = findViewById(R.id.txtProgress);
        more11 = findViewById(R.id.more11);
        // The launch intent is kept because call_Api1 and onBackPressed read its WHICH extra
        // later.
        data = getIntent();
        // Category_id is the petasubcat_id sent by call_Api11.
        id = data.getStringExtra("Category_id");
        exstras = getIntent().getExtras();
        // No extras bundle means no photo is loaded at all.
        if (exstras != null) {
            try {
                imgpath = exstras.getString("CropImg");
                // Any exception while decoding CropImg is swallowed, leaving bitmap null or bw and
                // bh at 0, depending on where it stopped.
                bitmap = Constant_class.getBitmapFromPath(imgpath);
                bw = bitmap.getWidth();
                bh = bitmap.getHeight();
                Log.e("jhxv", "jvcoij" + bw);
                Log.e("jhxv", "jvcoij" + bh);
            } catch (Exception ignored) {

            }
        }
    }
}
