/*
 * Loads a cropped image from the path in the launching intent, sizes the image view to the image's
 * proportions, and lets the user place picture stickers and editable text stickers on a
 * StickerView above it. Picture stickers come from a POST request: its parsed item list fills a
 * horizontal list, and each pick comes back through forStikcer, which sends every fifth pick
 * through an interstitial first. Text stickers share one set of activity fields (text, color,
 * opacity, typeface, alignment), and applyChangesInText copies that set into currentTextSticker.
 * The touch listener, the style and color adapters, the opacity bar and the text editor result all
 * write those fields. findControls must run before crop_logic, because it loads the bitmap and its
 * size. Next renders the StickerView to a bitmap, saves it off the UI thread and opens
 * General_activity with the saved path.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Implements three adapter callbacks that all land back on this canvas. forStikcer comes from the
 * picture-sticker list, callback from the font-style list and setMyColor from the color list.
 */
public class Save_the_date extends AppCompatActivity implements peta_adpater_data.ForStikcer,NewTextStyleAdapter.MyListener, color_adp.SetMyColor{
    /**
     * Shows the cropped bitmap under the stickers; tapping it closes every panel and brings back
     * the main menu.
     */
    ImageView mainimage;
    LinearLayout btn_next;
    AsyncHttpClient asyncHttpClient;
    RecyclerView api_data,api_data1;
    LinearLayout peta_recycle_mate;
    webservice_data wd;
    peta_webresponse_data wd1;
    /**
     * Holds every picture and text sticker; Next renders this view, not mainimage alone, into the
     * saved image.
     */
    StickerView imgcontainer;
    RelativeLayout textmate;
    LinearLayout add_sticker,add_spacial_sticker,Main_div,textOperations,add_text,listContainerLayout;
    /**
     * Category id from the "Category_id" extra, sent as petasubcat_id by call_Api1.
     */
    String id;
    LinearLayoutManager layoutManager;
    ImageView extra;
    ImageView ic_sticker, ic_spacial_sticker, ic_text;
    ImageView img_add_text, img_txtStyle, img_txt_color, img_txt_opac, ic_store11, ic_colorPicker, refreshOpac;
    TextView more11, txtProgress;
    SeekBar textOpacitySeekBar;
    RecyclerView sub_Cat_recyclerView;
    Typeface fontTypeface;
    String fontName;
    /**
     * textColor, fontOpacity, textString and alignment are shared text attributes. Each text edit
     * writes one of them, and applyChangesInText then copies all of them, with the typeface, into
     * currentTextSticker.
     */
    int textColor;
    int fontOpacity;
    String textString;
    Layout.Alignment alignment;
    /**
     * Last text sticker added or touched; the color picker, opacity bar, style list and text
     * editor result all act on it, and it is null until a text sticker is added or touched.
     */
    TextSticker currentTextSticker;
    Sticker current_sticker;
    /**
     * Font file names under the "newfont" assets folder, set when listAssetFiles finishes; null if
     * listing the assets throws.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Paths of .ttf and .otf files found by setAdapterData in the download folder; each scan hands
     * over a new list.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    Dialog dialog1;
    int ActiveStore = 0;
    NewTextStyleAdapter styleadp;
    color_adp coloradp;

   AdOptimaizationClass ad;
    /**
     * Created only on a fifth sticker pick, so it may still be null when onDestroy runs.
     */
    AdOptimaizationClass1 ads1;

