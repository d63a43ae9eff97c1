/*
 * ViewPager adapter that shows one full-screen image for each String in the list, loaded by Glide
 * into the lin ImageView. instantiateItem inflates layout_fullscreen_image, adds it to the pager
 * and returns the view itself as the page key. isViewFromObject and destroyItem both depend on
 * that key being the view.
 */
package com.telretia.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class work_View_Page_Adp extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<String> images;

    public work_View_Page_Adp(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Logs and returns the size of the list passed to the constructor. The list is held by
        // reference, so after changing it the adapter must get notifyDataSetChanged.
        Log.e("Size-->", String.valueOf(images.size()));
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the inflated root as the key, a page matches its key
        // only by identity, and the cast requires the layout root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.layout_fullscreen_image, container, false);

        ImageView lin = itemView.findViewById(R.id.lin);

        // Glide takes each String as a load source such as a URL or file path and loads it
        // asynchronously, so the image appears after the page has been added.
        Glide.with(context).load(images.get(position)).into(lin);

        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the casts or the removal is swallowed, so in that case the view stays
        // in the container and no error is reported.
        try {
            ((ViewPager) container).removeView((RelativeLayout) object);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes Base64 text into a Bitmap. Malformed Base64 throws and yields null here, and bytes
     * that are not an image also give null from BitmapFactory.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

}
