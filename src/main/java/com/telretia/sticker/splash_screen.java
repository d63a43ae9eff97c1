/*
 * Runs the startup screen, which checks storage permissions, then the network, then posts a key id
 * to a remote endpoint to fetch ad IDs. A successful reply is parsed and passed to Ads_Ids, and
 * StartApp is then started with the ID read from the "ads_data" preferences. Success and failure
 * both end in start_activity, which waits three seconds before showing the get-started area.
 * Tapping get started tries a Facebook interstitial and falls back to an AdMob one; dismissal, a
 * final failure or any thrown error leads to MainActivity. With no network, a connection view
 * restarts the activity when tapped.
 */
package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.Header;

public class splash_screen extends AppCompatActivity {
    LinearLayout connection;
    LinearLayout avi1;
    /**
     * Receives the key from Constant_class.generateKey at the start of every onCreate.
     */
    AppPreference objPrefs;
    Thread thread;
    LinearLayout load, getstart;
    RelativeLayout adswait;
    TextView gomate;
    /**
     * Kept as a field so call_adsid_api can cancel a still pending request from an earlier call
     * before sending a new one.
     */
    AsyncHttpClient asyncHttpClient;
    SharedPreferences sharedPreferences;
    int retryCount = 1;
    /**
     * Shared by the get-started click, which shows its interstitials, and onDestroy, which
     * releases its Facebook interstitial.
     */
    AdOptimaizationClass1 ads1;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        objPrefs = new AppPreference(splash_screen.this);
        objPrefs.setKey(Constant_class.generateKey(splash_screen.this));

        connection = findViewById(R.id.connection);
        load = findViewById(R.id.Load);
        getstart = findViewById(R.id.getstart);
        adswait = findViewById(R.id.adswait);
        avi1 = findViewById(R.id.avi1);
        gomate = findViewById(R.id.gomate);
        ads1 = new AdOptimaizationClass1();


        // Each flash cycle lasts 2000 ms and repeat(50) runs it many times over, which keeps the
        // title flashing while the screen waits for the ad IDs.
        YoYo.with(Techniques.Flash)
                .duration(2000)
                .repeat(50)
                .playOn(findViewById(R.id.gomate));

