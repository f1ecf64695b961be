package com.fennorix.toolkit.widget;

/**
 * Runs when its event happens on the control.
 */
public interface ActionHandler {
    /**
     * Gets the control that fired it, which holds the handler.
     */
    void run(Control control);
}
