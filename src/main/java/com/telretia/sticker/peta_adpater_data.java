/*
 * Lists downloadable sticker items with a Glide network preview per row and an overlay (tr_lay)
 * shown while the item's folder is missing from the download path. Tapping a row's image checks
 * that folder again. When it is present, every file except the three preview names is passed to
 * ForStikcer in directory listing order; when it is absent, a download dialog is shown around a
 * Download_Stickers task. After the task completes, a Finish button appears three seconds later,
 * and pressing it passes the downloaded files the same way. Every tap then selects that row and
 * rebinds all rows to move the border.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dd.processbutton.iml.ActionProcessButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

public class peta_adpater_data extends RecyclerView.Adapter<peta_adpater_data.Myview> {


    Context context;
    /**
     * -1 matches no position, so no border shows before the first tap.
     */
    int select = -1;
    List<peta_webresponse_data.ItemDatum> data;
    ForStikcer forStikcer;
    Dialog dialog1;
    AdOptimaizationClass1 ad1;


    public peta_adpater_data(Context context, List<peta_webresponse_data.ItemDatum> data,
                             ForStikcer forStikcer) {


        this.context = context;

        this.data = data;
        this.forStikcer = forStikcer;


    }

    public interface ForStikcer {

        /**
         * Called once per file, with the path produced by File.toString().
         */
        void forStikcer(String path);
    }


    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null root, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.blackborderrow, null);

        return new Myview(view);


    }

    @Override
    public void onBindViewHolder(@NonNull peta_adpater_data.Myview holder, int position) {

        // Both branches are needed because a recycled holder may still carry the border from its
        // previous row.
        if (select == position) {
            holder.borderblack.setVisibility(View.VISIBLE);
        } else {
            holder.borderblack.setVisibility(View.GONE);
        }
        File filePath = new File(Constant_class.getSDCardDownloadPath() +
                data.get(position).daymaincategoryid + "/" + data.get(position).itemname + "/");
        Log.e("ivgjlfd", "ygcfuhd" + filePath);
        // decodeFile returns null when the path cannot be decoded as an image, which clears the
        // view until Glide's result arrives.
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath.getAbsolutePath());
        holder.image.setImageBitmap(yourSelectedImage);

        // The preview name is appended unchanged to the base URL; a successful Glide load replaces
        // the decoded bitmap in the same ImageView.
        String IMAGE_PATH = "http://sticker-files.example/personalapp/" + data.get(position).itempreview;
        // A recycled holder may have hidden its indicator for an earlier item.
        holder.aviload.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(IMAGE_PATH)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.aviload.setVisibility(View.GONE);
                        return false;
                    }

                    // Returning false keeps Glide's normal delivery into holder.image. The
                    // indicator is hidden here and on failure.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.aviload.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(holder.image);
        Log.e("IMAGE_PATH", IMAGE_PATH);

        // For subcategory id "7" and item name "dog" this is "<download path>7/dog"; its existence
        // alone decides whether the overlay shows.
        File folder1 = new File(Constant_class.getSDCardDownloadPath() + data.get(position).daypetasubcategoryid + "/" +
                data.get(position).itemname);
        boolean success = folder1.exists();
        if (success) {
            holder.tr_lay.setVisibility(View.GONE);
        } else {
            holder.tr_lay.setVisibility(View.VISIBLE);
        }

        // Set on every bind, replacing the earlier listener on this view, so each click uses the
        // position and item captured in this bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1 = new Dialog(context);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setCancelable(false);
                dialog1.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                dialog1.setContentView(R.layout.wallpaper_dialog);

                String itemname = data.get(position).itemname;
                Log.e("PATH", Constant_class.getSDCardDownloadPath() +
                        data.get(position).daypetasubcategoryid + "/" + data.get(position).itemname);

                File folder = new File(Constant_class.getSDCardDownloadPath() +
                        data.get(position).daypetasubcategoryid + "/" + data.get(position).itemname);
                // Checked again at tap time because a download may have completed after this row
                // was bound.
                boolean success = folder.exists();
                if (success) {
                    Log.e("step-->", itemname);

                    String path = Constant_class.getSDCardDownloadPath() +
                            data.get(position).daypetasubcategoryid + "/" + itemname + "/";
                    File directory = new File(path);
                    File[] files = directory.listFiles();
                    // There is no sticker and frame split here: each non-preview file gets its own
                    // callback in listFiles order, which is unspecified. Preview names are matched
                    // case-sensitively.
                    for (File f : files) {

                        if (!f.getName().equals("preview.png")
                                && !f.getName().equals("preview.jpg")
                                && !f.getName().equals("preview.jpeg")) {

                            forStikcer.forStikcer("" + f);

                        }

                    }

                } else {

                    // Not cancelable and shown only from onTaskStarted; it closes through the
                    // Finish button or on failure.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.download_dialog);
                    ActionProcessButton download_done = dialog.findViewById(R.id.btnDownload);
                    TextView hedarText = dialog.findViewById(R.id.hedarText);
                    hedarText.setText("Download Sticker");
                    download_done.setText("Fetching Data...");

                    try {
                        String Path = data.get(position).itemzip;
                        Log.e("Path-->", Path);
                        // Only spaces are encoded; itemzip "packs/My Dogs.zip" becomes the base
                        // followed by "packs/My%20Dogs.zip".
                        String url = "https://sticker-files.example/personalapp/" + Path.replace(" ", "%20");

                        Log.d("jdkf", "sfjid  " + url);

                        // Integer.parseInt throws NumberFormatException for a non-numeric id; the
                        // catch only prints it, so no dialog appears, but select is still updated
                        // below.
                        new Download_Stickers(context, url, Integer.parseInt(data.get(position).daypetasubcategoryid), itemname,

                                new Download_Stickers.OnTaskStateListner() {
                                    @Override
                                    public void onTaskStarted() {

                                        dialog.show();
                                    }

                                    @Override
                                    public void onTaskRunning() {

                                        download_done.setText("Fetching Data...");
                                    }

                                    @Override
                                    public void onTaskCompleted() {


                                        // Handler() binds to the looper of the thread calling
                                        // onTaskCompleted, and the Finish state appears 3000 ms
                                        // later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                download_done.setText("Finish");
                                                download_done.setProgress(100);
                                                download_done.setVisibility(View.VISIBLE);


                                                download_done.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                        // Hides the overlay on the holder captured at bind
                                                        // time, before any rebind.
                                                        holder.tr_lay.setVisibility(View.GONE);
                                                        Log.e("PATH",filePath.getAbsolutePath());
                                                        String path1 = Constant_class.getSDCardDownloadPath() +
                                                                data.get(position).daypetasubcategoryid + "/" +itemname + "/";
                                                        File directory1 = new File(path1);
                                                        File[] files1 = directory1.listFiles();
                                                        // Uses the same filter as the tap branch and the
                                                        // same unspecified listing order; frame files are
                                                        // not moved to the end.
                                                        for (File f : files1) {

                                                            if (!f.getName().equals("preview.png")
                                                                    && !f.getName().equals("preview.jpg")
                                                                    && !f.getName().equals("preview.jpeg")) {

                                                                forStikcer.forStikcer("" + f);


                                                            }

                                                        }



                                                    }
                                                });




                                            }
                                        }, 3000);

                                    }

                                    @Override
                                    public void onTaskFail() {
                                        // A failure only closes the dialog; the overlay remains,
                                        // so tapping again starts a new attempt.
                                        dialog.dismiss();
                                    }




                                }).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Runs as soon as the download is started; notifyDataSetChanged rebinds every row
                // so the border moves here.
                select = position;
                notifyDataSetChanged();


            }
        });

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder {
        ImageView image;
        AVLoadingIndicatorView aviload;
        RelativeLayout tr_lay;
        LinearLayout borderblack;

        public Myview(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.previewImage);
            aviload = itemView.findViewById(R.id.aviload);
            tr_lay = itemView.findViewById(R.id.tr_lay);
            borderblack=itemView.findViewById(R.id.borderblack);

            // Empty placeholder; the listener set in onBindViewHolder replaces it.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


        }
    }
}
