package com.fennorix.engine.ui.effect;

import com.fennorix.platform.graphics.Graphics;

/**
 * One frame of an action. Its art is missing, so it is one plain solid shape in its own colour.
 */
public class FrameGroup implements SlotElement {
    private final int color;
    private final int halfWidth;
    private final int halfHeight;

    public FrameGroup(int color, int halfWidth, int halfHeight) {
        this.color = color;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    /**
     * Draws the frame centred on (x, y).
     */
    public void paint(Graphics g, int x, int y) {
        // Centred on (x, y), e.g. half sizes 5 and 3 at (20, 10) fill 10 by 6 starting at (15, 7).
        g.fillRect(color, x - halfWidth, y - halfHeight, halfWidth * 2, halfHeight * 2);
    }
}
