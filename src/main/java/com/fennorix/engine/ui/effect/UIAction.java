package com.fennorix.engine.ui.effect;

/**
 * An action that plays its frame groups in order.
 */
public class UIAction implements SlotElement {
    private final FrameGroup[] groups;

    public UIAction(FrameGroup... groups) {
        // Kept as given, and an empty array makes an action that ends at once.
        this.groups = groups;
    }

    public FrameGroup[] getGroups() {
        return groups;
    }
}
