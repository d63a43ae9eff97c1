/*
 * Lists font samples that each show in their own typeface. Positions 0 to 7 load bundled asset
 * fonts named in arrayList, and later positions load downloaded fonts from downloadedPath at index
 * i - 8; position 10, for example, shows downloadedPath entry 2. A row is tinted with the primary
 * colour when its name or path equals Constant_class.g_fontName, and black otherwise. Tapping a
 * row passes the typeface and its name or path to MyListener.
 */
package com.telretia.sticker;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class style_adp extends RecyclerView.Adapter<style_adp.MyViewHolder> {
    private List<String> arrayList;
    private ArrayList<String> downloadedPath;
    private Activity context;
    private MyListener myListener;


    public style_adp(Activity context, List<String> arrayList, ArrayList<String> downloadedPath,MyListener myListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.downloadedPath = downloadedPath;
        this.myListener = myListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.text_style_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
       // Reset to black first because a recycled holder may still carry the highlight colour, and
       // when g_fontName is null nothing below changes it.
       myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context,R.color.black));

        // Final so the click listener passes on the same typeface that was used to draw the row.
        final Typeface face;


        // Asset fonts are looked up under "fonts/" by the file name stored in arrayList, for
        // example position 3 loads fonts/ plus arrayList entry 3.
        if (i <= 7) {
            // set index 0 to 7 for load font directly from a assets

            face = Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", "" + arrayList.get(i)));
            myViewHolder.myTextStyle.setTypeface(face);
        } else {
            // set index 8 to ...n for fetch font file path and load font using file path

            face = Constant_class.getFont(context, downloadedPath.get(i - 8));
            myViewHolder.myTextStyle.setTypeface(face);
        }
        // Bundled rows are matched on the bare asset name and downloaded rows on the full path, so
        // a row is highlighted only when g_fontName is stored in that same form.
        if (null != Constant_class.g_fontName) {
            if (i <= 7) {
                if (Constant_class.g_fontName.equals(arrayList.get(i))) {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                } else {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context,R.color.black));
                }
            } else {
                if (Constant_class.g_fontName.equals(downloadedPath.get(i - 8))) {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
                } else {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context,R.color.black));
                }
            }

        }

        // The listener captures position i when the row is bound, and it is set again on every
        // bind, so a recycled row reports the font it now shows.
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (i <= 7) {
              // Bundled fonts report their asset name, while downloaded fonts below report their
              // full file path.
              myListener.callback(face,arrayList.get(i));
                } else {
                    myListener.callback(face,downloadedPath.get(i - 8));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        Log.e("ibikjfg", "bikfgb" + arrayList.size() + downloadedPath.size());
        // The row total is the sum of both lists: 8 bundled names and 3 downloaded paths give 11
        // rows.
        return (arrayList.size()) + downloadedPath.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView myTextStyle;

        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            myTextStyle = view.findViewById(R.id.myTextStyle);
        }
    }

    /**
     * Receives the chosen typeface with either an asset font name (positions 0 to 7) or a
     * downloaded font path (position 8 on).
     */
    public interface MyListener{
        void callback(Typeface face, String path);
    }
}
