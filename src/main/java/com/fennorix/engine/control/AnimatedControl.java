/*
 * Implements a scriptable control whose look is driven by a state byte. readFrom loads its
 * properties, seven slot elements, per-slot flags and child controls from a binary stream. Each
 * paint draws slot 6 through the secondary Mover and then the slot indexed by the state through
 * the primary Mover; an optional Animator paints extra animations on top. The state is 1 when
 * enabled, 4 when disabled, 2 after an accepted event and 3 when checked, and setState resets the
 * primary Mover whenever the new state maps to a different slot element. Script handlers for
 * timer, focus, mouse, key, paint and control events are created on demand through ControlManager
 * and cached by tag in actionCache.
 */
package com.fennorix.engine.control;

import com.fennorix.engine.core.Engine;
import com.fennorix.engine.ui.anim.Animator;
import com.fennorix.engine.ui.effect.AnimationSheet;
import com.fennorix.engine.ui.effect.EffectFactory;
import com.fennorix.engine.ui.effect.FrameGroup;
import com.fennorix.engine.ui.effect.Mover;
import com.fennorix.engine.ui.effect.SlotElement;
import com.fennorix.engine.ui.effect.UIAction;
import com.fennorix.engine.util.Layers;
import com.fennorix.platform.animation.core.AnimationListener;
import com.fennorix.model.values.ShortValues;
import com.fennorix.platform.animation.core.UIAnimation;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.toolkit.core.ScriptAction;
import com.fennorix.toolkit.core.geom.Rect;
import com.fennorix.toolkit.widget.ActionHandler;
import com.fennorix.toolkit.widget.Control;
import com.fennorix.toolkit.widget.ControlHandler;
import com.fennorix.toolkit.widget.Event;
import com.fennorix.toolkit.widget.InvalidatedHandler;
import com.fennorix.toolkit.widget.KeyHandler;
import com.fennorix.toolkit.widget.MouseHandler;
import com.fennorix.toolkit.widget.PaintContext;
import com.fennorix.toolkit.widget.PaintHandler;
import com.fennorix.toolkit.widget.UIPainter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/**
 * Control that draws the UI action of the slot selected by its state and keeps named script handlers for its events.
 */
public class AnimatedControl extends Control implements ShortValues {
    /**
     * Seven elements, each null, a UIAction or a FrameGroup. Indices 0 to 4 are chosen by the
     * state and index 6 is drawn by the secondary mover; drawing ignores elements of any other
     * type. Stays null until readFrom or copyFrom fills it, and while null nothing is drawn from
     * slots.
     */
    private SlotElement[] slots;
    /**
     * Keeps references to the actions managed by this AnimatedControl. Maps action's name to action reference.
     */
    protected Hashtable actionCache;
    /**
     * Parallel to slots. A true entry makes that slot's UIAction restart whenever its mover's
     * advance reports true, so the action loops. It is only read for UIAction slots, and it must
     * be set whenever such a slot is drawn.
     */
    private boolean[] slotFlags;
    /**
     * Plays the element of the current state's slot. Because one mover serves every state,
     * setState resets it when the shown element changes.
     */
    private Mover primaryMover;
    /**
     * Used only for slot 6, so slot 6 keeps its own animation progress across state changes.
     */
    private Mover secondaryMover;
    /**
     * Singleton manager that supplies the effect factory and creates every script handler cached
     * in actionCache.
     */
    private ControlManager effectManager;
    private EffectFactory effectFactory;
    /**
     * Paint anchor passed to both movers. It is recomputed as half the width on every width
     * change, so a value from setCenter lasts only until the next resize.
     */
    private short centerX;
    private short centerY;
    /**
     * When true, the base moves from the background pass to the foreground pass, so it is drawn
     * after the foreground instead of before it.
     */
    private boolean skipBase;
    /**
     * Created lazily by getAnimator. It stays null until the first startAnimation or
     * removeAnimation, and the paint passes skip it while null.
     */
    private Animator animator;
    /**
     * Index into slots. It starts at 0 and stays 0 after loading an enabled, unchecked control,
     * and drawActiveSlot moves it to 1 once slot 0's action finishes or when slot 0 holds no
     * UIAction.
     */
    private byte state = 0;

    public AnimatedControl() {
        init();
    }

    /**
     * Both constructors run init after the base constructor, so the movers and the cache exist
     * before any other call.
     */
    public AnimatedControl(int width, int height) {
        super(width, height);
        init();
    }

    private void init() {
        // Both movers are built from the same effect factory that the manager hands out.
        effectManager = ControlManager.getInstance();
        actionCache = new Hashtable();
        effectFactory = effectManager.getEffectFactory();
        primaryMover = new Mover(effectFactory);
        secondaryMover = new Mover(effectFactory);
    }

