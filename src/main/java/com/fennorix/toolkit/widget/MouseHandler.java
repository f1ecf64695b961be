package com.fennorix.toolkit.widget;

/**
 * Hears a pointer event on the control.
 */
public interface MouseHandler {
    /**
     * Fired only for a point inside; disabled controls fire the disabled lists.
     */
    void mouse(Control control, Event event);
}