        // Without both permissions the system dialog is shown and onRequestPermissionsResult
        // carries the flow on; that path skips this network check.
        if (CheckingPermissionIsEnabledOrNot()) {
            if (new Check_Internet().isNetworkConnected(splash_screen.this)) {
                call_adsid_api();
            } else {
                connection.setVisibility(View.VISIBLE);
                avi1.setVisibility(View.GONE);
                // Finishing and restarting with the same intent reruns onCreate, so the permission
                // and network checks start again from the beginning.
                connection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        startActivity(getIntent());
                    }
                });
            }

        } else {

            RequestMultiplePermission();

        }

        getstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting overlay covers the time spent loading an ad and stays visible until
                // one of the ad callbacks below hides it.
                adswait.setVisibility(View.VISIBLE);

                try {

                    ads1.Fb_Interstitial(splash_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            Intent i = new Intent(splash_screen.this, MainActivity.class);
                            startActivity(i);
                            adswait.setVisibility(View.GONE);
                            load.setVisibility(View.GONE);
                            finish();
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                            load.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdsFailedToLoad(int code) {

                            // When the Facebook ad fails, an AdMob interstitial is tried with
                            // matching callbacks; if that fails too, the user goes straight to
                            // MainActivity.
                            ads1.Admob_interstitial(splash_screen.this, new AdOptimaizationClass1.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    Intent i = new Intent(splash_screen.this, MainActivity.class);
                                    startActivity(i);
                                    adswait.setVisibility(View.GONE);
                                    load.setVisibility(View.GONE);
                                    finish();
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                    load.setVisibility(View.GONE);

                                }

                                @Override
                                public void onAdsFailedToLoad(int code) {

                                    Intent i = new Intent(splash_screen.this, MainActivity.class);
                                    startActivity(i);
                                    adswait.setVisibility(View.GONE);
                                    load.setVisibility(View.GONE);
                                    finish();

                                }
                            });
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }
                    });






                } catch (WindowManager.BadTokenException e) {
                    // A BadTokenException, thrown when a window is shown for an activity that can
                    // no longer host it, skips the ad and continues exactly as a dismissal would.
                    Intent i = new Intent(splash_screen.this, MainActivity.class);
                    startActivity(i);
                    adswait.setVisibility(View.GONE);
                    load.setVisibility(View.GONE);
                    finish();
                } catch (OutOfMemoryError e) {

                    // OutOfMemoryError is an Error, not an Exception, so it needs its own clause
                    // to reach the same move to MainActivity.
                    Intent i = new Intent(splash_screen.this, MainActivity.class);
                    startActivity(i);
                    adswait.setVisibility(View.GONE);
                    load.setVisibility(View.GONE);
                    finish();
                } catch (Exception e) {

                    Intent i = new Intent(splash_screen.this, MainActivity.class);
                    startActivity(i);
                    adswait.setVisibility(View.GONE);
                    load.setVisibility(View.GONE);
                    finish();
                }

            }
        });

    }


    /**
     * Sends the key id as a form parameter and hands the reply to response_adskey, whose success,
     * parse-failure and request-failure paths all end in start_activity.
     */
    public void call_adsid_api() {
        if (asyncHttpClient != null) {
            // The true flag lets requests already in flight for this context be interrupted, so a
            // repeated call does not leave two replies both calling start_activity.
            asyncHttpClient.cancelRequests(splash_screen.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("keyid", "YOUR_KEY_ID");
        asyncHttpClient.post("https://www.adkeys.example/api_ad_key_data.php", requestParams, new response_adskey());

    }



    /**
     * Posts to a Handler on the calling thread's looper with a 3000 ms delay, then checks the
     * network again. If connected, it swaps the spinner for the load area with a fade-in and
     * rotates the title. Otherwise it shows the retry view.
     */
    public void start_activity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new Check_Internet().isNetworkConnected(splash_screen.this)) {
                    avi1.setVisibility(View.GONE);

                    load.setVisibility(View.VISIBLE);

                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                    Animation b = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);

                    load.setAnimation(a);
                    gomate.setAnimation(b);
                } else {
                    connection.setVisibility(View.VISIBLE);
                    avi1.setVisibility(View.GONE);
                    connection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            startActivity(getIntent());
                        }
                    });

                }


            }
        }, 3000);
    }

    /**
     * Handles the ad-ID reply; every outcome calls start_activity, so the splash moves on with or
     * without ad IDs.
     */
    class response_adskey extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Bytes are decoded with the platform default charset; a body that is not the expected
            // JSON makes fromJson throw into the catch below.
            String response = new String(responseBody);
            Gson gson = new Gson();

            try {

                webservide_adskey webs = gson.fromJson(response, webservide_adskey.class);

                Ads_Ids adsids = new Ads_Ids();
                adsids.ADs_IDs_set(splash_screen.this, webs);

                // The StartApp ID is read from the "ads_data" preferences after Ads_Ids has
                // processed the parsed reply.
                sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

                StartAppSDK.init(splash_screen.this, sharedPreferences.getString("STARTAPP_ID", ""), false);

                // Turns off StartApp's own splash and automatic interstitials, so StartApp does
                // not add ads of its own to this screen's flow.
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
                start_activity();


            } catch (Exception e) {
                // Ads are optional: without their IDs they fail to load and get started goes on.
                start_activity();
            }


        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request or an error status still leads to start_activity, so the screen
            // carries on without ad IDs.
            start_activity();
        }
    }

    /**
     * Both storage permissions are requested in one dialog; the answer arrives in
     * onRequestPermissionsResult tagged with RequestPermissionCode.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(splash_screen.this, new String[]
                {
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }

    /**
     * The tag onRequestPermissionsResult matches to recognise the answer to
     * RequestMultiplePermission.
     */
    public static final int RequestPermissionCode = 7;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // An interrupted request reports an empty array; then nothing is called and the
                // spinner stays on screen.
                if (grantResults.length > 0) {

                    // Results come back in the order requested: index 0 is the read permission and
                    // index 1 the write permission.
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Both branches call call_adsid_api, so the startup flow continues whether or
                    // not storage access was granted.
                    if (StoragePermission && WritePermission) {

                        call_adsid_api();

                    } else {

                        call_adsid_api();

                    }
                }

                break;
        }
    }

    /**
     * Returns true only when read and write external storage are both already granted.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        // The try block lets super.onDestroy still run if releasing the Facebook interstitial
        // throws.
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {

        }
        super.onDestroy();

    }


}