    /**
     * Returns the slot shown in state 2, the state processEvent switches to. It throws
     * NullPointerException when no slots are loaded yet.
     */
    protected final SlotElement getPrimarySlot() {
        return slots[2];
    }

    @Override
    public void release() {
        // Each mover is released only if present and then nulled, so a second release call passes
        // over them. setState and resetAsc check for null movers for the same reason.
        if (primaryMover != null) primaryMover.release();
        primaryMover = null;
        if (secondaryMover != null) secondaryMover.release();
        secondaryMover = null;
        slots = null;
        slotFlags = null;
        // The cache is cleared and then dropped, so any handler lookup or add/remove call made
        // after release throws NullPointerException.
        actionCache.clear();
        actionCache = null;
        if (animator != null) animator.release();
        super.release();
    }

    @Override
    protected final void updateHalfWidth(int nhw) {
        super.updateHalfWidth(nhw);
        // The override ignores nhw and derives the center from the width the base class now
        // reports, using a right shift to halve it. For example, a width of 101 gives centerX 50.
        centerX = (short) (getWidth() >> 1);
    }

    @Override
    protected final void updateHalfHeight(int nhh) {
        super.updateHalfHeight(nhh);
        // Same halving as for the width: a height of 40 gives centerY 20.
        centerY = (short) (getHeight() >> 1);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // Keeps the center in step with direct size changes as well as with half-size updates.
        centerX = (short) (getWidth() >> 1);
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        centerY = (short) (getHeight() >> 1);
    }

    /**
     * Also switches the drawn state to normal or disabled.
     *
     * @param enabled the new enabled value
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // State 1 is the normal slot and state 4 the disabled slot; the switch resets the primary
        // mover when the two slots hold different elements.
        setState(enabled ? (byte) 1 : (byte) 4);
    }

    public final void setCenter(short nCenterX, short nCenterY) {
        // Overrides the computed center until the next width or height update recomputes it.
        centerX = nCenterX;
        centerY = nCenterY;
    }

    @Override
    public final short getFourthValue() {
        return 0;
    }

    @Override
    public final short getFirstValue() {
        return 0;
    }

    @Override
    public final short getSecondValue() {
        return 0;
    }

    @Override
    public final short getThirdValue() {
        return 0;
    }

    private Animator getAnimator() {
        // The first call creates the Animator; later calls reuse it.
        if (animator == null) animator = new Animator();
        return animator;
    }

    /**
     * @param ua       the action to be added
     * @param xfine    x adjustment
     * @param yfine    y adjustment
     * @param loop     whether the animation loops
     * @param listener notified by the animator
     */
    public final boolean startAnimation(UIAnimation ua, int xfine, int yfine, boolean loop, AnimationListener listener) {
        // The control itself is passed as the animation's owner, with xfine and yfine as offsets.
        // The result of addAnimation is returned unchanged.
        return getAnimator().addAnimation(ua, this, xfine, yfine, loop, true, false, listener);
    }

    public final void removeAnimation(UIAnimation ua) {
        getAnimator().removeAnimation(ua);
    }

    @Override
    protected final void paintBackground(PaintContext g) {
        // Draw order in this pass is background, then slots, then the base unless skipBase is set.
        Graphics gp = g.getGraphics();
        super.drawBackground(gp);
        drawSlots(gp);
        if (!skipBase) super.drawBase(gp);
    }

    @Override
    protected final void paintForeground(PaintContext g) {
        // In animation mode 2 this pass draws nothing at all, so neither the foreground, the moved
        // base nor the animator appears.
        if (getAnimationMode() != 2) {
            super.paintForeground(g);
            if (skipBase) super.drawBase(g.getGraphics());
            // The animator paints last, so its animations lie above everything else this control
            // draws.
            if (animator != null) animator.paint(g.getGraphics());
        }
    }

    @Override
    public final void paint(PaintContext g) {
        // A single-pass variant that draws the base foreground first, then background, slots, base
        // and animator. Unlike paintForeground, it does not check the animation mode.
        super.paintForeground(g);
        Graphics gp = g.getGraphics();
        super.drawBackground(gp);
        drawSlots(gp);
        if (!skipBase) super.drawBase(gp);
        if (animator != null) animator.paint(gp);
    }

    protected final void drawSlot6(Graphics g) {
        // Slot 6 is drawn with its own flag index 6 and the secondary mover, independent of the
        // current state.
        if (slots == null) return;
        SlotElement slot = slots[6];
        if (slot != null) {
            if (slot instanceof UIAction) {
                drawSlotWithEffect(g, secondaryMover, (UIAction) slot, 6);
            } else if (slot instanceof FrameGroup) {
                drawGroupWithEffect(g, secondaryMover, (FrameGroup) slot);
            }
        }
    }

