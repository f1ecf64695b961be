package com.fennorix.engine.ui.effect;

/**
 * Holds the animation sheets the game gives it; a control's slots are read from them by index.
 */
public class EffectFactory {
    /**
     * Empty until the game sets sheets, so any index read before then is out of range.
     */
    private AnimationSheet[] sheets = new AnimationSheet[0];

    public AnimationSheet[] getAnimationSheets() {
        return sheets;
    }

    public void setAnimationSheets(AnimationSheet... sheets) {
        this.sheets = sheets;
    }
}
