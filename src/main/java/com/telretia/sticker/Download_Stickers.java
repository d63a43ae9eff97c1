/*
 * Downloads a zip from a URL and unpacks it into a folder for the item, reporting its state to a
 * listener. The constructor prepares the folders: an item folder under a category folder, plus a
 * temp folder for the zip. doInBackground streams the body into the temp zip; if that succeeded,
 * onPostExecute starts a second task that unzips it, deletes the zip and reports completion. The
 * failed flag, set by either stage, stops both extraction and the completion callback. On failure
 * the item folder is deleted and onTaskFail runs on the background thread.
 */
package com.telretia.sticker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Download_Stickers extends AsyncTask<Void, String, Void> {

    private static final String TAG = "DownloadServerAsync";
    Context context;
    String url;
    /**
     * Becomes the name of the subfolder under the download root.
     */
    int category;
    String itemName;
    //Zip Path
    private String UnZiproot;
    /**
     * Every instance writes to the same temp file, LightLeakstemp/LightLeaks.zip, which is deleted
     * after unzipping.
     */
    private String Ziproot;
    int io;
    // Set when the download or the unzip fails, so neither extraction nor completion follows.
    private boolean failed;

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }

    private OnTaskStateListner onTaskStateListner;

    public Download_Stickers(Context context, String url, int category, String itemName, OnTaskStateListner onTaskStateListner) {
        this.context = context;
        this.category = category;
        this.itemName = itemName;
        this.url = url;
        this.onTaskStateListner = onTaskStateListner;
        initPathForFrames();
    }


    /**
     * Both callbacks fire back to back on the UI thread before the download starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskStateListner.onTaskStarted();
        onTaskStateListner.onTaskRunning();
    }

    @Override
    protected Void doInBackground(Void... params) {

        int count;
        try {
            URL mURL = new URL(url);
            URLConnection conexion = mURL.openConnection();
            conexion.connect();
            Log.d("ANDRO_ASYNC", "url: " + mURL);

            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conexion.getContentLength();
            Log.d("ANDRO_ASYNC", "ZipRoot: " + Ziproot);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            // The body is read through a second connection from mURL.openStream(); conexion is
            // used only for the length. Try-with-resources closes both streams even when a read
            // fails.
            try (InputStream input = new BufferedInputStream(mURL.openStream());
                 OutputStream output = new FileOutputStream(Ziproot)) {

                byte data[] = new byte[1024];

                long total = 0;

                // The percent uses long arithmetic: 524288 bytes read of a 2097152-byte file gives
                // 524288*100/2097152 = 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
            }
        } catch (Exception e) {
            Log.d("ANDRO_ASYNC", "Error: " + e.getMessage());
            e.printStackTrace();
            failed = true;
            // the item's folder is made before the download; without this it would look downloaded
            new File(UnZiproot).delete();
            onTaskStateListner.onTaskFail();
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        // unzip the dowbloaded zip file
        if (!failed) {
            extractZIP();
        }

    }

    private void extractZIP()
    {
        // Unzipping gets its own task, started from onPostExecute on the UI thread.
        new AsyncTask<Void, String, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Constant_class.unzip(context, new File(Ziproot), UnZiproot);
                    Log.d("ANDRO_ASYNC", "unzip: " + UnZiproot);
                    Log.d("ANDRO_ASYNC", "zip: " + Ziproot);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                    // Uses the same cleanup and failure callback as a failed download.
                    new File(UnZiproot).delete();
                    onTaskStateListner.onTaskFail();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.d("COMPLETEDDDDDDD", "root: " + UnZiproot);

                // remove the downloaded zip file
                File file = new File(Ziproot);
                file.delete();

                // The zip has already been deleted whether or not extraction worked; completion is
                // reported only while failed is still false.
                if (!failed) {
                    onTaskStateListner.onTaskCompleted();
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                Log.d("ANDRO_ASYNC", "progress: " + values[0]);
            }
        }.execute();
    }

    /**
     * Sets UnZiproot to <download root>/<category>/<itemName> and Ziproot inside <download
     * root>/LightLeakstemp/, creating each folder when missing. For category 3 and item "hearts",
     * the target is the 3 folder plus "/hearts".
     */
    private void initPathForFrames()
    {
        String root = Constant_class.getSDCardDownloadPath();
        File subDir = new File(root, "" + category);
        subDir.mkdir();
        UnZiproot = subDir.getAbsolutePath() + "/" + itemName;
        if (subDir.exists()) {
            Log.d("ANDRO_ASYNC", "root: " + UnZiproot);
        } else {
            Log.d("ANDRO_ASYNC", "Directory Does not exists");
        }

        String dirPath = Constant_class.getSDCardDownloadPath() + "LightLeakstemp/";
        Ziproot = dirPath + "LightLeaks.zip";

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(UnZiproot);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
    /**
     * Reads the whole body into a buffer sized from the content length, then writes it to the
     * given File; any IOException is swallowed.
     */
    private static void downloadFile(String fileUrl, File directory) {
        try {
            URL url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();
            int filesize = urlConnection.getContentLength();
            byte[] buffer = new byte[filesize];
            try (DataInputStream dataInputStream = new DataInputStream(url.openStream())) {
                dataInputStream.readFully(buffer);
            }
            try (DataOutputStream fos = new DataOutputStream(new
                    FileOutputStream(directory))) {
                fos.write(buffer);
                fos.flush();
            }
        } catch (IOException ioe) {
        }
    }


}
