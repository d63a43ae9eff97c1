// Replacement for the unserved library com.willy.ratingbar (SimpleRatingBar): five stars drawn in code;
// tapping or dragging over them chooses 1 to 5 whole stars, and getRating() is 0 until the user chooses.
// Written from the app's callers (the rating dialogs).
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRatingBar extends View {

    private static final int STARS = 5;

    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    // Side of each star's square cell; the five cells are centred in the view.
    private float cell() {
        return Math.min((float) getWidth() / STARS, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell(), left = (getWidth() - cell * STARS) / 2, top = (getHeight() - cell) / 2;
        for (int i = 0; i < STARS; i++) {
            float cx = left + cell * (i + 0.5f), cy = top + cell / 2, outer = cell * 0.45f, inner = outer * 0.4f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Chosen stars are filled amber, the others grey.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < rating ? 0xFFFFB300 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cell / 30);
            paint.setColor(0xFF9E7500);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = cell(), left = (getWidth() - cell * STARS) / 2;
            rating = Math.max(1, Math.min(STARS, (int) ((event.getX() - left) / cell) + 1));
            invalidate();
        }
        return true;
    }
}
