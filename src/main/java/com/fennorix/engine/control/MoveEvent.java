package com.fennorix.engine.control;

import com.fennorix.toolkit.widget.Control;

/**
 * A move of a control to a target position; -1 leaves that axis where it is.
 */
public class MoveEvent {
    public final Control control;
    /**
     * A target position, not a distance to move by.
     */
    public final int x;
    public final int y;

    public MoveEvent(Control control, int x, int y) {
        this.control = control;
        this.x = x;
        this.y = y;
    }
}
