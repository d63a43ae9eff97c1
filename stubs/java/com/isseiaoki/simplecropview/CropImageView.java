// Replacement for the unserved library com.isseiaoki.simplecropview (SimpleCropView): an ImageView that
// shows its bitmap fit-centred under a crop frame the user drags (inside) and resizes (corners) within
// the crop mode's ratio; the frame is kept in image pixels and getCroppedBitmap cuts it out. Rotation
// replaces the bitmap with a rotated copy. Written from the app's callers (Crop_New_Activity).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    // Frame ratio width:height; FREE has none, FIT_IMAGE takes the image's own.
    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(-1, -1), SQUARE(1, 1),
        RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    // Not initialised in their declarations: ImageView's constructor may already call setImageDrawable.
    private Bitmap bitmap;
    private RectF frame;
    private int ratioW, ratioH;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private final RectF imageRect = new RectF();
    private float scale = 1f;
    // 0 none, 1 move, 2..5 the corner dragged: left-top, right-top, left-bottom, right-bottom.
    private int dragging;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.w, mode.h);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        ratioW = ratioX;
        ratioH = ratioY;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public RectF getActualCropRect() {
        return frame == null ? null : new RectF(frame);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    // Width/height the frame must keep, or 0 when free.
    private float ratio() {
        if (ratioW < 0) {
            return (float) bitmap.getWidth() / bitmap.getHeight();
        }
        return ratioW == 0 || ratioH == 0 ? 0 : (float) ratioW / ratioH;
    }

    // The largest frame of the mode's ratio, centred on the image.
    private void resetFrame() {
        if (bitmap == null) {
            frame = null;
            invalidate();
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight(), r = ratio();
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        frame = new RectF(left, top, left + w, top + h);
        invalidate();
    }

    private void layoutImage() {
        float cw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ch = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(cw / bitmap.getWidth(), ch / bitmap.getHeight());
        float left = getPaddingLeft() + (cw - bitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (ch - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        layoutImage();
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        float l = imageRect.left + frame.left * scale, t = imageRect.top + frame.top * scale;
        float r = imageRect.left + frame.right * scale, b = imageRect.top + frame.bottom * scale;
        // Dim the image outside the frame, then outline the frame and mark its corners.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, paint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, t, l, b, paint);
        canvas.drawRect(r, t, imageRect.right, b, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(l, t, 6 * dp, paint);
        canvas.drawCircle(r, t, 6 * dp, paint);
        canvas.drawCircle(l, b, 6 * dp, paint);
        canvas.drawCircle(r, b, 6 * dp, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        canvas.drawRect(l, t, r, b, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        layoutImage();
        // Touch point in image pixels.
        float x = (event.getX() - imageRect.left) / scale, y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * dp / scale;
                boolean nearLeft = Math.abs(x - frame.left) < reach, nearRight = Math.abs(x - frame.right) < reach;
                boolean nearTop = Math.abs(y - frame.top) < reach, nearBottom = Math.abs(y - frame.bottom) < reach;
                if (nearLeft && nearTop) {
                    dragging = 2;
                } else if (nearRight && nearTop) {
                    dragging = 3;
                } else if (nearLeft && nearBottom) {
                    dragging = 4;
                } else if (nearRight && nearBottom) {
                    dragging = 5;
                } else {
                    dragging = frame.contains(x, y) ? 1 : 0;
                }
                if (dragging == 0) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                } else if (dragging > 1) {
                    resizeTo(x, y);
                }
                invalidate();
                return true;
            default:
                dragging = 0;
                return true;
        }
    }

    // Moves the dragged corner towards (x, y), the opposite corner staying put, keeping the ratio.
    private void resizeTo(float x, float y) {
        boolean left = dragging == 2 || dragging == 4, top = dragging == 2 || dragging == 3;
        float anchorX = left ? frame.right : frame.left, anchorY = top ? frame.bottom : frame.top;
        x = Math.max(0, Math.min(bitmap.getWidth(), x));
        y = Math.max(0, Math.min(bitmap.getHeight(), y));
        float w = left ? anchorX - x : x - anchorX, h = top ? anchorY - y : y - anchorY, r = ratio();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Shrinking one side to the ratio keeps the frame inside the image.
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float min = 48 * dp / scale;
        if (w < min || h < min) {
            return;
        }
        frame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
