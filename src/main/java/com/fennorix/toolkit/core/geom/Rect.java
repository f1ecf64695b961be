package com.fennorix.toolkit.core.geom;

/**
 * A rectangle from (x1, y1) to (x2, y2).
 */
public class Rect {
    /**
     * Control treats (x2, y2) as just outside, and x2 <= x1 as empty.
     */
    public int x1;
    public int y1;
    public int x2;
    public int y2;
}
