/*
 * Shows the photo options for one occasion, runs a picked gallery image through a crop screen and
 * opens the editor that matches the tapped option. onCreate calls findControl, which reads the
 * WHICH extra, hides the options that occasion does not offer and sets the category id. A tap
 * stores the option number in COUNTER, checks storage permissions and opens the gallery picker.
 * onActivityResult turns the picked image into a file path and starts Crop_New_Activity; on the
 * crop result, handelcroped uses COUNTER to choose the next screen. Depending on a stored flag,
 * the first option can first show a rating dialog.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.willy.ratingbar.ScaleRatingBar;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class sub_cat_activity extends AppCompatActivity implements View.OnClickListener {


    RelativeLayout ss1, ss2, ss3, ss4, ss5, adswait, banner_ads, native_ads, load;
    LinearLayout moremate;
    /**
     * Number of the tapped option, from 1 to 5. onClick sets it, and handelcroped reads it only
     * after both the pick result and the crop result have come back, so nothing may change it in
     * between.
     */
    int COUNTER = 0;
    /**
     * Request code for the gallery pick. onActivityResult tells it apart from CROP_REQUEST (11),
     * so the two values must stay different.
     */
    int PICK_IMAGE_REQUEST = 10;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 7;
    int CROP_REQUEST = 11;
    /**
     * Intent that launched this screen, kept so handelcroped can pass its WHICH extra on to the
     * editor.
     */
    Intent data;
    /**
     * spical_sticker holds the category id sent on as Category_id, and it stays null when WHICH
     * matches none of the five occasion names. WHICH is the occasion name from the launching
     * intent.
     */
    String spical_sticker, WHICH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat_activity);

        findControl();

    }

    private void findControl() {

        ss1 = findViewById(R.id.ss1);
        ss2 = findViewById(R.id.ss2);
        ss3 = findViewById(R.id.ss3);
        ss4 = findViewById(R.id.ss4);
        ss5 = findViewById(R.id.ss5);
        moremate = findViewById(R.id.moremate);

        ss1.setOnClickListener(this);
        ss2.setOnClickListener(this);
        ss3.setOnClickListener(this);
        ss4.setOnClickListener(this);
        ss5.setOnClickListener(this);

        //choosing the sticker category and visible options for the occasion
        data = getIntent();
        // The launching intent must carry WHICH. The checks below compare it with exact,
        // case-sensitive names, so any other value leaves every option visible and sets no
        // category id.
        WHICH = data.getStringExtra("WHICH");

        // Each occasion hides the options it does not offer. For example, Wedding keeps ss1 to
        // ss4, Anniversary keeps only ss5, Birthday keeps only ss1 and Baby_shawer keeps ss1 to
        // ss3; moremate is hidden only for Anniversary and Birthday.
        if (WHICH.equals("Wedding")) {
            ss5.setVisibility(View.GONE);
            spical_sticker = "39";
        }
        if (WHICH.equals("Engagment")) {
            ss5.setVisibility(View.GONE);
            spical_sticker = "40";
        }
        if (WHICH.equals("Anniversary")) {
            ss1.setVisibility(View.GONE);
            ss2.setVisibility(View.GONE);
            ss3.setVisibility(View.GONE);
            ss4.setVisibility(View.GONE);
            moremate.setVisibility(View.GONE);
            spical_sticker = "29";
        }
        if (WHICH.equals("Birthday")) {
            ss2.setVisibility(View.GONE);
            ss3.setVisibility(View.GONE);
            ss4.setVisibility(View.GONE);
            ss5.setVisibility(View.GONE);
            moremate.setVisibility(View.GONE);
            spical_sticker = "44";
        }
        if (WHICH.equals("Baby_shawer")) {
            ss4.setVisibility(View.GONE);
            ss5.setVisibility(View.GONE);
            spical_sticker = "45";
        }

    }

    @Override
    public void onClick(View v) {

        // Each option stores its number in COUNTER before the pick starts, so the editor chosen
        // after cropping matches the tapped option. When permissions are missing, only the prompt
        // is shown and the pick is not retried by itself, so the user taps the option again after
        // granting.
        switch (v.getId()) {

            case R.id.ss1:
                COUNTER = 1;

                // Only option 1 reads rating_status from the ads_data preferences. The default "0"
                // picks an image straight away, and any other value goes through
                // Compalsory_rating.
                SharedPreferences sph10 = getSharedPreferences("ads_data", MODE_PRIVATE);
                String rating = sph10.getString("rating_status", "0");

                if (rating.equals("0")) {

                    if (CheckingPermissionIsEnabledOrNot()) {
                        pickImageFromGallery();
                    } else {
                        RequestMultiplePermission();
                    }

                } else {
                    Compalsory_rating();
                }
                break;

            case R.id.ss2:
                COUNTER = 2;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }
                break;


            case R.id.ss3:
                COUNTER = 3;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;
            case R.id.ss4:
                COUNTER = 4;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }
                break;

            case R.id.ss5:
                COUNTER = 5;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;
        }
    }

    /**
     * Opens the editor for the stored option and passes the cropped path, the category id and the
     * occasion name as extras. Option 1 goes to Effact_screen, 2 to Save_the_date, 3 to
     * Sticker_with_text, 4 to Sticker_with_color and 5 to Year_sticker; a COUNTER outside 1 to 5
     * opens nothing.
     */
    private void handelcroped(String path) {
        switch (COUNTER) {
            case 1:
                Intent intent = new Intent(getApplicationContext(), Effact_screen.class);
                intent.putExtra("CropImg", path);
                intent.putExtra("Category_id", spical_sticker);
                intent.putExtra("WHICH", data.getStringExtra("WHICH"));
                startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(getApplicationContext(), Save_the_date.class);
                intent2.putExtra("CropImg", path);
                intent2.putExtra("Category_id", spical_sticker);
                intent2.putExtra("WHICH", data.getStringExtra("WHICH"));
                startActivity(intent2);
                break;

            case 3:
                Intent intent3 = new Intent(getApplicationContext(), Sticker_with_text.class);
                intent3.putExtra("CropImg", path);
                intent3.putExtra("Category_id", spical_sticker);
                intent3.putExtra("WHICH", data.getStringExtra("WHICH"));
                startActivity(intent3);
                break;

            case 4:
                Intent intent4 = new Intent(getApplicationContext(), Sticker_with_color.class);
                intent4.putExtra("CropImg", path);
                intent4.putExtra("Category_id", spical_sticker);
                intent4.putExtra("WHICH", data.getStringExtra("WHICH"));
                startActivity(intent4);
                break;

            case 5:
                Intent intent5 = new Intent(getApplicationContext(), Year_sticker.class);
                intent5.putExtra("CropImg", path);
                intent5.putExtra("Category_id", spical_sticker);
                intent5.putExtra("WHICH", data.getStringExtra("WHICH"));
                startActivity(intent5);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, MainActivity is started
        // explicitly, so going back from here opens the main screen.
        startActivity(new Intent(sub_cat_activity.this, MainActivity.class));
    }

    /**
     * Asks for both storage permissions in one prompt under RequestPermissionCode, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(sub_cat_activity.this, new String[]
                {
                        READ_EXTERNAL_STORAGE,

                        WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {

                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean StoragePermission1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                }

                break;
        }
    }

    /**
     * True only when both READ and WRITE external storage are granted.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int StoragePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int WritePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return StoragePermissionResult == PackageManager.PERMISSION_GRANTED && WritePermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The chosen image comes back to onActivityResult under PICK_IMAGE_REQUEST as a content URI.
     */
    private void pickImageFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launching the Intent
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Passes the file path to Crop_New_Activity. Its result arrives under CROP_REQUEST and must
     * carry the cropped image's path in the result_path extra.
     */
    private void startCropActivity(String path) {
        Intent intent = new Intent(this, Crop_New_Activity.class);
        intent.putExtra("picturePath", path);
        intent.putExtra("Insta", "No");
        intent.putExtra("imagelaine", "noid");
        Log.d("qwertyuiop", "path2: " + path);
        startActivityForResult(intent, CROP_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. A cancelled pick or crop (not RESULT_OK), or a
        // result without an intent, is ignored and leaves the screen as it is.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The picked content URI is turned into a file path by querying its MediaStore DATA
            // column and reading the first row.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A provider may answer with no cursor, no row or no DATA column (e.g. cloud photos);
            // then there is no path and the crop screen is not opened.
            String picturePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (picturePath == null) {
                Toast.makeText(sub_cat_activity.this, "No image was chosen.", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("qwertyuiop", "path: " + picturePath);
            startCropActivity(picturePath);

        } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK && null != data) {
            // Last step of the chain: the cropped path goes to handelcroped, which relies on
            // COUNTER still holding the option tapped before the pick.
            handelcroped(data.getStringExtra("result_path"));

        }
    }

    /**
     * Shows a rating dialog until AppPreference records the app as rated. Once that is recorded,
     * it goes straight to the permission check and gallery pick like the other options. Using the
     * dialog never starts a pick itself, so the user taps option 1 again afterwards.
     */
    public void Compalsory_rating() {

        final AppPreference objPref = new AppPreference(this);
        if (!objPref.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(sub_cat_activity.this);
            // The background is set and the title feature is requested before setContentView,
            // because Android requires window features to be requested before content is added.
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_rating);
            TextView btnfeedback = alertDialogBuilder.findViewById(
                    R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(
                    R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(
                    R.id.btncancel);
            ScaleRatingBar ratingbar = alertDialogBuilder.findViewById(
                    R.id.ratingbar);
            btnfeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Feedback closes the dialog before sending and does not mark the app as
                    // rated, so the dialog shows again on the next tap.
                    alertDialogBuilder.dismiss();
                    Constant_class.sendFeedback(sub_cat_activity.this);
                }
            });
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the app as rated only when at least one star is given; after a
                    // zero-star tap the dialog appears again.
                    objPref.setAlreadyRateApp(ratingbar.getRating() > 0);
                    // More than three stars opens MainActivity, closes the dialog and calls
                    // Constant_class.rateApp. One to three stars only close it, and zero stars
                    // keeps it open with a prompt. Example: a rating of 2 marks the app as rated
                    // and closes the dialog, so the next tap on option 1 goes straight to the
                    // gallery.
                    if (ratingbar.getRating() > 3) {


                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                        alertDialogBuilder.dismiss();
                        Constant_class.rateApp(sub_cat_activity.this);
                    } else {
                        if (ratingbar.getRating() == 0) {
                            Toast.makeText(sub_cat_activity.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogBuilder.dismiss();
                        }
                    }
                }


            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                }
            });
            // The dialog is not cancelable, so the back key and outside touches leave it open;
            // only the feedback, submit and cancel buttons close it.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else {
            if (CheckingPermissionIsEnabledOrNot()) {
                pickImageFromGallery();
            } else {
                RequestMultiplePermission();
            }
        }
    }


}
