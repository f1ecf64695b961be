package com.fennorix.toolkit.widget;

/**
 * Hears a key event taken to the control.
 */
public interface KeyHandler {
    /**
     * Key events reach only the control dispatched to, never its children.
     */
    void key(Control control, Event event);
}
