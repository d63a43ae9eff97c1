// Replacement for the unserved library com.uvstudio.him.photofilterlibrary (PhotoFilter): sixteen preset
// looks, each a colour matrix drawn over a new ARGB_8888 copy of the input; the input is left untouched.
// Written from the app's callers (General_activity e1..e16).
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PhotoFilter {

    // Rows R, G, B, A of a 4x5 colour matrix; the fifth column is an offset in 0..255.
    private static final float[][] LOOKS = {
            grey(1f),                                            // one: greyscale
            {0.393f, 0.769f, 0.189f, 0, 0,                       // two: sepia
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0},
            scale(1.15f, 1.0f, 0.85f, 10),                       // three: warm
            scale(0.85f, 1.0f, 1.15f, 10),                       // four: cool
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}, // five: invert
            scale(1.6f, 1.6f, 1.6f, -77),                        // six: high contrast
            {0.6f, 0.3f, 0.1f, 0, 40,                            // seven: vintage, faded and yellowed
                    0.2f, 0.6f, 0.1f, 0, 30,
                    0.2f, 0.1f, 0.4f, 0, 20,
                    0, 0, 0, 1, 0},
            scale(1f, 1f, 1f, 45),                               // eight: bright
            scale(0.65f, 0.65f, 0.65f, 0),                       // nine: dark
            saturation(1.9f),                                    // ten: vivid
            saturation(0.35f),                                   // eleven: muted
            grey(1.8f),                                          // twelve: hard black and white
            scale(1.2f, 0.9f, 1.0f, 15),                         // thirteen: rose
            scale(0.85f, 1.15f, 0.85f, 5),                       // fourteen: green
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}, // fifteen: red and blue swapped
            {1.1f, 0.2f, 0, 0, 10,                               // sixteen: golden
                    0.1f, 0.95f, 0.05f, 0, 5,
                    0, 0.1f, 0.55f, 0, 0,
                    0, 0, 0, 1, 0},
    };

    private static float[] scale(float r, float g, float b, float offset) {
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }

    // Luma grey, with contrast c around mid grey.
    private static float[] grey(float c) {
        float r = 0.299f * c, g = 0.587f * c, b = 0.114f * c, o = 128 * (1 - c);
        return new float[]{r, g, b, 0, o, r, g, b, 0, o, r, g, b, 0, o, 0, 0, 0, 1, 0};
    }

    // Moves each channel away from (s > 1) or towards (s < 1) the pixel's luma.
    private static float[] saturation(float s) {
        float r = 0.299f * (1 - s), g = 0.587f * (1 - s), b = 0.114f * (1 - s);
        return new float[]{r + s, g, b, 0, 0, r, g + s, b, 0, 0, r, g, b + s, 0, 0, 0, 0, 0, 1, 0};
    }

    private static Bitmap apply(Bitmap source, int look) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(LOOKS[look]));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public Bitmap one(Context context, Bitmap bitmap) { return apply(bitmap, 0); }
    public Bitmap two(Context context, Bitmap bitmap) { return apply(bitmap, 1); }
    public Bitmap three(Context context, Bitmap bitmap) { return apply(bitmap, 2); }
    public Bitmap four(Context context, Bitmap bitmap) { return apply(bitmap, 3); }
    public Bitmap five(Context context, Bitmap bitmap) { return apply(bitmap, 4); }
    public Bitmap six(Context context, Bitmap bitmap) { return apply(bitmap, 5); }
    public Bitmap seven(Context context, Bitmap bitmap) { return apply(bitmap, 6); }
    public Bitmap eight(Context context, Bitmap bitmap) { return apply(bitmap, 7); }
    public Bitmap nine(Context context, Bitmap bitmap) { return apply(bitmap, 8); }
    public Bitmap ten(Context context, Bitmap bitmap) { return apply(bitmap, 9); }
    public Bitmap eleven(Context context, Bitmap bitmap) { return apply(bitmap, 10); }
    public Bitmap twelve(Context context, Bitmap bitmap) { return apply(bitmap, 11); }
    public Bitmap thirteen(Context context, Bitmap bitmap) { return apply(bitmap, 12); }
    public Bitmap fourteen(Context context, Bitmap bitmap) { return apply(bitmap, 13); }
    public Bitmap fifteen(Context context, Bitmap bitmap) { return apply(bitmap, 14); }
    public Bitmap sixteen(Context context, Bitmap bitmap) { return apply(bitmap, 15); }
}
