/*
 * Shows the category menu. Five cards each open sub_cat_activity with a WHICH extra naming a
 * category, but only when both external storage read and write permissions are granted. Otherwise
 * the tap only requests them, and the user must tap again after granting. The wedding card also
 * checks a "rating_status" string in the "ads_data" preferences and, unless it is "0", routes
 * through Compalsory_rating, which keeps showing the rating dialog until the app is marked rated.
 * A native ad is tried with Admob_Native, and FbNative is used only when that fails. Back press
 * opens MainActivity.
 */
package com.telretia.sticker;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.willy.ratingbar.ScaleRatingBar;

public class Main_menu_Activity extends AppCompatActivity implements View.OnClickListener {
    CardView weddingCard, engagementCard, anniversaryCard, birthdayCard, babyShowerCard;
    RelativeLayout native_ads;
    /**
     * Holds the native ad loaders, which onDestroy releases.
     */
    AdOptimaizationClass ads;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 7;
    int COUNTER = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_);
        fibdControl();

        // Runs after setContentView so the whole view tree under the content root exists to
        // receive the font.
        Font.FONT_BALOO.applyAllView(Main_menu_Activity.this, (ViewGroup) findViewById(android.R.id.content));

        ads = new AdOptimaizationClass();
        // Same fallback as the home screen: FbNative runs only from Admob_Native's failure
        // callback, into the same container.
        ads.Admob_Native(Main_menu_Activity.this, native_ads, new AdOptimaizationClass.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {

            }

            @Override
            public void onAdsFailedToLoad(int ErrorCode) {
                ads.FbNative(Main_menu_Activity.this, native_ads, new AdOptimaizationClass.OnAdsListner() {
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


    }

    private void fibdControl() {
        native_ads = findViewById(R.id.native_ads);
        weddingCard = findViewById(R.id.c1);
        engagementCard = findViewById(R.id.c2);
        anniversaryCard = findViewById(R.id.c3);
        birthdayCard = findViewById(R.id.c4);
        babyShowerCard = findViewById(R.id.c5);

        weddingCard.setOnClickListener(this);
        engagementCard.setOnClickListener(this);
        anniversaryCard.setOnClickListener(this);
        birthdayCard.setOnClickListener(this);
        babyShowerCard.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Each release is wrapped separately so an exception in one does not skip the other or
        // super.onDestroy.
        try {
            ads.FbNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads.AdmobNativeDestory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // When "rating_status" is missing it defaults to "0" and the normal permission path
            // runs. Any other stored value, for example "1", sends the tap to Compalsory_rating
            // instead.
            case R.id.c1:
                COUNTER = 7;
                SharedPreferences preferences = getSharedPreferences("ads_data", MODE_PRIVATE);
                String showText = preferences.getString("rating_status", "0");

                if (showText.equals("0")) {
                    // A denied check only requests permissions and does not navigate. The result
                    // callback starts nothing, so the category opens only on a later tap.
                    if (CheckingPermissionIsEnabledOrNot()) {
                        Intent i1 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                        i1.putExtra("WHICH", "Wedding");
                        startActivity(i1);
                    } else {
                        RequestMultiplePermission();

                    }
                } else {
                    Compalsory_rating();
                }

                break;

            case R.id.c2:
                COUNTER = 7;
                // The other four cards skip the rating check and differ only in the WHICH value
                // they pass.
                if (CheckingPermissionIsEnabledOrNot()) {
                    Intent i2 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                    i2.putExtra("WHICH", "Engagment");
                    startActivity(i2);
                } else {
                    RequestMultiplePermission();
                }
                break;

            case R.id.c3:
                COUNTER = 7;
                if (CheckingPermissionIsEnabledOrNot()) {
                    Intent i3 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                    i3.putExtra("WHICH", "Anniversary");
                    startActivity(i3);
                } else {
                    RequestMultiplePermission();
                }
                break;

            case R.id.c4:
                COUNTER = 7;
                if (CheckingPermissionIsEnabledOrNot()) {
                    Intent i4 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                    i4.putExtra("WHICH", "Birthday");
                    startActivity(i4);
                } else {
                    RequestMultiplePermission();
                }
                break;

            case R.id.c5:
                COUNTER = 7;
                if (CheckingPermissionIsEnabledOrNot()) {
                    Intent i5 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                    i5.putExtra("WHICH", "Baby_shawer");
                    startActivity(i5);
                } else {
                    RequestMultiplePermission();
                }
                break;
        }
    }

    /**
     * Asks for both storage permissions in one system prompt, tagged with RequestPermissionCode.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(Main_menu_Activity.this, new String[]
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Reads the grant flags for read and write but starts nothing. Whether a category
                // opens is decided only by CheckingPermissionIsEnabledOrNot on the next card tap.
                if (grantResults.length > 0) {
                    boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    /**
     * Returns true only when both read and write external storage are granted. One missing grant
     * is enough to return false.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;

    }


    @Override
    public void onBackPressed() {
        // Back opens MainActivity instead of the default finish of this screen.
        startActivity(new Intent(Main_menu_Activity.this, MainActivity.class));
    }

    /**
     * Not rated yet: shows the rating dialog and does not navigate. Already rated: continues to
     * the Wedding category through the same permission gate as the card itself.
     */
    public void Compalsory_rating() {
        final AppPreference prefrences = new AppPreference(Main_menu_Activity.this);
        if (!prefrences.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(Main_menu_Activity.this);
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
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
                    Constant_class.sendFeedback(Main_menu_Activity.this);

                }
            });
            // 4 or 5 stars restart MainActivity and open the store rating page. 1 to 3 stars only
            // close the dialog, so the next wedding tap, now rated, opens the category. 0 stars
            // show a toast.
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The rated flag is saved only when at least one star is submitted, so after a
                    // 0-star submit the next wedding tap shows the dialog again.
                    prefrences.setAlreadyRateApp(ratingbar.getRating() > 0);
                    if (ratingbar.getRating() > 3) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();
                        Constant_class.rateApp(Main_menu_Activity.this);
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(Main_menu_Activity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialogBuilder.dismiss();
                    }
                }

            });
            // Cancel only closes the dialog and leaves the rated flag alone, so the next wedding
            // tap shows it again.
            btncancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    alertDialogBuilder.dismiss();
                }
            });
            // Back and outside taps cannot dismiss the dialog, so it closes only through its
            // buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else {
            // Mirrors the wedding card's own path: open the category if both permissions are
            // granted, otherwise request them.
            if (CheckingPermissionIsEnabledOrNot()) {
                Intent i1 = new Intent(Main_menu_Activity.this, sub_cat_activity.class);
                i1.putExtra("WHICH", "Wedding");
                startActivity(i1);
            } else {
                RequestMultiplePermission();

            }
        }
    }
}
