/*
 * One-shot started service that unpacks bundled sticker zips on first run. If the "files copied"
 * preference is not set, a background thread makes the storage folder, copies each ".zip" asset
 * into it, unzips it with Constant_class.unzipSplash, and sets the preference. Otherwise the
 * service stops at once. Either way it stops itself, and it offers no binding.
 */
package com.telretia.sticker;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Zip_Copy_Service extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service","Created");
        // This preference gates the work; it is set after a zip unpacks, so later starts skip
        // straight to stopSelf.
        AppPreference appPreference = new AppPreference(this);

        if(!appPreference.getIsFilesCopy()) {
            // The copy and unzip run on their own thread, so the main thread is not held up by
            // large zips; the thread stops the service when it is done.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        File main = new File(Constant_class.getSDCardDownloadPath() + Constant_class.Store);

                        // mkdir returns false if the folder already exists or cannot be made, e.g.
                        // when its parent is missing.
                        boolean mSuccess = main.mkdir();

                        if (!mSuccess) {
                            File main11 = new File(Constant_class.getSDCardDownloadPath()
                                    + Constant_class.Store + "temp/");
                            // mkdirs also creates any missing parent folders of temp/.
                            if (!main11.exists()) {
                                main11.mkdirs();
                            }
                            DownloadManager mgr = (DownloadManager) Zip_Copy_Service.this
                                    .getSystemService(Context.DOWNLOAD_SERVICE);

                            Uri downloadUri = Uri.parse("http://files.example/admin/");

                            DownloadManager.Request request = new DownloadManager.Request(
                                    downloadUri);
                            // Allows the download over Wi-Fi or mobile data and names the target
                            // "xyz.zip" under the app's external files dir, in the short download
                            // path plus Store plus "temp/".
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                    | DownloadManager.Request.NETWORK_MOBILE);

                            request.setDestinationInExternalFilesDir(Zip_Copy_Service.this,
                                    Constant_class.getSDCardDownloadShortPath()
                                            + Constant_class.Store + "temp/", "xyz.zip");
                            IntentFilter intentFilter = new IntentFilter(
                                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        }

                        AssetManager assetManager = getAssets();
                        String[] assetFilesList = null;
                        try {
                            // Lists the entries at the root of the APK assets; on failure the list
                            // stays null, the loop below throws, and the outer catch stops the
                            // service.
                            assetFilesList = assetManager.list("");
                        } catch (IOException e) {
                            Log.e("mylogssss", "Failed to get asset file list.", e);
                        }


                        String root = Constant_class.getSDCardDownloadPath() + Constant_class.Store;

                        for (String name : assetFilesList) {
                            // Only assets whose names end in ".zip" are copied; all others are
                            // skipped.
                            if (name.endsWith(".zip")) {
                                InputStream in = null;
                                OutputStream out = null;
                                try {
                                    in = assetManager.open(name);
                                    // The copy keeps the asset's name inside the store folder,
                                    // e.g. "pack.zip" becomes root + "/pack.zip".
                                    File outFile = new File(root, name);
                                    out = new FileOutputStream(outFile);
                                    copyFile(in, out);
                                    // Both streams are closed and nulled before unzipping; if a copy
                                    // fails partway, the finally block below closes them.
                                    in.close();
                                    in = null;
                                    out.flush();
                                    out.close();
                                    out = null;

                                    // Runs only after both streams are closed, so the zip on disk
                                    // is complete before it is extracted.
                                    Constant_class.unzipSplash(Zip_Copy_Service.this, outFile, root);
                                    Log.d("copiedZipFilestoPath", "" + root);
                                    // Set after the first zip that unpacks; a later failing zip
                                    // does not clear it.
                                    appPreference.setIsFilesCopy(true);
                                } catch (IOException e) {
                                    // A failure on one zip is logged and the loop moves on to the
                                    // next asset.
                                    Log.e("mylogssss", "Failed to copy asset file: " + name, e);
                                } finally {
                                    try {
                                        if (in != null) {
                                            in.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                    try {
                                        if (out != null) {
                                            out.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();

                        stopSelf();

                    }

                    // The service always stops itself once the work is done.
                    stopSelf();
                }
            }).start();
        }else {
            // Files were copied on an earlier run, so the service has nothing to do.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent p1) {
        Log.e("Service","Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        super.onDestroy();
        stopSelf();
    }


    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read, e.g. a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes. It does not close either stream; the caller
     * does.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
