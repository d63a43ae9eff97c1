/*
 * Shows sticker images from a list of file paths and reports the absolute path of a tapped sticker
 * to the AddSticker callback. The decodeDirectly flag picks how each bitmap is made: BitmapFactory
 * reads the file directly, or Constant_class.getImage builds it with the activity. The same flag
 * is passed back as fromAssets. Each tap increments Constant_class.counter before the callback
 * runs.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class sticker_adp extends RecyclerView.Adapter<sticker_adp.MyViewHolder> {

    Activity activity;
    /**
     * Fixed at construction: true decodes each file with BitmapFactory and reports taps with
     * fromAssets true; false uses Constant_class.getImage and reports false.
     */
    boolean decodeDirectly = false;
    AddSticker addSticker;
    ArrayList<String> stickers;
    public interface AddSticker {
        void addSticker(String path, boolean fromAssets);
    }

    public sticker_adp(Activity activity, ArrayList<String> stickers, AddSticker addSticker, boolean decodeDirectly) {
        this.activity = activity;
        this.stickers = stickers;
        this.addSticker = addSticker;
        this.decodeDirectly = decodeDirectly;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (decodeDirectly) {
            File file = new File(stickers.get(position));
            // decodeFile returns null for a file it cannot read or decode, which leaves the image
            // empty instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant_class.counter++;
                    addSticker.addSticker(file.getAbsolutePath(), true);
                }
            });
        }
        else {
         final File   file = new File(stickers.get(position));
            // The activity is passed along so Constant_class.getImage has a context to build the
            // bitmap with.
            Bitmap image = Constant_class.getImage(activity, file.getAbsolutePath());
            holder.imageView.setImageBitmap(image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter goes up on every tap before the sticker is handed over, so it
                    // counts taps, not distinct stickers.
                    Constant_class.counter++;
                    addSticker.addSticker(file.getAbsolutePath(), false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the list at call time, so code that changes the list must notify
        // the adapter to keep rows in step.
        return stickers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CardView cardView;


        MyViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cardView);
            imageView = v.findViewById(R.id.imgStickerIcon);

        }
    }

}