    /**
     * Draws the UI action of the slot selected by the current state.
     *
     * @param g target graphics
     */
    protected final void drawActiveSlot(Graphics g) {
        if (slots == null) return;
        // The element is read before the switch. A state change made below therefore still draws
        // the old state's element this frame, and the new one is drawn from the next paint.
        SlotElement slot = slots[state];
        switch (state) {
            // State 0 plays slot 0 once and leaves for state 1 when advance reports true. When
            // slot 0 is empty or holds a FrameGroup, the state becomes 1 at once.
            case 0:
                if (slot != null && slot instanceof UIAction) {
                    if (primaryMover.advance()) {
                        setState((byte) 1);
                    }
                } else {
                    setState((byte) 1);
                }
                break;
            // Only state 2 advances the primary mover here without ever changing state. Other
            // states advance only through the slot's loop flag in drawSlotWithEffect.
            case 2:
                if (slot != null && slot instanceof UIAction) {
                    primaryMover.advance();
                }
                break;
        }
        // The draw index is the state, so slotFlags[state] decides whether the action loops.
        if (slot != null) {
            if (slot instanceof UIAction) {
                drawSlotWithEffect(g, primaryMover, (UIAction) slot, state);
            } else if (slot instanceof FrameGroup) {
                drawGroupWithEffect(g, primaryMover, (FrameGroup) slot);
            }
        }
    }

    protected void drawSlots(Graphics g) {
        // Slot 6 is drawn first, so the active slot paints over it.
        drawSlot6(g);
        drawActiveSlot(g);
    }

    /**
     * Switches to the down state when the base handling accepts the event and the control is enabled.
     *
     * @param e         the event
     * @param eventCode the event code
     * @param data      event data
     * @return result of the base handling
     */
    @Override
    protected final boolean processEvent(Event e, int eventCode, Hashtable data) {
        // The state changes only when the base class accepted the event and the control is
        // enabled, so a disabled control keeps state 4.
        boolean consume = super.processEvent(e, eventCode, data);
        if (consume && isEnabled()) {
            setState((byte) 2);
        }
        return consume;
    }

    /**
     * Restores the checked or normal state if the control is enabled.
     */
    @Override
    protected final void refreshState() {
        // A disabled control keeps its current state; otherwise checked maps to 3 and unchecked to
        // 1.
        if (isEnabled()) {
            if (isChecked()) {
                setState((byte) 3);
            } else {
                setState((byte) 1);
            }
        }
    }

    @Override
    protected final boolean dispatchEvent(Event e, int event, int key, int direction, int type, int param, Hashtable data) {
        // Declared final so subclasses cannot change dispatching; it only delegates to the base
        // class.
        return super.dispatchEvent(e, event, key, direction, type, param, data);
    }

    /**
     * Sets the check state and switches the drawn state accordingly.
     *
     * @param value the new check state
     */
    @Override
    public void setChecked(boolean value) {
        super.setChecked(value);
        // Does not consult isEnabled, so checking a disabled control replaces state 4 with 3.
        if (value) {
            setState((byte) 3);
        } else {
            setState((byte) 1);
        }
    }

    private void drawSlotWithEffect(Graphics g, Mover mover, UIAction action, int i) {
        mover.setAction(action);
        // Because && short-circuits, advance is not called here when the slot's flag is false. In
        // that case the action is only advanced by drawActiveSlot in states 0 and 2.
        if (slotFlags[i] && mover.advance()) {
            mover.restart(action);
        }
        mover.paintAction(g, action, centerX, centerY, getPaintFlags(), getPaintX(), getPaintY());
    }

    private void drawGroupWithEffect(Graphics g, Mover mover, FrameGroup group) {
        // Groups are painted at the current center without advancing or restarting the mover.
        mover.paintGroup(g, group, centerX, centerY, getPaintFlags(), getPaintX(), getPaintY());
    }

    /**
     * Changes the state; resets the primary mover when the new state shows a different slot.
     */
    protected final void setState(byte newState) {
        if (primaryMover != null && slots != null) {
            // The comparison is by reference. If, for example, slots[1] and slots[3] hold the same
            // element, checking a control keeps the running animation instead of restarting it.
            if (slots[newState] != slots[state]) {
                primaryMover.reset();
            }
        }
        // The state is stored even when no slots are loaded, so readProperties can set states 3 or
        // 4 before readFrom assigns slots.
        state = newState;
    }

    /**
     * Resets both movers, then the base state.
     */
    @Override
    public void resetAsc() {
        // The movers are reset only once slots exist; before loading there is nothing for them to
        // replay.
        if (slots != null) {
            if (primaryMover != null) primaryMover.reset();
            if (secondaryMover != null) secondaryMover.reset();
        }
        super.resetAsc();
    }

    @Override
    public Object clone() {
        // The new instance starts with fresh movers, an empty handler cache and no animator, none
        // of which copyFrom fills in.
        AnimatedControl ac = new AnimatedControl();
        ac.copyFrom(this);
        return ac;
    }

