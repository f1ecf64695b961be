package com.fennorix.toolkit.widget;

/**
 * A pointer event at (x, y) on the screen, or a key event with its key code.
 */
public class Event {
    public static final int MOUSE_DOWN = 0;
    public static final int MOUSE_UP = 1;
    public static final int MOUSE_MOVE = 2;
    public static final int KEY_DOWN = 3;
    public static final int KEY_UP = 4;

    public final int x;
    public final int y;
    public final int key;

    public Event(int x, int y, int key) {
        this.x = x;
        this.y = y;
        this.key = key;
    }

    /**
     * Pointer codes must stay the lowest: any code up to MOUSE_MOVE counts as a pointer.
     */
    static boolean isPointer(int eventCode) {
        return eventCode <= MOUSE_MOVE;
    }
}
