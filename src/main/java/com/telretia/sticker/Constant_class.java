package com.telretia.sticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * App-wide constants (store category ids and endpoints, storage folders) and static helpers for
 * images, fonts, zips and the common dialogs and store intents.
 */
public class Constant_class {

    /**
     * Store category ids, sent as "cat_id" and used as folder names under the download path. They
     * must stay distinct ints, because Store_act branches on them and reads them with getInt.
     */
    public static final int FONT_NEW_CAT_ID = 101;
    public static final int FONT_STYLE_CAT_ID = 102;
    public static final int FILTER_CAT_ID = 103;
    public static final int TYPOGRAPHY_STICKERS = 104;
    public static final int PATTERN_CAT_ID = 105;
    public static final int SMILEY_CAT_ID = 106;
    public static final int Frame_Cat_Id = 107;
    public static final int LIGHT_LEAK_CAT_ID = 108;
    public static final int Bokeh_Cat_Id = 109;
    public static final int Gradiant_Cat_Id = 110;

    /**
     * Each sub-category id is 100 above its category's id (201/101, 203/103, 207/107, 208/108), so
     * none collides with a 1xx category id.
     */
    public static final int FONT_NEW__SUB_CAT_ID = 201;
    public static final int FILTER_SUBCAT_ID = 203;
    public static final int Frame_SubCat_Id = 207;
    public static final int LIGHT_LEAK_CAT_ID1 = 208;

    public static final String APP_KEY = "sticker_app";

    public static final String MAIN_DATA_URL = "http://store.example/admin/api_main_data.php";
    public static final String SINGLE_ITEM_DATA_URL = "http://store.example/admin/api_single_item_data.php";
    public static final String Frames_api = "http://store.example/admin/api_frames.php";
    public static final String Dobule_id_api = "http://store.example/admin/api_double_id.php";

    /**
     * Folder of the built-in packs under the download path; it ends in "/" because callers append
     * names to it directly.
     */
    public static final String Store = "Store/";

    /**
     * The selected font: an asset file name or the absolute path of a downloaded font.
     */
    public static String g_fontName;
    /**
     * Number of sticker taps.
     */
    public static int counter;

    /**
     * The app's folder on external storage, ending in "/". It is created when missing.
     */
    public static String getSDCardDownloadPath() {
        // Example: with storage root R, the folder is R/PhotoSticker.
        File dir = new File(Environment.getExternalStorageDirectory(), getSDCardDownloadShortPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getAbsolutePath drops the trailing slash, so "/" is added back for callers that append
        // file names.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The download folder relative to external storage.
     */
    public static String getSDCardDownloadShortPath() {
        return "PhotoSticker/";
    }

    /**
     * The "My work" folder, relative to the external storage root and starting with "/".
     */
    public static String getSaveImagePathGallery(Context context) {
        // Starts with "/" because saveImageToSD appends it straight to the storage root with no
        // separator.
        return "/PhotoSticker/MyWork/";
    }

    /**
     * Writes the bitmap as a new JPEG in the "My work" folder and returns its absolute path, or
     * null if the write fails.
     */
    public static String saveImageToSD(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + getSaveImagePathGallery(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createTempFile inserts a random number between prefix and suffix, so every save is a
            // new file. The ".jpg" name is used whatever format is passed.
            return write(bitmap, format, File.createTempFile("Photo_", ".jpg", dir));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a new PNG in the app's internal files folder and returns its path, or
     * null if the write fails.
     */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) {
        try {
            // getFilesDir is the app's private folder. As above, each call makes a new uniquely
            // named file.
            return write(bitmap, Bitmap.CompressFormat.PNG, File.createTempFile("img_", ".png", context.getFilesDir()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is the highest for JPEG. PNG is lossless and ignores it.
        bitmap.compress(format, 100, out);
        out.flush();
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Decodes an image file; null when it cannot be read.
     */
    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view, with its children, into a bitmap of the view's size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view that is not laid out yet has width or height 0, and then createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the view's drawing cache, or a fresh drawing of the view when there is no cache.
     */
    public static Bitmap getBitmapFromDrawingCache(View view) {
        // getDrawingCache returns null when the cache cannot be built, so that case falls back to
        // drawing the view.
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            return getBitmapFromView(view);
        }
        // The copy stays valid after the view rebuilds or frees its cache.
        return Bitmap.createBitmap(cache);
    }

    /**
     * Decodes a built-in image by its absolute path (built-in packs are unpacked to the store
     * folder).
     */
    public static Bitmap getImage(Context context, String absolutePath) {
        return BitmapFactory.decodeFile(absolutePath);
    }

    /**
     * Loads a font file by its absolute path.
     */
    public static Typeface getFont(Context context, String path) {
        return Typeface.createFromFile(path);
    }

    /**
     * Opens a built-in tone-curve (.acv) file. Built-in filter packs are unpacked to
     * <download path><Store>Filters/<pack>/, so the argument is that file's path.
     */
    public static InputStream getFilterFile(Context context, String path) throws IOException {
        // The caller must close the returned stream.
        return new FileInputStream(path);
    }

    /**
     * Extracts a downloaded store zip into destDir, keeping the zip's folders.
     */
    public static void unzip(Context context, File zipFile, String destDir) throws IOException {
        extract(zipFile, destDir);
    }

    /**
     * Extracts a built-in packs zip into root, keeping the zip's folders.
     */
    public static void unzipSplash(Context context, File zipFile, String root) throws IOException {
        extract(zipFile, root);
    }

    private static void extract(File zipFile, String destDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        // Entry names are used as paths under destDir, so "a/b.png" is written to destDir/a/b.png.
        while ((entry = zin.getNextEntry()) != null) {
            File out = new File(destDir, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // Parent folders are made here because a zip may list a file without, or before, its
            // folder entry.
            out.getParentFile().mkdirs();
            FileOutputStream fout = new FileOutputStream(out);
            int read;
            // read returns -1 at the end of the current entry, so each file gets only its own
            // bytes.
            while ((read = zin.read(buffer)) != -1) {
                fout.write(buffer, 0, read);
            }
            fout.close();
        }
        zin.close();
    }

    /**
     * Called when the user confirms a reset or exit dialog.
     */
    public interface OnResetListner {
        void onReset();
    }

    /**
     * Asks whether to reset all changes; "Yes" calls onReset.
     */
    public static void ResetDialog(Activity activity, OnResetListner listner) {
        showConfirmDialog(activity, "Reset all changes?", listner);
    }

    /**
     * Asks whether to discard the changes and go back; "Yes" calls onReset.
     */
    public static void showResetDialog1(Activity activity, OnResetListner listner) {
        showConfirmDialog(activity, "Discard and go back?", listner);
    }

    private static void showConfirmDialog(Activity activity, String message, final OnResetListner listner) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listner.onReset();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Opens this app's store page, in the store app when there is one, else in the browser.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The store app is tried first. ActivityNotFoundException means there is none, so the
            // web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens an email app with a feedback subject; a toast tells the user when there is none.
     */
    public static void sendFeedback(Activity activity) {
        // A bare "mailto:" limits the choice to email apps, and the user fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getString(R.string.app_name));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A per-install key for AppPreference.setKey: the package name and the device's ANDROID_ID.
     */
    public static String generateKey(Context context) {
        // The result is the package name, a colon, then ANDROID_ID.
        return context.getPackageName() + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
