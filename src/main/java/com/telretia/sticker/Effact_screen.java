/*
 * Runs a sticker editor screen. The cropped image named by the CropImg extra is shown next to a
 * StickerView, where the user adds picture stickers fetched from a web service and text stickers
 * with their own font, color and opacity. Toolbar clicks switch which panel is visible, and back
 * presses close those panels one layer at a time in a fixed order. Every text edit works the same
 * way: a control writes one of the shared fields textString, textColor, fontOpacity, fontTypeface,
 * fontName or alignment, then calls applyChangesInText on currentTextSticker. Network lists load
 * through the asyncHttpClient field, and its pending requests are cancelled before a new client
 * replaces it. The next button captures the StickerView to a file and opens General_activity with
 * that file's path.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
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
 * The three listener interfaces are met by passing this activity to peta_adpater_data,
 * NewTextStyleAdapter and color_adp. Picks made in those lists come back here as forStikcer,
 * callback and setMyColor.
 */
public class Effact_screen extends AppCompatActivity implements peta_adpater_data.ForStikcer, NewTextStyleAdapter.MyListener, color_adp.SetMyColor {
    LinearLayout add_sticker, add_text, add_spacial_sticker, Main_div, btn_next, textOperations, listContainerLayout, peta_recycle_mate, peta_recycle_mate1, recyclermate;
    ImageView mainimage, ic_sticker, ic_spacial_sticker, ic_colorPicker, ic_text, img_add_text, img_txtStyle, img_txt_color, img_txt_opac, refreshOpac, ic_store11, extra;
    LinearLayoutManager layoutManager;
    /**
     * The StickerView that holds every sticker. btn_next captures it whole into the saved image.
     */
    StickerView imgcontainer;
    RecyclerView api_data, api_data1, api_data2;
    ArrayList<String> image_path = new ArrayList<>();
    webservice_data wd;
    RelativeLayout.LayoutParams params;
    RelativeLayout textmate;
    peta_webresponse_data wd1;
    /**
     * forStikcer appends each picture sticker it adds here. Only removeAllStickers empties it.
     */
    ArrayList<Sticker> stickerArr = new ArrayList<>();
    Bundle exstras;
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac;
    /**
     * Request code for Edit_text_Act. onActivityResult acts only on results that carry this code
     * together with RESULT_OK.
     */
    public static int TEXT_REQ = 99;
    /**
     * Shared state for the text being edited. Controls write these fields, and applyChangesInText
     * copies all of them onto a sticker at once. A value left over from one sticker is applied to
     * the next one unless onTouch reloads it first.
     */
    Typeface fontTypeface;
    String fontName;
    Layout.Alignment alignment;
    /**
     * fontOpacity ranges from 0 to 255, the seek bar's maximum. 255 is fully opaque.
     */
    int textColor, fontOpacity;
    SeekBar textOpacitySeekBar;
    /**
     * The target of every text edit. addSticker sets it, and so does touching a text sticker.
     * Nothing in this class sets it back to null.
     */
    TextSticker currentTextSticker;
    RecyclerView sub_Cat_recyclerView;
    Sticker current_sticker;
    String textString;
    /**
     * textList holds the names in the newfont asset folder, set by listAssetFiles.
     * downloadedTextList holds the absolute paths of downloaded .ttf and .otf files, replaced by
     * setAdapterData. Both go into each NewTextStyleAdapter.
     */
    List<String> textList = new ArrayList<>();
    ArrayList<String> downloadedTextList = new ArrayList<>();
    String id, imgpath;
    NewTextStyleAdapter styleadp;
    color_adp coloradp;
    /**
     * addSticker appends each new text sticker here. Deleting a sticker or resetting does not take
     * it out.
     */
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    TextView txtProgress, more11;
    RelativeLayout adswait;
    LinearLayout imgReset;
    /**
     * Keeps the launching intent. call_Api1 and the back-press dialog read its WHICH extra later.
     */
    Intent data;
    AdOptimaizationClass ad;
    AdOptimaizationClass1 ads1;
    /**
     * Holds the most recent client. Each request method first cancels what is still pending for
     * this activity on the previous client, then creates a fresh one.
     */
    AsyncHttpClient asyncHttpClient;
    SharedPreferences sharedPreferences;
    Dialog dialog1;
    RelativeLayout banner_ads;
    /**
     * findControls loads bitmap from the CropImg path, and bw and bh take its width and height.
     * When loading fails, bw and bh stay 0. The reset dialog puts this same bitmap back on
     * mainimage.
     */
    Bitmap bitmap ;
    int bw,bh;
    int ActiveStore=0;
    /**
     * Counts category picks and sticker picks together. When it reaches 5 it goes back to 0 and an
     * interstitial comes first. For example, three category picks followed by two sticker picks
     * trigger an ad on the second sticker.
     */
    int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effact_screen);
        // This must follow setContentView so that the views under the content root exist when the
        // font is applied to them.
        Font.FONT_BALOO.applyAllView(Effact_screen.this, (ViewGroup) findViewById(android.R.id.content));
        banner_ads = (RelativeLayout) findViewById(R.id.bannerAd);
        adswait = findViewById(R.id.adswait);
        ad = new AdOptimaizationClass();
        ad.Admob_Banner_simple(Effact_screen.this, banner_ads);
        // findControls must run first. It binds every view and reads bitmap, bw and bh, which
        // crop_logic uses next. stickerOperations then wires the seek bar and StickerView
        // listeners, and listAssetFiles starts loading the asset font names.
        findControls();
        crop_logic();
        stickerOperations();
        listAssetFiles();
        // Opens the category list (recyclermate) and hides the other panels. Each tap sends a
        // fresh request through call_Api1, which cancels one still pending.
        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection(ic_sticker);
                recyclermate.setVisibility(View.VISIBLE);
                peta_recycle_mate1.setVisibility(View.GONE);
                peta_recycle_mate.setVisibility(View.GONE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api1();
            }
        });


        // Opens peta_recycle_mate right away and loads the items for the Category_id extra into
        // api_data1 through call_Api11.
        add_spacial_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection(ic_spacial_sticker);
                peta_recycle_mate1.setVisibility(View.GONE);
                recyclermate.setVisibility(View.GONE);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api11();
            }
        });

        // Each tap adds one more text sticker with the default text and makes it current, then
        // shows textOperations in place of Main_div.
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection(ic_text);
                peta_recycle_mate1.setVisibility(View.GONE);
                recyclermate.setVisibility(View.GONE);
                Main_div.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                peta_recycle_mate.setVisibility(View.GONE);
                addSticker();


            }
        });

        // Opens Edit_text_Act with the current text. The edited text comes back in
        // onActivityResult under TEXT_REQ.
        btn_edt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection(img_add_text);
                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                startActivityForResult(new Intent(Effact_screen.this, Edit_text_Act.class).putExtra("text", textString), TEXT_REQ);
            }
        });
        // ic_store11 and more11 show only on the style sheet. ic_store11 opens Store_act for the
        // font category, and onResume rescans the downloaded fonts on return.
        btn_txt_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // A new style adapter is built from the current font lists on every tap.
                // setAdapterData then rescans the downloads and, once a text sticker exists, sets
                // another adapter that holds the fresh list.
                styleadp = new NewTextStyleAdapter(Effact_screen.this, textList, downloadedTextList, Effact_screen.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                // Reverse layout lays the items out from the end edge of the row backward, and
                // stack-from-end fills the row from that end.
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(styleadp);
                setAdapterData();
                // The listener does nothing but remove itself on the first layout pass after the
                // adapter is set.
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
        // The color sheet shows the swatch row and the picker icon in place of the store icons. A
        // swatch tap arrives in setMyColor.
        btn_txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                coloradp = new color_adp(Effact_screen.this, Effact_screen.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(coloradp);
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
        // setProgress(255) fires the seek bar listener whenever the bar was at another value.
        // Opening this sheet therefore puts the current sticker back to full opacity and sets the
        // label to 100%.
        btn_txt_opac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            }
        });
        ic_store11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Effact_screen.this, Store_act.class).putExtra("cat_id", Constant_class.FONT_NEW_CAT_ID));
            }
        });
        ic_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts from the current sticker's color. onColorSelected is left
                // empty, so moving the wheel changes nothing; only OK writes the choice to
                // textColor and applies it. Cancel leaves the text as it was.
                ColorPickerDialogBuilder
                        .with(Effact_screen.this)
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
            }
        });
        refreshOpac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to full opacity, where 255 maps to 100%. setProgress already applies the
                // change through the listener when the bar moves. The explicit call covers the
                // case where the bar was at 255 already.
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);
                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
            }
        });
        // Tapping the base image returns to Main_div and hides the text sheets and
        // peta_recycle_mate. removeAllline is called on the StickerView too.
        mainimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_div.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                peta_recycle_mate.setVisibility(View.GONE);
                imgcontainer.removeAllline();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The capture runs in onPreExecute on the main thread, where the view can be
                    // drawn, after removeAllline has been called on the container. Only the file
                    // write runs in doInBackground.
                    new AsyncTask<Void, Void, Void>() {
                        Progress_Dialog dialog = new Progress_Dialog(Effact_screen.this);
                        String path;
                        Bitmap bb ;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            try {
                                imgcontainer.removeAllline();
                                bb = Constant_class.getBitmapFromView(imgcontainer);
                            } catch (Exception e) {
                            }
                            // The dialog cannot be cancelled, so the screen stays blocked until
                            // onPostExecute dismisses it.
                            dialog.setCancelable(false);
                            dialog.setColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                            dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                // If the capture or the save throws, path stays null and
                                // onPostExecute reports the failure instead of going on.
                                path = Constant_class.saveToInternalStorage(bb, getApplicationContext());
                            } catch (Exception e) {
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

                            // The saved file goes on as imagePath, and the original CropImg path
                            // goes on as origanl_bitmap. The dialog is dismissed after the next
                            // screen is started.
                            Intent intent = new Intent(Effact_screen.this, General_activity.class);
                            intent.putExtra("imagePath", path);
                            intent.putExtra("origanl_bitmap", imgpath);
                            Log.d("ppppppppppp", "put: " + path);
                            startActivity(intent);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    }.execute();
                } catch (Exception e) {

                }
            }
        });
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After the confirm dialog, the steps run in this order. All stickers leave the
                // container, the original bitmap returns, and extra takes the highlight so no tool
                // icon stays selected. Then every panel closes and Main_div shows. An exception in
                // any step is swallowed, and the steps after it are skipped.
                Constant_class.ResetDialog(Effact_screen.this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            imgcontainer.removeAllStickers();
                            mainimage.setImageBitmap(bitmap);
                            selection(extra);
                            peta_recycle_mate.setVisibility(View.GONE);
                            peta_recycle_mate1.setVisibility(View.GONE);
                            recyclermate.setVisibility(View.GONE);
                            listContainerLayout.setVisibility(View.GONE);
                            textmate.setVisibility(View.GONE);
                            textOperations.setVisibility(View.GONE);
                            textOpacitySeekBar.setProgress(255);
                            Main_div.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        // ads1 is created only once an interstitial is requested. Separate try blocks keep a
        // failure in one teardown from skipping the other, and super.onDestroy always runs.
        try {
            ad.Am_bannerDestory();
        } catch (Exception e) {
        }
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

  /**
   * Tints all eight icons white, then tints only the given one with the select color. extra is in
   * the list as well, which is how the reset clears the highlight from the tool icons.
   */
  private void selection(ImageView img) {
        extra.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_spacial_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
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
        // Fonts can be downloaded in Store_act, so the download folder is rescanned on every
        // resume. onResume also follows onCreate, so the first scan starts here.
        downloadedTextList.clear();
        setAdapterData();
        super.onResume();
    }

    private void stickerOperations() {
        // The first setProgress comes before the listener is attached. That keeps it from applying
        // opacity while no text sticker exists yet.
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change writes fontOpacity and reapplies the text, whether the user moved
                // the bar or code called setProgress. The label is the integer percentage of 255:
                // 128 gives 12800 / 255 = 50%, and 255 gives 100%.
                fontOpacity = i;
                applyChangesInText(currentTextSticker);
                int currentOpacity = i * 100 / 255;
                txtProgress.setText(currentOpacity + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Only onStickerDeleted and onTouch do anything. The other callbacks are empty.
        imgcontainer.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onDrag(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a text sticker closes the text sheets and brings back Main_div.
                // Deleting a picture sticker leaves the panels as they are.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    Main_div.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void removeline() {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onTouch(Sticker sticker) {
                // Touching a text sticker makes it current and loads its font, opacity, color and
                // text into the shared fields, so the next edit starts from that sticker's own
                // values. setProgress here can fire the seek bar listener, which reapplies the
                // loaded values to the sticker.
                if (sticker != null) {
                    if (sticker instanceof TextSticker) {
                        currentTextSticker = (TextSticker) sticker;
                        Constant_class.g_fontName = currentTextSticker.getFontName();
                        fontTypeface = currentTextSticker.getTypeface();
                        fontName = currentTextSticker.getFontName();
                        fontOpacity = currentTextSticker.getAlpha();
                        textColor = currentTextSticker.getColor();
                        textString = currentTextSticker.getText();
                        textOpacitySeekBar.setProgress(fontOpacity);
                        // The style rows are redrawn because the font name has just changed.
                        if (styleadp != null) {
                            styleadp.notifyDataSetChanged();
                        }
                        // textOperations opens only when it is not already visible.
                        // manageVisibility hides the other sheets and Main_div first.
                        if (textOperations.getVisibility() != View.VISIBLE) {
                            manageVisibility(textOperations);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes for results from other requests, cancelled results, or a null data
        // intent. Otherwise the returned result_string becomes textString and is applied to the
        // current sticker.
        if (requestCode == TEXT_REQ && resultCode == RESULT_OK) {
            if (data != null) {
                String resultString = data.getStringExtra("result_string");
                Log.d("qwertyuiop", "path4: " + resultString);
                textString = resultString;
                applyChangesInText(currentTextSticker);
            }
        }
    }

    /**
     * Hides textOperations, listContainerLayout, textmate, sub_Cat_recyclerView and Main_div, then
     * shows only the given view.
     */
    private void manageVisibility(View show) {
        textOperations.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        textmate.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        Main_div.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the shared text fields to their defaults before building, so a new sticker does not
     * take on the last sticker's text, color or opacity. fontTypeface and fontName are not reset
     * here, and no typeface is set on the new sticker.
     */
    private void addSticker() {
        imgcontainer.removeAllline();
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        // The size is estimated from the text. Height is 30 per line plus 50. Width is 50 plus 22
        // per character on a single line, or 50 plus 3.5 per character across several lines. "Your
        // Name!" (10 characters, 1 line) gives 270 x 80. "ab\ncd" gives (int) 67.5 = 67 wide and
        // 110 high.
        int height = 30 * getLineCount(textString) + 50;
        int width;
        if (getLineCount(textString) > 1) {
            width = (int) (50 + textString.length() * 3.5f);
        } else {
            width = 50 + 22 * textString.length();
        }
        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        // The new sticker becomes current right away, so the edit, style, color and opacity
        // controls act on it.
        imgcontainer.addSticker(textSticker);
        currentTextSticker = textSticker;
        textStickerArrayList.add(textSticker);
    }

    /**
     * Splits on real line breaks ("\r\n", "\r" or "\n"). Trailing empty pieces are dropped, so
     * "a\n" counts as 1 and an empty string also counts as 1.
     */
    public int getLineCount(String text) {
        return text.split("\r\n|\r|\n").length;
    }

    /**
     * Looks one level into the subfolders of the font category's download folder and collects
     * every .ttf or .otf file in them. Files lying directly in the category folder are skipped,
     * because listFiles on a file returns null.
     */
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            // The scan fills a list of its own, so a style list shown meanwhile keeps the list it
            // holds. onPostExecute hands it over before the adapter is rebuilt.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String Path = Constant_class.getSDCardDownloadPath() + Constant_class.FONT_NEW_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File[] files = new File(Path).listFiles();
                    if (files != null) {
                        for (File subFile : files) {
                            Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                            File[] filess = new File(subFile.getAbsolutePath()).listFiles();
                            if (filess != null) {
                                for (File file : filess) {
                                    // The extension is taken from the last dot onward. A file name
                                    // without a dot is taken whole, so it is not listed.
                                    String extennsion = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")));
                                    if (extennsion.equalsIgnoreCase(".ttf") || extennsion.equalsIgnoreCase(".otf")) {
                                        found.add(file.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    // A failure partway through keeps whatever was found before it.
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The scanned list replaces the field on the main thread. When no text sticker
                // exists yet, only the list is swapped.
                downloadedTextList = found;
                if (currentTextSticker != null) {
                    // With a text sticker present, a fresh style adapter replaces whatever
                    // sub_Cat_recyclerView was showing, the color adapter included.
                    styleadp = new NewTextStyleAdapter(Effact_screen.this, textList, downloadedTextList, Effact_screen.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    layoutManager.setReverseLayout(true);
                    layoutManager.setStackFromEnd(true);
                    sub_Cat_recyclerView.setLayoutManager(layoutManager);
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

    /**
     * Cancels requests still pending for this activity on the previous client, then posts the
     * subcategory request. The id sent depends only on whether the WHICH extra equals "Birthday".
     */
    private void call_Api1() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (data.getStringExtra("WHICH").equals("Birthday")) {
            params.put("subcat_id", "30");
        } else {
            params.put("subcat_id", "23");
        }
        asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogopetasubcategory.php", params, new response_handle());
    }

    /**
     * Handles the category list. It parses the reply and fills api_data. Its click handler then
     * loads the picked category's items into api_data2 through response_handle1.
     */
    class response_handle extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String responce = new String(responseBody);
            try {

                // A body Gson cannot parse, or one without subcatData, throws inside the try. It
                // then goes to onFailure and shows the same message as a network error.
                wd = new Gson().fromJson(responce, webservice_data.class);
                // Each preview is appended, so every reload of the list adds the same entries to
                // image_path again.
                for (webservice_data.SubcatDatum subcatDatum : wd.subcatData) {
                    image_path.add(subcatDatum.petapreview);
                }
                adpater_data adp = new adpater_data(Effact_screen.this, wd.subcatData);

                layoutManager = new LinearLayoutManager(Effact_screen.this, LinearLayoutManager.HORIZONTAL, false);

                api_data.setLayoutManager(layoutManager);
                api_data.setItemAnimator(new DefaultItemAnimator());
                api_data.setAdapter(adp);

                adp.setOnItemClickListener(new adpater_data.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // count is shared with forStikcer, so sticker picks also move this pick
                        // toward the fifth.
                        count++;
                        // The category list closes at once. The item list opens only when its
                        // request is sent, which comes after the interstitial when one is shown.
                        recyclermate.setVisibility(View.GONE);
                        // every fifth pick shows an interstitial before loading the items
                        if (count == 5) {
                            count=0;
                            try {
                                // adswait covers the screen while the ad loads. If Fb_Interstitial
                                // reports a load failure, Admob_interstitial is tried next. A
                                // dismissal of either ad, or a failure of the second, opens the
                                // item list and posts the request. onAdsLoaded only hides adswait.
                                adswait.setVisibility(View.VISIBLE);
                                ads1 = new AdOptimaizationClass1();
                                ads1.Fb_Interstitial(Effact_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        adswait.setVisibility(View.GONE);
                                        peta_recycle_mate1.setVisibility(View.VISIBLE);
                                        if (asyncHttpClient != null) {
                                            asyncHttpClient.cancelRequests(Effact_screen.this, true);
                                        }
                                        asyncHttpClient = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        // The picked row's daypetasubcategoryid goes out as
                                        // petasubcat_id.
                                        params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                        asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                    }
                                    @Override
                                    public void onAdsLoaded(Ad ad) {
                                        adswait.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int adCode) {
                                        ads1.Admob_interstitial(Effact_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                                            @Override
                                            public void onAdsDismissed() {
                                                adswait.setVisibility(View.GONE);
                                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                                if (asyncHttpClient != null) {
                                                    asyncHttpClient.cancelRequests(Effact_screen.this, true);
                                                }
                                                asyncHttpClient = new AsyncHttpClient();
                                                RequestParams params = new RequestParams();
                                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                                asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                            }

                                            @Override
                                            public void onAdsLoaded(Ad ad) {
                                                adswait.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAdsFailedToLoad(int adCode) {
                                                adswait.setVisibility(View.GONE);
                                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                                if (asyncHttpClient != null) {
                                                    asyncHttpClient.cancelRequests(Effact_screen.this, true);
                                                }
                                                asyncHttpClient = new AsyncHttpClient();
                                                RequestParams params = new RequestParams();
                                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                                asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                                            }

                                            @Override
                                            public void onAM_Native_AdsLoaded() {

                                            }

                                        });

                                    }

                                    @Override
                                    public void onAM_Native_AdsLoaded() {

                                    }

                                });
                            } catch (Exception e) {
                                // If building or starting the ad throws, the item list opens and
                                // loads without an ad.
                                adswait.setVisibility(View.GONE);
                                peta_recycle_mate1.setVisibility(View.VISIBLE);
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(Effact_screen.this, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                                asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                            }
                        } else {
                            // On the other four picks out of five, the item list opens and loads
                            // directly.
                            peta_recycle_mate1.setVisibility(View.VISIBLE);
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(Effact_screen.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("petasubcat_id", wd.subcatData.get(position).daypetasubcategoryid);
                            asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
                        }

                    }
                });

            } catch (Exception e) {
                // A parse failure is routed to onFailure, so it shows the same message as a failed
                // request.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills api_data2 inside peta_recycle_mate1 with the picked category's items.
     * peta_adpater_data gets this activity as listener, so a picked item arrives in forStikcer.
     */
    class response_handle1 extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String responce = new String(responseBody);
            try {
                // Parsing into the shared item data field happens before the adapter is built, so
                // a failed parse still overwrites it.
                wd1 = new Gson().fromJson(responce, peta_webresponse_data.class);
                // A body that does not parse, or an answer without the item list, is a failure too.
                peta_adpater_data adp = new peta_adpater_data(Effact_screen.this, Objects.requireNonNull(wd1.itemData), Effact_screen.this);
                layoutManager = new LinearLayoutManager(Effact_screen.this, LinearLayoutManager.HORIZONTAL, false);
                api_data2.setLayoutManager(layoutManager);
                api_data2.setItemAnimator(new DefaultItemAnimator());
                api_data2.setAdapter(adp);
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the items for the id read from the Category_id extra into api_data1 through
     * response_handle11.
     */
    private void call_Api11() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("petasubcat_id", id);
        asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle11());

    }

    /**
     * Sends the same item request as call_Api11, but with a fixed id.
     */
    private void call_Api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("petasubcat_id", "27");
        asyncHttpClient.post(Effact_screen.this, "http://backend.example/personalapp/api/api_daytogoitem.php", params, new response_handle11());

    }

    /**
     * Adds the picked image as a new picture sticker. s is passed to Constant_class.getImage, and
     * the bitmap is wrapped in a DrawableSticker. That sticker is added to imgcontainer, made
     * current_sticker and kept in stickerArr. On every fifth counted click, the add waits for an
     * interstitial, the same way a category pick does.
     */
    @Override
    public void forStikcer(String s) {
        count++;
        // every fifth sticker shows an interstitial before it is added
        if (count == 5) {
            count = 0;
            adswait.setVisibility(View.VISIBLE);
            adswait.setVisibility(View.VISIBLE);
            ads1 = new AdOptimaizationClass1();

            ads1.Fb_Interstitial(Effact_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    Bitmap cs = Constant_class.getImage(Effact_screen.this, s);
                    BitmapDrawable da = new BitmapDrawable(getResources(), cs);
                    DrawableSticker d2 = new DrawableSticker(da);
                    imgcontainer.addSticker(d2);
                    imgcontainer.invalidate();
                    current_sticker = d2;
                    stickerArr.add(current_sticker);
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    // Loading only removes the waiting cover. The sticker is added once the ad is
                    // closed.
                    adswait.setVisibility(View.GONE);

                }

                @Override
                public void onAdsFailedToLoad(int adCode) {
                    ads1.Admob_interstitial(Effact_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Bitmap cs = Constant_class.getImage(Effact_screen.this, s);
                            BitmapDrawable da = new BitmapDrawable(getResources(), cs);
                            DrawableSticker d2 = new DrawableSticker(da);
                            imgcontainer.addSticker(d2);
                            imgcontainer.invalidate();
                            current_sticker = d2;
                            stickerArr.add(current_sticker);
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);

                        }

                        // When both ad sources fail to load, the sticker is still added.
                        @Override
                        public void onAdsFailedToLoad(int adCode) {
                            adswait.setVisibility(View.GONE);
                            Bitmap cs = Constant_class.getImage(Effact_screen.this, s);
                            BitmapDrawable da = new BitmapDrawable(getResources(), cs);
                            DrawableSticker d2 = new DrawableSticker(da);
                            imgcontainer.addSticker(d2);
                            imgcontainer.invalidate();
                            current_sticker = d2;
                            stickerArr.add(current_sticker);
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }

                    });


                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }

            });
        } else {
            // Without an ad, the sticker is added at once and the view is redrawn.
            Bitmap cs = Constant_class.getImage(Effact_screen.this, s);
            BitmapDrawable da = new BitmapDrawable(getResources(), cs);
            DrawableSticker d2 = new DrawableSticker(da);
            imgcontainer.addSticker(d2);
            imgcontainer.invalidate();
            current_sticker = d2;
            stickerArr.add(current_sticker);
        }
    }

    /**
     * Empties stickerArr only. The StickerView keeps its stickers; the reset dialog clears those
     * through imgcontainer.removeAllStickers.
     */
    public void removeAllStickers() {
        for (int i = 0; i < stickerArr.size(); i++) {
            stickerArr.clear();
        }
    }

    /**
     * Fills api_data1 inside peta_recycle_mate with the items for the id given by call_Api11 or
     * call_Api.
     */
    class response_handle11 extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String responce = new String(responseBody);

            try {
                wd1 = new Gson().fromJson(responce, peta_webresponse_data.class);
                // A body that does not parse, or an answer without the item list, is a failure too.
                peta_adpater_data pp = new peta_adpater_data(Effact_screen.this, Objects.requireNonNull(wd1.itemData), Effact_screen.this);
                layoutManager = new LinearLayoutManager(Effact_screen.this, LinearLayoutManager.HORIZONTAL, false);
                api_data1.setLayoutManager(layoutManager);
                api_data1.setItemAnimator(new DefaultItemAnimator());
                api_data1.setAdapter(pp);
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives a swatch color from color_adp. Unlike the picker dialog, the change applies at
     * once.
     */
    @Override
    public void setMyColor(int selectedColor) {
        textColor = selectedColor;
        applyChangesInText(currentTextSticker);
    }

    /**
     * The picked font is stored in the shared fields and in Constant_class.g_fontName, applied to
     * the current sticker, and the style rows are redrawn.
     */
    @Override
    public void callback(Typeface typeface, String fontPath) {
        fontTypeface = typeface;
        fontName = fontPath;
        Constant_class.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (styleadp != null) {
            styleadp.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the given sticker from all the shared fields at once, not just the one that
     * changed. It uses the same size formula as addSticker, then calls imgcontainer.replace so the
     * view shows the new state. Callers pass currentTextSticker, so that sticker must already
     * exist.
     */
    private void applyChangesInText(TextSticker textSticker) {
        int height = 30 * getLineCount(textString) + 50;
        int width;
        if (getLineCount(textString) > 1) {
            width = (int) (50 + textString.length() * 3.5f);
        } else {
            width = 50 + 22 * textString.length();
        }
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setTypeface(fontTypeface, fontName);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        imgcontainer.replace(textSticker);
    }

    // sizes the image view from the loaded bitmap's aspect ratio
    private void crop_logic() {
        // Tall case: bh is more than 20% above bw, using integer percent. A narrow image under 425
        // x 1378 is widened by 20% and set 1378 high: 400 x 1000 becomes 480 x 1378. An image with
        // bh within 75 below 1378, or above 1378, is set 1378 high: 1000 x 1350 and 1000 x 2000
        // both become 1000 x 1378.
        if (bw != bh && bh > (bw + (20 * bw / 100))) {

            if (bw < 425 && bh < 1378) {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams((bw + (20 * bw / 100)), 1378));
                params = new RelativeLayout.LayoutParams((bw + (20 * bw / 100)), 1378);
            } else if (1378 - bh < 75) {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, 1378));
                params = new RelativeLayout.LayoutParams(bw, 1378);
            } else {
                // Tall images between those cases, such as 1000 x 1250, keep their own size.
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                params = new RelativeLayout.LayoutParams(bw, bh);

            }

        } else if (bh != bw && bh <= (bw - (20 * bw / 100))) {
            // Wide case: bh is at most 80% of bw. An image under 918 x 275 is set 918 wide and 20%
            // higher: 800 x 200 becomes 918 x 240, since 20 * 200 / 100 = 40. Larger wide images
            // keep their size.
            if (bw < 918 && bh < 275) {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(918, (bh + (20 * bh / 100))));
                params = new RelativeLayout.LayoutParams((918), (bh + (20 * bh / 100)));
            } else {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                params = new RelativeLayout.LayoutParams(bw, bh);

            }
        } else {
            // Images that are close to square, and equal sides (also 0 x 0 when no crop could be
            // loaded), fall through to a fixed 950 x 950.
            mainimage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
            params = new RelativeLayout.LayoutParams(950, 950);
        }

        // If the bitmap failed to load, bw and bh stay 0. That case gets the 950 x 950 box, and a
        // null bitmap is set.
        mainimage.setImageBitmap(bitmap);

    }

    /**
     * Binds the views, then reads the intent. Category_id goes to id for call_Api11. The CropImg
     * path is decoded into bitmap, with its size stored in bw and bh for crop_logic.
     */
    private void findControls() {
        extra = findViewById(R.id.extra);
        textmate = findViewById(R.id.textmate);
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
        add_spacial_sticker = findViewById(R.id.add_spacial_sticker);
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
        ic_spacial_sticker = findViewById(R.id.ic_spacial_sticker);
        ic_text = findViewById(R.id.ic_text);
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
        data = getIntent();
        id = data.getStringExtra("Category_id");

        exstras = getIntent().getExtras();


        if (exstras != null) {
            // If getBitmapFromPath returns null, getWidth throws, so this catch covers a failed
            // decode too.
            try {
                imgpath = exstras.getString("CropImg");
                bitmap = Constant_class.getBitmapFromPath(imgpath);
                bw = bitmap.getWidth();
                bh = bitmap.getHeight();
                Log.e("jhxv", "jvcoij" + bw);
                Log.e("jhxv", "jvcoij" + bh);
            } catch (Exception e) {

            }

        }
    }

    private void listAssetFiles() {
        // Reads the names in the newfont asset folder off the main thread, behind a progress
        // dialog that cannot be cancelled. onPreExecute shows the dialog before the scan starts,
        // and onPostExecute closes it.
        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(Effact_screen.this);

            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> result = listAssetFiles("newfont");
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + result.get(i));
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                if (dialog.isShowing()) dialog.dismiss();
                // The field is given a new list rather than filled in place. Style adapters built
                // from here on receive the asset names, because textList is passed to each one's
                // constructor.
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
     * Returns the entries of the asset folder at path. The list is empty when the folder has no
     * entries and null when listing throws IOException. A non-empty result comes from
     * Arrays.asList and is fixed-size, so adding to it or removing from it throws.
     */
    private List<String> listAssetFiles(String path) {

        List<String> list = new ArrayList<>();
        String[] files;
        try {
            files = getAssets().list(path);
            if (files.length > 0) {
                list = Arrays.asList(files);
            }
        } catch (IOException e) {
            list = null;
        }
        return list;
    }


    /**
     * Closes one layer per press, checked in this order: peta_recycle_mate, recyclermate,
     * peta_recycle_mate1, listContainerLayout, then textOperations. recyclermate is hidden when an
     * item list opens, so back from items reaches the third branch and reopens the categories. A
     * listContainerLayout sheet falls back to textOperations, not to Main_div.
     */
    @Override
    public void onBackPressed() {
        // removeAllline runs on every back press, whichever branch follows.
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
            // With no panel open, a confirm dialog closes this screen and opens sub_cat_activity
            // with the same WHICH extra.
            Constant_class.showResetDialog1(Effact_screen.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                    Intent i = new Intent(Effact_screen.this, sub_cat_activity.class);
                    i.putExtra("WHICH", data.getStringExtra("WHICH"));
                    startActivity(i);
                }
            });
        }
    }
}