    @Override
    public void copyFrom(Control c) {
        // c must be an AnimatedControl, or the cast throws ClassCastException.
        AnimatedControl ac = (AnimatedControl) c;
        super.copyFrom(ac);
        skipBase = ac.skipBase;
        centerX = ac.centerX;
        centerY = ac.centerY;
        // Both source arrays must have at least seven entries. The slot elements themselves are
        // shared, because arraycopy copies references.
        if (ac.slotFlags != null) {
            slotFlags = new boolean[7];
            System.arraycopy(ac.slotFlags, 0, this.slotFlags, 0, 7);
        }
        // state, actionCache and the animator are not copied here.
        if (ac.slots != null) {
            slots = new SlotElement[7];
            System.arraycopy(ac.slots, 0, this.slots, 0, 7);
        }
        // Each child is cloned and added, so the copy gets its own subtree. Every child must be an
        // AnimatedControl, since the clone is cast to that type.
        List<Control> controlList = ac.getControls();
        if (controlList != null) {
            for (Control uic : controlList) {
                addControl((AnimatedControl) uic.clone());
            }
        }
    }

    public final AnimatedControl readFrom(DataInputStream in) throws IOException {
        // Stream layout: property block, seven slot records, seven flag booleans, then a count of
        // child controls followed by each child.
        readProperties(in);
        // The sheets are fetched from the effect factory, so it must already hold the sheets the
        // indices refer to; an out-of-range index throws ArrayIndexOutOfBoundsException.
        AnimationSheet[] sheets = effectFactory.getAnimationSheets();
        SlotElement[] newSlots = new SlotElement[7];
        for (int i = 0; i < newSlots.length; i++) {
            // Each record starts with a tag byte. Tag 0 is an empty slot, 1 is a sheet index and
            // an animation index, and 2 adds a group index inside that animation; any other tag
            // leaves the slot null.
            switch (in.readByte()) {
                case 0:
                    newSlots[i] = null;
                    break;
                case 1:
                    short sheetIndex = in.readShort();
                    short animIndex = in.readShort();
                    // The animation selected by the two indices is stored in the slot directly.
                    newSlots[i] = sheets[sheetIndex].getAnimations()[animIndex];
                    break;
                case 2:
                    short groupSheetIndex = in.readShort();
                    short animGroupIndex = in.readShort();
                    short groupIndex = in.readShort();
                    // The group is reached through its sheet and animation, and only the group is
                    // kept in the slot.
                    newSlots[i] = sheets[groupSheetIndex].getAnimations()[animGroupIndex].getGroups()[groupIndex];
                    break;
            }
        }
        boolean[] newFlags = new boolean[7];
        for (int i = 0; i < newFlags.length; i++) {
            newFlags[i] = in.readBoolean();
        }
        // Slots and flags are assigned only after all records and flags are read, so an
        // IOException part-way leaves the previous arrays in place.
        slots = newSlots;
        slotFlags = newFlags;
        // Children are read last, after this control is fully configured.
        readControls(in);
        return this;
    }

    protected void readProperties(DataInputStream in) throws IOException {
        // The read order here is the stream format, and every field must be read in this exact
        // sequence for the stream to stay aligned.
        setName(in.readUTF());
        setAnchor(in.readInt());
        setIndex(in.readShort());
        setBounds(in.readShort());
        // These overrides set centerX and centerY from the resulting size.
        updateHalfWidth(in.readShort());
        updateHalfHeight(in.readShort());
        Rect clientRectangle = getClientRectangle();
        // The four coordinates are read in the order x1, y1, x2, y2 and take effect through
        // applyClientRectangle.
        clientRectangle.x1 = in.readShort();
        clientRectangle.y1 = in.readShort();
        clientRectangle.x2 = in.readShort();
        clientRectangle.y2 = in.readShort();
        applyClientRectangle();
        setVisible(in.readBoolean());
        setCanSwapEvent(in.readBoolean());
        // Enabling goes straight to the base class and keeps state 0. Disabling goes through the
        // override and sets state 4.
        boolean enabled = in.readBoolean();
        if (enabled) {
            super.setEnabled(enabled);
        } else {
            setEnabled(enabled);
        }
        // Checking goes through the override and sets state 3, which runs after the enabled step.
        // A control stored as disabled and checked therefore loads in state 3.
        boolean checked = in.readBoolean();
        if (!checked) {
            super.setChecked(checked);
        } else {
            setChecked(checked);
        }
        setInteractive(in.readBoolean());
        setResponseClientRectangle(in.readBoolean());
        setAnimationMode(in.readByte());
        setEventLayer(Layers.fromByte(in.readByte()));
        setPaintLayer(Layers.fromByte(in.readByte()));
        //do pending adjustment
        applyPendingMoves();
        //colors
        setBorderColor(in.readInt());
        // Of the five colour ints, the third is read only to stay aligned with the stream.
        setBackColor(in.readInt());
        in.readInt(); //read and ignored
        setForeBorderColor(in.readInt());
        setForeColor(in.readInt());
        setFontSize(in.readByte());
        // The stream stores a text code, and the displayed string comes from the engine's text
        // table.
        int textCode = in.readInt();
        setText(Engine.getInstance().getText(textCode));
        setTextAlign(in.readShort());
        // skipBase and the secondary slot close the property block; the slot records follow
        // directly in readFrom.
        skipBase = in.readBoolean();
        setSecondarySlot(in.readShort());
    }

