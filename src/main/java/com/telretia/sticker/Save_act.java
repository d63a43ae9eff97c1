/*
 * Final screen after an edit: it reads the edited and original image paths from the extras, shows
 * the edited bitmap, and fills a native ad slot with AdMob first and Facebook when that fails.
 * Taps open a before/after screen or the rating dialog, or share through a FileProvider URI to a
 * named app or a chooser. A "My work" notice's continue button shows an interstitial (Facebook,
 * then AdMob) and moves to Work_act once the ad is dismissed, fails to load or throws. onDestroy
 * releases the ad objects in both ad helpers.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;

public class Save_act extends AppCompatActivity implements View.OnClickListener {

    FloatingActionButton imgWhatsup, imgfacebook, imgInsta, imgMoreApp;
    ImageView profile_image;
    String imagePath, orignal_bitmap;
    LinearLayout imgButtonImage, save_mywork;
    LinearLayout before_after;
    LinearLayout loader;
    RelativeLayout LL_AdLayout;
    RelativeLayout LL_ImgLin;
    Bundle extras;
    Bitmap mainBitmap;
    AdOptimaizationClass ads;
    /**
     * ads1 is replaced by a new instance each time the "My work" continue button runs, so
     * onDestroy releases whichever instance was created last.
     */
    AdOptimaizationClass1 ads1;
    RelativeLayout Load;
    RelativeLayout adswait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save__screen);
        ads = new AdOptimaizationClass();
        ads1 = new AdOptimaizationClass1();
        Load = (RelativeLayout) findViewById(R.id.Load);

        FindControls();
        // Runs after setContentView, so every view under the content root exists when the font is
        // applied.
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));

        extras = getIntent().getExtras();
        // With no extras, imagePath and orignal_bitmap stay null and the preview stays empty.
        if (extras != null) {

            try {
// The path of working image, to show share preview on this activity
                 imagePath = extras.getString("imagePath");
                // path of original image, to show before after
                orignal_bitmap = extras.getString("origanl_bitmap");
                Log.d("qwertyuiop", "path5: " + imagePath);
                // Any exception while loading the bitmap is swallowed, which leaves the preview
                // blank rather than closing the screen.
                mainBitmap = Constant_class.getBitmapFromPath(imagePath);
                profile_image.setImageBitmap(mainBitmap);
            } catch (Exception e) {

            }
        }

        ads.Admob_Native(this, (RelativeLayout) findViewById(R.id.native_ads), new AdOptimaizationClass.OnAdsListner() {
            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAdsLoaded(Ad ad) {

            }

            @Override
            public void onAdsFailedToLoad(int i) {
                // Facebook native is the fallback into the same container; its own failure is
                // ignored, so the slot may stay empty.
                ads.FbNative(Save_act.this, (RelativeLayout) findViewById(R.id.native_ads), new AdOptimaizationClass.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int i) {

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

    @Override
    protected void onDestroy() {
        // Each release is wrapped on its own, so one that throws does not skip the ones after it.
        super.onDestroy();
// destroy all the ads used on this screen
        try {
            ads.FbNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads.AdmobNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads1.FbBannerDestory();
        } catch (Exception e) {
        }
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {
        }

    }

    private void FindControls() {
        imgWhatsup = (FloatingActionButton) findViewById(R.id.imgWhatsup);
        imgfacebook = (FloatingActionButton) findViewById(R.id.imgfacebook);
        imgInsta = (FloatingActionButton) findViewById(R.id.imgInsta);
        imgMoreApp = (FloatingActionButton) findViewById(R.id.imgMoreApp);

        profile_image = (ImageView) findViewById(R.id.profile_image);

        LL_ImgLin = (RelativeLayout) findViewById(R.id.LL_ImgLin);
        LL_AdLayout = (RelativeLayout) findViewById(R.id.adContainerView);

        imgButtonImage = (LinearLayout) findViewById(R.id.imgButtonImage);
        save_mywork = (LinearLayout) findViewById(R.id.save_mywork);
        before_after = (LinearLayout) findViewById(R.id.before_after);
        Load = (RelativeLayout) findViewById(R.id.adContainerView);
        adswait = (RelativeLayout) findViewById(R.id.adswait);

        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        save_mywork.setOnClickListener(this);
        before_after.setOnClickListener(this);
    }

    private void shareImage() {
        Intent shareIntent = null;
        try {
            shareIntent = new Intent(Intent.ACTION_SEND);
            // The wildcard type lets the chooser list any app that accepts a send intent, together
            // with the text carrying the store link.
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            Object check1;
            File filecheck;
            // Reads the same extra as imagePath; if extras is null this throws, and the catch
            // below only prints the trace.
            check1 = extras.get("imagePath");
            filecheck = new File(check1.toString());
            // The authority is the package name, so the manifest's provider must be declared with
            // that authority and must cover the file's directory, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(
                    this,
                    getPackageName(),
                    filecheck);
            // Without the read grant, the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the image to one app only. When that package is not installed, startActivity throws
     * ActivityNotFoundException; this method does not catch it, and its callers turn it into a
     * toast.
     */
    private void ShareImage(String path, String packages) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(
                this,
                getPackageName(),
                file);
        // ShareCompat builds the base send intent with the stream. The chained calls then set the
        // package, text, action and data on that same intent, so the URI is both the data and the
        // stream extra.
        startActivity(ShareCompat.IntentBuilder.from(this)
                .setStream(uri) // uri from FileProvider
                .getIntent()
                .setPackage(packages)
                .putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName())
                .setAction(Intent.ACTION_SEND)
                .setDataAndType(uri, "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.before_after:

                // Hands both paths on; the extra names written here must match the names
                // Before_after_act reads.
                Intent intent = new Intent(Save_act.this, Before_after_act.class);
                intent.putExtra("origanal_bitmap", orignal_bitmap);
                intent.putExtra("after_bitmap", imagePath);
                startActivity(intent);


                break;
            case R.id.imgButtonImage:

                // Called with true; if the rating is already stored this goes straight to
                // MainActivity, otherwise the dialog opens.
                showRatingDialog(true);
                break;
            case R.id.imgWhatsup:
                try {
                    // Any exception from ShareImage, whether the app is missing or the URI cannot
                    // be built, shows the same toast.
                    ShareImage(extras.get("imagePath").toString(), "com.whatsapp");
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgfacebook:
                try {
                    ShareImage(extras.get("imagePath").toString(), "com.facebook.katana");

                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.imgInsta:
                try {
                    ShareImage(extras.get("imagePath").toString(), "com.instagram.android");
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.imgMoreApp:
                shareImage();
                break;

            // A notice about the My work screen; it cannot be cancelled, so only its continue text
            // closes it.
            case R.id.save_mywork:
                final Dialog dialog = new Dialog(Save_act.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mywork_dialog);
                dialog.setCancelable(false);
                TextView one = (TextView) dialog.findViewById(R.id.line1);
                TextView two = (TextView) dialog.findViewById(R.id.line2);
                TextView three = (TextView) dialog.findViewById(R.id.line3);
                TextView last_desc = (TextView) dialog.findViewById(R.id.last_desc);
                TextView cont = (TextView) dialog.findViewById(R.id.cont);



                // The dialog is shown before the texts are set; this still works because the views
                // exist once setContentView has run.
                dialog.show();
                one.setText("1) Share Photo");
                two.setText("2) Set As Wallpaper");
                three.setText("3) Delete Photo");
                last_desc.setText("'My work' consist all photos that made by you.");

                cont.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The notice closes first, and then the overlay and the ad take over.
                        dialog.dismiss();


                        // The wait overlay covers the screen while the interstitial loads; every
                        // path below hides it again.
                        adswait.setVisibility(View.VISIBLE);
                        try {
                            ads1 = new AdOptimaizationClass1();
                            // The screen moves on only when the ad is dismissed. A Facebook load
                            // failure falls through to an AdMob interstitial, and an AdMob failure
                            // goes straight to Work_act.
                            ads1.Fb_Interstitial(Save_act.this, new AdOptimaizationClass1.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    // Every path that leaves this screen passes check "default" to
                                    // Work_act and finishes this activity.
                                    Intent intent = new Intent(Save_act.this, Work_act.class);
                                    intent.putExtra("check", "default");
                                    startActivity(intent);
                                    finish();

                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    // Loading only removes the overlay; navigation waits for
                                    // onAdsDismissed.
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsFailedToLoad(int i) {
                                    ads1.Admob_interstitial(Save_act.this, new AdOptimaizationClass1.OnAdsListner() {
                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(Save_act.this, Work_act.class);
                                            intent.putExtra("check", "default");
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAdsFailedToLoad(int i) {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(Save_act.this, Work_act.class);
                                            intent.putExtra("check", "default");
                                            startActivity(intent);
                                            finish();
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
                        }catch (WindowManager.BadTokenException e){
                            // BadTokenException is caught ahead of Exception. OutOfMemoryError
                            // needs its own clause because it is an Error, not an Exception. All
                            // three send the user to Work_act the same way.
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(Save_act.this, Work_act.class);
                            intent.putExtra("check", "default");
                            startActivity(intent);
                            finish();
                        }catch (OutOfMemoryError e){
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(Save_act.this, Work_act.class);
                            intent.putExtra("check", "default");
                            startActivity(intent);
                            finish();
                        }catch (Exception e){
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(Save_act.this, Work_act.class);
                            intent.putExtra("check", "default");
                            startActivity(intent);
                            finish();
                        }

                    }
                });
                break;

        }
    }
    /**
     * Shows the rating dialog until the user submits at least one star. After that, both isFinish
     * branches clear the task and go to MainActivity.
     */
    public void showRatingDialog(final boolean isFinish) {
        // AppPreference holds the already-rated flag, which decides between showing the dialog and
        // going straight to MainActivity.
        final AppPreference objPref = new AppPreference(Save_act.this);
        if (!objPref.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(Save_act.this);
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            // requestWindowFeature must come before setContentView below, or the window rejects
            // it.
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_rating);
            TextView btn_feedback = (TextView) alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btn_submit = (TextView) alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btn_cancel = (ImageView) alertDialogBuilder.findViewById(R.id.btncancel);
            final ScaleRatingBar scaleRatingBar = (ScaleRatingBar) alertDialogBuilder.findViewById(R.id.ratingbar);
            btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    // Feedback leaves the flag unset, so the dialog returns next time.
                    Constant_class.sendFeedback(Save_act.this);
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved only when at least one star is submitted; a zero-star
                    // submit leaves the dialog open, and it appears again next time.
                    objPref.setAlreadyRateApp(scaleRatingBar.getRating() > 0);
                    // Above 3 stars, MainActivity is started first and Constant_class.rateApp is
                    // called after it. This branch and the lower-rating branch neither finish this
                    // activity nor clear the task.
                    if (scaleRatingBar.getRating() > 3) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();
                        Constant_class.rateApp(Save_act.this);
                    } else if (scaleRatingBar.getRating() == 0) {
                        Toast.makeText(Save_act.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        // A rating above 0 but not above 3 only opens MainActivity, without
                        // rateApp.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling leaves the flag untouched, clears the task and starts
                    // MainActivity fresh.
                    alertDialogBuilder.dismiss();
                    Intent intent = new Intent(Save_act.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            // Not cancelable, so neither Back nor an outside tap closes it; only the three
            // controls do.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else {
            if (isFinish) {
                Intent intent = new Intent(Save_act.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(Save_act.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        }
    }
}
