/*
 * Activity that lists the downloadable items of one store category, taken from the "cat_id" intent
 * extra. onCreate checks connectivity and calls callMyAPI, which posts to an endpoint chosen by
 * category. LightLeakDownload then parses the reply into one of three response models, fills
 * previewPath with preview URLs and installs a two-column grid adapter wrapped with native ads.
 * PreviewAdapter binds each preview and uses the same category branches to find that item's name
 * and zip in whichever model was filled. Tapping an item not yet in the category's download folder
 * opens a dialog and runs Download_Stickers.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Store_act  extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Holds the parsed reply for the light-leak category and for every category without its own
     * branch.
     */
    Web_response_lense sd;
    RelativeLayout progressLay,bannerAd;
    AsyncHttpClient asyncHttpClient;
    SharedPreferences sharedPreferences;
    Bundle extras;
    /**
     * catId drives every branch in this class; displayWidth sizes the grid cells in MyViewHolder.
     */
    int catId,displayWidth,displatHeight;
    /**
     * One URL per item, appended in the order of the parsed list, so an adapter position indexes
     * this list and the response list in parallel.
     */
    ArrayList<String> previewPath;
    Sticker_cat_web_response stkrWebResponse;
    /**
     * Filled for both the filter and the new-font categories, which share the
     * Sticker_cat_web_response format.
     */
    Sticker_cat_web_response filterEffectWebResponse;
    Frame_Web_Response frameWebResponse;
    /**
     * Set by the item click listener just before download() runs, and passed from there to
     * Download_Stickers, so it must be assigned first.
     */
    String itemName;

    public Store_act() {
        previewPath = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        progressLay = (RelativeLayout) findViewById(R.id.ProgressLay);
        bannerAd = (RelativeLayout) findViewById(R.id.bannerAd);

        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        // Bundle.getInt returns 0 when "cat_id" is missing, and catId also stays 0 without extras;
        // either way the request falls to the default branches unless a constant equals 0.
        extras = getIntent().getExtras();
        if (extras != null) {
            catId = extras.getInt("cat_id");
            Log.e("kbgflb", "kdv" + catId);
        }

        // Only the width is used later: each grid cell is a square half the screen wide.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        // Without a connection no request is sent, so progressLay stays visible behind the dialog.
        if (new Connection_Detect(getApplicationContext()).isConnectingToInternet()) {
            callMyAPI();
        } else {
            showConnectionDialog();
        }
    }





    /**
     * Every branch sends cat_id and app_key, then adds its own parameter and endpoint. For
     * example, the light-leak category also sends cat_id1 to Dobule_id_api. All branches reply to
     * LightLeakDownload, which branches on catId again to pick a model, so an endpoint and its
     * parse branch must change together.
     */
    private void callMyAPI() {
        if (this.asyncHttpClient != null) {
            this.asyncHttpClient.cancelRequests(this, true);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", catId);
        requestParams.put("app_key", Constant_class.APP_KEY);
        if (catId == Constant_class.FILTER_CAT_ID) {
            requestParams.put("subcat_id", Constant_class.FILTER_SUBCAT_ID);
            this.asyncHttpClient = new AsyncHttpClient();
            this.asyncHttpClient.post(Constant_class.SINGLE_ITEM_DATA_URL, requestParams, new LightLeakDownload());
        } else if(catId == Constant_class.Frame_Cat_Id) {
            requestParams.put("subcat_id", Constant_class.Frame_SubCat_Id);
            this.asyncHttpClient = new AsyncHttpClient();
            this.asyncHttpClient.post(Constant_class.Frames_api, requestParams, new LightLeakDownload());

        }else if (catId == Constant_class.LIGHT_LEAK_CAT_ID) {
            requestParams.put("cat_id1", Constant_class.LIGHT_LEAK_CAT_ID1);
            this.asyncHttpClient = new AsyncHttpClient();
            this.asyncHttpClient.post(Constant_class.Dobule_id_api, requestParams, new LightLeakDownload());

        }else if (catId == Constant_class.FONT_NEW_CAT_ID) {
            requestParams.put("subcat_id", Constant_class.FONT_NEW__SUB_CAT_ID);
            this.asyncHttpClient = new AsyncHttpClient();
            this.asyncHttpClient.post(Constant_class.SINGLE_ITEM_DATA_URL, requestParams, new LightLeakDownload());

        }
        else {
            this.asyncHttpClient = new AsyncHttpClient();
            this.asyncHttpClient.post(Constant_class.MAIN_DATA_URL, requestParams,  new LightLeakDownload());
        }
    }

    /**
     * Handles the reply for every category. It parses into the model paired with catId and builds
     * each preview URL as the admin base plus previewImage with spaces turned into %20, so "blue
     * leak.png" becomes ".../admin/blue%20leak.png"; other characters are left as they are.
     */
    public class LightLeakDownload extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Decodes the bytes with the platform default charset.
                String response = new String(responseBody);
                Log.d("opopopopopo", "Success");
                if (catId == Constant_class.FILTER_CAT_ID) {
                    filterEffectWebResponse = new Gson().fromJson(response, Sticker_cat_web_response.class);
                    // A null list or a null previewImage throws here and is handled by the catch
                    // below.
                    for (int i = 0; i < filterEffectWebResponse.stickerSingleData.size(); i++) {
                        String preview_image = filterEffectWebResponse.stickerSingleData.get(i).previewImage;
                        previewPath.add("http://store.example/admin/" + preview_image.replace(" ", "%20"));
                        Log.d("filters", "Success: http://store.example/admin/" + preview_image.replace(" ", "%20"));
                    }
                }
                else if (catId == Constant_class.FONT_NEW_CAT_ID) {
                    filterEffectWebResponse = new Gson().fromJson(response, Sticker_cat_web_response.class);
                    for (int i = 0; i < filterEffectWebResponse.stickerSingleData.size(); i++) {
                        String preview_image = filterEffectWebResponse.stickerSingleData.get(i).previewImage;
                        previewPath.add("http://store.example/admin/" + preview_image.replace(" ", "%20"));
                        Log.d("filters", "Success: http://store.example/admin/" + preview_image.replace(" ", "%20"));
                    }
                }  else if (catId == Constant_class.Frame_Cat_Id) {
                    // Frames use their own model, Frame_Web_Response, and its frameData list.
                    frameWebResponse = new Gson().fromJson(response, Frame_Web_Response.class);
                    for (int i = 0; i < frameWebResponse.frameData.size(); i++) {
                        String preview_image = frameWebResponse.frameData.get(i).previewImage;
                        previewPath.add("http://store.example/admin/" + preview_image.replace(" ", "%20"));
                    }
                }else if(catId == Constant_class.LIGHT_LEAK_CAT_ID) {
                    // Light leak and the default category both parse into Web_response_lense, but
                    // keep separate branches to match the separate endpoints in callMyAPI.
                    sd = new Gson().fromJson(response, Web_response_lense.class);
                    for (int i =0; i < sd.stickerData.size(); i++) {
                        String preview_image = sd.stickerData.get(i).previewImage;
                        previewPath.add("http://store.example/admin/" + preview_image.replace(" ", "%20"));
                        Log.d("opopopopopo", "Success: http://store.example/admin/" + preview_image.replace(" ", "%20"));
                    }
                }

                else {
                    sd = new Gson().fromJson(response, Web_response_lense.class);
                    for (int i = 0; i < sd.stickerData.size(); i++) {
                        String preview_image = sd.stickerData.get(i).previewImage;
                        previewPath.add("http://store.example/admin/" + preview_image.replace(" ", "%20"));
                        Log.d("opopopopopo", "Success: http://store.example/admin/" + preview_image.replace(" ", "%20"));
                    }
                }
            } catch (Exception e) {
                // URLs appended before the exception stay in previewPath, but no adapter is
                // installed on this path.
                Log.d("opopopopopo", "" + e);
                // A body that does not parse is shown as a failed request, not as an empty grid.
                onFailure(statusCode, headers, responseBody, e);
                return;
            }
            // The grid and its adapter are only set up after a parse succeeds, so a failed load
            // leaves the list empty.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(Store_act.this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
           sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
            // The native ad unit id comes from the "ads_data" preferences, or "" if it was never
            // stored; ads are placed every 4 items around PreviewAdapter.
            FBNativeAdAdaptertwo adapter = FBNativeAdAdaptertwo.Builder.with(sharedPreferences.getString("FB_NATIVE_ID", ""), (new PreviewAdapter())).adItemInterval(4).enableSpanRow(gridLayoutManager).build();
            recyclerView.setAdapter(adapter);
            // The progress overlay is hidden only here and in onFailure.
            progressLay.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.d("opopopopopo","Failed");
            progressLay.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Could not load the store, please try again",
                    Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Compares canonical paths, which resolve "." and ".." segments and symlinks. The separator
     * appended to the base stops a sibling such as ".../12x" from matching folder ".../12".
     * Example: folder "/d/12" and file "/d/12/../13/a" give "/d/13/a", which does not start with
     * "/d/12/", so the result is false. The folder itself also gives false, and so does any
     * IOException.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only its two buttons close
     * it. Both only cancel it and leave the activity open with no data.
     */
    private void showConnectionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.interner_error_dialog);
        LinearLayout Button_ok = dialog.findViewById(R.id.btn_okay);
        LinearLayout Button_ok1 = dialog.findViewById(R.id.btn_okay1);
        Button_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button_ok1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Item count comes from previewPath, while binding reads the response list at the same
     * position, so both must hold the same number of items in the same order.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<Store_act.PreviewAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            Glide.with(Store_act.this).load(previewPath.get(position)).into(myViewHolder.imageView);

            // The local path is getSDCardDownloadPath() + catId + "/" + itemName with no separator
            // added after the base path. For example, catId 7 and item "pack1" give
            // "<base>7/pack1". Every branch builds the same shape and differs only in which list
            // supplies itemName.
            File file;
            if (catId == Constant_class.FILTER_CAT_ID) {
                file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + filterEffectWebResponse.stickerSingleData.get(position).itemName);
            } else if (catId == Constant_class.FONT_NEW_CAT_ID) {
                file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + filterEffectWebResponse.stickerSingleData.get(position).itemName);
            } else if (catId == Constant_class.Frame_Cat_Id) {
                file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + frameWebResponse.frameData.get(position).itemName);

            }else if (catId == Constant_class.LIGHT_LEAK_CAT_ID) {
                file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + sd.stickerData.get(position).itemName);
            } else {
                file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + sd.stickerData.get(position).itemName);
            }

            // hide the download overlay for items already on disk
            if (file.exists()) {
                myViewHolder.tr_lay.setVisibility(View.GONE);
            } else {
                myViewHolder.tr_lay.setVisibility(View.VISIBLE);
            }
            // The listener captures the position at bind time and re-reads the item name on each
            // click, storing it in the shared itemName field.
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (catId == Constant_class.FILTER_CAT_ID) {
                        itemName = filterEffectWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == Constant_class.FONT_NEW_CAT_ID) {
                        itemName = filterEffectWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == Constant_class.Frame_Cat_Id) {
                        itemName = frameWebResponse.frameData.get(position).itemName;
                    }else if (catId == Constant_class.LIGHT_LEAK_CAT_ID) {
                        itemName = sd.stickerData.get(position).itemName;
                    } else {
                        itemName = sd.stickerData.get(position).itemName;
                    }
                    // Rebuilt on click rather than reused from binding, so that it uses the
                    // itemName just stored.
                    File file;
                    if (catId == Constant_class.FILTER_CAT_ID) {
                        file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + itemName);
                    } else if (catId == Constant_class.FONT_NEW_CAT_ID) {
                        file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + itemName);
                    }  else if (catId == Constant_class.Frame_Cat_Id) {
                        file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + itemName);
                    } else if (catId == Constant_class.LIGHT_LEAK_CAT_ID) {
                        file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + itemName);
                    } else {
                        file = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + itemName);
                    }
                    // Uses the same base + catId folder as the path above. An item name that
                    // resolves outside that folder, for example through "..", makes the click do
                    // nothing.
                    if (!isInsideFolder(new File(Constant_class.getSDCardDownloadPath() + "" + catId), file)) {
                        return;
                    }
                    // An existing file only raises a toast; otherwise download() uses the itemName
                    // set above.
                    if (file.exists()) {
                        Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        download( position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
        // Logs on every call, which RecyclerView makes often.
        Log.e("dksdksf-->",String.valueOf(previewPath.size()));
            return previewPath.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The same cell layout serves every category.
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.light_leak_cat, viewGroup, false));
        }

        public PreviewAdapter() {
        }




        /**
         * position is the adapter position; it indexes the same response list that supplied the preview
         * at that position.
         */
        public void download(int position) {
            // The dialog cannot be cancelled and only appears when Download_Stickers reports
            // onTaskStarted. It closes through the Finish button or when the task fails.
            final Dialog dialog = new Dialog(Store_act.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.download_dialog);
            TextView textView = (TextView) dialog.findViewById(R.id.hedarText);
            RelativeLayout linearLayout = (RelativeLayout) dialog.findViewById(R.id.adContainerView);
            // The header text is chosen by category; the frame category and any unlisted id get
            // "Download effect".
            if (catId == Constant_class.FILTER_CAT_ID) {
                textView.setText("Download Color Filter");
            } else if (catId == Constant_class.LIGHT_LEAK_CAT_ID) {
                textView.setText("Download Light Leak");
            }  else if (catId == Constant_class.TYPOGRAPHY_STICKERS) {
                textView.setText("Download Typography");
            } else if (catId == Constant_class.PATTERN_CAT_ID) {
                textView.setText("Download Sticker");
            } else if (catId == Constant_class.SMILEY_CAT_ID) {
                textView.setText("Download Smileys");
            } else if (catId == Constant_class.FONT_STYLE_CAT_ID) {
                textView.setText("Download Font");
            } else if (catId == Constant_class.Bokeh_Cat_Id) {
                textView.setText("Download Bokeh Lens");
            } else if (catId == Constant_class.Gradiant_Cat_Id) {
                textView.setText("Download Gradiant");
            } else if (catId == Constant_class.FONT_NEW_CAT_ID) {
                textView.setText("Download Font");
            } else {
                textView.setText("Download effect");
            }
            // Loads a medium banner into the dialog's adContainerView, the same view held as
            // linearLayout above.
            new AdOptimaizationClass().Admob_medium_Banner(Store_act.this, (RelativeLayout)dialog.findViewById(R.id.adContainerView));
            final ActionProcessButton apb = (ActionProcessButton) dialog.findViewById(R.id.btnDownload);
            // A click only acts once the button text reads "Finish"; it then dismisses the dialog
            // and closes this activity.
            apb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (apb.getText().equals("Finish")) {
                        dialog.dismiss();
                        finish();
                    }
                }
            });
            try {
                String url = ("https://store.example/admin/" + ((catId == Constant_class.FILTER_CAT_ID) ? filterEffectWebResponse.stickerSingleData.get(position).zipFile : (catId == Constant_class.FONT_NEW_CAT_ID) ? filterEffectWebResponse.stickerSingleData.get(position).zipFile : (catId == Constant_class.Frame_Cat_Id) ? frameWebResponse.frameData.get(position).zipFile : (catId == Constant_class.LIGHT_LEAK_CAT_ID) ? sd.stickerData.get(position).zipFile : sd.stickerData.get(position).zipFile)).replace(" ", "%20");
                Log.d("ANDRO_ASYNC", ">>>Category: " + catId);
                // The task starts the dialog at 5% progress and switches the text while running.
                // On completion it waits 3000 ms before setting the finish text and 100%, so
                // clicks during that delay are ignored. On failure it only dismisses the dialog.
                new Download_Stickers(Store_act.this, url, catId, itemName, new Download_Stickers.OnTaskStateListner() {
                    public void onTaskStarted() {
                        dialog.show();
                        apb.setProgress(5);
                    }

                    public void onTaskRunning() {
                        apb.setText(R.string.text_progress);
                    }

                    public void onTaskCompleted() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                apb.setText(R.string.text_finish);
                                apb.setProgress(100);
                            }
                        }, 3000);
                    }

                    public void onTaskFail() {
                        dialog.dismiss();
                    }
                }).execute();
            } catch (Exception e) {
                // Any exception while building the URL or starting the task is only printed, and
                // no dialog appears.
                e.printStackTrace();
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView imageView;
            RelativeLayout tr_lay;
            MyViewHolder(View view) {
                super(view);
                this.cardView = view.findViewById(R.id.cardView);
                this.imageView = (ImageView) view.findViewById(R.id.previewImage);
                this.tr_lay = (RelativeLayout) view.findViewById(R.id.tr_lay);
                // Each card is a square half the screen wide, centred in its cell; a 1080 px wide
                // display gives 540 x 540.
                int width = (int) (displayWidth / 2.0f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.cardView.setLayoutParams(layoutParams);
                this.cardView.setCardElevation(0.0f);
            }
        }
    }
}