    public void applyPendingMoves() {
        // A start value of -1 means no pending move on that axis.
        final int xStart = getStartX(), yStart = getStartY();
        // One MoveEvent carries both start values. Each axis with a pending start gets a begin
        // immediately followed by an end, so the move is applied at once; for example, startX 10
        // and startY -1 move only along x.
        if (xStart != -1 || yStart != -1) {
            final MoveEvent event = new MoveEvent(this, xStart, yStart);
            if (xStart != -1) {
                beginMoveX(event);
                endMoveX(event);
            }
            if (yStart != -1) {
                beginMoveY(event);
                endMoveY(event);
            }
        }
    }

    protected void readControls(DataInputStream in) throws IOException {
        // The child count is an int; a count of zero or less adds no children. Each child is built
        // by ControlManager.readControl.
        final int count = in.readInt();
        for (int i = 0; i < count; i++) {
            addControl(ControlManager.readControl(in));
        }
    }

    /**
     * @return the parent form, or this control if there is none
     */
    @Override
    public Control getParentForm() {
        // The result is never null: without an enclosing form the control acts as its own form.
        Control parent = super.getParentForm();
        return parent != null ? parent : this;
    }

    public void addParticleEffect(String tag, int speed, int rotation, boolean background, String effectIdentifer) {
        // Effects are tracked by the manager against this control; removal uses the same
        // identifier.
        effectManager.addParticleEffect(tag, this, speed, rotation, background, effectIdentifer);
    }

    public void removeParticleEffect(final String effectIdentities) {
        effectManager.removeParticleEffect(effectIdentities, this);
    }

    public void addPathMove(int time, int mode, String action) {
        // A null action name passes a null handler, so the move runs with no completion handler.
        startPathMove(time, mode, action != null ? lookupAction(action) : null);
    }

    public void removePathMove() {
        stopPathMove();
    }

    public void addLinearMove(int time, int moveX, int moveY, String action) {
        startLinearMove(time, moveX, moveY, action != null ? lookupAction(action) : null);
    }

    public void removeLinearMove() {
        stopLinearMove();
    }

    public void setUIPainterLoopCount(UIPainter painter, int loopCount, boolean interpolate, String action) {
        // The handler comes from the shared tag cache; lookupAction returns null for a null tag.
        setPainterLoopCount(painter, loopCount, interpolate, lookupAction(action));
    }

    public void setUIActionLoopCount(UIAction ua, int loopCount, boolean interpolate, String action) {
        setActionLoopCount(ua, loopCount, interpolate, lookupAction(action));
    }

    public void addTimer(int interval, String action) {
        // The timer's handler is cached by tag, so removeTimer must be called with the same tag.
        startTimer(interval, lookupAction(action));
    }

    public void removeTimer(String action) {
        // The cache entry is removed first. A tag that is not cached stops no timer.
        ActionHandler timerAction = removeAction(action);
        //checks if action was there
        if (timerAction != null) {//now try to remove it
            stopTimer(timerAction);
        }
    }

    public void addScale(int duration, int direction, int timeBase, int step, int ratio, String action) {
        startScale(duration, direction, timeBase, step, ratio, action != null ? lookupAction(action) : null);
    }

    public void addAlpha(int duration, int bleach, int step, boolean up, String action) {
        startAlpha(duration, bleach, step, up, action != null ? lookupAction(action) : null);
    }

    public void addActivated(String action) {
        addActivatedHandler(lookupAction(action));
    }

    public void removeActivated(String action) {
        ActionHandler activatedAction = removeAction(action);
        //checks if action was there
        if (activatedAction != null) {//now try to remove it
            removeActivatedHandler(activatedAction);
        }
    }

    public void addPaint(String tag) {
        // One cache entry per tag serves every event kind. The cached object is cast to the
        // requested handler type, and the cast throws ClassCastException if the object does not
        // implement it.
        ScriptAction handler = (ScriptAction) actionCache.get(tag);
        //checks if action was there
        if (handler == null) {
            handler = effectManager.createPaintHandler(tag);
            actionCache.put(tag, handler);
        }
        addPaintHandler((PaintHandler) handler);
    }

