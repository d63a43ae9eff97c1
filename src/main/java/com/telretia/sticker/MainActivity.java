/*
 * Runs the home screen. It sets up an auto-advancing image slider with a dots indicator and fills
 * a native ad container by chaining two ad loaders. Button taps go to the privacy policy, the
 * menu, store pages, a "My work" help dialog, or a category screen gated behind an interstitial. A
 * Timer posts to a main-thread Handler every 3 seconds to turn the pager, and onDestroy cancels it
 * and releases the ad objects. Back press goes through showRatingDialog, which either asks for a
 * rating or moves on to Our_store_act.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Container that Admob_Native, or FbNative after it fails, draws the native ad into.
     */
    RelativeLayout native_ads;
    ImageView pluslogo;
    RelativeLayout adlogo, adswait;
    /**
     * Clickable rows, each dispatched by view id in onClick.
     */
    LinearLayout mywork, pp, ads, rate;
    ViewPager v_flip;
    SpringDotsIndicator dotsadd;
    /**
     * Adapter for v_flip, created in findControl before the dots indicator is attached.
     */
    private slider_adepter slider_adepter;
    /**
     * Index of the next page the slider shows. It wraps from 5 back to 0, so pages 0 to 4 cycle
     * whatever the adapter's count is.
     */
    int currentPage = 0;
    /**
     * Created in Timer_slider and cancelled in onDestroy, so no ticks reach a destroyed activity.
     */
    Timer timer;
    /**
     * The first slide change comes 1000 ms after onCreate, then one every 3000 ms.
     */
    final long DELAY_MS = 1000;
    final long PERIOD_MS = 3000;

    /**
     * adss serves the native ad and the adlogo interstitial. ads1 serves the My work interstitial
     * and is replaced by a fresh instance on each continue tap.
     */
    AdOptimaizationClass adss;
    AdOptimaizationClass1 ads1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first, because the slider timer and the ad loaders below use the views it
        // assigns.
        findControl();
        Timer_slider();
        ads1 = new AdOptimaizationClass1();
        adss = new AdOptimaizationClass();
        // Admob_Native is tried first. Only its onAdsFailedToLoad starts FbNative into the same
        // container, and every other callback is left empty, so nothing else reacts to the ad.
        adss.Admob_Native(MainActivity.this, native_ads, new AdOptimaizationClass.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {

            }

            @Override
            public void onAdsFailedToLoad(int ErrorCode) {
                adss.FbNative(MainActivity.this, native_ads, new AdOptimaizationClass.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int ErrorCode) {

                    }

                    @Override
                    public void onAM_Native_AdsLoaded() {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }
                });
            }

            @Override
            public void onAM_Native_AdsLoaded() {

            }

            @Override
            public void onAdsDismissed() {

            }
        });


        AppPreference objAppPref = new AppPreference(MainActivity.this);
        // While the splash flag is true, the service is started and the flag is cleared at once,
        // so later launches of this screen skip it until the flag is set again.
        if (objAppPref.getIsSplashVisible()) {
            startService(new Intent(MainActivity.this, Zip_Copy_Service.class));
            objAppPref.setIsSplashVisible(false);
        }
        // Pulses the plus logo for 2000 ms per cycle with a repeat count of 50, so the animation
        // ends after a fixed number of cycles instead of looping forever.
        YoYo.with(Techniques.Pulse).duration(2000).repeat(50).playOn(findViewById(R.id.pluslogo));
    }

    /**
     * Looks up the views and registers this activity as the one click listener, so adding a button
     * means both wiring it here and adding its id to onClick.
     */
    private void findControl() {
        mywork = findViewById(R.id.mywork);
        pp = findViewById(R.id.pp);
        ads = findViewById(R.id.ads);
        rate = findViewById(R.id.rate);
        adlogo = findViewById(R.id.adlogo);
        pluslogo = findViewById(R.id.pluslogo);
        adswait = findViewById(R.id.adswait);
        native_ads = findViewById(R.id.native_ads);

        ads.setOnClickListener(this);
        pp.setOnClickListener(this);
        mywork.setOnClickListener(this);
        rate.setOnClickListener(this);
        adlogo.setOnClickListener(this);
        pluslogo.setOnClickListener(this);


        v_flip = findViewById(R.id.v_flip);
        dotsadd = findViewById(R.id.dotsadd);
        slider_adepter = new slider_adepter(MainActivity.this);
        v_flip.setAdapter(slider_adepter);
        dotsadd.setViewPager(v_flip);

    }

    /**
     * Timer ticks run on a background thread, which cannot touch views. Each tick therefore posts
     * Update to a Handler created here on the main thread, since onCreate calls this.
     */
    private void Timer_slider() {
        try {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {

                    // Post-increment trace: currentPage 0 shows page 0 and becomes 1, and so on up
                    // to page 4 leaving 5. The next tick resets to 0 before showing, so it scrolls
                    // back to page 0.
                    if (currentPage == 5) {
                        currentPage = 0;
                    }

                    v_flip.setCurrentItem(currentPage++, true);
                }
            };

            // onDestroy cancels this timer.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);


        } catch (Exception e) {
            // If setup fails, the error is only logged and the slider stays on its first page.
            Log.e("error-->", e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each case handles one button registered in findControl.
            case R.id.pp: {
                Intent intent = new Intent(MainActivity.this, privacy_policy.class);
                startActivity(intent);
                break;
            }

            case R.id.pluslogo:
                startActivity(new Intent(MainActivity.this, Main_menu_Activity.class));
                break;

            case R.id.rate:
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telretia.sticker"));
                startActivity(rate);
                break;

            case R.id.ads:
                Intent ads = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev+Team"));
                startActivity(ads);
                break;

            // Shows a non-cancelable help dialog, so back and outside taps cannot close it. Only
            // the cont view dismisses it, and the dialog's TextViews can be filled after show()
            // because setContentView already created them.
            case R.id.mywork:
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mywork_dialog);
                dialog.setCancelable(false);
                TextView line1 = dialog.findViewById(R.id.line1);
                TextView line2 = dialog.findViewById(R.id.line2);
                TextView line3 = dialog.findViewById(R.id.line3);
                TextView last_desc = dialog.findViewById(R.id.last_desc);
                TextView cont = dialog.findViewById(R.id.cont);
                dialog.show();
                line1.setText("1) Share Photo");
                line2.setText("2) Set As Wallpaper");
                line3.setText("3) Delete Photo");
                last_desc.setText("'My work' consist all photos that made by you.");

                // Dismisses the dialog and shows the adswait overlay. Fb_Interstitial is tried
                // first and Admob_interstitial only when it fails. A load alone just hides the
                // overlay, and Work_act opens when the ad is dismissed or when both loaders fail.
                cont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        adswait.setVisibility(View.VISIBLE);
                        try {
                            // A new instance for each tap, replacing the one made in onCreate.
                            ads1 = new AdOptimaizationClass1();
                            ads1.Fb_Interstitial(MainActivity.this, new AdOptimaizationClass1.OnAdsListner() {
                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsFailedToLoad(int ErrorCode) {
                                    ads1.Admob_interstitial(MainActivity.this, new AdOptimaizationClass1.OnAdsListner() {
                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAdsFailedToLoad(int ErrorCode) {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(MainActivity.this, Work_act.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAM_Native_AdsLoaded() {

                                        }

                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(MainActivity.this, Work_act.class);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }

                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent intent = new Intent(MainActivity.this, Work_act.class);
                                    startActivity(intent);
                                }
                            });
                        } catch (OutOfMemoryError e) {
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(MainActivity.this, Work_act.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            adswait.setVisibility(View.GONE);
                            Intent intent = new Intent(MainActivity.this, Work_act.class);
                            startActivity(intent);
                        }
                    }
                });
                break;

            // Same interstitial pattern with the order reversed: Admob_interstitial first,
            // Fb_Interstitial on failure. The target is sub_cat_activity with WHICH set to
            // "Birthday".
            case R.id.adlogo:
                adswait.setVisibility(View.VISIBLE);
                try {
                    adss.Admob_interstitial(MainActivity.this, new AdOptimaizationClass.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int ErrorCode) {
                            adss.Fb_Interstitial(MainActivity.this, new AdOptimaizationClass.OnAdsListner() {
                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsFailedToLoad(int ErrorCode) {
                                    // Both loaders failed, so navigation happens right away,
                                    // before the overlay is hidden.
                                    Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                                    intent.putExtra("WHICH", "Birthday");
                                    startActivity(intent);
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }

                                @Override
                                public void onAdsDismissed() {
                                    Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                                    intent.putExtra("WHICH", "Birthday");
                                    startActivity(intent);
                                    adswait.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }

                        @Override
                        public void onAdsDismissed() {
                            Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                            intent.putExtra("WHICH", "Birthday");
                            startActivity(intent);
                            adswait.setVisibility(View.GONE);
                        }
                    });
                } catch (WindowManager.BadTokenException e) {
                    Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                    intent.putExtra("WHICH", "Birthday");
                    startActivity(intent);
                    adswait.setVisibility(View.GONE);
                } catch (OutOfMemoryError e) {
                    Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                    intent.putExtra("WHICH", "Birthday");
                    startActivity(intent);
                    adswait.setVisibility(View.GONE);
                } catch (Exception e) {
                    Intent intent = new Intent(MainActivity.this, sub_cat_activity.class);
                    intent.putExtra("WHICH", "Birthday");
                    startActivity(intent);
                    adswait.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * super is not called, so back never finishes this screen by itself. It shows the rating
     * dialog, or goes straight to Our_store_act once the app is marked rated.
     */
    @Override
    public void onBackPressed() {
        showRatingDialog();
    }

    /**
     * Not rated yet: builds a dialog with feedback, submit and cancel. Rated: skips the dialog and
     * opens Our_store_act with the exit message and a "last_screen" check extra.
     */
    public void showRatingDialog() {

        final AppPreference objPref = new AppPreference(MainActivity.this);
        if (!objPref.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(MainActivity.this);
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            // requestWindowFeature must come before setContentView, or Android throws.
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_rating);
            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);
            final ScaleRatingBar ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

            btn_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                    Constant_class.sendFeedback(MainActivity.this);

                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The flag is set only when at least one star is given; a submit at 0 stars
                    // only shows a toast, and the dialog comes again next time.
                    objPref.setAlreadyRateApp(ratingbar.getRating() > 0);
                    // 4 or 5 stars restart MainActivity, dismiss the dialog and open the store
                    // rating page through Constant_class.rateApp. 1 to 3 stars dismiss the dialog
                    // and finish this activity. 0 leaves the dialog open.
                    if (ratingbar.getRating() > 3) {
                        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();
                        Constant_class.rateApp(MainActivity.this);
                    } else {
                        if (ratingbar.getRating() == 0) {
                            Toast.makeText(MainActivity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogBuilder.dismiss();
                            finish();
                        }
                    }
                }

            });

            // Cancel does not touch the rated flag. It dismisses the dialog and goes to the same
            // screen as the rated branch.
            btncancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    alertDialogBuilder.dismiss();
                    Intent intent = new Intent(MainActivity.this, Our_store_act.class);
                    intent.putExtra("msg", "Press agian to exit!");
                    intent.putExtra("check", "last_screen");
                    startActivity(intent);
                }
            });

            // Only the three buttons can close the dialog, since back and outside taps are
            // disabled.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else {
            Intent intent = new Intent(MainActivity.this, Our_store_act.class);
            intent.putExtra("msg", "Press agian to exit!");
            intent.putExtra("check", "last_screen");
            startActivity(intent);
        }

    }


    @Override
    protected void onDestroy() {

        // Each release has its own try so an exception from one does not skip the later ones,
        // including timer.cancel. super.onDestroy runs last.
        try {
            adss.FbinterstitialDistory();
        } catch (Exception e) {
        }
        try {
            adss.FbNativeDestory();
        } catch (Exception e) {
        }
        try {
            adss.AdmobNativeDestory();
        } catch (Exception e) {
        }
        try {
            timer.cancel();
        } catch (Exception e) {
        }

        super.onDestroy();
    }
}
