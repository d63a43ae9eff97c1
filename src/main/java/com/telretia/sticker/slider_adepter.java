/*
 * Feeds a ViewPager one full-size ImageView per fixed drawable, built when the pager asks for a
 * page and removed from the container when the pager drops it.
 */
package com.telretia.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The home screen's banner pager: five fixed pictures, one per page.
 */
public class slider_adepter extends PagerAdapter {

    /**
     * Pages follow array order, and getCount reads the length, so adding a drawable here adds a
     * page.
     */
    private static final int[] PAGES = {R.drawable.slider_page1, R.drawable.slider_page2,
            R.drawable.slider_page3, R.drawable.slider_page4, R.drawable.slider_page5};

    Context context;

    public slider_adepter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(PAGES[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
