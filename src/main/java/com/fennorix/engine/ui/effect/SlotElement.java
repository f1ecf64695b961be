package com.fennorix.engine.ui.effect;

/**
 * What a control's slot holds: a whole action or one of its frame groups.
 */
public interface SlotElement {
}
