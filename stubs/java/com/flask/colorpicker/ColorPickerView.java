// Replacement for the unserved library com.flask.colorpicker (QuadFlask colorpicker): a grid of colours
// drawn in code (one column per hue, rows from light to dark, plus a row of greys) that the user taps or
// drags over to pick a colour. Written from the app's callers.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    // Only the type the app asks for; this replacement draws the same grid for it.
    public enum WHEEL_TYPE { FLOWER }

    // Saturation and value of the hue rows, light to dark. A last row holds greys, white to black.
    private static final float[][] ROWS = {{0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}};

    int density = 12;
    int selectedColor = Color.WHITE;
    OnColorSelectedListener listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    int colorAt(int row, int col) {
        if (row == ROWS.length) {
            int grey = 255 - 255 * col / (density - 1);
            return Color.rgb(grey, grey, grey);
        }
        return Color.HSVToColor(new float[]{360f * col / density, ROWS[row][0], ROWS[row][1]});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (density * 28 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width * (ROWS.length + 1) / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int row = 0; row <= ROWS.length; row++) {
            for (int col = 0; col < density; col++) {
                int color = colorAt(row, col);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
                if (color == selectedColor) {
                    // The picked cell gets a ring that shows on light and dark colours alike.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell / 8);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(col * cell + cell / 8, row * cell + cell / 8, (col + 1) * cell - cell / 8, (row + 1) * cell - cell / 8, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(col * cell + cell / 4, row * cell + cell / 4, (col + 1) * cell - cell / 4, (row + 1) * cell - cell / 4, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float cell = (float) getWidth() / density;
            int col = Math.min(density - 1, Math.max(0, (int) (event.getX() / cell)));
            int row = Math.min(ROWS.length, Math.max(0, (int) (event.getY() / cell)));
            int color = colorAt(row, col);
            if (action == MotionEvent.ACTION_DOWN || color != selectedColor) {
                setSelectedColor(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        }
        return true;
    }
}