    /**
     * Like {@link #addPaint(String)}, but a missing handler is created from the given object.
     *
     * @param wrapped object the handler is created from
     */
    public void addPaint(Object wrapped, String tag) {
        ScriptAction handler = (ScriptAction) actionCache.get(tag);
        //checks if action was there
        if (handler == null) {
            // The wrapped object is used only when the tag is not cached yet; otherwise the cached
            // handler is reused and wrapped is ignored.
            handler = effectManager.createWrappedPaintHandler(wrapped, tag);
            actionCache.put(tag, handler);
        }
        addPaintHandler((PaintHandler) handler);
    }

    public void removePaint(String tag) {
        // Removes the tag from the cache, so later lookups with this tag create a new handler.
        PaintHandler handler = (PaintHandler) actionCache.remove(tag);
        if (handler != null) removePaintHandler(handler);
    }

    public void addInvalidated(String tag) {
        ScriptAction handler = (ScriptAction) actionCache.get(tag);
        //checks if action was there
        if (handler == null) {
            handler = effectManager.createInvalidatedHandler(tag);
            actionCache.put(tag, handler);
        }
        addInvalidatedHandler((InvalidatedHandler) handler);
    }

    public void removeInvalidated(String tag) {
        // Same removal pattern as removePaint: the handler is detached only if the tag was cached.
        ScriptAction handler = (ScriptAction) actionCache.remove(tag);
        if (handler != null) removeInvalidatedHandler((InvalidatedHandler) handler);
    }

    public void addParentChanged(String action) {
        addParentChangedHandler(lookupAction(action));
    }

    public void removeParentChanged(String action) {
        // Removing drops the shared cache entry for the tag, even if the same handler is still
        // attached to other events.
        ActionHandler pca = removeAction(action);
        //checks if action was there
        if (pca != null) {//now try to remove it
            removeParentChangedHandler(pca);
        }
    }

    public void addGotFocus(String action) {
        addGotFocusHandler(lookupAction(action));
    }

    public void removeGotFocus(String action) {
        ActionHandler actionS = removeAction(action);
        //checks if action was there
        if (actionS != null) {//now try to remove it
            removeGotFocusHandler(actionS);
        }
    }

    public void addLoseFocus(String action) {
        addLoseFocusHandler(lookupAction(action));
    }

    public void removeLoseFocus(String action) {
        ActionHandler lfa = removeAction(action);
        //checks if action was there
        if (lfa != null) {//now try to remove it
            removeLoseFocusHandler(lfa);
        }
    }

    public void addLoad(String action) {
        addLoadHandler(lookupAction(action));
    }

    public void removeLoad(String action) {
        ActionHandler handler = removeAction(action);
        //checks if action was there
        if (handler != null) {//now try to remove it
            removeLoadHandler(handler);
        }
    }

    public void addMove(String action) {
        addMoveHandler(lookupAction(action));
    }

    public void removeMove(String action) {
        ActionHandler handler = removeAction(action);
        //checks if action was there
        if (handler != null) {//now try to remove it
            removeMoveHandler(handler);
        }
    }

    public void addLocationChanged(String action) {
        addLocationChangedHandler(lookupAction(action));
    }

    public void removeLocationChanged(String action) {
        ActionHandler handler = removeAction(action);
        //checks if action was there
        if (handler != null) {//now try to remove it
            removeLocationChangedHandler(handler);
        }
    }

    public void addSizeChanged(String action) {
        addSizeChangedHandler(lookupAction(action));
    }

    public void removeSizeChanged(String action) {
        ActionHandler handler = removeAction(action);
        //checks if action was there
        if (handler != null) {//now try to remove it
            removeSizeChangedHandler(handler);
        }
    }

    public void addResize(String action) {
        addResizeHandler(lookupAction(action));
    }

    public void removeResize(String action) {
        ActionHandler handler = removeAction(action);
        //checks if action was there
        if (handler != null) {//now try to remove it
            removeResizeHandler(handler);
        }
    }

    public void addBackColorChanged(String action) {
        addBackColorChangedHandler(lookupAction(action));
    }

    public void removeBackColorChanged(String action) {
        ActionHandler bcc = removeAction(action);
        //checks if action was there
        if (bcc != null) {//now try to remove it
            removeBackColorChangedHandler(bcc);
        }
    }

    /**
     * @param action defines the action to be performed on event.
     */
    public void addKeyUp(String action) {
        // Key handlers share the tag cache with all other handler kinds.
        addKeyUpHandler(lookupKeyEvent(action));
    }

    public void removeKeyUp(String action) {
        // Passes null to the base class when the tag was never cached.
        removeKeyUpHandler(cachedKeyEvent(action));
    }

    public void addKeyDown(String action) {
        addKeyDownHandler(lookupKeyEvent(action));
    }

    public void removeKeyDown(String action) {
        removeKeyDownHandler(cachedKeyEvent(action));
    }

    public void addMouseUpDown(String action) {
        // The same cached handler object is attached to both the up and down events.
        addMouseUp(action);
        addMouseDown(action);
    }

