package com.fennorix.toolkit.widget;

/**
 * Hears a child added to or removed from the control.
 */
public interface ControlHandler {
    /**
     * Runs after the change; a removed child's parent is already null.
     */
    void control(Control parent, Control child);
}
