package com.telretia.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Horizontal list of sticker pack previews: the built-in packs first, then the downloaded ones.
 * Each entry is the path of a pack's preview file, so the pack is the folder holding it. A tap
 * highlights the pack and reports its name, its folder and whether it was downloaded.
 */
public class Genral_Sticker_Adp extends RecyclerView.Adapter<Genral_Sticker_Adp.MyViewHolder> {

    /**
     * Position of the highlighted pack; -1 for none. It is static, so it is shared by every list.
     */
    public static int pos = -1;

    Context context;
    ArrayList<String> builtIn;
    ArrayList<String> downloaded;
    StickerCategoryListener listener;

    public interface StickerCategoryListener {
        void getStickerCategory(String categoryName, String path, boolean fromStore);
    }

    public Genral_Sticker_Adp(Context context, ArrayList<String> builtIn, ArrayList<String> downloaded, StickerCategoryListener listener) {
        this.context = context;
        this.builtIn = builtIn;
        this.downloaded = downloaded;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.genral_sticker_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Positions below builtIn.size() index the built-in list, and the rest index downloaded
        // after subtracting that size. With 3 built-in and 2 downloaded packs, position 4 is
        // downloaded.get(1).
        final File preview = new File(position < builtIn.size()
                ? builtIn.get(position) : downloaded.get(position - builtIn.size()));
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(preview.getAbsolutePath()));
        // Every row is set one way or the other, because a recycled row would otherwise keep the
        // highlight of the pack it last showed.
        holder.itemView.setBackgroundColor(position == pos
                ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time, not the bound one, which is stale if
                // rows moved since binding.
                int p = holder.getAdapterPosition();
                pos = p;
                // Rebinds all rows so the old highlight is cleared as the new one is drawn.
                notifyDataSetChanged();
                File pack = preview.getParentFile();
                // fromStore is true exactly for positions after the built-in packs.
                listener.getStickerCategory(pack.getName(), pack.getAbsolutePath(), p >= builtIn.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must match the split used in onBindViewHolder, or a position can fall outside both
        // lists.
        return builtIn.size() + downloaded.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        MyViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imgPackPreview);
        }
    }
}
