/*
 * A single shared instance builds script handlers for controls and tracks the particle effects
 * attached to them. Every unwrapped handler kind is a ScriptAction bound to the object set by
 * setScript, so setScript must come before creating handlers that should reach that script.
 * Wrapped handlers bind to the given object instead. Particle effects are kept in a list and
 * registered on their control as paint or background paint handlers, and removal undoes the same
 * registration.
 */
package com.fennorix.engine.control;

import android.graphics.Color;

import com.fennorix.engine.ui.effect.EffectFactory;
import com.fennorix.toolkit.core.ScriptAction;
import com.fennorix.toolkit.widget.Control;
import com.fennorix.toolkit.widget.PaintContext;
import com.fennorix.toolkit.widget.PaintHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads controls, makes their script handlers and keeps their particle effects. The game gives it
 * the script object whose public methods the handlers call, and the effect factory's sheets.
 */
public final class ControlManager {
    private static final ControlManager INSTANCE = new ControlManager();

    private final EffectFactory effectFactory = new EffectFactory();
    private final List<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();
    private Object script;

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    public EffectFactory getEffectFactory() {
        return effectFactory;
    }

    public void setScript(Object script) {
        this.script = script;
    }

    public static AnimatedControl readControl(DataInputStream in) throws IOException {
        return new AnimatedControl().readFrom(in);
    }

    public ScriptAction createAction(String tag) {
        // The current script is captured now, and a later setScript does not change handlers
        // already made.
        return new ScriptAction(script, tag);
    }

    public ScriptTimer createTimer(String tag) {
        return new ScriptTimer(script, tag);
    }

    public ScriptAction createPaintHandler(String tag) {
        return createAction(tag);
    }

    public ScriptAction createInvalidatedHandler(String tag) {
        return createAction(tag);
    }

    public ScriptAction createKeyHandler(String tag) {
        return createAction(tag);
    }

    public ScriptAction createMouseHandler(String tag) {
        return createAction(tag);
    }

    public ScriptAction createControlHandler(String tag) {
        return createAction(tag);
    }

    public ScriptAction createWrappedPaintHandler(Object wrapped, String tag) {
        return new ScriptAction(wrapped, tag);
    }

    public ScriptAction createWrappedMouseHandler(Object wrapped, String tag) {
        return new ScriptAction(wrapped, tag);
    }

    /**
     * The effect is drawn over the control, or under it when background is set.
     */
    public void addParticleEffect(String tag, AnimatedControl control, int speed, int rotation, boolean background, String effectIdentifier) {
        ParticleEffect effect = new ParticleEffect(control, background, effectIdentifier);
        particleEffects.add(effect);
        if (background) {
            control.addBackgroundPaintHandler(effect);
        } else {
            control.addPaintHandler(effect);
        }
    }

    public void removeParticleEffect(String effectIdentifier, AnimatedControl control) {
        // The loop walks a copy because matching effects are removed from the list inside it, and
        // every effect matching both the control (by identity) and the identifier goes, so
        // duplicates added under one identifier are all removed.
        for (ParticleEffect effect : new ArrayList<ParticleEffect>(particleEffects)) {
            if (effect.control == control && effect.identifier.equals(effectIdentifier)) {
                particleEffects.remove(effect);
                // The effect's own background flag picks the handler list, matching where
                // addParticleEffect registered it.
                if (effect.background) {
                    control.removeBackgroundPaintHandler(effect);
                } else {
                    control.removePaintHandler(effect);
                }
            }
        }
    }

    /**
     * A particle effect's art is missing: it is a plain yellow square on the control's centre.
     */
    private static final class ParticleEffect implements PaintHandler {
        final Control control;
        final boolean background;
        final String identifier;

        ParticleEffect(Control control, boolean background, String identifier) {
            this.control = control;
            this.background = background;
            this.identifier = identifier;
        }

        @Override
        public void paint(Control c, PaintContext context) {
            // The side is a third of the control's smaller dimension, at least 2, so a 90x30
            // control gives 10, drawn at 40 across and 10 down from its paint position, and a 4x5
            // control gives 2.
            int size = Math.max(2, Math.min(c.getWidth(), c.getHeight()) / 3);
            context.getGraphics().fillRect(Color.YELLOW, c.getPaintX() + (c.getWidth() - size) / 2, c.getPaintY() + (c.getHeight() - size) / 2, size, size);
        }
    }
}
