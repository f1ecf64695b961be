package com.fennorix.engine.util;

/**
 * The layer a control paints on or takes events on, from the back.
 */
public enum Layers {
    BACK, MIDDLE, FRONT;

    public static Layers fromByte(byte b) {
        // Bytes 0, 1 and 2 give BACK, MIDDLE and FRONT; any other value, negative included, throws
        // ArrayIndexOutOfBoundsException.
        return values()[b];
    }
}
