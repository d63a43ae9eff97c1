package com.telretia.sticker.mystickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * The app's own sticker layer (missing from the first commit, written from its callers): the base
 * of the two kinds of sticker shown by StickerView, TextSticker and DrawableSticker.
 * The matrix places the sticker's box, centred on (0, 0), in the view: position, scale and
 * rotation. A box that changes size therefore stays centred where it was.
 */
public abstract class Sticker {

    /**
     * Package-private so StickerView can set, copy and post-transform it directly.
     */
    final Matrix matrix = new Matrix();
    boolean flipped;

    abstract int getWidth();

    abstract int getHeight();

    /** Draws the content in the box from (0, 0) to (width, height). */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Applied after the matrix in the sticker's own centred frame, so it mirrors about the
            // box's vertical centre line without moving the box.
            canvas.scale(-1, 1);
        }
        // Puts the box centre on (0, 0). For example, a 200 x 100 box is drawn from (-100, -50) to
        // (100, 50).
        canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** Whether the view point (x, y) falls inside the sticker's box. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale leaves the matrix with no inverse. Such a sticker can never be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= getWidth() / 2f && Math.abs(p[1]) <= getHeight() / 2f;
    }

    /** The corners in view coordinates: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    float[] corners() {
        float w = getWidth() / 2f;
        float h = getHeight() / 2f;
        // The flip is left out because mirroring about the centre leaves the box, and so its
        // corners, unchanged.
        float[] p = {-w, -h, w, -h, w, h, -w, h};
        matrix.mapPoints(p);
        return p;
    }
}