    RelativeLayout.LayoutParams params;
    RelativeLayout banner_ads;
    /**
     * Overlay shown while an interstitial loads; each ad callback hides it again.
     */
    RelativeLayout adswait;
    LinearLayout imgReset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_the_date);
        Font.FONT_BALOO.applyAllView(this, ((ViewGroup) findViewById(android.R.id.content)));
        banner_ads=findViewById(R.id.bannerAd);
        adswait=findViewById(R.id.adswait);
        ad=new AdOptimaizationClass();
        // Loads a banner into the bannerAd container; ad is released in onDestroy.
        ad.Admob_Banner_simple(Save_the_date.this, banner_ads);

        // findControls binds the views and loads bitmap, bw and bh from the intent, and crop_logic
        // reads all three, so this order must stay.
        findControls();
        crop_logic();
        // Sets up the opacity bar and the sticker touch listener before the user can touch
        // anything.
        stickerOperations();
        // Starts the asynchronous listing of asset fonts behind a progress dialog; textList stays
        // empty until it finishes.
        listAssetFiles();
        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker button highlights its icon, shows the picture list and fetches it
                // with the fixed petasubcat_id in call_Api.
                selection(ic_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api();



            }
        });

        add_spacial_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same panel as the sticker button, but call_Api1 sends the category id from the
                // launching intent.
                selection(ic_spacial_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api1();


            }
        });
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding text hides the main menu, opens the text tools and puts a new sticker
                // with default attributes on the canvas.
                selection(ic_text);
                Main_div.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                peta_recycle_mate.setVisibility(View.GONE);
                addSticker();

            }
        });

        btn_edt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(img_add_text);

                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                // The current text goes to the editor; its answer returns in onActivityResult
                // under TEXT_REQ and replaces textString.
                Intent intent = new Intent(Save_the_date.this, Edit_text_Act.class);
                intent.putExtra("text", textString);
                startActivityForResult(intent, TEXT_REQ);

            }
        });

        btn_txt_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list panel in style mode: the store icon and "more" label are shown,
                // and the color picker, opacity reset and seek bar are hidden.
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


                // Built over the asset fonts and the downloaded fonts; setAdapterData below
                // rescans the download folder and, when it finishes, replaces this adapter if a
                // text sticker exists.
                styleadp = new NewTextStyleAdapter( Save_the_date.this,textList, downloadedTextList, Save_the_date.this);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
                // Every list in this panel uses reverse layout with stack from end, so item 0 sits
                // at the far end of the row.
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager);
                sub_Cat_recyclerView.setAdapter(styleadp);
                setAdapterData();

                // The global layout listener removes itself on its first call and does nothing
                // else.
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        });

        btn_txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Color picks from this adapter come back through setMyColor.
                coloradp=new color_adp(Save_the_date.this,Save_the_date.this);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(linearLayoutManager);
                sub_Cat_recyclerView.setAdapter(coloradp);

                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });

        btn_txt_opac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(img_txt_opac);
                listContainerLayout.setVisibility(View.VISIBLE);
                textmate.setVisibility(View.VISIBLE);
                ic_store11.setVisibility(View.GONE);
                more11.setVisibility(View.GONE);
                ic_colorPicker.setVisibility(View.GONE);
                refreshOpac.setVisibility(View.VISIBLE);
                sub_Cat_recyclerView.setVisibility(View.GONE);
                textOpacitySeekBar.setVisibility(View.VISIBLE);
                // setProgress triggers onProgressChanged when the value changes, so opening this
                // panel sets the current text sticker to full opacity. For example, a sticker at
                // 128 goes back to 255 and the label reads "100%".
                textOpacitySeekBar.setProgress(255);
                txtProgress.setVisibility(View.VISIBLE);
            }
        });

        ic_store11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store on the font category; fonts downloaded there appear on return,
                // because onResume rescans the download folder.
                Intent store = new Intent(Save_the_date.this, Store_act.class);
                store.putExtra("cat_id", Constant_class.FONT_NEW_CAT_ID);
                startActivity(store);
            }
        });

        ic_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts from currentTextSticker's color, so it needs a text sticker to
                // exist. Live selection does nothing; only OK stores the color and applies it.
                ColorPickerDialogBuilder
                        .with(Save_the_date.this)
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
                // Reset sets opacity to 255, moves the bar to match and applies the value to the
                // current text sticker.
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);
                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
            }
        });
        mainimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main_div.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                peta_recycle_mate.setVisibility(View.GONE);
                // Also calls removeAllline on the StickerView, as onBackPressed, addSticker and
                // Next do.
                imgcontainer.removeAllline();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The view is rendered into bb in onPreExecute on the UI thread, where views
                    // are drawn; only the file write runs in doInBackground.
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap bb;
                        String path;

                        Progress_Dialog dialog = new Progress_Dialog(Save_the_date.this);

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            try {
                                imgcontainer.removeAllline();
                                bb = Constant_class.getBitmapFromView(imgcontainer);
                            } catch (Exception e) {
                            }

                            dialog.setCancelable(false);
                            dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                // If saving throws, path stays null, and onPostExecute reports
                                // the failure instead of starting General_activity.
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
                            // General_activity receives both the saved composite path and imgpath,
                            // the path of the cropped image this screen started from.
                            Intent i = new Intent(Save_the_date.this, General_activity.class);
                            i.putExtra("imagePath", path);
                            i.putExtra("origanl_bitmap", imgpath);
                            Log.d("ppppppppppp", "put: " + path);
                            startActivity(i);
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    }.execute();
                } catch (Exception e) {
                }
            }
        });
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. On reset it removes every sticker from the view,
                // restores the original bitmap, highlights the extra icon, closes all panels, sets
                // the bar back to 255 and shows the main menu.
                Constant_class.ResetDialog(Save_the_date.this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            imgcontainer.removeAllStickers();
                            mainimage.setImageBitmap(bitmap);
                            selection(extra);
                            peta_recycle_mate.setVisibility(View.GONE);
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
    /**
     * Each ad cleanup has its own try, so a failure in the banner cleanup does not skip the
     * interstitial cleanup, and a null ads1 is caught the same way.
     */
    protected void onDestroy() {
        try {
            ad.Am_bannerDestory();
        }
        catch (Exception e){}
        try {
            ads1.FbinterstitialDistory();
        }
        catch (Exception e){}
        super.onDestroy();
    }
    /**
     * Tints all eight tool icons white and then tints the given one with the select color, so one
     * icon is highlighted at a time.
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
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac;

    ArrayList<String> image_path = new ArrayList<>();
    /**
     * Every picture sticker added through forStikcer is appended here; removeAllStickers clears
     * this list only.
     */
    ArrayList<Sticker> stickerArr = new ArrayList<>();

    /**
     * Request code that pairs the edit-text launch with its result in onActivityResult.
     */
    public static int TEXT_REQ = 99;
    /**
     * Bitmap height and width from findControls; both stay 0 if loading fails, and then crop_logic
     * takes its 950 by 950 branch because bh equals bw.
     */
    int bh,bw;
    /**
     * Path from the "CropImg" extra, passed on to General_activity as "origanl_bitmap".
     */
    String imgpath;
    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from any screen, so the first font scan happens
        // at startup and fonts downloaded in the store appear on return.
        downloadedTextList.clear();
        setAdapterData();
        super.onResume();
    }

    private void stickerOperations() {
        txtProgress.setText("100%");
        // The bar range 0..255 matches the alpha range that setAlpha takes.
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontOpacity = progress;
                // fromUser is ignored, so setProgress calls made in code also apply the value to
                // currentTextSticker.
                applyChangesInText(currentTextSticker);
                // Integer percentage of 255. For example, progress 128 gives 12800 / 255 = 50, so
                // "50%", and 255 gives "100%".
                txtProgress.setText((progress * 100 / 255) + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imgcontainer.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {


            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

                // Deleting a text sticker closes the text panels and returns to the main menu;
                // deleting a picture sticker changes no panel.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    Main_div.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTouch(@NonNull Sticker sticker) {
                if (sticker != null && sticker instanceof TextSticker) {

                    // Loads the touched sticker's attributes into the shared fields, so later
                    // edits start from its values and not from the previously edited sticker's.
                    currentTextSticker = ((TextSticker) sticker);
                    // g_fontName is kept in step with fontName here and in callback.
                    Constant_class.g_fontName=currentTextSticker.getFontName();
                    fontTypeface = currentTextSticker.getTypeface();
                    fontName = currentTextSticker.getFontName();

                    fontOpacity = ((TextSticker) sticker).getAlpha();
                    textColor = ((TextSticker) sticker).getColor();
                    textString = ((TextSticker) sticker).getText();

                    // If the value changes, this fires onProgressChanged, which writes the
                    // just-loaded fields back into the same sticker.
                    textOpacitySeekBar.setProgress(fontOpacity);
                    if (styleadp != null)
                        styleadp.notifyDataSetChanged();

                    // Only switches panels when the text tools are closed, so an open style, color
                    // or opacity list stays open when another text sticker is touched.
                    if (textOperations.getVisibility() != View.VISIBLE) {
                        manageVisibility(textOperations);
                    }

                }
            }

            @Override
            public void removeline() {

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
            public void onStickerClicked(@NonNull Sticker sticker) {

            }


            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onDrag(@NonNull Sticker sticker) {

            }

            @Override
            public void Ontap(@NonNull Sticker sticker) {

            }

            @Override
            public void onDoubletap(@NonNull Sticker sticker) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the edit screen with data changes the text; a cancel keeps
        // the current text.
        if (requestCode == TEXT_REQ && resultCode == Activity.RESULT_OK && data != null) {
            String resultpath = data.getStringExtra("result_string");
            Log.d("qwertyuiop", "path4: " + resultpath);
            textString = resultpath;
            applyChangesInText(currentTextSticker);
        }
    }

    /**
     * Hides every panel, including the main menu, and then shows only the given one.
     */
    private void manageVisibility(View listToVisible) {
        textOperations.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        textmate.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        Main_div.setVisibility(View.GONE);
        listToVisible.setVisibility(View.VISIBLE);
    }

    /**
     * Resets text, color, opacity and alignment to defaults but keeps fontTypeface and fontName,
     * so the next applyChangesInText gives the new sticker the last chosen font.
     */
    private void addSticker() {

        imgcontainer.removeAllline();
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        // "Your Name!" is 10 characters on one line, so h = 1 * 30 + 50 = 80 and w = 10 * 22 + 50
        // = 270. A two-line text such as "ab\ncd" (5 characters) gives h = 110 and w = (int) (5 *
        // 3.5 + 50) = 67.
        int h = (getLineCount(textString) * 30) + 50;
        int w;
        if (getLineCount(textString) > 1) {
            w = (int) ((textString.length() * 3.5) + 50);
        } else {
            w = (textString.length() * 22) + 50;
        }
        TextSticker sticker = new TextSticker(Save_the_date.this);
        sticker.setWidth(w);
        sticker.setHeight(h);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText(textString);
        sticker.setTextAlign(alignment);
        sticker.setAlpha(fontOpacity);
        sticker.setTextColor(textColor);
        sticker.resizeText();
        imgcontainer.addSticker(sticker);
        currentTextSticker = sticker;
        // Each added text sticker is appended here; nothing in this class removes entries.
        textStickerArrayList.add(currentTextSticker);
    }

    /**
     * Splits on real line breaks ("\r\n", "\r" or "\n"), so "a|b" counts as 1. String.split
     * drops trailing empty pieces, so "a\n" counts as 1, and an empty string counts as 1.
     */
    public int getLineCount(String str) {
        return str.split("\r\n|\r|\n").length;
    }


    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();

    /**
     * Scans the subfolders one level below the download path plus FONT_NEW_CAT_ID for font files.
     * Files that sit directly in the category folder are skipped, because listFiles on a file
     * returns null.
     */
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            // The scan fills a list of its own, so an adapter built earlier keeps its list, and
            // onPostExecute hands this one over before it builds the new adapter.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String Path = Constant_class.getSDCardDownloadPath() + Constant_class.FONT_NEW_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    // listFiles returns null for a missing folder, so a category with no downloads
                    // yields an empty list rather than an error.
                    File[] files = new File(Path).listFiles();
                    if (files != null) {
                        for (File subFile : files) {
                            Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                            File[] files1 = new File(subFile.getAbsolutePath()).listFiles();
                            if (files1 != null) {
                                for (File addedFile : files1) {
                                    // The extension starts at the last dot. "Roboto.TTF" gives
                                    // ".TTF", which matches ignoring case. A name with no dot
                                    // gives index -1, clamped to 0, so the whole name is compared.
                                    String extension = addedFile.getName().substring(Math.max(0, addedFile.getName().lastIndexOf(".")));
                                    if (extension.equalsIgnoreCase(".ttf") || extension.equalsIgnoreCase(".otf")) {
                                        found.add(addedFile.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + addedFile.getAbsolutePath());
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
                // The adapter is rebuilt only once a text sticker exists; otherwise the new list
                // is just kept for the next time Style is opened.
                if (currentTextSticker != null) {

                    styleadp = new NewTextStyleAdapter(Save_the_date.this,textList, downloadedTextList, Save_the_date.this);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    linearLayoutManager.setReverseLayout(true);
                    linearLayoutManager.setStackFromEnd(true);
                    sub_Cat_recyclerView.setLayoutManager(linearLayoutManager);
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
    private void call_Api() {
        // Cancels requests the previous client made for this activity, so a slow earlier answer
        // cannot fill the list after a newer request. Both request methods share this field and
        // the same response handler.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }

        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("petasubcat_id", "38");

        asyncHttpClient.post(Save_the_date.this, "https://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
    }
    private void call_Api1() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }

        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("petasubcat_id", id);

        asyncHttpClient.post(Save_the_date.this, "https://stickerapi.example/personalapp/api/api_daytogoitem.php", params, new response_handle1());
    }

    /**
     * Counts sticker picks; it goes back to 0 on every fifth pick.
     */
    int counter = 0;

    @Override
    public void forStikcer(final String overlay) {
        // Picks 1 to 4 add the sticker at once. Pick 5 shows the wait overlay and adds the sticker
        // only after the interstitial is dismissed, or after both ad sources fail to load;
        // onAdsLoaded only hides the overlay.
        counter++;
        if(counter==5) {
            counter=0;
            adswait.setVisibility(View.VISIBLE);
            adswait.setVisibility(View.VISIBLE);
            ads1=new AdOptimaizationClass1();
            ads1.Fb_Interstitial(Save_the_date.this, new AdOptimaizationClass1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    // Loads the bitmap for the picked overlay and wraps it as a DrawableSticker;
                    // invalidate redraws the canvas with it.
                    Bitmap im = Constant_class.getImage(Save_the_date.this, overlay);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), im);
                    DrawableSticker stickerObj = new DrawableSticker(drawable);
                    imgcontainer.addSticker(stickerObj);
                    imgcontainer.invalidate();
                    current_sticker = stickerObj;
                    stickerArr.add(current_sticker);
                }

                @Override
                public void onAdsLoaded(Ad interstitialAd) {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int i) {
                    // If the first ad source fails, the second is tried; its dismissed and failed
                    // callbacks both add the picked sticker.
                    ads1.Admob_interstitial(Save_the_date.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Bitmap im=Constant_class.getImage(Save_the_date.this, overlay);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), im);
                            DrawableSticker stickerObj = new DrawableSticker(drawable);
                            imgcontainer.addSticker(stickerObj);
                            imgcontainer.invalidate();
                            current_sticker = stickerObj;
                            stickerArr.add(current_sticker);

                        }

                        @Override
                        public void onAdsLoaded(Ad interstitialAd) {
                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            adswait.setVisibility(View.GONE);
                            Bitmap im=Constant_class.getImage(Save_the_date.this, overlay);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), im);
                            DrawableSticker stickerObj = new DrawableSticker(drawable);
                            imgcontainer.addSticker(stickerObj);
                            imgcontainer.invalidate();
                            current_sticker = stickerObj;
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
        }
        else {
            Bitmap im=Constant_class.getImage(Save_the_date.this, overlay);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), im);
            DrawableSticker stickerObj = new DrawableSticker(drawable);
            imgcontainer.addSticker(stickerObj);
            imgcontainer.invalidate();
            current_sticker = stickerObj;
            stickerArr.add(current_sticker);
        }

    }
    /**
     * Empties only the bookkeeping list; the stickers stay in the view, and the reset button
     * clears the view through imgcontainer.removeAllStickers instead.
     */
    public void removeAllStickers() {

        stickerArr.clear();

    }
    @Override
    public void setMyColor(int color) {
        // Called by color_adp; stores the picked color and applies it to the current text sticker
        // at once.
        this.textColor = color;
        applyChangesInText(currentTextSticker);
    }
    @Override
    public void callback(Typeface fontTypeface, String fontName) {
        // Called by the style adapter; stores the picked font, mirrors its name into g_fontName,
        // applies it and redraws the list.
        this.fontTypeface = fontTypeface;
        this.fontName = fontName;
        Constant_class.g_fontName=fontName;
        applyChangesInText(currentTextSticker);
        if (styleadp != null)
            styleadp.notifyDataSetChanged();
    }
    /**
     * Every change rebuilds the sticker from the activity fields: textString, alignment,
     * fontTypeface/fontName, fontOpacity and textColor, which a touch loads from the touched
     * sticker. The size is recomputed from the text each time, and replace swaps the updated
     * sticker into the view.
     */
    private void applyChangesInText(TextSticker textSticker) {


            // Same size formula as addSticker, so edits keep one sizing rule. For example, editing
            // the text to "Hi" gives w = 2 * 22 + 50 = 94 and h = 80.
            int h = (getLineCount(textString) * 30) + 50;
            int w;
            if (getLineCount(textString) > 1) {
                w = (int) ((textString.length() * 3.5) + 50);
            } else {
                w = (textString.length() * 22) + 50;
            }
            textSticker.setWidth(w);
            textSticker.setHeight(h);
            textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
            textSticker.setText(textString);
            textSticker.setTextAlign(alignment);
            // fontTypeface and fontName hold the last chosen style or the touched sticker's, or null
            // until a style is picked from the adapter.
            textSticker.setTypeface(fontTypeface,fontName);
            textSticker.setAlpha(fontOpacity);
            textSticker.setTextColor(textColor);
            textSticker.resizeText();
            imgcontainer.replace(textSticker);

    }
    // Sizes the image view according to the bitmap's proportions
    private void crop_logic() {

        // The tall branch needs bh above bw plus 20%. For example, bw 400 and bh 1000 (above 480)
        // gives 480 by 1378. bw 600 and bh 1320 gives DIFF 58, below 75, so 600 by 1378. bh above
        // 1378 makes DIFF negative, so h also becomes 1378.
        if (bh != bw && bh > (bw + (bw * 20 / 100))) {
            if (bw < 425 && bh < 1378) {
                int ii =bw+ ((bw * 20) / 100);
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(ii,1378));
                params = new RelativeLayout.LayoutParams(ii,1378);
            } else {
                int h = bh;
                int DIFF = 1378-bh ;
                if (DIFF<75){
                    h = 1378;
                }
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw,h));
                params = new RelativeLayout.LayoutParams(bw,h);
            }
        } else if (bh != bw && bh <= (bw - (bw * 20 / 100))) {
            if (bw < 918 && bh < 275) {
                int co = bh * 20 / 100;
                int scale = bh + co;
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(918 ,scale));
                params = new RelativeLayout.LayoutParams(918 ,scale);
            } else {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                params = new RelativeLayout.LayoutParams(bw, bh);
            }
        } else {
            // Sizes within 20% of each other, equal sizes, and bw = bh = 0 after a failed load all
            // get 950 by 950.
            mainimage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
            params = new RelativeLayout.LayoutParams(950, 950);
        }
        // The bitmap is set after the size is chosen; the reset button sets the same bitmap again.
        mainimage.setImageBitmap(bitmap);
    }

    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(Save_the_date.this);

            @Override
            protected List<String> doInBackground(Void... voids) {
                // May be null if listing the assets throws; the null then becomes textList.
                List<String> files = listAssetFiles("newfont");
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + files.get(i));
                    }
                }
                return files;
            }

            @Override
            protected void onPostExecute(List<String> files) {
                super.onPostExecute(files);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Replaces textList only; an adapter built before this point keeps the list it was
                // given.
                textList = files;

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
     * Returns asset file names, not full paths. The result is an empty list when the folder has no
     * entries, a fixed-size list from Arrays.asList otherwise, and null on IOException.
     */
    private List<String> listAssetFiles(String path) {
        List<String> files = new ArrayList<>();
        try {
            String[] fileList = getAssets().list(path);
            if (fileList.length > 0) {
                files = Arrays.asList(fileList);
            }
            return files;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Back steps out one level at a time: from the picture list to the main menu, from a style,
     * color or opacity list to the text tools, and from the text tools to the main menu. Only when
     * no panel is open does it ask to leave.
     */
    @Override
    public void onBackPressed() {
        imgcontainer.removeAllline();
        if (peta_recycle_mate.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
        }
        else if (listContainerLayout.getVisibility() == View.VISIBLE) {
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
        }
        else {
            Constant_class.showResetDialog1(Save_the_date.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    // Leaving finishes this screen and opens sub_cat_activity with the "WHICH"
                    // extra from the intent that started this one.
                    finish();
                    Intent it = new Intent(Save_the_date.this, sub_cat_activity.class);
                    it.putExtra("WHICH",data.getStringExtra("WHICH"));
                    startActivity(it);
                }
            });
        }
    }

    /**
     * Parses the response with Gson into peta_webresponse_data and binds its item list into
     * api_data1, with this activity as the listener that receives picks.
     */
    class response_handle1 extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response_body) {
            // Decodes the body with the platform default charset, which is UTF-8 on Android.
            String res = new String(response_body);
            try {
                Gson gson = new Gson();
                wd1 = gson.fromJson(res, peta_webresponse_data.class);
                // A body that does not parse, or an answer without the item list, is a failure too.
                peta_adpater_data mAdapter = new peta_adpater_data(Save_the_date.this, Objects.requireNonNull(wd1.itemData),Save_the_date.this);
                layoutManager = new LinearLayoutManager(Save_the_date.this, LinearLayoutManager.HORIZONTAL, false);
                api_data1.setLayoutManager(layoutManager);
                api_data1.setItemAnimator(new DefaultItemAnimator());
                api_data1.setAdapter(mAdapter);
            } catch (Exception e) {
                // Parse errors go through onFailure, so the user sees the same toast as for a
                // network failure.
                onFailure(statusCode, headers, response_body, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Binds all views and reads the launching intent. data and id come from it here, and the
     * cropped bitmap and its size come from the "CropImg" path.
     */
    private void findControls() {
        extra=findViewById(R.id.extra);
        textmate=findViewById(R.id.textmate);
        mainimage=findViewById(R.id.mainimage);
        btn_next=findViewById(R.id.btn_next);
        imgReset=findViewById(R.id.imgReset);
        api_data=findViewById(R.id.recycle_main_data);
        api_data1=findViewById(R.id.recycle_peta_data);
        peta_recycle_mate=findViewById(R.id.peta_recycle_mate);
        imgcontainer=findViewById(R.id.imgcontainer);
        add_sticker=findViewById(R.id.add_sticker);
        add_spacial_sticker=findViewById(R.id.add_spacial_sticker);
        Main_div=(LinearLayout) findViewById(R.id.Main_div);
        textOperations=findViewById(R.id.textOperations);
        listContainerLayout=findViewById(R.id.listContainerLayout);
        add_text=findViewById(R.id.add_text);
        ic_store11=(ImageView)findViewById(R.id.store11);
        more11=findViewById(R.id.more11);
        img_add_text=(ImageView)findViewById(R.id.img_add_text);
        img_txtStyle=(ImageView)findViewById(R.id.img_txtStyle);
        img_txt_color=(ImageView)findViewById(R.id.img_txt_color);
        img_txt_opac=(ImageView)findViewById(R.id.img_txt_opac);

        ic_sticker=(ImageView)findViewById(R.id.ic_sticker);
        ic_spacial_sticker=(ImageView)findViewById(R.id.ic_spacial_sticker);
        ic_text=(ImageView)findViewById(R.id.ic_text);

        textOperations=findViewById(R.id.textOperations);
        btn_edt_txt=(RelativeLayout) findViewById(R.id.btn_edit_txt);
        btn_txt_style=(RelativeLayout)findViewById(R.id.btn_textStyle);
        btn_txt_color=(RelativeLayout)findViewById(R.id.btn_txt_Color);
        btn_txt_opac=(RelativeLayout)findViewById(R.id.btn_txt_opac);
        ic_store11=(ImageView)findViewById(R.id.store11);
        ic_colorPicker=(ImageView)findViewById(R.id.color_picker);
        refreshOpac=(ImageView)findViewById(R.id.refreshOpacity);
        textOpacitySeekBar=(SeekBar)findViewById(R.id.opacitySeekBar);
        sub_Cat_recyclerView=(RecyclerView)findViewById(R.id.sub_Cat_recyclerView);
        txtProgress=(TextView)findViewById(R.id.txtProgress);

        // The intent is kept so onBackPressed can later read its "WHICH" extra.
        data = getIntent();
        id = data.getStringExtra("Category_id");

        exstras = getIntent().getExtras();
        // A failed load is caught, leaving bitmap null and bw and bh at 0.
        if(exstras!=null)
        try {
            imgpath = (exstras.getString("CropImg"));
            bitmap = Constant_class.getBitmapFromPath(imgpath);
            bw = bitmap.getWidth();
            bh = bitmap.getHeight();
            Log.e("jhxv", "jvcoij" + bw);
            Log.e("jhxv", "jvcoij" + bh);
        }catch (Exception e){
        }

    }
    /**
     * The cropped image as loaded, without stickers; reset and crop_logic both set it on
     * mainimage.
     */
    Bitmap bitmap;
    Intent data;
    Bundle exstras;


}
