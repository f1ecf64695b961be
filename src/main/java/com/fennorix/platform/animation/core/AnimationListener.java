package com.fennorix.platform.animation.core;

/**
 * Hears that an animation played once has ended.
 */
public interface AnimationListener {
    /**
     * Called after the animation has left the running list, and never for looping ones.
     */
    void onAnimationEnd(UIAnimation animation);
}
