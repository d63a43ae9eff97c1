/*
 * Gallery of the user's saved images: reads a storage folder on creation, lists the files newest
 * first, and shows them in a two-column grid whose adapter is wrapped by a native-ad adapter.
 * Every row uses the static arListGallery of file URI strings. From a tile the user can open
 * Work_Sub_act at that index, delete the file after a confirm dialog, share it, or set it as
 * wallpaper after a confirm dialog. The empty-state view replaces the grid when no files are found
 * or the last one is deleted. Back and the next button both launch MainActivity.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Work_act extends AppCompatActivity implements View.OnClickListener {
    LinearLayout imgButtonImage, deleteall;
    AdOptimaizationClass ads;
    RelativeLayout nodata;
    RecyclerView recycle;
    public static ArrayList<String> arListGallery;
    LinearLayout LL_Recycle;
    SharedPreferences sharedPreferences;
    private static final int RECIPE = 0;
    private static final int NATIVE_AD = 1;
    MyworkAdepter myworkAdepter;
    RelativeLayout bannerAd;
    AdOptimaizationClass1 ads1;
    Bitmap bitmap_image;
    Uri uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        findcontrols();
        Font.FONT_BALOO.applyAllView(Work_act.this, (ViewGroup) findViewById(android.R.id.content));
        ads1 = new AdOptimaizationClass1();
        ads = new AdOptimaizationClass();
        ads1.Fb_Banner_Ads(Work_act.this, findViewById(R.id.bannerAd));
        // A fresh list each time, so a recreated activity does not append to the old entries.
        arListGallery = new ArrayList<>();

        // External storage root plus the app's relative gallery folder from Constant_class.
        String path = Environment.getExternalStorageDirectory().toString() + Constant_class.getSaveImagePathGallery(Work_act.this);
        File directory = new File(path);
        // listFiles returns null when the folder is missing or is not a directory; the
        // files.length call below then throws, and the catch shows the empty state.
        File[] files = directory.listFiles();

        try {
            if (files.length > 0) {
                // Sorted oldest first by modification time, then walked backwards so the newest
                // file ends up first.
                Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                for (int i = files.length - 1; i >= 0; i--) {
                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    String date = df.format(new Date(files[i].lastModified()));
                    ImageDetails wallpaperDetails = new ImageDetails();
                    wallpaperDetails.ImageName = files[i].getName();
                    // Uri.fromFile percent-encodes the path, so a space is stored as "%20"; the
                    // wallpaper and pager code reverse that.
                    wallpaperDetails.uri = Uri.fromFile(files[i]);
                    arListGallery.add(wallpaperDetails.uri.toString());

                }
            } else {

                // An existing but empty folder hides the grid and shows the empty-state view.
                nodata.setVisibility(View.VISIBLE);
                LL_Recycle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            nodata.setVisibility(View.VISIBLE);
            LL_Recycle.setVisibility(View.GONE);
        }
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycle.setLayoutManager(gridLayoutManager);

        // The native ad placement id comes from the "ads_data" preferences and is an empty string
        // if it was never stored.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

         myworkAdepter = new MyworkAdepter();
        // The gallery adapter is wrapped with an ad interval of 4 and given the grid manager; the
        // wrapper, not MyworkAdepter, is what the RecyclerView uses.
        FBNativeAdAdaptertwo fbNativeAdAdapter = FBNativeAdAdaptertwo.Builder
                .with(sharedPreferences.getString("FB_NATIVE_ID", ""), myworkAdepter)
                .adItemInterval(4)
                .enableSpanRow(gridLayoutManager)
                .build();

        recycle.setAdapter(fbNativeAdAdapter);


    }

    public void findcontrols() {
        imgButtonImage = findViewById(R.id.btn_next);
        recycle = findViewById(R.id.recycle);
        nodata = findViewById(R.id.nodata);
        LL_Recycle = findViewById(R.id.LL_Recycle);
        bannerAd = findViewById(R.id.bannerAd);
        imgButtonImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only btn_next is registered with this listener, so that is the only case handled.
        switch (view.getId()) {
            case R.id.btn_next:

                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
        }

    }

    /**
     * Binds each grid tile to the URI string at the same index of arListGallery and attaches the
     * four tile actions; every handler captures the position it was bound with.
     */
    private class MyworkAdepter extends RecyclerView.Adapter<MyworkAdepter.MyViewHolder> {

        @Override
        public MyworkAdepter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mywork_row_layout, parent, false);

            return new MyworkAdepter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyworkAdepter.MyViewHolder holder, final int position) {
            // Glide loads straight from the file URI string.
            Glide.with(Work_act.this).load(arListGallery.get(position)).into(holder.Gallery_Img);

            holder.Gallery_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole list and the tapped index so the pager opens on the same
                    // image.
                    Intent intent = new Intent(getApplicationContext(), Work_Sub_act.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("Array", arListGallery);
                    startActivity(intent);
                }
            });
            holder.Img_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Confirm dialog with no title, rounded background and a medium ad banner;
                    // setCancelable(false) below means only the two buttons close it.
                    final Dialog alertDialogBuilder = new Dialog(Work_act.this);
                    alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                    alertDialogBuilder.setContentView(R.layout.delete_reset);
                    LinearLayout btnno = alertDialogBuilder.findViewById(R.id.btnNo);
                    LinearLayout btnyes = alertDialogBuilder.findViewById(R.id.btnYes);

                    ads.Admob_medium_Banner(Work_act.this, alertDialogBuilder.findViewById(R.id.adContainerView));
                    btnno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogBuilder.dismiss();
                            alertDialogBuilder.cancel();
                        }
                    });
                    btnyes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Uri.getPath decodes the stored URI back to a plain file path.
                            File file = new File(Uri.parse(arListGallery.get(position)).getPath());
                            // A file that is already gone is neither deleted nor removed from the
                            // list; the dialog just closes.
                            if (file.exists()) {
                                file.delete();
                                // Rescans the gallery folder so the media index drops the deleted
                                // file.
                                MediaScannerConnection.scanFile(Work_act.this, new String[]{Environment.getExternalStorageDirectory().toString() + Constant_class.getSaveImagePathGallery(Work_act.this)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                                // The list entry is removed only after the file is deleted, which
                                // keeps both in step.
                                arListGallery.remove(position);
                                // Deleting the last image swaps the grid for the empty-state view.
                                if (arListGallery.size() < 1) {
                                    nodata.setVisibility(View.VISIBLE);
                                    LL_Recycle.setVisibility(View.GONE);
                                }
                                // A full refresh rebinds every row, so each listener captures its
                                // new position after the removal shifts the indexes.
                                myworkAdepter.notifyDataSetChanged();

                            }
                            alertDialogBuilder.dismiss();
                        }
                    });
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.show();

                }
            });

            holder.Img_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unlike the pager screen, the decoded path goes straight to shareImage here.
                    shareImage(Uri.parse(arListGallery.get(position)).getPath());
                    Log.e("TEST_PATH",Uri.parse(arListGallery.get(position)).getPath());
                }
            });
            holder.Img_Wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final Dialog alertDialogBuilder = new Dialog(Work_act.this);
                    alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                    alertDialogBuilder.setContentView(R.layout.wallpaper_dialog);
                    LinearLayout btnno = alertDialogBuilder.findViewById(R.id.btnNo);

                    LinearLayout btnyes = alertDialogBuilder.findViewById(R.id.btnYes);


                    // The wallpaper dialog carries a 250-height banner from the second ad helper.
                    ads1.Fb_Banner_AD_250(Work_act.this, alertDialogBuilder.findViewById(R.id.adContainerView));
                    btnno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogBuilder.dismiss();
                            alertDialogBuilder.cancel();
                        }
                    });
                    btnyes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            bitmap_image = loadBitmap(arListGallery.get(position).replace("%20", " ").replace("%3A", ":"));
                            WallpaperManager wm = WallpaperManager.getInstance(Work_act.this);
                            try {


                                // loadBitmap returns null on any read or decode failure, which
                                // shows the toast instead of setting a wallpaper.
                                if (bitmap_image != null) {
                                    wm.setBitmap(bitmap_image);
                                } else {
                                    Toast.makeText(Work_act.this, "No image was chosen.",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                // A failure to set the wallpaper is only logged; the dialog still
                                // closes.
                                e.printStackTrace();
                            }
                            alertDialogBuilder.dismiss();
                        }
                    });
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();

                }
            });

        }

        /**
         * Opens the URL, wraps its stream in an 8 KB buffer and decodes one bitmap; any exception
         * is logged and null is returned. Both streams are closed in finally, the buffered one
         * first, then the raw stream.
         */
        public Bitmap loadBitmap(String url) {
            Bitmap bm = null;
            InputStream is = null;
            BufferedInputStream bis = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                is = connection.getInputStream();
                bis = new BufferedInputStream(is, 8192);
                bm = BitmapFactory.decodeStream(bis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bm;
        }

        /**
         * Takes a plain file path, not a URI string, and shares it as a FileProvider content URI
         * with read permission granted; any failure is logged.
         */
        private void shareImage(String url) {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName()
                );
                File imagefile = new File(url);

                Uri photoURI = FileProvider.getUriForFile(Work_act.this, getPackageName(), imagefile);

                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, photoURI);

                startActivity(Intent.createChooser(i, "Share Image!"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // Counts only image rows; the wrapping ad adapter adds its own ad rows on top.
            return arListGallery.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView Gallery_Img,Img_Share, Img_Delete, Img_Wallpaper;
            RelativeLayout nativeAdBanner;
            public MyViewHolder(View view) {
                super(view);
                Gallery_Img = view.findViewById(R.id.Gallery_Img);
                Img_Share = view.findViewById(R.id.Img_Share);
                Img_Delete = view.findViewById(R.id.Img_Delete);
                Img_Wallpaper = view.findViewById(R.id.Img_Wallpaper);
                nativeAdBanner = view.findViewById(R.id.nativeAdBanner);

            }
        }

    }

    /**
     * Pairs a file name with its file URI while the gallery list is being built.
     */
    public static class ImageDetails {

        String ImageName;
        Uri uri;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then opens MainActivity in its place.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    @Override
    protected void onResume() {
        // Each time the screen comes back, a storage folder is rescanned and the grid is
        // refreshed.
        super.onResume();
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString() + "/PIC11/Gallery/"}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }

                });

        // myworkAdepter is set in onCreate, which always runs before onResume, so it is not null
        // here.
        myworkAdepter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Each ad teardown has its own try, so one failure does not skip the others or
        // super.onDestroy.
        try {
            ads.Am_medeumDestory();
        }catch (Exception e)
        {

        }
        try {
            ads1.FbBannerDestory_250();
        }catch (Exception e)
        {

        }
        try {
            ads.FbBannerDestory();
        }catch (Exception e)
        {

        }

        super.onDestroy();
    }
}