    public void addMouseUpDown(String action, boolean deep) {
        addMouseUpDown(action);
        // Recursion passes deep on, so every descendant is reached, not only direct children. Each
        // control builds the handler from its own cache, and every child must be an
        // AnimatedControl.
        if (deep && isContainer()) {//descends inside and adds same action to all children (up/down events)
            for (Control uie : getControls()) ((AnimatedControl) uie).addMouseUpDown(action, deep);
        }
    }

    public void addMouseUpDownMove(String action) {
        addMouseUpDown(action);
        addMouseMove(action);
    }

    public void addMouseUpDownMove(String action, boolean deep) {
        // The non-deep call covers this control, and the recursive calls cover the subtree.
        addMouseUpDownMove(action);
        if (deep && isContainer()) //descends inside and adds same action to all children (up/down/move events)
            for (Control uie : getControls()) ((AnimatedControl) uie).addMouseUpDownMove(action, deep);
    }

    /**
     * @param action defines the action to be performed on event.
     */
    public void addMouseUp(String action) {
        addMouseUpHandler(lookupMouseEvent(action));
    }

    public void addMouseUp(String action, boolean deep) {
        addMouseUp(action);
        if (deep && isContainer()) {//descends inside and adds same action to all children
            for (Control uie : getControls()) ((AnimatedControl) uie).addMouseUp(action, deep);
        }
    }

    public void addMouseUp(Object wrapped, String action) {
        // When the tag is already cached, that handler is reused and wrapped is ignored.
        addMouseUpHandler(lookupMouseEventObject(wrapped, action));
    }

    public void removeMouseUp(String action) {
        // The handler stays cached, so the other mouse events using this tag keep the same object.
        removeMouseUpHandler(cachedMouseEvent(action));
    }

    public void removeMouseUp(String action, boolean deep) {
        removeMouseUp(action);
        if (deep && isContainer()) {//descends inside and removes same action from all children
            for (Control uie : getControls()) ((AnimatedControl) uie).removeMouseUp(action, deep);
        }
    }

    public void addMouseDown(String action) {
        addMouseDownHandler(lookupMouseEvent(action));
    }

    public void addMouseDown(String action, boolean deep) {
        addMouseDown(action);
        if (deep && isContainer()) {//descends inside and adds same action to all children
            for (Control uie : getControls()) ((AnimatedControl) uie).addMouseDown(action, deep);
        }
    }

    public void addMouseDown(Object wrapped, String action) {
        addMouseDownHandler(lookupMouseEventObject(wrapped, action));
    }

    public void removeMouseDown(String action) {
        removeMouseDownHandler(cachedMouseEvent(action));
    }

    public void removeMouseDown(String action, boolean deep) {
        removeMouseDown(action);
        if (deep && isContainer()) {//descends inside and removes same action from all children
            for (Control uie : getControls()) ((AnimatedControl) uie).removeMouseDown(action, deep);
        }
    }

    public void addMouseMove(String action) {
        addMouseMoveHandler(lookupMouseEvent(action));
    }

    public void addMouseMove(String action, boolean deep) {
        addMouseMove(action);
        if (deep && isContainer()) {//descends inside and adds same action to all children
            for (Control uie : getControls()) ((AnimatedControl) uie).addMouseMove(action, deep);
        }
    }

    public void addMouseMove(Object wrapped, String action) {
        addMouseMoveHandler(lookupMouseEventObject(wrapped, action));
    }

    public void removeMouseMove(String action) {
        removeMouseMoveHandler(cachedMouseEvent(action));
    }

    public void removeMouseMove(String action, boolean deep) {
        removeMouseMove(action);
        if (deep && isContainer()) {//descends inside and removes same action from all children
            for (Control uie : getControls()) ((AnimatedControl) uie).removeMouseMove(action, deep);
        }
    }

    public void addDisabledMouseUpDown(String action) {
        // Disabled variants use the same tag cache, so a tag used for enabled and disabled events
        // maps to one handler object.
        addDisabledMouseUp(action);
        addDisabledMouseDown(action);
    }

    public void addDisabledMouseUpDownMove(String action) {
        addDisabledMouseUpDown(action);
        addDisabledMouseMove(action);
    }

    /**
     * @param action defines the action to be performed on event.
     */
    public void addDisabledMouseUp(String action) {
        // The handler is attached to the disabled up event.
        addDisabledMouseUpHandler(lookupMouseEvent(action));
    }

    public void removeDisabledMouseUp(String action) {
        removeDisabledMouseUpHandler(cachedMouseEvent(action));
    }

    public void addDisabledMouseDown(String action) {
        addDisabledMouseDownHandler(lookupMouseEvent(action));
    }

    public void removeDisabledMouseDown(String action) {
        removeDisabledMouseDownHandler(cachedMouseEvent(action));
    }

