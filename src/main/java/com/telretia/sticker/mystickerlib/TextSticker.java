package com.telretia.sticker.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: its box (width x height, set by the caller from the text) shows the background
 * drawable and the text laid out inside it, centred vertically. resizeText picks the largest text
 * size at which the text keeps its own lines and fits the box.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName;
    private int alpha = 255;
    private int color = Color.BLACK;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 24 sp in device pixels, used until resizeText sets a size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
    }

    public void setWidth(int width) {
        this.width = width;
        // The cached layout depends on width, text, alignment and typeface. Each setter of one of
        // these drops it, so drawContent rebuilds it.
        layout = null;
    }

    public void setHeight(int height) {
        // Height does not drop the layout: only resizeText and the vertical centring use it.
        this.height = height;
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** A null typeface gives the default one; the name is kept as given for getFontName. */
    public void setTypeface(Typeface typeface, String fontName) {
        paint.setTypeface(typeface);
        this.fontName = fontName;
        layout = null;
    }

    public String getFontName() {
        return fontName;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Opacity of the text, 0 to 255. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Shrinks the text size from the box height until the text fits the box on its own lines. */
    public void resizeText() {
        // Limit -1 keeps trailing empty parts, so "a\n" counts as 2 lines.
        int lines = text.split("\n", -1).length;
        // Starts at the box height in px and steps down by 1 px per pass.
        float size = height;
        do {
            paint.setTextSize(size);
            layout = makeLayout();
            size--;
        } while (size > 1 && (layout.getHeight() > height || layout.getLineCount() > lines));
    }

    @SuppressWarnings("deprecation")
    private StaticLayout makeLayout() {
        // Line spacing multiplier 1, no extra spacing and no font padding; lines wrap at the box
        // width.
        return new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (layout == null) {
            layout = makeLayout();
        }
        paint.setColor(color);
        // After setColor, which replaces the paint's alpha. The layout shares this paint, so
        // colour and alpha need no rebuild.
        paint.setAlpha(alpha);
        // A layout taller than the box gets a negative offset and extends past it top and bottom.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
