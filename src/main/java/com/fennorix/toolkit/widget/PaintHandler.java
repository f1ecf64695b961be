package com.fennorix.toolkit.widget;

/**
 * Paints on the control when it is painted.
 */
public interface PaintHandler {
    /**
     * Paint handlers run before the loops and children; background ones run under the back colour.
     */
    void paint(Control control, PaintContext context);
}
