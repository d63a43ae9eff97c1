/*
 * Binds webservice_data1.MoreApp entries to adp_data_row rows, loading each logo with Glide and
 * opening the app's store page on tap. The list is stored as given, so later changes show once the
 * caller notifies the adapter.
 */
package com.telretia.sticker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * List of more apps: each row shows an app's logo and name, and a tap opens its store page.
 */
public class Adp_data extends RecyclerView.Adapter<Adp_data.Myview> {

    /**
     * Used to inflate rows, load logos and start the store intent.
     */
    Context context;
    List<webservice_data1.MoreApp> data;

    public Adp_data(Context context, List<webservice_data1.MoreApp> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adp_data_row, parent, false);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, int position) {
        // Final so that the click listener keeps this row's entry and not a later bound one.
        final webservice_data1.MoreApp app = data.get(position);
        holder.name.setText(app.appName);
        // A logo given relative to the server is loaded from the store host.
        String logo = (app.logo != null && app.logo.startsWith("http")) ? app.logo : "http://store.example/admin/" + app.logo;
        Glide.with(context).load(logo).into(holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's logo and name views so that binding does not look them up again.
     */
    class Myview extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        public Myview(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imgAppLogo);
            name = itemView.findViewById(R.id.txtAppName);
        }
    }
}
