/*
 * Shows one image in a CropImageView so the user can crop it for a sticker, then hands the saved
 * crop back to the caller. onCreate reads the launching extras, loads the picture and chooses the
 * starting crop mode from the "Insta" extra. findView binds the views and attaches the listeners:
 * a row of tabs that each pick a crop shape, plus rotate, flip and gallery-pick buttons. Done
 * saves the cropped bitmap through Constant_class, shows a wait overlay, tries an AdMob
 * interstitial and then a Facebook one, and ends with RESULT_OK and the saved file path under
 * "result_path". The static bitmap field holds the latest decoded source image and is public to
 * other classes.
 */
package com.telretia.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;

/**
 * A single screen whose state lives in the view fields filled by findView, so findView must run
 * before any field is touched.
 */
public class Crop_New_Activity extends AppCompatActivity {

    /**
     * Ad helper whose interstitial calls drive the Done flow; its callbacks decide when the
     * activity finishes.
     */
    AdOptimaizationClass ads;
    /**
     * Extras of the launching intent; null when the activity is started without any, and then no
     * picture is loaded in onCreate.
     */
    Bundle extras;
    /**
     * Source image path from the "picturePath" extra; onActivityResult also parses it as a Uri
     * when the picker returns no data.
     */
    String picturePath;

    /**
     * Highlight outlines, one per crop tab; after any tab click exactly one of these sixteen is
     * visible.
     */
    LinearLayout border1,border2,border3,border4,border5,border6,border7,border8,border9,border10,border11,border12,border13,border14,border44,border55;
    /**
     * Tappable containers of the crop-shape tabs; each gets a click listener in findView.
     */
    RelativeLayout l1,l2,l3,l4,l5,l6,l7,l8,l9,l10,l11,l12,l13,l14,l44,l55;
    TextView t1, t2, t3,t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14,t44,t55;
    /**
     * Overlay shown while an interstitial loads after Done; every ad callback and error path hides
     * it again.
     */
    RelativeLayout adswait;
    /**
     * Last decoded source image, written in onCreate and again in onActivityResult; being static,
     * it outlives this activity instance.
     */
    public static Bitmap bitmap;
    ImageView i1, i2, i3,i4, i5, i6, i7, i8, i9, i10, i11, i12, i13, i14, i44, i55;
    ImageView flip_rotate;
    /**
     * Request code passed to startActivityForResult when opening the gallery picker.
     */
    int PICK_IMAGE_REQUEST = 10;
    CropImageView cropImageView;
    /**
     * Row of crop tabs; hidden when the "Insta" extra is "Yes", so only the square crop is
     * offered.
     */
    HorizontalScrollView tab_bar;
    ImageView buttonDone, buttonRotateLeft, buttonRotateRight,buttonPickImage;
    String galary,insta;

