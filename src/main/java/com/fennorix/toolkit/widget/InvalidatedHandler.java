package com.fennorix.toolkit.widget;

/**
 * Hears that the control's look changed.
 */
public interface InvalidatedHandler {
    /**
     * Fired by setText, and by setBackColor on a real change.
     */
    void invalidated(Control control);
}