    public void addDisabledMouseMove(String action) {
        addDisabledMouseMoveHandler(lookupMouseEvent(action));
    }

    public void removeDisabledMouseMove(String action) {
        removeDisabledMouseMoveHandler(cachedMouseEvent(action));
    }

    public void addVisibleChanged(String action) {
        // Visibility handlers are created through lookupAction and share its cache.
        addVisibleChangedHandler(lookupAction(action));
    }

    public void removeVisibleChanged(String action) {
        ActionHandler vca = removeAction(action);
        if (vca != null) {//now try to remove it
            removeVisibleChangedHandler(vca);
        }
    }

    public void addEnabledChanged(String action) {
        addEnabledChangedHandler(lookupAction(action));
    }

    public void removeEnabledChanged(String action) {
        ActionHandler ca = removeAction(action);
        if (ca != null) {//now try to remove it
            removeEnabledChangedHandler(ca);
        }
    }

    public void addControlAdded(String action) {
        // Control-added and control-removed handlers are ControlHandlers created by the manager,
        // not ActionHandlers.
        addControlAddedHandler(lookupControlEvent(action));
    }

    public void removeControlAdded(String action) {
        // removeControlEvent drops the cache entry before the handler is detached.
        ControlHandler ca = removeControlEvent(action);
        if (ca != null) {//now try to remove it
            removeControlAddedHandler(ca);
        }
    }

    public void addControlRemoved(String action) {
        addControlRemovedHandler(lookupControlEvent(action));
    }

    public void removeControlRemoved(String action) {
        ControlHandler cr = removeControlEvent(action);
        if (cr != null) {//now try to remove it
            removeControlRemovedHandler(cr);
        }
    }

    protected final ActionHandler lookupAction(String tag) {
        // Only this lookup accepts null and returns null for it; the other lookups pass the tag to
        // Hashtable, which throws NullPointerException on a null key.
        if (tag == null) return null;
        ScriptAction ret = (ScriptAction) actionCache.get(tag);
        if (ret == null) {//create it if not
            ret = effectManager.createAction(tag);
            actionCache.put(tag, ret);
        }
        return (ActionHandler) ret;
    }

    protected final ActionHandler removeAction(String tag) {
        // Returns the removed entry cast to ActionHandler, or null if the tag was not cached.
        return (ActionHandler) actionCache.remove(tag);
    }

    protected final ScriptTimer lookupTimer(String tag) {
        // Created on first use and cached under the tag like every other handler.
        ScriptAction ret = (ScriptAction) actionCache.get(tag);
        if (ret == null) {//create it if not
            ret = effectManager.createTimer(tag);
            actionCache.put(tag, ret);
        }
        return (ScriptTimer) ret;
    }

    private KeyHandler lookupKeyEvent(String key) {
        // The first call for a tag creates and caches the handler; later calls, for either key
        // event, reuse it.
        ScriptAction ret = (ScriptAction) actionCache.get(key);
        if (ret == null) {//create it if not
            ret = effectManager.createKeyHandler(key);
            actionCache.put(key, ret);
        }
        return (KeyHandler) ret;
    }

    private KeyHandler cachedKeyEvent(String key) {
        // Kept in the cache: the tag's handler may still serve its other key event.
        return (KeyHandler) actionCache.get(key);
    }

    private MouseHandler lookupMouseEventObject(Object wrapped, String mouseKey) {
        // Used by the wrapped mouse overloads; the wrapped object only affects the first creation
        // for a tag.
        ScriptAction ret = (ScriptAction) actionCache.get(mouseKey);
        if (ret == null) {//create it if not
            ret = effectManager.createWrappedMouseHandler(wrapped, mouseKey);
            actionCache.put(mouseKey, ret);
        }
        return (MouseHandler) ret;
    }

    private MouseHandler lookupMouseEvent(String key) {
        // One handler per tag serves the up, down and move events, enabled or disabled.
        ScriptAction ret = (ScriptAction) actionCache.get(key);
        if (ret == null) {//create it if not
            ret = effectManager.createMouseHandler(key);
            actionCache.put(key, ret);
        }
        return (MouseHandler) ret;
    }

    private MouseHandler cachedMouseEvent(String key) {
        // Kept in the cache: the tag's handler may still serve its other mouse events.
        return (MouseHandler) actionCache.get(key);
    }

    private ControlHandler lookupControlEvent(String key) {
        // Shared by addControlAdded and addControlRemoved, so one tag yields a single handler for
        // both events.
        ScriptAction ret = (ScriptAction) actionCache.get(key);
        if (ret == null) {//create it if not
            ret = effectManager.createControlHandler(key);
            actionCache.put(key, ret);
        }
        return (ControlHandler) ret;
    }

    private ControlHandler removeControlEvent(String key) {
        // Removing the entry affects both control events attached with this tag.
        return (ControlHandler) actionCache.remove(key);
    }
}
