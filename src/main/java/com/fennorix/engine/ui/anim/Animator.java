package com.fennorix.engine.ui.anim;

import com.fennorix.engine.ui.effect.FrameGroup;
import com.fennorix.platform.animation.core.AnimationListener;
import com.fennorix.platform.animation.core.UIAnimation;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.toolkit.widget.Control;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays animations over controls, one frame each paint.
 */
public class Animator {
    private final List<Running> running = new ArrayList<Running>();

    private static final class Running {
        UIAnimation animation;
        Control target;
        int x;
        int y;
        boolean loop;
        boolean relative;
        AnimationListener listener;
        int frame;
    }

    /**
     * @param relative the offsets count from the target's centre, else from the screen's origin
     * @param replace  an animation already running starts over; otherwise it is not added again
     * @return whether the animation was added
     */
    public boolean addAnimation(UIAnimation ua, Control target, int xfine, int yfine, boolean loop, boolean relative, boolean replace, AnimationListener listener) {
        // One run per animation object, found by identity and not by equals.
        Running old = find(ua);
        if (old != null) {
            // The running animation is left untouched, its current frame included.
            if (!replace) return false;
            running.remove(old);
        }
        Running r = new Running();
        r.animation = ua;
        r.target = target;
        r.x = xfine;
        r.y = yfine;
        r.loop = loop;
        r.relative = relative;
        r.listener = listener;
        // A replaced animation moves to the end of the list, so it is drawn after the others.
        running.add(r);
        return true;
    }

    public void removeAnimation(UIAnimation ua) {
        // When the animation is not running, find returns null and nothing is removed.
        running.remove(find(ua));
    }

    /**
     * Draws each animation's frame and steps it; one played once ends after its last frame.
     */
    public void paint(Graphics g) {
        // Iterates over a copy because ended animations are removed during the loop and a listener
        // may add others.
        for (Running r : new ArrayList<Running>(running)) {
            FrameGroup[] frames = r.animation.getAction().getGroups();
            // An action with no frames draws nothing, and when played once it ends on its first
            // paint.
            if (r.frame < frames.length) {
                // Relative offsets count from the centre, e.g. a target at paint x 100 and 40 wide
                // with x 10 gives 130.
                int x = r.x + (r.relative ? r.target.getPaintX() + r.target.getWidth() / 2 : 0);
                int y = r.y + (r.relative ? r.target.getPaintY() + r.target.getHeight() / 2 : 0);
                frames[r.frame].paint(g, x, y);
            }
            if (++r.frame >= frames.length) {
                if (r.loop) {
                    r.frame = 0;
                } else {
                    running.remove(r);
                    // The listener hears about the end after removal, so it can add the same
                    // animation again.
                    if (r.listener != null) r.listener.onAnimationEnd(r.animation);
                }
            }
        }
    }

    public void release() {
        running.clear();
    }

    private Running find(UIAnimation ua) {
        for (Running r : running) {
            if (r.animation == ua) return r;
        }
        return null;
    }
}
