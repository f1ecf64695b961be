package com.fennorix.platform.animation.core;

import com.fennorix.engine.ui.effect.UIAction;

/**
 * An animation shown over a control: it plays the frames of its action.
 */
public class UIAnimation {
    /**
     * Animator tells runs apart by this object, so two animations sharing one action play
     * separately.
     */
    private final UIAction action;

    public UIAnimation(UIAction action) {
        this.action = action;
    }

    public UIAction getAction() {
        return action;
    }
}
