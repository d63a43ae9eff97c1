/*
 * Binds a list of subcategory entries to rows that each show a preview image fetched over HTTP
 * with Glide, with a loading indicator that is hidden once the load ends, whether it succeeds or
 * fails. A click on a holder's image reports its adapter position to the OnItemClickListener and
 * then stores that position in the adapter's select field. On every bind, the row whose position
 * equals select shows its black border and all other rows hide theirs, so the highlight follows
 * select whenever rows are rebound.
 */
package com.telretia.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class adpater_data extends RecyclerView.Adapter<adpater_data.Myview> {


    Context context;
    /**
     * -1 matches no position because adapter positions start at 0, so no row is highlighted until
     * an image is clicked.
     */
    int select = -1;
    List<webservice_data.SubcatDatum> data;
    /**
     * Copied into each holder when the holder is created, so a listener set after some holders
     * exist does not reach those holders; if it is null, clicks do nothing.
     */
    private OnItemClickListener item_click;


    public adpater_data(Context context, List<webservice_data.SubcatDatum> data) {


        this.context = context;

        this.data = data;


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        item_click = listener;
    }


    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null root, so layout parameters declared on the row's root element are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.image_data_row, null);

        return new Myview(view, item_click);


    }

    @Override
    public void onBindViewHolder(@NonNull adpater_data.Myview holder, int position) {

        // Both branches are needed because holders are recycled: a holder that showed the border
        // for an earlier selected row must hide it again.
        if (select==position){
            holder.borderblack.setVisibility(View.VISIBLE);
        }else {
            holder.borderblack.setVisibility(View.GONE);
        }
        // The preview name is appended unchanged to the fixed base URL; for petapreview
        // "cat/1.png" the request goes to the base followed by "cat/1.png".
        String IMAGE_PATH = "http://sticker-files.example/personalapp/"+data.get(position).petapreview;
        // A recycled holder may have hidden its indicator for an earlier item.
        holder.aviload.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(IMAGE_PATH)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide handle the failure normally. The loading
                    // indicator is hidden in this case too.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.aviload.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        holder.aviload.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(holder.image);

        Log.e("IMAGE_PATH",IMAGE_PATH);
    }

    @Override
    public int getItemCount() {

        // The count follows the list passed to the constructor, so changes to that list appear
        // only after the caller notifies the adapter.
        return data.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int pos);
    }

    /**
     * Non-static inner class so that the click handler can write the adapter's select field.
     */
    class Myview extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout borderblack;
        AVLoadingIndicatorView aviload;

        public Myview(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            aviload = itemView.findViewById(R.id.aviload);
            borderblack=itemView.findViewById(R.id.borderblack);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION is returned when the holder is no longer tied to an adapter
                        // item, for example while it is being removed; such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.OnItemClick(position);
                            // select is written after the listener returns, so a listener that
                            // reads select still sees the previous selection.
                            select = position;
                        }
                    }
                }
            });

        }
    }
}
