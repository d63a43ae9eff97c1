/*
 * Shows a before/after pair of images in two layouts, lets the user save each layout as a JPEG
 * snapshot and then share the saved file. Two file paths arrive as intent extras, are decoded into
 * bitmaps and placed into four image views, with the before image shrunk to a third for the second
 * view pair. Each download button opens a dialog that cannot be cancelled, captures its layout
 * into a bitmap on the UI thread, writes it on a background thread, and keeps the saved file path
 * in path or path1 so later presses skip the save. The check and check1 flags gate the matching
 * share button, which hands the saved file to other apps through a FileProvider URI. A native ad
 * is requested from one network, with a fallback to the other on failure, and both are released in
 * onDestroy.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;

import java.io.File;

public class Before_after_act extends AppCompatActivity {


    /**
     * Filled by find_View_ID; the unsuffixed download and share buttons work on Main_div and path,
     * the buttons ending in 1 work on Main_div1 and path1.
     */
    ImageView before_img,after_img,before_img1,after_img1;
    ActionProcessButton btn_download,btn_download1;
    ActionProcessButton btn_share,btn_share1;
    Intent data;
    /**
     * File paths taken from the intent extras "origanal_bitmap" and "after_bitmap".
     */
    String origanal_bitmap,main_bitmap;
    Bitmap before, after;
    /**
     * Paths of the saved snapshots. They stay null until a save succeeds, and once set, later
     * download presses reuse them instead of saving again.
     */
    String path, path1;

    public Dialog dialog;

    int bw, bh;
    SharedPreferences sharedPreferences;

    AdOptimaizationClass1 ads1;
    LinearLayout Main_div;
    FrameLayout Main_div1;
    RelativeLayout adContainerView;
    /**
     * Each flag becomes 1 when its download button is pressed and returns to 0 only if that save
     * fails. The matching share button refuses to share while its flag is 0.
     */
    int check=0,check1=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_after_act);
        data=getIntent();
        // Must run before any view field is used below; it also applies the font to the whole
        // content view.
        find_View_ID();


        //loading ads(AM+FB)
        adContainerView=findViewById(R.id.adContainerView);
        ads1 = new AdOptimaizationClass1();
        // Requests a native ad into adContainerView. Only the failure callback does anything: it
        // tries the other network's native ad in the same container.
        ads1.FbNative(Before_after_act.this, adContainerView, new AdOptimaizationClass1.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {

            }

            @Override
            public void onAdsDismissed() {

            }
            @Override
            public void onAdsFailedToLoad(int i) {
                ads1.Admob_Native(Before_after_act.this, adContainerView, new AdOptimaizationClass1.OnAdsListner() {
                    @Override
                    public void onAM_Native_AdsLoaded() {

                    }

                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }
                });
            }

            @Override
            public void onAM_Native_AdsLoaded() {

            }
        });


        // Any exception while loading is swallowed, so the activity stays open with whatever views
        // were already filled.
        try {
            origanal_bitmap = data.getStringExtra("origanal_bitmap");
            main_bitmap = data.getStringExtra("after_bitmap");

            after = Constant_class.getBitmapFromPath(main_bitmap);
            before = Constant_class.getBitmapFromPath(origanal_bitmap);
            // If either decode returns null, the screen closes after a toast, and the return keeps
            // the click listeners below from being set.
            if (after == null || before == null) {
                Toast.makeText(getApplicationContext(), "Could not load the image, please try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            after_img1.setImageBitmap(after);
            after_img.setImageBitmap(after);
            before_img.setImageBitmap(before);
            // Uses integer division, so a 1000x750 image becomes 333x250. This replaces the before
            // field with the smaller copy after before_img has already received the full-size one.
            before=Bitmap.createScaledBitmap(before,before.getWidth()/3,before.getHeight()/3,true);
            before_img1.setImageBitmap(before);

        } catch (Exception e) {


        }

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this layout as downloaded as soon as the dialog opens; onPostExecute
                // resets it to 0 if saving fails.
                check=1;
                final Dialog dialog = new Dialog(Before_after_act.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                dialog.setContentView(R.layout.download_dialog);
                // Because the dialog cannot be cancelled, the only way out is the dialog button
                // once it reads "Finish".
                dialog.setCancelable(false);
                final ActionProcessButton btnDownload = (ActionProcessButton) dialog.findViewById(R.id.btnDownload);
                final RelativeLayout adContainerView = dialog.findViewById(R.id.adContainerView);

                TextView hedarText = dialog.findViewById(R.id.hedarText);
                hedarText.setText("Download Photo");

                btnDownload.setText("Process to Download");
                AdOptimaizationClass c=new AdOptimaizationClass();
                c.Admob_medium_Banner(Before_after_act.this,(RelativeLayout) dialog.findViewById(R.id.adContainerView));
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presses do nothing until the delayed runnable below has switched the
                        // label to "Finish".
                        if (btnDownload.getText().equals("Finish")) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

                // The first press saves a snapshot. Later presses find path already set and only
                // replay the 3-second delay before showing Finish.
                if (path == null) {
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap bb;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The view is captured in onPreExecute because that runs on the UI
                            // thread, where views can be drawn; only the file write runs in the
                            // background.
                            bb = Constant_class.getBitmapFromView(Main_div);
                            btnDownload.setText("Process to Download");
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // path is written on the background thread and read in onPostExecute,
                            // which runs on the UI thread after doInBackground returns.
                            path = Constant_class.saveImageToSD(Before_after_act.this, bb, Bitmap.CompressFormat.JPEG);
                            Log.e("PATH", "path: " + path);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (path == null) {
                                check = 0;
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // "Finish" and 100% progress appear 3000 ms after the save completes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnDownload.setText("Finish");
                                    btnDownload.setProgress(100);
                                }
                            }, 3000);
                        }
                    }.execute();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnDownload.setText("Finish");
                            btnDownload.setProgress(100);
                        }
                    }, 3000);
                }
            }
        });

        // Same flow as btn_download, but it uses Main_div1, path1 and check1, shows a different
        // banner in the dialog, and never sets the button progress.
        btn_download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check1=1;
                final Dialog dialog = new Dialog(Before_after_act.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                dialog.setContentView(R.layout.download_dialog);
                dialog.setCancelable(false);
                final ActionProcessButton btnDownload = (ActionProcessButton) dialog.findViewById(R.id.btnDownload);
                final RelativeLayout adContainerView = dialog.findViewById(R.id.adContainerView);

                TextView hedarText = dialog.findViewById(R.id.hedarText);
                hedarText.setText("Download Photo");

                btnDownload.setText("Process to Download");
                AdOptimaizationClass1 c=new AdOptimaizationClass1();
                c.Fb_Banner_AD_250(Before_after_act.this,(RelativeLayout) dialog.findViewById(R.id.adContainerView));
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (btnDownload.getText().equals("Finish")) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

                if (path1 == null) {
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap bb;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            bb = Constant_class.getBitmapFromView(Main_div1);
                            btnDownload.setText("Process to Download");
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            path1 = Constant_class.saveImageToSD(Before_after_act.this, bb, Bitmap.CompressFormat.JPEG);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (path1 == null) {
                                check1 = 0;
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnDownload.setText("Finish");
                                }
                            }, 3000);
                        }
                    }.execute();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnDownload.setText("Finish");
                        }
                    }, 3000);
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check flag, not path, decides whether sharing is allowed.
                if (check==0){
                    Toast.makeText(getApplicationContext(),"Please Download First!",Toast.LENGTH_LONG).show();
                }
                else {
                    File f = new File(path);
                    // The authority is the package name, so getUriForFile throws
                    // IllegalArgumentException unless a provider with that authority covers the
                    // saved file's directory.
                    Uri photoURI = FileProvider.getUriForFile(Before_after_act.this, getPackageName(), f);

                    // Builds a SEND intent with the URI as both stream and data and a wildcard
                    // MIME type, and adds a read grant so the receiving app can open the file.
                    final Intent share = ShareCompat.IntentBuilder.from(Before_after_act.this)
                            .setStream(photoURI)
                            .getIntent()
                            .setAction(Intent.ACTION_SEND)
                            .setDataAndType(photoURI, "*/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);
                }
            }
        });

        // Mirrors btn_share for the second layout: it is gated by check1 and shares path1.
        btn_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check1==0){
                    Toast.makeText(getApplicationContext(),"Please Download First!",Toast.LENGTH_LONG).show();
                }
                else {
                    File f = new File(path1);
                    Uri photoURI = FileProvider.getUriForFile(Before_after_act.this, getPackageName(), f);

                    final Intent share = ShareCompat.IntentBuilder.from(Before_after_act.this)
                            .setStream(photoURI)
                            .getIntent()
                            .setAction(Intent.ACTION_SEND)
                            .setDataAndType(photoURI, "*/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(share);
                }
            }
        });
    }

    /**
     * Casts each found view to its expected type, so a layout with different widget types fails
     * here with ClassCastException. It then applies FONT_BALOO to every view under the content
     * root.
     */
    private void find_View_ID() {

        before_img=(ImageView)findViewById(R.id.before_img);
        after_img=(ImageView)findViewById(R.id.after_img);
        before_img1=(ImageView)findViewById(R.id.before_img1);
        after_img1=(ImageView)findViewById(R.id.after_img1);
        btn_download=(ActionProcessButton)findViewById(R.id.btnDownload);
        btn_download1=(ActionProcessButton)findViewById(R.id.btnDownload1);
        btn_share=(ActionProcessButton)findViewById(R.id.btn_share);
        btn_share1=(ActionProcessButton)findViewById(R.id.btn_share1);
        Main_div=(LinearLayout)findViewById(R.id.Main_div);
        Main_div1=(FrameLayout)findViewById(R.id.Main_div1);

        Font.FONT_BALOO.applyAllView(Before_after_act.this, (ViewGroup) findViewById(android.R.id.content));

    }

    @Override
    protected void onDestroy() {
        // Each release is wrapped separately, so a failure in one still lets the other run and
        // lets super.onDestroy be reached.
        try {
            ads1.AdmobNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads1.FBnativeDestory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