    /**
     * Sets the layout before findView, because findView looks up views that exist only after
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop__new_);

        // May be null; the whole picture-loading block is then skipped and the crop view stays
        // empty.
        extras = getIntent().getExtras();
        ads = new AdOptimaizationClass();
        findView();


        if(extras != null) {
            picturePath = extras.getString("picturePath");
            // Glide loads the file into the crop view in the background, so the image may appear a
            // moment after onCreate returns.
            Glide.with(this).load(picturePath).into(cropImageView);

            try {
                // Decodes the same file into the shared static bitmap; a failure is swallowed,
                // leaving whatever value bitmap held before.
                bitmap = Constant_class.getBitmapFromPath(picturePath);
            } catch (Exception e) {

            }
            // Read only inside the extras block, so insta stays null when no extras were passed.
            insta = extras.getString("Insta");
        }

        try {
            // When insta is null, equals throws, the catch swallows it and the tab bar keeps its
            // layout visibility; the block below compares null-safely.
            if(insta.equals("Yes")){
                tab_bar.setVisibility(View.GONE);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

            }else{
                tab_bar.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){

        }
        // On API 21 and above the mode is set again: square for "Yes", otherwise (also with no
        // "Insta" extra) free cropping with the first tab (border1) highlighted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ("Yes".equals(insta)) {
                tab_bar.setVisibility(View.GONE);
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else {
                border1.setVisibility(View.VISIBLE);
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            }
        }
    }


    /**
     * Binds every view and installs all click listeners; it assumes each id exists in
     * activity_crop__new_ and that the cast types match the layout.
     */
    private void findView() {

        // Starts hidden or shown per the layout; only the Done flow changes it.
        adswait = (RelativeLayout)findViewById(R.id.adswait);


        l1=(RelativeLayout) findViewById(R.id.l1);
        l2=(RelativeLayout) findViewById(R.id.l2);
        l3=(RelativeLayout) findViewById(R.id.l3);
        l4=(RelativeLayout) findViewById(R.id.l4);
        l5=(RelativeLayout) findViewById(R.id.l5);
        l6=(RelativeLayout) findViewById(R.id.l6);
        l7=(RelativeLayout) findViewById(R.id.l7);
        l8=(RelativeLayout) findViewById(R.id.l8);
        l9=(RelativeLayout) findViewById(R.id.l9);
        l10=(RelativeLayout) findViewById(R.id.l10);
        l11=(RelativeLayout) findViewById(R.id.l11);
        l12=(RelativeLayout) findViewById(R.id.l12);
        l13=(RelativeLayout) findViewById(R.id.l13);
        l14=(RelativeLayout) findViewById(R.id.l14);
        l44=(RelativeLayout) findViewById(R.id.l44);
        l55=(RelativeLayout) findViewById(R.id.l55);


        // Border lookups follow the tab lookups; a border missing from the layout would make the
        // tab handlers throw when they set its visibility.
        border1=(LinearLayout)findViewById(R.id.border1);
        border2=(LinearLayout)findViewById(R.id.border2);
        border3=(LinearLayout)findViewById(R.id.border3);
        border4=(LinearLayout)findViewById(R.id.border4);
        border44=(LinearLayout)findViewById(R.id.border44);
        border5=(LinearLayout)findViewById(R.id.border5);
        border55=(LinearLayout)findViewById(R.id.border55);
        border6=(LinearLayout)findViewById(R.id.border6);
        border7=(LinearLayout)findViewById(R.id.border7);
        border8=(LinearLayout)findViewById(R.id.border8);
        border9=(LinearLayout)findViewById(R.id.border9);
        border10=(LinearLayout)findViewById(R.id.border10);
        border11=(LinearLayout)findViewById(R.id.border11);
        border12=(LinearLayout)findViewById(R.id.border12);
        border13=(LinearLayout)findViewById(R.id.border13);
        border14=(LinearLayout)findViewById(R.id.border14);


        // The crop view is shared by every listener below and by onCreate and onActivityResult.
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonPickImage = (ImageView) findViewById(R.id.buttonPickImage);
        tab_bar =(HorizontalScrollView)findViewById(R.id.tab_bar);

        flip_rotate=(ImageView) findViewById(R.id.flip_rotate);

        // Mirrors the picture left to right by replacing the view's bitmap with a flipped copy;
        // needs an image already in the view, since FlipHorizontally reads its width and height.
        flip_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current bitmap from the view rather than the static field, so earlier
                // flips and a newly picked image are kept.
                cropImageView.setImageBitmap(FlipHorizontally(cropImageView.getImageBitmap()));

            }
        });


        // Each tab handler below sets all sixteen borders, its own to VISIBLE and the rest to
        // GONE, then sets the crop shape; a new tab needs its border added to every handler.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.VISIBLE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // FREE lets the frame take any width and height.
                cropImageView.setCropMode(CropImageView.CropMode.FREE);

            }



        });

        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.VISIBLE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // FIT_IMAGE makes the frame follow the aspect ratio of the loaded image.
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                cropImageView.getActualCropRect();

            }
        });

        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.VISIBLE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // SQUARE keeps the frame's width equal to its height.
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

            }
        });

        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.VISIBLE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);


                // Custom ratio is width to height: a frame 1600 pixels wide is held at 900 tall.
                cropImageView.setCustomRatio(16,9);

            }
        });

        l44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);


                border44.setVisibility(View.VISIBLE);
                border55.setVisibility(View.GONE);


                // Portrait 9:16: a frame 900 wide is held at 1600 tall.
                cropImageView.setCustomRatio(9,16);

            }
        });




        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.VISIBLE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // Gives the same square mode as the l3 tab; only the highlighted border differs.
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

            }
        });


        l55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);


                border44.setVisibility(View.GONE);
                border55.setVisibility(View.VISIBLE);


                // Same 9:16 portrait ratio as the l44 tab, with its own highlight.
                cropImageView.setCustomRatio(9,16);
            }
        });


        l6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.VISIBLE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // 3:4 portrait: a frame 600 wide is held at 800 tall.
                cropImageView.setCustomRatio(3,4);

            }
        });

        l7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.VISIBLE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // 3:2 landscape: a frame 600 wide is held at 400 tall.
                cropImageView.setCustomRatio(3,2);
            }
        });

        l8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.VISIBLE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // 4:3 landscape: a frame 800 wide is held at 600 tall.
                cropImageView.setCustomRatio(4,3);
            }
        });


        l9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.VISIBLE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // Another 9:16 tab, matching the ratio set by l44 and l55.
                cropImageView.setCustomRatio(9,16);

            }
        });


        l10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.VISIBLE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // Uses the library's fixed 3:4 preset instead of setCustomRatio.
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
            }
        });

        l11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the borders here; all of it runs in one click callback on
                // the UI thread, so the order shows no difference on screen.
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);
                border11.setVisibility(View.VISIBLE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);
            }
        });

        l12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.VISIBLE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // Library preset for a 9:16 portrait frame.
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
            }
        });

        l13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.VISIBLE);
                border14.setVisibility(View.GONE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // Library preset for a 16:9 landscape frame.
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
            }
        });


        l14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                border1.setVisibility(View.GONE);
                border2.setVisibility(View.GONE);
                border3.setVisibility(View.GONE);
                border4.setVisibility(View.GONE);
                border5.setVisibility(View.GONE);
                border6.setVisibility(View.GONE);
                border7.setVisibility(View.GONE);
                border8.setVisibility(View.GONE);
                border9.setVisibility(View.GONE);
                border10.setVisibility(View.GONE);

                border11.setVisibility(View.GONE);
                border12.setVisibility(View.GONE);
                border13.setVisibility(View.GONE);
                border14.setVisibility(View.VISIBLE);

                border44.setVisibility(View.GONE);
                border55.setVisibility(View.GONE);

                // 7:5 landscape: a frame 700 wide is held at 500 tall.
                cropImageView.setCustomRatio(7,5);
            }
        });


        // Opens the gallery; the chosen picture arrives in onActivityResult and replaces the crop
        // view's image.
        buttonPickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        });

        buttonRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the image 90 degrees anticlockwise using the library's ROTATE_M90D step.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });

        buttonRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the image clockwise by the library's ROTATE_90D step, the opposite
                // direction to the other rotate button.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });

        // Saves first and shows the ad afterwards, so the file exists before any ad callback;
        // every route that reaches finish sets RESULT_OK with "result_path".
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Crops and writes the file before the ad is requested; the final local lets
                    // the ad callbacks hand back this same path.
                    final String imagePath = Constant_class.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());
                    // Overlay covers the screen until an ad callback or an error path hides it.
                    adswait.setVisibility(View.VISIBLE);
                    // AdMob is tried first; the activity finishes only once that ad is dismissed,
                    // or after the Facebook fallback ends.
                    ads.Admob_interstitial(Crop_New_Activity.this, new AdOptimaizationClass.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("result_path", imagePath);
                            setResult(RESULT_OK, resultIntent);
                            finish();

                            Log.d("qwertyuiop", "path6: " + imagePath);
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {
                            adswait.setVisibility(View.GONE);
                        }

                        // When AdMob fails, the Facebook interstitial is tried next with the same
                        // path and the same return steps.
                        @Override
                        public void onAdsFailedToLoad(int code) {
                            ads.Fb_Interstitial(Crop_New_Activity.this, new AdOptimaizationClass.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("result_path", imagePath);
                                    setResult(RESULT_OK, resultIntent);
                                    finish();

                                    Log.d("qwertyuiop", "path6: " + imagePath);
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);

                                }

                                // Both ad networks failed, so the result is returned at once and
                                // the user is not left on the wait overlay.
                                @Override
                                public void onAdsFailedToLoad(int code) {
                                    adswait.setVisibility(View.GONE);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("result_path", imagePath);
                                    setResult(RESULT_OK, resultIntent);
                                    finish();

                                    Log.d("qwertyuiop", "path6: " + imagePath);
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {
                                    adswait.setVisibility(View.GONE);
                                }
                            });


                        }
                    });
                }catch (WindowManager.BadTokenException e) {
                    adswait.setVisibility(View.GONE);
                    String path = Constant_class.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_path", path);
                    setResult(RESULT_OK, resultIntent);
                    finish();

                    Log.d("qwertyuiop", "path6: " + path);
                }catch (OutOfMemoryError e) {

                    adswait.setVisibility(View.GONE);
                    // The crop and save are tried once more; if that fails too, the user is told
                    // and stays on this screen.
                    try {
                        String path = Constant_class.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result_path", path);
                        setResult(RESULT_OK, resultIntent);
                        finish();

                        Log.d("qwertyuiop", "path6: " + path);
                    } catch (OutOfMemoryError | Exception e1) {
                        Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e) {
                    adswait.setVisibility(View.GONE);

                    try {
                        String path = Constant_class.saveToInternalStorage(cropImageView.getCroppedBitmap(), getApplicationContext());

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result_path", path);
                        setResult(RESULT_OK, resultIntent);
                        finish();

                        Log.d("qwertyuiop", "path6: " + path);
                    } catch (OutOfMemoryError | Exception e1) {
                        Toast.makeText(getApplicationContext(), "Could not save the image, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });



    }



    /**
     * Returns a new bitmap the same size as d, mirrored on the x axis; d must not be null. With a
     * width of 100, the pixel at x 0 ends up at x 99.
     */
    public Bitmap FlipHorizontally(Bitmap d)
    {
        Matrix m = new Matrix();
        // Scale -1 on x with 1 on y flips only horizontally; createBitmap applies the matrix and
        // moves the result back to start at zero.
        m.preScale(-1, 1);
        // The filter flag true smooths the transformed pixels; the source bitmap is left
        // unchanged.
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    /**
     * ACTION_PICK on the external images content URI lets the user choose one picture; the result
     * comes back under PICK_IMAGE_REQUEST.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Runs for whatever result comes back, without checking the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri s;
        try{
            // When data is null, getData throws and the catch falls back to the original picture
            // path parsed as a Uri.
            s = data.getData();
        }catch (Exception e){
            s = Uri.parse(picturePath);
        }

        try {
            // Decodes the full-size image through the content resolver, replaces the static bitmap
            // and shows it; on IOException the trace is printed and the view keeps its image.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), s);
            cropImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes without calling setResult, so the caller gets Android's default RESULT_CANCELED and
     * no path.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
