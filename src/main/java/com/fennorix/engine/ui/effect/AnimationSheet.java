package com.fennorix.engine.ui.effect;

/**
 * A sheet of actions, found by their index.
 */
public class AnimationSheet {
    private final UIAction[] animations;

    public AnimationSheet(UIAction... animations) {
        // Kept as given, so changes to the array show through getAnimations.
        this.animations = animations;
    }

    public UIAction[] getAnimations() {
        return animations;
    }
}
