/*
 * Draws stickers over the layout's children and turns touches into edits of each sticker's matrix.
 * onInterceptTouchEvent claims a gesture only when its first touch lands on a handle or a sticker;
 * onTouchEvent then picks a mode from that down point and keeps it until the up or cancel. Each
 * move rebuilds the matrix from the copy saved at the gesture's start, so changes never pile up
 * from one event to the next. dispatchDraw paints the children, then the stickers in list order,
 * then the current sticker's outline and handles, and gesture ends are reported to the optional
 * listener.
 */
package com.telretia.sticker.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' photo container: a RelativeLayout (its photo child is sized with
 * RelativeLayout.LayoutParams) that draws the stickers over its children, so a capture of the view
 * is the photo with its stickers. The current sticker shows an outline and three handles: delete
 * (top-left), flip (top-right) and zoom/rotate (bottom-right). Dragging a sticker moves it, two
 * fingers scale and rotate it, and a touch on the background hides the outline.
 */
public class StickerView extends RelativeLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void removeline();

        void Ontap(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void onDrag(Sticker sticker);

        void onTouch(Sticker sticker);
    }

    /**
     * DELETE, FLIP and ZOOM are 0 to 2 so that handleAt can use them as corner indices into
     * corners(): DELETE is top-left (p[0], p[1]), FLIP top-right, ZOOM bottom-right.
     */
    private static final int NONE = -1, DELETE = 0, FLIP = 1, ZOOM = 2, DRAG = 3, PINCH = 4;

    /**
     * List order is drawing order, so later stickers paint over earlier ones; stickerAt searches
     * from the end so the topmost sticker wins a touch.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Null after a delete or removeAllStickers; handleAt then finds no handle.
     */
    private Sticker current;
    private boolean showLine;
    private OnStickerOperationListener listener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final int touchSlop;

    /**
     * Gesture state, meaningful only between a down and its up: saved is the matrix at the
     * gesture's start, centerX/centerY the pivot, and startDistance/startAngle the reference for
     * scaling and rotating. lastTapTime and lastTapSticker live across gestures for double-tap
     * detection.
     */
    private int mode = NONE;
    private boolean moved;
    private final Matrix saved = new Matrix();
    private float downX, downY, centerX, centerY, startDistance, startAngle;
    private long lastTapTime;
    private Sticker lastTapSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Handle radius is 12 dp, e.g. 24 px at density 2; touches within 1.5 times that (36 px)
        // of a corner hit the handle, and the letter size equals the radius.
        radius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(radius);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred in the view, fitted to half its size, and makes it current. */
    public void addSticker(Sticker sticker) {
        // Before layout the size is 0 and the matrix is left untouched, so the sticker sits at its
        // own size centred on the view's top-left corner.
        if (getWidth() > 0 && getHeight() > 0) {
            // The scale fits the box inside half the view's width and half its height: a 1080 x
            // 1440 view and a 500 x 500 sticker give min(540/500, 720/500) = 1.08, a 540 px box.
            // Scaling comes before the translate, so it happens about the box centre.
            float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
            sticker.matrix.setScale(scale, scale);
            sticker.matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        showLine = true;
        invalidate();
    }

    /**
     * Shows the changes of a sticker already in the view (it keeps its place; a resized box stays
     * centred there) and makes it current. Any other sticker takes the current one's place, at its
     * position, scale and rotation.
     */
    public void replace(Sticker sticker) {
        // A sticker not yet in the list takes a copy of the current one's matrix and its list
        // slot, so placement and drawing order carry over; with no current sticker nothing
        // happens.
        if (!stickers.contains(sticker)) {
            if (current == null) {
                return;
            }
            sticker.matrix.set(current.matrix);
            stickers.set(stickers.indexOf(current), sticker);
        }
        current = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** Hides the outline and handles (the current sticker stays current), so captures leave them out. */
    public void removeAllline() {
        showLine = false;
        invalidate();
        if (listener != null) {
            listener.removeline();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the photo lies under the stickers.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showLine && current != null) {
            float[] p = current.corners();
            // Joins each corner to the next; the % 8 wraps the last one, bottom-left (6, 7), back
            // to top-left (0, 1). Bottom-left gets no handle.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            }
            drawHandle(canvas, p[0], p[1], Color.RED, "X");
            drawHandle(canvas, p[2], p[3], Color.BLUE, "F");
            drawHandle(canvas, p[4], p[5], 0xFF2E7D32, "Z");
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String letter) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, radius, handlePaint);
        // ascent() is negative and descent() positive, so subtracting their half-sum lowers the
        // baseline to centre the glyphs: ascent -11 and descent 3 put the baseline at y + 4.
        canvas.drawText(letter, x, y - (letterPaint.ascent() + letterPaint.descent()) / 2, letterPaint);
    }

    /** DELETE, FLIP or ZOOM when (x, y) is on a handle of the outlined sticker, else NONE. */
    private int handleAt(float x, float y) {
        if (showLine && current != null) {
            float[] p = current.corners();
            for (int h = DELETE; h <= ZOOM; h++) {
                // Handles are tried in order DELETE, FLIP, ZOOM, so on a small sticker with
                // overlapping hit circles the first one wins.
                if (Math.hypot(x - p[2 * h], y - p[2 * h + 1]) <= radius * 1.5f) {
                    return h;
                }
            }
        }
        return NONE;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Takes touches that start on a sticker or a handle; others go to the children (the photo). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Handles are checked first; a handle's circle reaches past its corner, outside the
            // sticker's box.
            if (handleAt(ev.getX(), ev.getY()) != NONE || stickerAt(ev.getX(), ev.getY()) != null) {
                return true;
            }
            // A down on the background hides the outline and still returns false, so the children
            // get the touch.
            if (showLine) {
                removeAllline();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A handle hit takes precedence over any sticker body under the same point.
                mode = handleAt(x, y);
                if (mode == DELETE) {
                    // The removed sticker is kept to pass to onStickerDeleted; with current null,
                    // no outline or handles are drawn.
                    Sticker deleted = current;
                    stickers.remove(deleted);
                    current = null;
                    mode = NONE;
                    invalidate();
                    if (listener != null) {
                        listener.onStickerDeleted(deleted);
                    }
                    return true;
                }
                if (mode == FLIP) {
                    // Only the flag changes; draw mirrors inside the box, so the matrix, corners
                    // and hit test stay the same.
                    current.flipped = !current.flipped;
                    mode = NONE;
                    invalidate();
                    if (listener != null) {
                        listener.onStickerFlipped(current);
                    }
                    return true;
                }
                // onTouch fires on every down on a sticker body, before it is known whether this
                // is a tap or a drag.
                if (mode == NONE) {
                    Sticker touched = stickerAt(x, y);
                    if (touched == null) {
                        return false;
                    }
                    current = touched;
                    showLine = true;
                    mode = DRAG;
                    moved = false;
                    if (listener != null) {
                        listener.onTouch(touched);
                    }
                }
                // Corners 0 and 4 are opposite (top-left, bottom-right), so their midpoint is the
                // box centre in view coordinates, the pivot of a ZOOM; a DRAG later uses only
                // saved, downX and downY.
                float[] p = current.corners();
                centerX = (p[0] + p[4]) / 2;
                centerY = (p[1] + p[5]) / 2;
                startDistance = (float) Math.hypot(x - centerX, y - centerY);
                startAngle = angle(centerX, centerY, x, y);
                saved.set(current.matrix);
                downX = x;
                downY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a DRAG turns into a pinch; a second finger during ZOOM is ignored.
                if (mode == DRAG && ev.getPointerCount() == 2) {
                    mode = PINCH;
                    centerX = (ev.getX(0) + ev.getX(1)) / 2;
                    centerY = (ev.getY(0) + ev.getY(1)) / 2;
                    startDistance = (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
                    startAngle = angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                    saved.set(current.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Motion within the touch slop is ignored so a tap stays a tap; once moved is
                    // set it stays set for the gesture, even if the finger comes back.
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    current.matrix.set(saved);
                    // Offset from the down point applied to the saved matrix: a down at (100, 100)
                    // now at (130, 90) moves the sticker 30 px right and 10 px up from where it
                    // started.
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (listener != null) {
                        listener.onDrag(current);
                    }
                } else if (mode == ZOOM) {
                    // Scale is the finger's distance from the centre over its starting distance:
                    // grabbed 100 px away and dragged to 150 px gives 1.5; rotation is the change
                    // in the finger's angle about the centre.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    current.matrix.set(saved);
                    current.matrix.postScale(scale, scale, centerX, centerY);
                    current.matrix.postRotate(angle(centerX, centerY, x, y) - startAngle, centerX, centerY);
                } else if (mode == PINCH && ev.getPointerCount() >= 2) {
                    // Scales and rotates about the starting midpoint of pointers 0 and 1, then
                    // moves by how far that midpoint has travelled, so the sticker follows both
                    // fingers.
                    float scale = (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0)) / startDistance;
                    current.matrix.set(saved);
                    current.matrix.postScale(scale, scale, centerX, centerY);
                    current.matrix.postRotate(angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)) - startAngle, centerX, centerY);
                    current.matrix.postTranslate((ev.getX(0) + ev.getX(1)) / 2 - centerX, (ev.getY(0) + ev.getY(1)) / 2 - centerY);
                }
                invalidate();
                return true;
            // Lifting any finger ends the gesture, a pinch included; the remaining finger's moves
            // do nothing until a new down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && moved && listener != null) {
                    listener.onStickerDragFinished(current);
                } else if (mode == DRAG && listener != null) {
                    tapped(ev.getEventTime());
                } else if ((mode == ZOOM || mode == PINCH) && listener != null) {
                    listener.onStickerZoomFinished(current);
                }
                mode = NONE;
                return true;
            // Ends the gesture with no callback; the matrix keeps whatever the last move set.
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /** A tap on the current sticker: a second one soon after on the same sticker is a double tap. */
    private void tapped(long time) {
        // A double tap needs the same sticker again within the platform's double-tap timeout of
        // the previous tap's up. Clearing lastTapSticker makes a third tap start over; each tap
        // fires two callbacks, and the first tap of a double still fired onStickerClicked and
        // Ontap.
        if (current == lastTapSticker && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapSticker = null;
            listener.onStickerDoubleTapped(current);
            listener.onDoubletap(current);
        } else {
            lastTapSticker = current;
            lastTapTime = time;
            listener.onStickerClicked(current);
            listener.Ontap(current);
        }
    }

    /**
     * Degrees from the first point to the second in view coordinates, where y grows downward: (0,
     * 0) to (0, 10) gives 90, so a positive change is clockwise on screen, the direction
     * postRotate uses.
     */
    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
