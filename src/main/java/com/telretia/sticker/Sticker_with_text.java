/*
 * Lets the user decorate a cropped image with picture stickers and editable text stickers, then
 * saves the composed view and opens the next screen with its path. Picture stickers come from a
 * web service list and are added through the forStikcer callback; text stickers start from
 * addSticker and are changed by the edit, style, color and opacity tools. Those tools write shared
 * fields (text, typeface, font name, color, opacity, alignment), and applyChangesInText pushes all
 * of them onto currentTextSticker, while touching a text sticker loads its values back into the
 * fields. Panels are swapped by visibility, and the back key steps out of them one level at a
 * time.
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

public class Sticker_with_text extends AppCompatActivity implements peta_adpater_data.ForStikcer, NewTextStyleAdapter.MyListener
        , color_adp.SetMyColor {

    /**
     * mainimage shows the cropped bitmap at the size crop_logic picks; extra is tinted like the
     * tool icons and is the one highlighted after a reset.
     */
    ImageView mainimage, extra;
    /**
     * imgpath is the CropImg path from the launching intent, passed on as origanl_bitmap after
     * saving; id is its Category_id, sent by call_Api1.
     */
    String imgpath, id;

    /**
     * The decoded crop; crop_logic shows it, and a reset puts it back on mainimage.
     */
    Bitmap bitmap;
    /**
     * The launching intent, read again by the back-key dialog for its WHICH extra.
     */
    Intent data;
    LinearLayoutManager layoutManager;
    LinearLayout btn_next, imgReset;

    RecyclerView api_data, api_data1;
    LinearLayout peta_recycle_mate;

    ArrayList<String> image_path = new ArrayList<>();

    /**
     * The sticker view whose capture btn_next saves.
     */
    StickerView imgcontainer;

    Bundle exstras;

    /**
     * The picture sticker added last by forStikcer.
     */
    Sticker current_sticker;

    RelativeLayout.LayoutParams params;

    /**
     * Every picture sticker added by forStikcer; removeAllStickers empties it.
     */
    ArrayList<Sticker> stickerArr = new ArrayList<Sticker>();

    LinearLayout add_sticker, Main_div, textOperations, listContainerLayout, add_text, add_spacial_sticker;

    /**
     * Pixel width and height of the decoded crop, 0 when decoding failed; crop_logic sizes the
     * image view from them.
     */
    int bw, bh;

    Dialog dialog1;
    webservice_data wd;
    peta_webresponse_data wd1;
    AsyncHttpClient asyncHttpClient;
    RecyclerView sub_Cat_recyclerView;

    //for text operations

    String textString, fontName;
    /**
     * Shared text state, together with textString and fontName: whatever these fields hold is
     * written to currentTextSticker by applyChangesInText, and onTouch refills them from the
     * touched sticker.
     */
    Typeface fontTypeface;
    RelativeLayout btn_edt_txt, btn_txt_style, btn_txt_color, btn_txt_opac, textmate;
    /**
     * The text sticker all text tools act on; set by addSticker and onTouch and null until one of
     * them runs, so the text tools need a text sticker to exist first.
     */
    TextSticker currentTextSticker;
    /**
     * Assigned only in addSticker, so every text sticker gets ALIGN_CENTER.
     */
    Layout.Alignment alignment;
    /**
     * Runs from 0 to 255, set in stickerOperations, the same range as the alpha it drives.
     */
    SeekBar textOpacitySeekBar;
    /**
     * textColor is an ARGB int; fontOpacity runs from 0 to 255, where 255 is fully opaque.
     */
    int textColor, fontOpacity;


    int ActiveStore = 0;

    ImageView ic_sticker, ic_text, ic_spacial_sticker;

    ImageView img_add_text, img_txt_color, img_txtStyle, img_txt_opac,
            ic_store11, ic_colorPicker, refreshOpac;
    TextView txtProgress, more11;

    NewTextStyleAdapter styleadp;
    color_adp coloradp;
    /**
     * Request code that onActivityResult matches to take the edited text back.
     */
    public static int TEXT_REQ = 99;

    /**
     * Absolute paths of .ttf and .otf files found by setAdapterData under the download folder,
     * handed to the style adapter beside the asset fonts.
     */
    ArrayList<String> downloadedTextList = new ArrayList<>();
    /**
     * Every text sticker made by addSticker, in creation order.
     */
    ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_with_text);
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        banner_ads = findViewById(R.id.bannerAd);
        adswait = findViewById(R.id.adswait);
        ad = new AdOptimaizationClass();
        ad.Admob_Banner_simple(Sticker_with_text.this, banner_ads);

        // findControls must run first: crop_logic needs the decoded bitmap, its size and
        // mainimage, and stickerOperations needs the slider and the sticker view. listAssetFiles
        // then fills textList in the background behind a progress dialog.
        findControls();
        crop_logic();
        stickerOperations();
        listAssetFiles();


        // Opens the picture sticker strip and requests its items with the fixed petasubcat_id
        // value; the answer fills api_data1.
        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(ic_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api();
            }
        });

        // Same as the sticker button, except that the request sends the Category_id taken from the
        // launching intent.
        add_spacial_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(ic_spacial_sticker);
                peta_recycle_mate.setVisibility(View.VISIBLE);
                textOperations.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                call_Api1();

            }
        });

        // Each tap adds a new default text sticker and switches the bar to the text tools, which
        // then act on that new sticker.
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(ic_text);
                Main_div.setVisibility(View.GONE);
                textOperations.setVisibility(View.VISIBLE);
                peta_recycle_mate.setVisibility(View.GONE);
                addSticker();
            }
        });

        // Opens the text editor with the current text; the edited text comes back in
        // onActivityResult under TEXT_REQ.
        btn_edt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection(img_add_text);

                txtProgress.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.GONE);
                textmate.setVisibility(View.GONE);
                startActivityForResult(new Intent(Sticker_with_text.this, Edit_text_Act.class).putExtra("text", textString), TEXT_REQ);
            }
        });

        // Shows the font list, built from the asset fonts in textList and the downloaded ones,
        // along with the store button for more.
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


                // The adapter is rebuilt on each tap so it picks up textList, which listAssetFiles
                // may have replaced since; setAdapterData then rescans downloads and rebuilds it
                // again when a text sticker exists.
                styleadp = new NewTextStyleAdapter(Sticker_with_text.this, textList, downloadedTextList, Sticker_with_text.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                // Reverse layout puts the adapter's first item at the end of the horizontal strip
                // instead of the start; the color strip uses the same setup.
                layoutManager.setReverseLayout(true);
                layoutManager.setStackFromEnd(true);

                sub_Cat_recyclerView.setLayoutManager(layoutManager);
                sub_Cat_recyclerView.setAdapter(styleadp);
                setAdapterData();

                // Removes itself on the first layout pass, so it runs only once per tap.
                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        });

        // Shows the preset color strip and the picker button; a pick from either one is applied to
        // the current text sticker at once.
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

                // The activity is passed in as the SetMyColor listener, so a preset tap lands in
                // setMyColor.
                coloradp = new color_adp(Sticker_with_text.this, Sticker_with_text.this);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                layoutManager2.setReverseLayout(true);
                layoutManager2.setStackFromEnd(true);
                sub_Cat_recyclerView.setLayoutManager(layoutManager2);
                sub_Cat_recyclerView.setAdapter(coloradp);

                sub_Cat_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout() {
                        sub_Cat_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        });

        // Shows the opacity slider and its reset button in place of the list strip.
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
                // When the slider was below 255 this change goes through the listener, so opening
                // the panel sets the current text sticker back to full opacity; at 255 nothing
                // fires.
                textOpacitySeekBar.setProgress(255);
                txtProgress.setVisibility(View.VISIBLE);
            }
        });

        // Opens the store on the font category; on return, onResume rescans the download folder
        // for that same category id.
        ic_store11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Sticker_with_text.this, Store_act.class).putExtra(
                        "cat_id", Constant_class.FONT_NEW_CAT_ID));
            }
        });


        ic_colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts from the sticker's own color; the selection listener does
                // nothing, so only the ok button writes textColor and applies it.
                ColorPickerDialogBuilder.with(Sticker_with_text.this).setTitle("Choose color")
                        .initialColor(currentTextSticker.getColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        }).setPositiveButton("ok", new ColorPickerClickListener() {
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

        // setProgress may already apply 255 through the listener; the explicit label and apply
        // cover the case where the slider sat at 255 and no change fires.
        refreshOpac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontOpacity = 255;
                textOpacitySeekBar.setProgress(fontOpacity);
                txtProgress.setText("100%");
                applyChangesInText(currentTextSticker);
            }
        });

        // Tapping the base image leaves any tool panel and returns to the main bar.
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

        // The capture runs in onPreExecute on the main thread, where views are drawn, and before
        // the dialog is shown; only the file save runs in the background.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new AsyncTask<Void, Void, Void>() {
                        String path;
                        Bitmap bb;
                        // Not cancelable, so it stays up until onPostExecute dismisses it.
                        Progress_Dialog dialog = new Progress_Dialog(Sticker_with_text.this);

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
                                // If the capture or the save fails, path stays null and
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
                            // General_activity gets the saved composite under imagePath and the
                            // source crop path under origanl_bitmap.
                            Intent intent = new Intent(Sticker_with_text.this, General_activity.class);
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

        // After confirmation, removes every sticker from the view, restores the original crop,
        // moves the highlight to extra and returns to the main bar.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant_class.ResetDialog(Sticker_with_text.this, new Constant_class.OnResetListner() {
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
                            // The slider goes back to its 255 maximum, full opacity.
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
     * Each teardown has its own try, so one failure cannot skip the other or super.onDestroy; ads1
     * stays null until a fifth sticker pick, and the NullPointerException this gives is caught.
     */
    @Override
    protected void onDestroy() {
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
     * banner_ads holds the banner set up in onCreate; adswait is shown while an interstitial loads
     * in forStikcer.
     */
    RelativeLayout banner_ads, adswait;
    AdOptimaizationClass ad;
    AdOptimaizationClass1 ads1;

    /**
     * Cancelling the requests tied to this activity first keeps an older answer from arriving
     * after the new one and refilling the strip; call_Api posts with the same context, so each one
     * cancels the other.
     */
    private void call_Api1() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("petasubcat_id", id);
        asyncHttpClient.post(Sticker_with_text.this, "http://api.example/personalapp/api/api_daytogoitem.php", requestParams, new response_handle1());
    }

    /**
     * Tints all eight tool icons white, then the given one with the select color; the given icon
     * must come last so its tint wins when it is one of the eight.
     */
    private void selection(ImageView imageView) {
        extra.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_spacial_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        ic_sticker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_add_text.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txtStyle.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_color.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        img_txt_opac.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.white)));
        imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.select)));

    }

    /**
     * Runs after onCreate and on every return, such as from the font store, so fonts downloaded
     * meanwhile show up; the scan runs in the background and rebuilds the list only when a text
     * sticker exists.
     */
    @Override
    protected void onResume() {
        downloadedTextList.clear();
        setAdapterData();
        super.onResume();
    }

    /**
     * Max and progress are set before the listener is attached, so this setup does not call
     * applyChangesInText while no text sticker exists.
     */
    private void stickerOperations() {
        txtProgress.setText("100%");
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);

        textOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move is applied at once; the label is an integer percent, so 128 gives
                // 12800 / 255 = 50%.
                fontOpacity = progress;
                applyChangesInText(currentTextSticker);
                txtProgress.setText((progress * 100) / 255 + "%");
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
            public void removeline() {

            }

            @Override
            public void Ontap(@NonNull Sticker sticker) {

            }

            @Override
            public void onDoubletap(@NonNull Sticker sticker) {

            }

            @Override
            public void onDrag(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            // Deleting a text sticker closes the text tools and returns to the main bar; deleting
            // a picture sticker changes nothing here.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    textOperations.setVisibility(View.GONE);
                    listContainerLayout.setVisibility(View.GONE);
                    textmate.setVisibility(View.GONE);
                    Main_div.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onTouch(Sticker sticker) {
                // currentTextSticker is set before setProgress because that call can reach the
                // slider listener, which applies the shared state to currentTextSticker; with the
                // fields just read from this sticker, that rewrite uses its own values. The global
                // font name is kept in step, as callback does for a new font.
                if (sticker != null && sticker instanceof TextSticker) {
                    currentTextSticker = (TextSticker) sticker;
                    Constant_class.g_fontName = ((TextSticker) sticker).getFontName();
                    fontTypeface = ((TextSticker) sticker).getTypeface();
                    fontName = ((TextSticker) sticker).getFontName();
                    fontOpacity = ((TextSticker) sticker).getAlpha();
                    textColor = ((TextSticker) sticker).getColor();
                    textString = ((TextSticker) sticker).getText();

                    textOpacitySeekBar.setProgress(fontOpacity);
                    if (styleadp != null) {
                        styleadp.notifyDataSetChanged();
                    }
                    // manageVisibility hides every other panel, the main bar included, and shows
                    // the text tools.
                    if (textOperations.getVisibility() != View.VISIBLE) {
                        manageVisibility(textOperations);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels and other request codes are ignored; the edited text replaces textString and is
        // applied, which resizes the sticker to the new line count and length.
        if (requestCode == TEXT_REQ && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            Log.d("qwertyuiop", "path4: " + result);
            textString = result;
            applyChangesInText(currentTextSticker);
        }

    }

    /**
     * Hides the tool panels, the list strip and the main bar, then shows only visibleView.
     */
    private void manageVisibility(View visibleView) {
        textOperations.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        textmate.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.GONE);
        sub_Cat_recyclerView.setVisibility(View.GONE);
        Main_div.setVisibility(View.GONE);
        visibleView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the shared state before building, so the new sticker does not inherit the previous
     * sticker's text, color or opacity; typeface and font name are not reset, so the next
     * applyChangesInText gives this sticker whatever font they hold.
     */
    private void addSticker() {
        imgcontainer.removeAllline();
        textString = "Your Name!";
        textColor = Color.BLACK;
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;

        // Same sizing rule as applyChangesInText: "Your Name!" (10 characters, 1 line) gets height
        // 1 * 30 + 50 = 80 and width 10 * 22 + 50 = 270; with more than one line the width uses
        // 3.5 per character, so a 5-character text over 2 lines gets (int)(5 * 3.5 + 50) = 67 by
        // 110.
        int height = (getLineCount(textString) * 30) + 50;
        int width = (getLineCount(textString) > 1) ? (int) ((textString.length() * 3.5f) + 50) : textString.length() * 22 + 50;

        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(width);
        textSticker.setHeight(height);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));

        textSticker.setText(textString);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setTextColor(textColor);
        textSticker.resizeText();

        // The new sticker becomes current, so the text tools act on it next.
        imgcontainer.addSticker(textSticker);
        currentTextSticker = textSticker;
        textStickerArrayList.add(textSticker);
    }

    /**
     * An empty string still gives 1, because split returns one empty element; text with one line
     * break in the middle gives 2.
     */
    public int getLineCount(String str) {
        // Splits on real line breaks ("\r\n", "\r" or "\n"). Because String.split drops trailing
        // empty strings, text ending in a newline does not add a line.
        String[] lines = str.split("\r\n|\r|\n");
        return lines.length;
    }

    /**
     * Scans the download folder for the font category one level deep: each entry is read as a
     * folder and its .ttf and .otf files are kept, while plain files at the top level list as null
     * and are skipped.
     */
    private void setAdapterData() {

        new AsyncTask<Void, Void, Void>() {
            // The scan fills a list of its own, which onPostExecute hands over before it rebuilds
            // the adapter; an adapter built earlier keeps the list it holds.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String Path = Constant_class.getSDCardDownloadPath()
                            + Constant_class.FONT_NEW_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File f = new File(Path);
                    File[] files = f.listFiles();
                    if (files != null) {
                        for (File subFile : files) {
                            Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                            // Reassigning files here does not disturb the outer loop, because an
                            // enhanced for over an array reads the array once before it starts.
                            files = (new File(subFile.getAbsolutePath())).listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    // A file name with no dot is taken whole, so it is not listed.
                                    String extension = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")));
                                    if (extension.equalsIgnoreCase(".ttf") || extension.equalsIgnoreCase(".otf")) {
                                        found.add(file.getAbsolutePath());
                                        Log.d("Filessss", "addedFile: " + file.getAbsolutePath());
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
                // The new list replaces the field, so the adapter built below and any later style
                // tap show this scan's result.
                downloadedTextList = found;
                // Without a text sticker the list is only stored; btn_txt_style builds the adapter
                // from it later.
                if (currentTextSticker != null) {
                    styleadp = new NewTextStyleAdapter(Sticker_with_text.this, textList, downloadedTextList, Sticker_with_text.this);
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
     * The fixed petasubcat_id value here and the Category_id in call_Api1 are the only difference
     * between the two requests; response_handle1 handles the answer either way.
     */
    private void call_Api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("petasubcat_id", "36");
        asyncHttpClient.post(Sticker_with_text.this, "http://api.example/personalapp/api/api_daytogoitem.php", requestParams, new response_handle1());
    }

    /**
     * Counts sticker picks in this activity; it starts at 0 and goes back to 0 on the fifth pick.
     */
    int counter = 0;

    /**
     * Picks 1 to 4 add the sticker at once. Pick 5 resets the counter and shows adswait while an
     * interstitial is requested, and the sticker is added only once it is dismissed. If it fails
     * to load, a second interstitial is tried, and the sticker is added when that one is dismissed
     * or also fails. Picks 6 to 9 are immediate again, and so on.
     */
    @Override
    public void forStikcer(String overlay) {
        counter++;
        if (counter == 5) {
            counter = 0;
            adswait.setVisibility(View.VISIBLE);
            adswait.setVisibility(View.VISIBLE);
            ads1 = new AdOptimaizationClass1();
            ads1.Fb_Interstitial(Sticker_with_text.this, new AdOptimaizationClass1.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    // Each add path decodes the overlay into a bitmap, wraps it as a
                    // DrawableSticker, adds it to the view, redraws, and records it as current and
                    // in stickerArr.
                    Bitmap bitmap = Constant_class.getImage(Sticker_with_text.this, overlay);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    Sticker overlayLayer = new DrawableSticker(drawable);
                    imgcontainer.addSticker(overlayLayer);
                    imgcontainer.invalidate();
                    current_sticker = overlayLayer;
                    stickerArr.add(overlayLayer);
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    // Loading only hides the wait view; the sticker is held back until the
                    // dismissal.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int reason) {
                    ads1.Admob_interstitial(Sticker_with_text.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Bitmap bitmap = Constant_class.getImage(Sticker_with_text.this, overlay);
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            Sticker overlayLayer = new DrawableSticker(drawable);
                            imgcontainer.addSticker(overlayLayer);
                            imgcontainer.invalidate();
                            current_sticker = overlayLayer;
                            stickerArr.add(overlayLayer);
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int reason) {
                            adswait.setVisibility(View.GONE);
                            Bitmap bitmap = Constant_class.getImage(Sticker_with_text.this, overlay);
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            Sticker overlayLayer = new DrawableSticker(drawable);
                            imgcontainer.addSticker(overlayLayer);
                            imgcontainer.invalidate();
                            current_sticker = overlayLayer;
                            stickerArr.add(overlayLayer);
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
            Bitmap bitmap = Constant_class.getImage(Sticker_with_text.this, overlay);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            Sticker overlayLayer = new DrawableSticker(drawable);
            imgcontainer.addSticker(overlayLayer);
            imgcontainer.invalidate();
            current_sticker = overlayLayer;
            stickerArr.add(overlayLayer);
        }
    }

    /**
     * Empties only the stickerArr list; the stickers stay in the sticker view.
     */
    public void removeAllStickers() {
        stickerArr.clear();
    }

    /**
     * Called by the preset color strip; the color goes to the current text sticker at once.
     */
    @Override
    public void setMyColor(int color) {
        textColor = color;
        applyChangesInText(currentTextSticker);
    }

    /**
     * Called by the font list with the chosen typeface. The name also goes to
     * Constant_class.g_fontName, the same global that onTouch sets, and the adapter is refreshed
     * after the change.
     */
    @Override
    public void callback(Typeface typeface, String name) {
        fontTypeface = typeface;
        fontName = name;
        Constant_class.g_fontName = name;
        applyChangesInText(currentTextSticker);
        if (styleadp != null) {
            styleadp.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the whole sticker from the shared state, not only the field that changed, so every
     * tool call re-applies text, size, font, alpha and color before replace hands it back to the
     * view. texts must not be null; each caller passes currentTextSticker.
     */
    private void applyChangesInText(TextSticker texts) {
        int height = (getLineCount(textString) * 30) + 50;
        int width = (getLineCount(textString) > 1) ? (int) ((textString.length() * 3.5f) + 50) : textString.length() * 22 + 50;

        texts.setWidth(width);
        texts.setHeight(height);
        texts.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));

        texts.setText(textString);
        texts.setTextAlign(alignment);
        texts.setTypeface(fontTypeface, fontName);
        texts.setAlpha(fontOpacity);
        texts.setTextColor(textColor);
        texts.resizeText();

        imgcontainer.replace(texts);
    }

    private void crop_logic() {

        // bw * 20 / 100 is 20% of the width in integer math, so this branch takes images whose
        // height is at most 1.2 times the width; taller ones go to the else branch.
        if (bw == bh || bh <= bw + (bw * 20 / 100)) {
            // Wide images, where the height is at most 80% of the width, keep their size. Images
            // closer to square, and equal sides (also 0x0 when the crop could not be decoded), get
            // a fixed 950x950 view.
            if (bw != bh && bw - (bw * 20 / 100) >= bh) {
                // Small wide images get a 918-wide view with the height raised by 20%: 800 by 250
                // gives 250 + 50 = 300, so 918 by 300. Otherwise the bitmap's own size is used,
                // e.g. 1000 by 700.
                if (bw < 918 && bh < 275) {
                    int he = bh + (bh * 20 / 100);
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(918, he));
                    // params always mirrors the size just given to mainimage.
                    params = new RelativeLayout.LayoutParams(918, he);
                } else {
                    mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }
            } else {
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        } else {
            // Tall images. Narrow, short ones get a 1378-high view with the width raised by 20%:
            // 400 by 900 gives 480 by 1378.
            if (bw < 425 && bh < 1378) {
                int we = bw + (bw * 20 / 100);
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(we, 1378));
                params = new RelativeLayout.LayoutParams(we, 1378);
            } else {
                // Reached when the width is at least 425 or the height at least 1378. The width
                // stays, and heights above 1303 snap to 1378: 600 by 1320 gives 600 by 1378, 600
                // by 1000 keeps 1000, and a height above 1378 makes the difference negative, so it
                // snaps to 1378 too.
                mainimage.setLayoutParams(new RelativeLayout.LayoutParams(bw, (1378 - bh) < 75 ? 1378 : bh));
                params = new RelativeLayout.LayoutParams(bw, (1378 - bh) < 75 ? 1378 : bh);
            }
        }
        mainimage.setImageBitmap(bitmap);

    }

    /**
     * Lists the bundled fonts under the newfont asset folder in the background, logging each name,
     * and stores the result in textList; a non-cancelable progress dialog stays up meanwhile.
     */
    private void listAssetFiles() {

        new AsyncTask<Void, List<String>, List<String>>() {
            Progress_Dialog dialog = new Progress_Dialog(Sticker_with_text.this);

            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> filesPath = listAssetFiles("newfont");
                if (filesPath != null)
                    for (int i = 0; i < filesPath.size(); i++)
                        Log.d("ooooooooo", i + ">> " + filesPath.get(i));
                return filesPath;
            }

            @Override
            protected void onPostExecute(List<String> list) {
                super.onPostExecute(list);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // textList becomes null when the asset folder cannot be read, and otherwise may be
                // the fixed-size list from Arrays.asList.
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

    /**
     * Names of the bundled font files, filled by listAssetFiles; empty until that task finishes.
     */
    List<String> textList = new ArrayList<>();

    /**
     * Returns the entry names under path: an empty list when there are none, null when reading the
     * assets throws IOException.
     */
    private List<String> listAssetFiles(String path) {
        List<String> filesList = new ArrayList<>();
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                filesList = Arrays.asList(list);
            }
        } catch (IOException e) {
            return null;
        }
        return filesList;
    }

    /**
     * Steps back one level: the picture strip or the text tools return to the main bar, and a
     * style, color or opacity list returns to the text tools. The list is checked before the text
     * tools because both are visible together. From the main bar, a confirmation dialog leaves for
     * sub_cat_activity with the same WHICH extra.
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
            Constant_class.showResetDialog1(Sticker_with_text.this, new Constant_class.OnResetListner() {
                @Override
                public void onReset() {
                    finish();
                    startActivity(new Intent(Sticker_with_text.this, sub_cat_activity.class)
                            .putExtra("WHICH", data.getStringExtra("WHICH")));
                }
            });
        }

    }

    private void findControls() {

        extra = findViewById(R.id.extra);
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
        add_text = findViewById(R.id.add_text);
        ic_store11 = findViewById(R.id.store11);

        img_add_text = findViewById(R.id.img_add_text);
        img_txtStyle = findViewById(R.id.img_txtStyle);
        img_txt_color = findViewById(R.id.img_txt_color);
        img_txt_opac = findViewById(R.id.img_txt_opac);
        ic_sticker = findViewById(R.id.ic_sticker);
        ic_text = findViewById(R.id.ic_text);
        ic_spacial_sticker = findViewById(R.id.ic_spacial_sticker);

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
        textmate = findViewById(R.id.textmate);
        // The launching intent must carry CropImg for the image and Category_id for call_Api1. If
        // the bitmap cannot be decoded, bw and bh stay 0 and crop_logic gives the 950x950 view.
        data = getIntent();
        id = data.getStringExtra("Category_id");
        exstras = getIntent().getExtras();
        if (exstras != null) {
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

    /**
     * Handles the answer to both sticker requests by filling the api_data1 strip with its items.
     */
    class response_handle1 extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String json = new String(responseBody);
            try {
                Gson gson = new Gson();
                // The activity, which implements the adapter's ForStikcer callback, is passed in,
                // so a tapped item lands in forStikcer.
                wd1 = gson.fromJson(json, peta_webresponse_data.class);
                // A body that does not parse, or an answer without the item list, is a failure too.
                peta_adpater_data adpater_data = new peta_adpater_data(Sticker_with_text.this, Objects.requireNonNull(wd1.itemData),
                        Sticker_with_text.this);

                // A fresh horizontal manager and adapter on each answer replace whatever the strip
                // showed before.
                layoutManager = new LinearLayoutManager(Sticker_with_text.this, RecyclerView.HORIZONTAL, false);
                api_data1.setLayoutManager(layoutManager);
                api_data1.setItemAnimator(new DefaultItemAnimator());
                api_data1.setAdapter(adpater_data);
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }

        }

        /**
         * Also reached from onSuccess when parsing fails, so a bad body shows the same toast as a
         * network failure.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getApplicationContext(), "Could not load the stickers, please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
