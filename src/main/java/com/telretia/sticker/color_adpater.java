/*
 * Lists downloadable sticker items; each row shows a network preview through Glide and an overlay
 * (tr_lay) while the item's folder is absent from the download path. Tapping a row's image checks
 * that folder again. If it is present, the tap picks one sticker file and an optional frame file
 * and passes both paths to ForStikcer; if not, it opens a download dialog with a banner ad and
 * runs Download_Stickers. When the download completes, a Finish button appears three seconds
 * later, and pressing it passes every non-preview file, frames last. Each tap then marks that row
 * selected and rebinds all rows.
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
import java.util.Arrays;
import java.util.List;

public class color_adpater extends RecyclerView.Adapter<color_adpater.Myview> {


    Context context;
    /**
     * -1 matches no position, so no border shows until a row is tapped; each tap sets this field
     * and rebinds every row.
     */
    int select = -1;
    List<peta_webresponse_data.ItemDatum> data;
    ForStikcer forStikcer;
    Dialog dialog1;
    /**
     * Replaced with a new instance on each download started from a tap.
     */
    AdOptimaizationClass ad;


    public color_adpater(Context context, List<peta_webresponse_data.ItemDatum> data,
                         ForStikcer forStikcer) {


        this.context = context;

        this.data = data;
        this.forStikcer = forStikcer;


    }

    /**
     * Receives file paths built with "" + file, which is File.toString(), so each path is the one
     * constructed under the download directory.
     */
    public interface ForStikcer {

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
    public void onBindViewHolder(@NonNull Myview holder, int position) {

        // Both branches are needed because a recycled holder may still show the border from the
        // row it displayed before.
        if (select == position) {
            holder.borderblack.setVisibility(View.VISIBLE);
        } else {
            holder.borderblack.setVisibility(View.GONE);
        }


        File filePath = new File(Constant_class.getSDCardDownloadPath() +
                data.get(position).daymaincategoryid + "/" + data.get(position).itemname + "/");
        Log.e("ivgjlfd", "ygcfuhd" + filePath);
        // decodeFile returns null when the path cannot be decoded as an image, and
        // setImageBitmap(null) then clears the view until Glide delivers the preview.
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath.getAbsolutePath());
        holder.image.setImageBitmap(yourSelectedImage);


        // The preview name is appended unchanged to the fixed base URL; Glide delivers into the
        // same ImageView as the decoded bitmap above and replaces it when the load succeeds.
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

                    // Returning false lets Glide still set the drawable. The indicator is hidden
                    // here and on failure.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.aviload.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(holder.image);

        Log.e("IMAGE_PATH", IMAGE_PATH);



        // The folder is the download path, then the subcategory id, "/" and the item name; for id
        // "12" and name "cat" it is "<download path>12/cat". Its existence alone decides whether
        // the row counts as downloaded.
        File folder1 = new File(Constant_class.getSDCardDownloadPath() + data.get(position).daypetasubcategoryid + "/" +
                data.get(position).itemname);

        boolean success = folder1.exists();

        if (success) {


            // Downloaded rows hide the overlay; the else branch restores it on recycled holders
            // that hid it for another row.
            holder.tr_lay.setVisibility(View.GONE);


        } else {

            holder.tr_lay.setVisibility(View.VISIBLE);


        }

        // Set on every bind, replacing any earlier listener on this view, so the click always uses
        // the position and data captured in this bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1 = new Dialog(context);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setCancelable(false);
                dialog1.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
                dialog1.setContentView(R.layout.wallpaper_dialog);
                RelativeLayout adContainerView ;

                String itemname = data.get(position).itemname;
                Log.e("PATH", Constant_class.getSDCardDownloadPath() +
                        data.get(position).daypetasubcategoryid + "/" + data.get(position).itemname);

                File folder = new File(Constant_class.getSDCardDownloadPath() +
                        data.get(position).daypetasubcategoryid + "/" + data.get(position).itemname);
                // Checked again at tap time because the download may have finished after this row
                // was bound.
                boolean success = folder.exists();
                if (success) {
                    Log.e("step-->", itemname);

                    String path = Constant_class.getSDCardDownloadPath() +
                            data.get(position).daypetasubcategoryid + "/" + itemname + "/";
                    File directory = new File(path);
                    File[] files = directory.listFiles();

                    // slot 0 holds the sticker, slot 1 the frame
                   File fileArr[] = new File[2];
                    // Files named exactly preview.png, preview.jpg or preview.jpeg are skipped.
                    // frame.png or frame.jpg in any letter case goes to slot 1, and any other file
                    // goes to slot 0. With several other files, the last one listed wins slot 0,
                    // and listFiles guarantees no order.
                    for (File f : files) {
                        if (!f.getName().equals("preview.png")
                                && !f.getName().equals("preview.jpg")
                                && !f.getName().equals("preview.jpeg")) {

                            if ((!f.getName().equalsIgnoreCase("frame.png"))
                                    && (!f.getName().equalsIgnoreCase("frame.jpg"))){

                                fileArr[0]=f;
                            }else {

                                fileArr[1]=f;
                            }
                        }
                    }

                    // Both slots are always passed, sticker before frame; an empty slot
                    // concatenates to the string "null".
                    for (File file : fileArr) {
                        forStikcer.forStikcer("" + file);
                    }


                } else {

                    // Not cancelable and shown only from onTaskStarted, so it closes through the
                    // Finish button or on failure.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.download_dialog);

                    adContainerView = dialog.findViewById(R.id.adContainerView);
                    TextView hedarText = dialog.findViewById(R.id.hedarText);
                    ActionProcessButton download_done = dialog.findViewById(R.id.btnDownload);

                    hedarText.setText("Download Sticker");
                    download_done.setText("Fetching Data...");


                    ad = new AdOptimaizationClass();
                    // Fills the dialog's adContainerView with a banner before the download begins.
                    ad.Admob_medium_Banner(context,adContainerView);
                    try {
                        String Path = data.get(position).itemzip;
                        Log.e("Path-->", Path);
                        // Only spaces are encoded; itemzip "packs/My Cats.zip" becomes the base
                        // followed by "packs/My%20Cats.zip".
                        String url = "https://sticker-files.example/personalapp/" + Path.replace(" ", "%20");

                        Log.d("jdkf","sfjid  "+url);

                        // Integer.parseInt throws NumberFormatException for a non-numeric id. The
                        // catch below only prints it, so no dialog appears, while select is still
                        // updated after the try.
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


                                        // Handler() binds to the looper of the thread that calls
                                        // onTaskCompleted; the Finish state appears 3000 ms later.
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
                                                        // time, without waiting for a rebind.
                                                        holder.tr_lay.setVisibility(View.GONE);
                                                        Log.e("PATH",filePath.getAbsolutePath());
                                                        // After download, every non-preview file is passed
                                                        // on, frame.png / frame.jpg last, as for
                                                        // already-downloaded items.
                                                        String path1 = Constant_class.getSDCardDownloadPath() +
                                                                data.get(position).daypetasubcategoryid + "/" +itemname + "/";
                                                        File directory1 = new File(path1);
                                                        File[] files1 = directory1.listFiles();
                                                        // Boolean.compare orders false before true, so
                                                        // non-frame files come first. Arrays.sort on objects
                                                        // is stable, so each group keeps its listing order:
                                                        // [frame.JPG, a.png, b.png] becomes [a.png, b.png,
                                                        // frame.JPG].
                                                        Arrays.sort(files1, (a, b) -> Boolean.compare(a.getName().matches("(?i)frame\\.(png|jpg)"), b.getName().matches("(?i)frame\\.(png|jpg)")));
                                                        for (File f : files1) {

                                                            // Preview names are compared case-sensitively here,
                                                            // so a file named "Preview.png" is passed on.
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
                                        // On failure only the dialog is closed; the overlay stays
                                        // visible, and tapping the row again starts a new attempt.
                                        dialog.dismiss();
                                    }




                                }).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Runs right after the download is started, not when it ends; notifyDataSetChanged
                // rebinds every row so the border moves to this one.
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



            // Empty placeholder; onBindViewHolder sets its own listener on the same view, which
            // replaces this one.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


        }
    }
}
