package com.telretia.sticker.mystickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An image sticker: the drawable at its own size (at least 1 x 1, as the bitmap may be missing). */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    int getWidth() {
        // Clamped to 1 because a drawable with no intrinsic size reports -1, and StickerView
        // divides by this width when it fits a new sticker.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
