/*
 * Shows a fixed palette of hex colours as card swatches. When a swatch is tapped, it parses that
 * colour and hands the resulting ARGB int to the SetMyColor callback given to the constructor. The
 * row count and swatch order come straight from the array.
 */
package com.telretia.sticker;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class color_adp extends RecyclerView.Adapter<color_adp.MyViewHolder> {
    /**
     * Twenty-three entries in "#RRGGBB" form; Color.parseColor gives them full alpha, so "#161616"
     * becomes 0xFF161616. An entry that fails to parse throws IllegalArgumentException during
     * bind.
     */
    private String textColorArray[] = {
            "#161616", "#404040", "#636363",
            "#c9c9c9", "#ff69b4", "#ee1289",
            "#8b0a50", "#8b3626", "#ff6347",
            "#ffa54f", "#BE0000", "#7E0000",
            "#3A1818", "#68228b", "#b23aee",
            "#DE85FF", "#2196F3", "#3F51B5",
            "#010E58", "#006400", "#6e8b3d",
            "#caff70", "#bdb76b"
    };

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    private Context context;
    private SetMyColor setMyColor;

    public color_adp(Context context, SetMyColor setMyColor) {
        this.context = context;
        this.setMyColor = setMyColor;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the layout parameters
        // without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // position indexes the array directly and stays in range because getItemCount returns the
        // array length.
        holder.cardView.setCardBackgroundColor(Color.parseColor(textColorArray[position]));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click parses the colour again for the position captured at bind time, and
                // the callback receives that int.
                int mySelectedColor = Color.parseColor(textColorArray[position]);
                Log.d("mySelectedColor",mySelectedColor+"");
                setMyColor.setMyColor(mySelectedColor);
            }
        });

    }

    public interface SetMyColor {
        void setMyColor(int color);
    }

    @Override
    public int getItemCount() {
        return textColorArray.length;
    }
}
