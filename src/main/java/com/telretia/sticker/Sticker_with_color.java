/*
 * Runs an editor where the user places image stickers, text stickers and colour tints over a
 * cropped picture, then saves the composition and opens General_activity with it. onCreate calls
 * findControls first, which binds the views and decodes the CropImg picture into bitmap, bw and
 * bh, which crop_logic then uses to size mainimage. Tab clicks swap which panels are visible, and
 * selection tints the active icon. Text edits share textString, textColor, fontOpacity,
 * fontTypeface, fontName and alignment, which applyChangesInText writes into currentTextSticker,
 * so a text sticker must be added or touched first. The check field decides whether colour picks
 * recolour text or tint the last image sticker.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
 * Implements three adapter callbacks: forStikcer receives image sticker picks from color_adpater,
 * callback receives font picks from NewTextStyleAdapter, and setMyColor receives swatch picks from
 * color_adp.
 */
public class Sticker_with_color extends AppCompatActivity
        implements color_adpater.ForStikcer, NewTextStyleAdapter.MyListener, color_adp.SetMyColor
{
    /**
     * Layout read through its drawing cache by both tint paths; the captured bitmap is saved,
     * shown in temp and added back as a new sticker.
     */
    RelativeLayout screenshot;
    ArrayList<String> image_path = new ArrayList<>();
    LinearLayout Main_div, peta_recycle_mate, textOperations;
    ImageView extra, temp, mainimage;
    LinearLayout imgReset, add_text, add_color, add_sticker, add_spacial_sticker;
    RecyclerView api_data, api_data1;

    webservice_data webserviceData;
    /**
     * Holds the last parsed sticker list answer; response_handle1 overwrites it on each successful
     * request.
     */
    peta_webresponse_data peta_webresponse_data;
    LinearLayoutManager layoutManager;
    /**
     * Sticker canvas: every image and text sticker is added here, and its whole view is captured
     * when Next is pressed.
     */
    StickerView imgcontainer;
    /**
     * Picture decoded from the CropImg path in findControls; crop_logic shows it, and the reset
     * action puts it back on mainimage.
     */
    Bitmap bitmap;


    /**
     * Banner loader, created in onCreate and destroyed in onDestroy.
     */
    AdOptimaizationClass adOptimization;
    Dialog dialog1;


    Bundle exstras;
    /**
     * Path of the cropped picture; besides being decoded, it is forwarded unchanged as the
     * origanl_bitmap extra on Next.
     */
    String imgpath;

    LinearLayout btn_next;
    AdOptimaizationClass1 adOptimization1;
    RelativeLayout adswait;
    /**
     * Launching intent, kept for the Category_id extra and for the WHICH extra passed on when the
     * user leaves with Back.
     */
    Intent data;
    /**
     * Subcategory sent by call_Api1; call_Api sends a fixed value instead.
     */
    String id;
    Sticker current_sticker;
    /**
     * Collects each image sticker placed through forStikcer, in tap order; snapshot stickers from
     * the tint path are not added to it.
     */
    ArrayList<Sticker> stickerArr = new ArrayList<>();
    /**
     * Copy of the layout parameters crop_logic gave mainimage.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Width and height of bitmap in pixels; both stay 0 when no picture was decoded.
     */
    int bw, bh;

    //text editor

    int textColor;
    ImageView img_add_text, img_txtStyle, img_txt_color, img_txt_opac, ic_colorPicker, ic_colorPicker1, refreshOpac;
    ImageView ic_sticker, ic_color, ic_spacial_sticker, ic_text, ic_store11;
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_opac, btn_txt_color, textmate, colormate;
    TextView txtProgress, more11;
    SeekBar textOpacitySeekBar;
    LinearLayout listContainerLayout, listContainerLayout1;
    /**
     * Text alpha from 0, fully clear, to 255, fully opaque, matching the opacity slider's range.
     */
    int fontOpacity;
    /**
     * File names listed from the newfont asset folder; listAssetFiles replaces this list once the
     * listing finishes, with null if listing failed.
     */
    List<String> textList = new ArrayList<>();
    /**
     * Absolute paths of downloaded .ttf and .otf fonts; setAdapterData swaps in a new list after
     * each scan.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    Typeface fontTypeface;
    String fontName;
    RecyclerView sub_Cat_recyclerView, sub_Cat_recyclerView1;
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    /**
     * Text sticker that applyChangesInText, the colour picker and the edit result all act on; set
     * by addSticker and by touching a text sticker.
     */
    TextSticker currentTextSticker;
    Layout.Alignment alignment;
    String textString;
    /**
     * Request code that ties the Edit_text_Act result back to onActivityResult.
     */
    public static int TEXT_REQ = 99;
    color_adp coloradp;
    RelativeLayout banner_ads;
    int ActiveStore = 0;
    /**
     * Count of image sticker picks since the last ad; forStikcer resets it to 0 on the tenth.
     */
    int counter;
    NewTextStyleAdapter styleadp;
    /**
     * At most one client is kept: each call_Api or call_Api1 cancels the previous client's
     * requests before creating a new one.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Colour routing flag read by setMyColor: 1 tints the last image sticker, 0 recolours the
     * current text.
     */
    int check = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_with_color);

        // Applies the font to every view under the content root, so it has to run after
        // setContentView.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        banner_ads = findViewById(R.id.bannerAd);
        adswait = findViewById(R.id.adswait);
        adOptimization = new AdOptimaizationClass();
        // The banner loads into the bannerAd container found just above.
        adOptimization.Admob_Banner_simple(this, banner_ads);
        // findControls runs first because crop_logic needs bw, bh and bitmap, and every later step
        // uses the bound views.
        findControls();
        crop_logic();
        stickerOperations();
        // Starts the asset font listing, which shows a non-cancelable progress dialog until
        // textList is filled.
        listAssetFiles();


        // Opens the image sticker strip and hides the text and colour panels, then requests the
        // sticker list for the fixed subcategory.
        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(ic_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                listContainerLayout1.setVisibility(View.GONE);
                colormate.setVisibility(View.GONE);
                call_Api();
            }
        });


        // Same panel switch as the sticker tab, but the list comes from the subcategory given by
        // the Category_id extra.
        add_spacial_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(ic_spacial_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                listContainerLayout1.setVisibility(View.GONE);
                colormate.setVisibility(View.GONE);
                call_Api1();
            }
        });


        // Each tap adds another text sticker with default values and makes it current, then swaps
        // the main bar for the text tools.
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_div.setVisibility(View.GONE);
                selection(ic_text);
                textOperations.setVisibility(View.VISIBLE);
                peta_recycle_mate.setVisibility(View.GONE);
                listContainerLayout1.setVisibility(View.GONE);
                colormate.setVisibility(View.GONE);
                addSticker();
            }
        });


        // Opens the colour strip for image stickers; its picks reach setMyColor while check is 1.
        add_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 {
                    // check=1 routes later setMyColor calls to tinting the last image sticker
                    // instead of recoloring text, until the text-colour tab resets it to 0.
                    check = 1;
                    selection(ic_color);

                    listContainerLayout1.setVisibility(View.VISIBLE);
                    colormate.setVisibility(View.VISIBLE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    textOperations.setVisibility(View.GONE);
                    peta_recycle_mate.setVisibility(View.GONE);
                    // A new adapter is made on each tap and reports picks to this activity through
                    // setMyColor.
                    coloradp = new color_adp(Sticker_with_color.this, Sticker_with_color.this);
                    LinearLayoutManager llmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    // Reverse layout with stack from end lays the horizontal items out starting
                    // from the right edge.
                    llmanager.setReverseLayout(true);
                    llmanager.setStackFromEnd(true);
                    sub_Cat_recyclerView1.setLayoutManager(llmanager);
                    sub_Cat_recyclerView1.setAdapter(coloradp);
                    // The layout listener removes itself on the first layout pass and does nothing
                    // more.
                    sub_Cat_recyclerView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            sub_Cat_recyclerView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                }
            }
        });

        // Opens the text editor with the current text; the new text comes back through
        // onActivityResult under TEXT_REQ.
        btn_edt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(img_add_text);
                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                Intent intent = new Intent(Sticker_with_color.this, Edit_text_Act.class);
                intent.putExtra("text", textString);
                startActivityForResult(intent, TEXT_REQ);
            }
        });

        btn_txt_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The adapter gets the asset font names and the downloaded font paths, and reports
                // picks through callback.
                styleadp = new NewTextStyleAdapter(Sticker_with_color.this, textList, downloadedTextList, Sticker_with_color.this);
                LinearLayoutManager llmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                llmanager.setReverseLayout(true);
                llmanager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(llmanager);
                sub_Cat_recyclerView.setAdapter(styleadp);
                // Starts a rescan of downloaded fonts; when it finishes and a text sticker exists,
                // it replaces the adapter set just above with one built on the fresh list.
                setAdapterData();
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });

        // Shows the colour strip and the custom picker button for text; this strip shares
        // sub_Cat_recyclerView with the font list.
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
                // Text color mode resets check, so picks recolor the text again.
                check = 0;
                coloradp = new color_adp(Sticker_with_color.this, Sticker_with_color.this);
                LinearLayoutManager llmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                llmanager.setReverseLayout(true);
                llmanager.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(llmanager);
                sub_Cat_recyclerView.setAdapter(coloradp);
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });

        // Shows the opacity slider and its reset button in place of the list.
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
                // setProgress fires onProgressChanged when the value changes, so opening this
                // panel on a text at, say, 128 sets it back to 255 and reapplies the text.
                textOpacitySeekBar.setProgress(255);
                txtProgress.setVisibility(View.VISIBLE);
            }
        });


        // Opens the store on the font category; fonts downloaded there are picked up by the rescan
        // in onResume when the user comes back.
        ic_store11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Sticker_with_color.this, Store_act.class);
                i.putExtra("cat_id", Constant_class.FONT_NEW_CAT_ID);
                startActivity(i);
            }
        });


        ic_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK applies a colour; live selection and cancel leave the text as it is. The
                // wheel starts at the current text sticker's colour.
                ColorPickerDialogBuilder
                        .with(Sticker_with_color.this)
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


        // Custom colour for image stickers: the dialog has no initial colour, and OK runs the same
        // tint-and-capture steps as setMyColor does when check is 1.
        ic_colorPicker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(Sticker_with_color.this)
                        .setTitle("Choose color")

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
                                // SRC_IN keeps temp's alpha and replaces the colour of every
                                // visible pixel, so transparent parts stay transparent.
                                temp.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);


                                new AsyncTask<Void, Void, Void>() {
                                    Bitmap bb;
                                    String path;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        {
                                            screenshot.setDrawingCacheEnabled(true);
                                        }

                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {

                                        // Capture and save are posted to the UI thread because
                                        // they read views; doInBackground returns without waiting
                                        // for them.
                                        Sticker_with_color.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bb = Constant_class.getBitmapFromDrawingCache(screenshot);
                                                path = Constant_class.saveToInternalStorage(bb, Sticker_with_color.this);

                                                temp.setImageBitmap(bb);

                                                // The snapshot is added as a new sticker; earlier
                                                // stickers are not removed.
                                                loadSticker(bb);
                                            }
                                        });


                                        return null;
                                    }


                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        Log.e("Data ------>", "Load");
                                        Log.e("Data ------>", "Load1");
                                    }
                                }.execute();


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
            public void onClick(View v) {
                // Full opacity is 255 on the slider, shown as 100%, and the current text is
                // redrawn with it.
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);
                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
            }
        });

        // Tapping the picture returns to the main bar and hides the text and sticker panels;
        // removeAllline is also called on the sticker view.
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
            public void onClick(View v) {
                try {
                    new AsyncTask<Void, Void, Void>() {

                        Bitmap bb;
                        String path;
                        // Non-cancelable progress dialog shown for the whole save.
                        Progress_Dialog dialog = new Progress_Dialog(Sticker_with_color.this);

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The capture runs here, on the UI thread, before the background save.
                            // removeAllline runs first, so the bitmap shows the view as it is
                            // after that call.
                            try {
                                {
                                    imgcontainer.removeAllline();
                                    bb = Constant_class.getBitmapFromView(imgcontainer);
                                }
                            } catch (Exception e) {
                            }

                            dialog.setCancelable(false);
                            dialog.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                // Saving runs off the UI thread. If capture or save fails, path
                                // stays null and onPostExecute reports the failure instead.
                                path = Constant_class.saveToInternalStorage(bb, getApplicationContext());
                            } catch (Exception e) {
                            }

                            return null;
                        }


                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // A null path means capture or save failed; the dialog is closed and
                            // the user stays in the editor.
                            if (path == null) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent intent = new Intent(Sticker_with_color.this, General_activity.class);
                            // imagePath carries the saved composition, origanl_bitmap the
                            // untouched crop path.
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
                // Resets only after the user confirms in the dialog. Stickers are removed from the
                // view, the original picture is put back, and the extra icon is highlighted as the
                // active tab.
                Constant_class.ResetDialog(Sticker_with_color.this, new Constant_class.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            {
                                imgcontainer.removeAllStickers();
                                mainimage.setImageBitmap(bitmap);
                                selection(extra);
                                peta_recycle_mate.setVisibility(View.GONE);
                                listContainerLayout.setVisibility(View.GONE);
                                textmate.setVisibility(View.GONE);
                                listContainerLayout1.setVisibility(View.GONE);
                                colormate.setVisibility(View.GONE);
                                textOperations.setVisibility(View.GONE);
                                // The slider goes back to its 255 maximum, full opacity.
                                textOpacitySeekBar.setProgress(255);
                                Main_div.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }
        });
    }


    @Override
    protected void onDestroy() {

        // A failure while destroying the banner is swallowed, so super.onDestroy always runs.
        try {
            adOptimization.Am_bannerDestory();
        } catch (Exception e) {
        }
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the first font scan too. Clearing
        // empties the list the current style adapter was built with until the scan hands over its
        // new list.
        downloadedTextList.clear();
        setAdapterData();
        super.onResume();
    }

    private void stickerOperations() {
        txtProgress.setText("100%");
        // With a maximum of 255, the slider progress is used directly as the text alpha.
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontOpacity = progress;
                // Each slider change, including one made by setProgress in code, reapplies all
                // shared text fields to the current text sticker.
                applyChangesInText(currentTextSticker);
                // Integer percent: 128 gives 12800 / 255 = 50, shown as "50%"; 255 gives 100% and
                // 0 gives 0%.
                txtProgress.setText(fontOpacity * 100 / 255 + "%");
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
            public void onTouch(Sticker sticker)
            {
                // Only text stickers are handled; touching an image sticker leaves the text state
                // alone.
                if (sticker != null && sticker instanceof TextSticker) {
                    TextSticker ascTextSticker = (TextSticker) sticker;
                    // The sticker's values are loaded before setProgress below, because
                    // setProgress can call onProgressChanged, which writes every shared field back
                    // to this sticker; if they were loaded afterwards, the previous sticker's
                    // text, colour and font would be written onto it.
                    currentTextSticker = ascTextSticker;
                    // Shares the touched sticker's font name through Constant_class.g_fontName
                    // before the style adapter is redrawn.
                    Constant_class.g_fontName = ascTextSticker.getFontName();
                    fontTypeface = ascTextSticker.getTypeface();
                    fontName = ascTextSticker.getFontName();
                    fontOpacity = ascTextSticker.getAlpha();
                    textColor = ascTextSticker.getColor();
                    textString = ascTextSticker.getText();
                    textOpacitySeekBar.setProgress(fontOpacity);
                    if (styleadp != null) {
                        styleadp.notifyDataSetChanged();
                    }

                    // manageVisibility hides the other panels and the main bar, so it only runs
                    // when the text tools are not already shown.
                    if (textOperations.getVisibility() != View.VISIBLE) {
                        manageVisibility(textOperations);
                    }
                }
            }

            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker)
            {

            }

            @Override
            public void removeline() {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a text sticker closes all text and colour panels and shows the main
                // bar; deleting an image sticker changes nothing here.
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    listContainerLayout1.setVisibility(View.GONE);
                    colormate.setVisibility(View.GONE);
                    Main_div.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker)
            {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker)
            {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onDrag(Sticker sticker) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the text editor counts; the result_string extra
        // replaces textString and is applied to the current text sticker at once.
        if (requestCode == TEXT_REQ){
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null) {

                    String dataPath = data.getStringExtra("result_string");
                    Log.d("qwertyuiop", "path4: " + dataPath);
                    textString = dataPath;

                    applyChangesInText(currentTextSticker);


                }
            }
        }
    }

    /**
     * Hides the text tools, the list container and its panel, the list and the main bar, then
     * shows the given view, so a view from that set still ends up visible.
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

    private void addSticker()
    {

        imgcontainer.removeAllline();
        // Defaults for a new text: black, fully opaque, centred. The shared fields are
        // overwritten, so the settings of the previously current text are not carried over.
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;

        int startHeight = 50;
        int textHeight = 30;
        int textWidth = 22;
        int paddingWidth = 50;
        // Size comes from the text: "Your Name!" has 10 characters on one line, so height is 50 +
        // 30 = 80 and width is 50 + 10 * 22 = 270.
        int height = startHeight + getLineCount(textString) * textHeight;
        int width;
        if (getLineCount(textString) > 1) {
            // Multi-line text uses 3.5 per character instead: "ab\ncd" has 5 characters on 2
            // lines, giving width (int) 67.5 = 67 and height 50 + 60 = 110.
            width = (int) (paddingWidth + (textString.length() * 3.5f));
        } else {
            width = paddingWidth + (textString.length() * textWidth);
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
        // The new sticker goes onto the canvas and becomes current, so later text edits go to it.
        imgcontainer.addSticker(textSticker);
        currentTextSticker = textSticker;
        textStickerArrayList.add(textSticker);
    }

    public int getLineCount(String string) {
        // Splits on real line breaks ("\r\n", "\r" or "\n"), so "a|b" counts as one line and
        // "a\r\nb" as two. Trailing empty strings are dropped, so "abc\n" counts 1.
        String[] lines = string.split("\r\n|\r|\n");
        // An empty string still splits into one element and counts 1, while text made only of line
        // breaks, such as "\n", splits into nothing and counts 0, giving height 50.
        return lines.length;
    }

    private void setAdapterData() {


        new AsyncTask<Void, Void, Void>() {
            // The scan fills a list of its own, so adapters built earlier keep the list they were
            // given. onPostExecute hands it over before it rebuilds the adapter.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Fonts are looked for one folder level below the category folder under the
                    // download path; files lying directly in the category folder are skipped,
                    // since listFiles on a plain file returns null.
                    String downloadPath = Constant_class.getSDCardDownloadPath() + Constant_class.FONT_NEW_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + downloadPath);
                    File f = new File(downloadPath);
                    // listFiles returns null when the folder is missing or unreadable, which
                    // leaves the result empty.
                    File[] files = f.listFiles();
                    if (null != files) {
                        for (File subFile : files) {
                            Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                            File internalF = new File(subFile.getAbsolutePath());
                            File[] ttfFiles = internalF.listFiles();
                            if (null != ttfFiles) {
                                for (File ttfFile : ttfFiles) {
                                    // A name with no '.' is taken whole, so it is not listed.
                                    String ext = ttfFile.getName().substring(Math.max(0, ttfFile.getName().lastIndexOf(".")));
                                    if (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf")) {
                                        found.add(ttfFile.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + ttfFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // An error is only logged; fonts found before it are still handed over.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                downloadedTextList = found;
                // The adapter is rebuilt only when a text sticker exists; otherwise the new list
                // waits until the style panel builds its own adapter.
                if (currentTextSticker != null) {
                    styleadp = new NewTextStyleAdapter(Sticker_with_color.this, textList, downloadedTextList, Sticker_with_color.this);
                    LinearLayoutManager llmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    llmanager.setReverseLayout(true);
                    llmanager.setStackFromEnd(true);
                    sub_Cat_recyclerView.setLayoutManager(llmanager);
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
     * Cancels, with interruption, any request still running for this context, so an older tab's
     * request is stopped before the new one starts.
     */
    private void call_Api()
    {
        if (asyncHttpClient != null)
        {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams reqp = new RequestParams();
        // Sends the fixed subcategory 37 as form data; the answer goes to a new response_handle1.
        reqp.put("petasubcat_id", "37");
        asyncHttpClient.post(Sticker_with_color.this, "http://api.example/personalapp/api/api_daytogoitem.php", reqp, new response_handle1());
    }

    private void call_Api1()
    {
        if (asyncHttpClient != null)
        {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams reqp = new RequestParams();
        // Subcategory from the Category_id extra, null when that extra is absent.
        reqp.put("petasubcat_id", id);
        asyncHttpClient.post(Sticker_with_color.this, "http://api.example/personalapp/api/api_daytogoitem.php", reqp, new response_handle1());
    }


    /**
     * Called by color_adpater with the picked overlay. Every tenth pick goes through an
     * interstitial: picks 1 to 9 add the sticker at once, pick 10 resets counter to 0 and waits
     * for the ad, and pick 11 counts as 1 again.
     */
    @Override
    public void forStikcer(final String overlay) {
        counter++;
        if (counter == 10) {
            counter = 0;
            // adswait is shown while the ad loads and hidden again once the ad loads, is closed,
            // or both attempts fail.
            adswait.setVisibility(View.VISIBLE);
            adswait.setVisibility(View.VISIBLE);
            adOptimization1 = new AdOptimaizationClass1();
            adOptimization1.Fb_Interstitial(this, new AdOptimaizationClass1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    // On this path the sticker is added only after the shown ad is closed, not
                    // when it loads.
                    adswait.setVisibility(View.GONE);
                    Bitmap icon = Constant_class.getImage(Sticker_with_color.this, overlay);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), icon);
                    DrawableSticker stickerBls = new DrawableSticker(bitmapDrawable);
                    imgcontainer.addSticker(stickerBls);
                    imgcontainer.invalidate();
                    current_sticker = stickerBls;
                    stickerArr.add(current_sticker);
                    temp.setImageBitmap(icon);
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    adswait.setVisibility(View.GONE);
                 }

                @Override
                public void onAdsFailedToLoad(int ercd) {
                    // If the first interstitial fails, a second one is tried with the same dismiss
                    // handling.
                    adOptimization1.Admob_interstitial(Sticker_with_color.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Bitmap icon = Constant_class.getImage(Sticker_with_color.this, overlay);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), icon);
                            DrawableSticker stickerBls = new DrawableSticker(bitmapDrawable);
                            imgcontainer.addSticker(stickerBls);
                            imgcontainer.invalidate();
                            current_sticker = stickerBls;
                            stickerArr.add(current_sticker);
                            temp.setImageBitmap(icon);

                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int erc) {
                            // When both ads fail, the sticker is still added, so a failed ad does
                            // not drop the pick.
                            adswait.setVisibility(View.GONE);
                            Bitmap icon = Constant_class.getImage(Sticker_with_color.this, overlay);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), icon);
                            DrawableSticker stickerBls = new DrawableSticker(bitmapDrawable);
                            imgcontainer.addSticker(stickerBls);
                            imgcontainer.invalidate();
                            current_sticker = stickerBls;
                            stickerArr.add(current_sticker);
                            temp.setImageBitmap(icon);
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
            // Normal path: decode the overlay, wrap it in a DrawableSticker, add it and make it
            // current. temp shows the same icon, which is what the tint path later colours and
            // captures.
            Bitmap icon = Constant_class.getImage(this, overlay);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), icon);
            DrawableSticker stickerBls = new DrawableSticker(bitmapDrawable);
            imgcontainer.addSticker(stickerBls);
            imgcontainer.invalidate();
            current_sticker = stickerBls;
            stickerArr.add(current_sticker);
            temp.setImageBitmap(icon);
        }
    }

    /**
     * Clears only the tracking list; stickers already on the canvas stay.
     */
    public void removeAllStickers() {
        stickerArr.clear();
    }


    /**
     * Adds a bitmap as a plain DrawableSticker without tracking it in stickerArr or making it
     * current.
     */
    private void loadSticker(final Bitmap bmp) {

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
        DrawableSticker stickerBls = new DrawableSticker(bitmapDrawable);
        imgcontainer.addSticker(stickerBls);

    }


    /**
     * Called by color_adp for each swatch tap; check decides whether the colour tints the image
     * side or recolours text.
     */
    @Override
    public void setMyColor(int data) {
        textColor = data;
        if (check == 1) {
            // Same tint as the custom picker: temp is coloured with SRC_IN, then screenshot is
            // captured on the UI thread, saved, shown in temp and added as a new sticker.
            temp.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);


            new AsyncTask<Void, Void, Void>() {
                Bitmap bb;
                String path;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    {
                        // The drawing cache is enabled before capture, presumably for
                        // getBitmapFromDrawingCache to read. It is never disabled here.
                        screenshot.setDrawingCacheEnabled(true);
                    }

                }

                @Override
                protected Void doInBackground(Void... voids) {

                    Sticker_with_color.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bb = Constant_class.getBitmapFromDrawingCache(screenshot);
                            path = Constant_class.saveToInternalStorage(bb, Sticker_with_color.this);


                            temp.setImageBitmap(bb);

                            loadSticker(bb);
                        }
                    });


                    return null;
                }


                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    Log.e("Data ------>", "Load");
                    Log.e("Data ------>", "Load1");
                }
            }.execute();
        }
        else {
                 {
                    // Text path: the colour is applied through applyChangesInText, which needs
                    // currentTextSticker to be set.
                    textColor = data;
                     applyChangesInText(currentTextSticker);
                }
        }
    }

    /**
     * Highlights one tab icon: all nine icons turn white first, then the given one gets the select
     * colour, so only it looks active when it is one of them.
     */
    private void selection(ImageView slected_img)
    {
        {
            extra.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            ic_spacial_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            ic_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            ic_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            ic_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
            slected_img.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.select)));
        }
    }


    /**
     * Font pick from NewTextStyleAdapter: the typeface and name are applied to the current text,
     * and the name is also stored in Constant_class.g_fontName before the list is redrawn.
     */
    @Override
    public void callback(Typeface font, String fName) {
        fontTypeface = font;
        fontName = fName;
        Constant_class.g_fontName = fontName;
        applyChangesInText(currentTextSticker);
        if (styleadp != null) {
            styleadp.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the given text sticker from the shared fields with the same size rule as
     * addSticker, then passes it to replace on the sticker view. Size comes from the text alone,
     * so editing to "ab\ncd" sets width 67 and height 110 whatever size the sticker had before.
     * textString must not be null.
     */
    private void applyChangesInText(TextSticker textSticker) {
        int startHeight = 50;
        int textHeight = 30;
        int textWidth = 22;
        int paddingWidth = 50;
        int height = startHeight + getLineCount(textString) * textHeight;
        int width;
        if (getLineCount(textString) > 1) {
            width = (int) (paddingWidth + (textString.length() * 3.5f));
        } else {
            width = paddingWidth + (textString.length() * textWidth);
        }
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        // Only this method sets the typeface, so a new text shows one only after its first change,
        // using whatever fontTypeface holds at that moment.
        textSticker.setTypeface(fontTypeface, fontName);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();
        imgcontainer.replace(textSticker);
    }

    // Sizes the main image view for tall, wide or near-square bitmaps
    private void crop_logic() {
        // Tall case, where the height is more than 20% above the width: with bw 400 and bh 1000,
        // 400 + 80 = 480 < 1000, and both sides are under the limits, so the box is 480 x 1378.
        if (bh != bw && bh > (bw + ((20 * bw) / 100))) {
            if (bw < 425 && bh < 1378) {
                // The width grows by 20% with integer division, so bw 99 gives 99 + 19 = 118.
                int w = bw + ((20 * bw) / 100);
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(w, 1378));
                params = new RelativeLayout.LayoutParams(w, 1378);
            } else {
                // Larger tall images keep their size unless they come within 75 of 1378: bw 600
                // with bh 1000 leaves 378 and stays 600 x 1000, while bh 1320 leaves 58 and gets
                // 600 x 1378.
                int h = 1378 - bh;
                if (h >= 75) {
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                } else {
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, 1378));
                    params = new RelativeLayout.LayoutParams(bw, 1378);
                }
            }
        } else {
            // Wide case, where the height is at most 80% of the width: with bw 800 and bh 200, 200
            // <= 640 and both are under the limits, so the height grows by 20% to 240 in a 918 x
            // 240 box; bw 1200 with bh 600 keeps 1200 x 600.
            if (bh != bw && bh <= (bw - ((20 * bw) / 100))) {
                if (bw < 918 && bh < 275) {
                    int h = bh + ((20 * bh) / 100);

                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(918, h));
                    params = new RelativeLayout.LayoutParams(918, h);
                } else {
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }
            } else {
                // Near-square images (the height within the 20% band either side of the width), and
                // equal sides (also 0 x 0 when no image was loaded), get a fixed 950 x 950 box.
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        }
        // The bitmap is set after sizing; if decoding failed this sets null and the view stays
        // empty.
        mainimage.setImageBitmap(bitmap);
    }


    /**
     * Lists the newfont asset folder off the UI thread behind a progress dialog; onPostExecute
     * stores the result in textList.
     */
    private void listAssetFiles() {
        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(Sticker_with_color.this);

            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> files = listAssetFiles(("newfont"));
                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        Log.d("ooooooooo", i + ">> " + files.get(i));
                    }
                }
                return files;
            }

            @Override
            protected void onPostExecute(List<String> list) {
                super.onPostExecute(list);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // textList becomes null when listing failed, and style adapters built after this
                // get that value.
                textList = list;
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

    private List<String> listAssetFiles(String path) {

        List<String> list = new ArrayList<>();
        String[] files;
        try {
            files = getAssets().list(path);
            // An empty folder keeps the empty ArrayList; otherwise Arrays.asList wraps the array
            // in a fixed-size list.
            if (files.length > 0) {
                list = Arrays.asList(files);
            }
        } catch (IOException e2) {
            // An IOException is reported as null rather than as an empty list.
            return null;
        }
        return list;
    }


    @Override
    public void onBackPressed() {
        // Back closes the first open panel in this order: sticker strip, font, text colour or
        // opacity list, text tools, image colour strip. Only when none is open does it ask to
        // leave.
        imgcontainer.removeAllline();
        if (peta_recycle_mate.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            listContainerLayout1.setVisibility(View.GONE);
            colormate.setVisibility(View.GONE);
        } else if (listContainerLayout.getVisibility() == View.VISIBLE) {
            // From the font, text colour or opacity list, Back returns to the text tools, not to
            // the main bar.
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.GONE);
            textOperations.setVisibility(View.VISIBLE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            listContainerLayout1.setVisibility(View.GONE);
            colormate.setVisibility(View.GONE);
        } else if (textOperations.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            listContainerLayout1.setVisibility(View.GONE);
            colormate.setVisibility(View.GONE);
        } else if (listContainerLayout1.getVisibility() == View.VISIBLE) {
            peta_recycle_mate.setVisibility(View.GONE);
            Main_div.setVisibility(View.VISIBLE);
            textOperations.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.GONE);
            textmate.setVisibility(View.GONE);
            listContainerLayout1.setVisibility(View.GONE);
            colormate.setVisibility(View.GONE);
        } else {
            // After the user confirms, the editor finishes and sub_cat_activity opens with the
            // WHICH extra from the launching intent.
            Constant_class.showResetDialog1(Sticker_with_color.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    Sticker_with_color.this.finish();
                    Intent main_act = new Intent(Sticker_with_color.this, sub_cat_activity.class);
                    main_act.putExtra("WHICH", data.getStringExtra("WHICH"));
                    startActivity(main_act);
                }
            });
        }


    }

    /**
     * Parses the JSON item list and binds it to api_data1. A failure shows a toast, and the
     * previous list stays shown.
     */
    class response_handle1 extends AsyncHttpResponseHandler
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
        {
            // The body is decoded with the platform default charset, which is UTF-8 on Android.
            String responsse_str = new String(responseBody);
            try {
                Gson gson = new Gson();
                peta_webresponse_data = gson.fromJson(responsse_str, com.telretia.sticker.peta_webresponse_data.class);
                // Passing the activity as listener routes taps to forStikcer. A body that does not
                // parse, or an answer without the item list, is a failure too.
                color_adpater cAdapter = new color_adpater(Sticker_with_color.this, Objects.requireNonNull(peta_webresponse_data.itemData), Sticker_with_color.this);
                // A new horizontal manager and adapter replace the old ones, so each answer shows
                // only its own items.
                layoutManager = new LinearLayoutManager(Sticker_with_color.this, LinearLayoutManager.HORIZONTAL, false);
                api_data1.setLayoutManager(layoutManager);
                api_data1.setItemAnimator(new DefaultItemAnimator());
                api_data1.setAdapter(cAdapter);
            } catch (Exception e) {
                // Parse errors reuse onFailure, so the user sees the same toast as for a failed
                // request.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only a toast is shown; no retry is made.
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds all views, then reads the launching intent; it must run before anything touches a view
     * field or bw and bh.
     */
    private void findControls() {


        temp = findViewById(R.id.temp);
        screenshot = findViewById(R.id.screenshot);
        extra = findViewById(R.id.extra);
        textmate = findViewById(R.id.textmate);
        colormate = findViewById(R.id.colormate);
        mainimage = findViewById(R.id.mainimage);
        btn_next = findViewById(R.id.btn_next);
        imgReset = findViewById(R.id.imgReset);
        api_data = findViewById(R.id.recycle_main_data);
        api_data1 = findViewById(R.id.recycle_peta_data);
        peta_recycle_mate = findViewById(R.id.peta_recycle_mate);

        imgcontainer = findViewById(R.id.imgcontainer);
        add_sticker = findViewById(R.id.add_sticker);
        add_spacial_sticker = findViewById(R.id.add_spacial_sticker);
        Main_div = findViewById(R.id.Main_div);
        textOperations = findViewById(R.id.textOperations);
        listContainerLayout = findViewById(R.id.listContainerLayout);
        listContainerLayout1 = findViewById(R.id.listContainerLayout1);

        add_text = findViewById(R.id.add_text);
        ic_store11 = findViewById(R.id.store11);
        add_color = findViewById(R.id.add_color);
        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);
        ic_sticker = findViewById(R.id.ic_sticker);
        ic_color = findViewById(R.id.ic_color);
        ic_spacial_sticker = findViewById(R.id.ic_spacial_sticker);
        ic_text = findViewById(R.id.ic_text);
        textOperations = findViewById(R.id.textOperations);
        btn_edt_txt = findViewById(R.id.btn_edit_txt);
        btn_txt_style = findViewById(R.id.btn_textStyle);
        btn_txt_color = findViewById(R.id.btn_txt_Color);
        btn_txt_opac = findViewById(R.id.btn_txt_opac);
        ic_store11 = findViewById(R.id.store11);
        ic_colorPicker = findViewById(R.id.color_picker);
        ic_colorPicker1 = findViewById(R.id.color_picker1);
        refreshOpac = findViewById(R.id.refreshOpacity);
        textOpacitySeekBar = findViewById(R.id.opacitySeekBar);
        sub_Cat_recyclerView = findViewById(R.id.sub_Cat_recyclerView);
        sub_Cat_recyclerView1 = findViewById(R.id.sub_Cat_recyclerView1);
        txtProgress = findViewById(R.id.txtProgress);
        more11 = findViewById(R.id.more11);


        data = getIntent();
        // getStringExtra gives null when Category_id is absent, and call_Api1 sends id as it is.
        id = data.getStringExtra("Category_id");
        exstras = getIntent().getExtras();
        if (exstras != null) {
            // Any failure while decoding is swallowed: bitmap, bw and bh keep what was assigned
            // before the failure, so with no picture bw and bh stay 0.
            try {
                {
                    imgpath = exstras.getString("CropImg");
                    bitmap = Constant_class.getBitmapFromPath(imgpath);
                    bw = bitmap.getWidth();
                    bh = bitmap.getHeight();
                    Log.e("jhxv", "jvcoij" + bw);
                    Log.e("jhxv", "jvcoij" + bh);

                }
            } catch (Exception e) {
            }
        }
    }


}
