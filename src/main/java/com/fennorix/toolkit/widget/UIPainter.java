package com.fennorix.toolkit.widget;

import android.graphics.Color;

import com.fennorix.platform.graphics.Graphics;

/**
 * Paints a control's area in one colour that fades in over its frames.
 */
public class UIPainter {
    private final int frameCount;
    private final int color;

    public UIPainter(int frameCount, int color) {
        this.frameCount = frameCount;
        this.color = color;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void paint(Graphics g, int frame, int x, int y, int width, int height) {
        // Frames count from 0, so the last one reaches the colour's own alpha: alpha 255 over 4
        // frames gives 63 at frame 0.
        int alpha = Color.alpha(color) * (frame + 1) / frameCount;
        g.fillRect((color & 0xFFFFFF) | (alpha << 24), x, y, width, height);
    }
}
