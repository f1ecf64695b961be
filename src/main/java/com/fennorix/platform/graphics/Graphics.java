package com.fennorix.platform.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws on an Android canvas. The effect set last (alpha and scale around a pivot) applies to
 * every drawing after it.
 */
public class Graphics {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private final Canvas canvas;
    /**
     * One paint is reused by every call, and begin resets its style, colour and alpha each time.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private float scale = 1;
    private float pivotX;
    private float pivotY;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @param alpha        0 (invisible) to 255 (as drawn)
     * @param scalePercent 100 draws at full size
     */
    public void setEffect(int alpha, int scalePercent, int pivotX, int pivotY) {
        this.alpha = alpha;
        // For example, 150 gives 1.5, and 50 halves the size about the pivot.
        this.scale = scalePercent / 100f;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void fillRect(int color, int x, int y, int width, int height) {
        drawRect(color, x, y, width, height, Paint.Style.FILL);
    }

    public void drawRect(int color, int x, int y, int width, int height) {
        drawRect(color, x, y, width, height, Paint.Style.STROKE);
    }

    /**
     * Draws the text in the box, centred vertically and aligned by align (ALIGN_...).
     */
    public void drawText(String text, int color, int size, int align, int x, int y, int width, int height) {
        begin(color, Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setTextAlign(align == ALIGN_CENTER ? Paint.Align.CENTER : align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The x that the alignment anchors to: the box centre, its right edge, or its left edge.
        float textX = align == ALIGN_CENTER ? x + width / 2f : align == ALIGN_RIGHT ? x + width : x;
        // Ascent is negative, so subtracting half of descent plus ascent puts the text's middle on
        // the box's middle.
        float textY = y + height / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, textX, textY, paint);
        // Pairs with the save in begin, so every draw restores exactly once.
        canvas.restore();
    }

    private void drawRect(int color, int x, int y, int width, int height, Paint.Style style) {
        begin(color, style);
        canvas.drawRect(x, y, x + width, y + height, paint);
        canvas.restore();
    }

    private void begin(int color, Paint.Style style) {
        canvas.save();
        // Scales about the pivot for every shape and text drawn until the next setEffect.
        canvas.scale(scale, scale, pivotX, pivotY);
        paint.setStyle(style);
        paint.setColor(color);
        // The effect alpha scales the colour's own alpha, e.g. colour alpha 200 with effect 128
        // gives 100.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }
}
