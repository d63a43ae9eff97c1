/*
 * Supplies a RecyclerView of font samples whose rows come from two lists in sequence. Positions 0
 * to 2 load a typeface from the app's "newfont/" assets using the names in arrayList, and every
 * later position loads one through Constant_class.getFont from downloadedPath at position minus 3.
 * Each bind colors the sample black, or the select color when its name or path equals the shared
 * Constant_class.g_fontName. A tap hands the typeface already built for that row, plus its asset
 * name or path, to the MyListener given to the constructor.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewTextStyleAdapter extends RecyclerView.Adapter<NewTextStyleAdapter.MyViewHolder> {

    private List<String> arrayList;
    private ArrayList<String> downloadedPath;
    private Activity context;
    private MyListener ml;

    public NewTextStyleAdapter(Activity context, List<String> sampleTextStyleList, ArrayList<String> downloadedPath, MyListener ml) {
        this.context = context;
        this.arrayList = sampleTextStyleList;
        this.downloadedPath = downloadedPath;
        this.ml = ml;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_style_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Typeface typeface;
        // Reset to black first because holders are reused; without it, a row that was highlighted
        // would stay highlighted when g_fontName is null and the block below is skipped.
        holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
        if (position <= 2) {
            typeface = Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "newfont/%s", "" + arrayList.get(position)));
            holder.myTextStyle.setTypeface(typeface);
        } else {
            // The offset of 3 skips the asset rows, so position 5, for example, reads
            // downloadedPath.get(2).
            typeface = Constant_class.getFont(context, downloadedPath.get(position - 3));
            holder.myTextStyle.setTypeface(typeface);
        }

        if (Constant_class.g_fontName != null) {
            if (position <= 2) {
                if (Constant_class.g_fontName.equals(arrayList.get(position))) {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.select));
                } else {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {
                if (Constant_class.g_fontName.equals(downloadedPath.get(position - 3))) {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.select));
                } else {
                    holder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        }

        // The click reuses the typeface built above instead of loading the font again, and it
        // sends the same string that the highlight check compares against g_fontName.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position <= 2) {
                    ml.callback(typeface, arrayList.get(position));
                } else {
                    ml.callback(typeface, downloadedPath.get(position - 3));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("TEST", String.valueOf(arrayList.size()));
        // The count is both list sizes added, matching the split in onBindViewHolder; for example,
        // 3 asset names and 4 downloaded paths give 7 rows.
        return (arrayList.size() + downloadedPath.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView myTextStyle;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            myTextStyle = itemView.findViewById(R.id.myTextStyle);
        }
    }

    /**
     * The string is an asset file name for rows 0 to 2 and a downloaded path for later rows.
     */
    public interface MyListener {
        void callback(Typeface text_style, String fontName);
    }
}
