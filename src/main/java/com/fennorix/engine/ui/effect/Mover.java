package com.fennorix.engine.ui.effect;

import com.fennorix.platform.graphics.Graphics;

/**
 * Plays one action frame by frame and draws its current frame.
 */
public class Mover {
    private UIAction action;
    private int frame;

    /**
     * @param factory the factory whose sheets the played actions come from
     */
    public Mover(EffectFactory factory) {
    }

    /**
     * Starts the action at its first frame, unless it is the action already played.
     */
    public void setAction(UIAction ua) {
        // Identity check, so setting the playing action again keeps its current frame.
        if (ua != action) restart(ua);
    }

    public void restart(UIAction ua) {
        action = ua;
        frame = 0;
    }

    public void reset() {
        frame = 0;
    }

    /**
     * Steps one frame. True once the action has played to its end, on whose last frame it stays.
     * Without an action there is nothing to play yet, so it is false.
     */
    public boolean advance() {
        if (action == null) return false;
        // The frame never passes the last one, and an empty action counts as ended at once.
        if (frame + 1 >= action.getGroups().length) return true;
        frame++;
        return false;
    }

    /**
     * Draws the current frame of the action (the first of another action) at the centre plus the
     * paint position.
     */
    public void paintAction(Graphics g, UIAction ua, int centerX, int centerY, int flags, int paintX, int paintY) {
        FrameGroup[] groups = ua.getGroups();
        if (groups.length > 0) {
            // The frame index is always in range, because advance stops at the last frame and
            // restart sets it to 0.
            paintGroup(g, groups[ua == action ? frame : 0], centerX, centerY, flags, paintX, paintY);
        }
    }

    public void paintGroup(Graphics g, FrameGroup group, int centerX, int centerY, int flags, int paintX, int paintY) {
        // The frame's centre lands at (paintX + centerX, paintY + centerY).
        group.paint(g, paintX + centerX, paintY + centerY);
    }

    public void release() {
        // After this, advance returns false until an action is set.
        action = null;
    }
}
