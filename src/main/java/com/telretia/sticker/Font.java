package com.telretia.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's UI fonts, each an asset file at the root of the assets.
 */
public enum Font {
    FONT_BALOO("Baloo.ttf");

    private final String assetName;

    Font(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Sets this font on every TextView (buttons and edit texts included) under the group.
     */
    public void applyAllView(Context context, ViewGroup group) {
        // Each call builds a new Typeface from the asset, and that one instance is then shared by
        // every text view in the group.
        applyAllView(Typeface.createFromAsset(context.getAssets(), assetName), group);
    }

    private static void applyAllView(Typeface typeface, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // TextView is tested first, so Button and EditText, which extend it, get the font.
            // Only a child that is not a TextView but is a ViewGroup is walked into.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyAllView(typeface, (ViewGroup) child);
            }
        }
    }
}
