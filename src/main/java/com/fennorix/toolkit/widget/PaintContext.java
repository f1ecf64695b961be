/*
 * Carries the Graphics a control draws on, handed with the control to paint and background-paint
 * handlers.
 */
package com.fennorix.toolkit.widget;

import com.fennorix.platform.graphics.Graphics;

/**
 * What a control paints with.
 */
public class PaintContext {
    private final Graphics graphics;

    public PaintContext(Graphics graphics) {
        this.graphics = graphics;
    }

    public Graphics getGraphics() {
        return graphics;
    }
}
