/*
 * Keeps a tree of rectangular UI nodes, each placed relative to its parent, and drives painting,
 * pointer and key events, focus and timed effects through it. A paint runs paintBackground first.
 * Its drawBackground advances the control's effects and fires the load handlers once;
 * paintForeground then draws paint handlers and frame loops before recursing into visible children
 * in list order. Events enter dispatchEvent, which hands a pointer event to the last visible child
 * under the point and otherwise runs processEvent here. Handlers sit in one list per kind and are
 * always fired over a copy, and effects advance only when tick runs during a paint.
 */
package com.fennorix.toolkit.widget;

import android.graphics.Color;
import android.os.SystemClock;

import com.fennorix.engine.control.MoveEvent;
import com.fennorix.engine.ui.effect.FrameGroup;
import com.fennorix.engine.ui.effect.UIAction;
import com.fennorix.engine.util.Layers;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.toolkit.core.geom.Rect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A rectangle of the UI with children, handlers for its events and timed effects. Its position
 * is relative to its parent; getPaintX/getPaintY give where it is drawn on the screen.
 */
public class Control {
    // Handler kinds: each is one list in the table below.
    private static final int ACTIVATED = 0, PAINT = 1, BACKGROUND_PAINT = 2, INVALIDATED = 3, PARENT_CHANGED = 4,
            GOT_FOCUS = 5, LOSE_FOCUS = 6, LOAD = 7, MOVE = 8, LOCATION_CHANGED = 9, SIZE_CHANGED = 10, RESIZE = 11,
            BACK_COLOR_CHANGED = 12, KEY_DOWN = 13, KEY_UP = 14, MOUSE_DOWN = 15, MOUSE_UP = 16, MOUSE_MOVE = 17,
            DISABLED_MOUSE_DOWN = 18, DISABLED_MOUSE_UP = 19, DISABLED_MOUSE_MOVE = 20, VISIBLE_CHANGED = 21,
            ENABLED_CHANGED = 22, CONTROL_ADDED = 23, CONTROL_REMOVED = 24, KINDS = 25;

    // Timed effects, advanced at each paint.
    private static final int TIMER = 0, LINEAR_MOVE = 1, PATH_MOVE = 2, SCALE = 3, ALPHA = 4, PAINTER_LOOP = 5, ACTION_LOOP = 6;
    /** Frame time of a loop that is interpolated, i.e. timed by the clock rather than by paints. */
    private static final int FRAME_MILLIS = 40;

    /**
     * Indexed by the kind constants. Each list holds objects of the one handler interface its add
     * method accepts, which is what lets fire, fireMouse and the others cast without checks.
     * release sets it to null, after which handlers() yields nothing to fire.
     */
    private List<Object>[] handlers = newHandlerTable();
    /**
     * Running effects in start order; tick steps them and removes each one whose step reports it
     * done.
     */
    private List<Effect> effects = new ArrayList<Effect>();

    private String name;
    private String text;
    private int anchor, index, bounds, secondarySlot;
    private int x, y, width, height;
    /**
     * offsetX and offsetY are rebuilt from zero on every tick by the move effects, so they hold
     * only this paint's shift. scale is a percentage and alpha runs 0 to 255; both go to
     * Graphics.setEffect and both keep their last value after the effect that set them ends.
     */
    private int offsetX, offsetY, scale = 100, alpha = 255;
    /**
     * Relative to the control's own top left. It boxes the text, gives the size of a path move
     * and, with responseClientRectangle, is the hit area. It stays all zeros until set or until
     * applyClientRectangle fills it.
     */
    private Rect clientRectangle = new Rect();
    private boolean visible = true, enabled = true, checked, interactive, canSwapEvent, responseClientRectangle;
    private byte animationMode;
    private Layers eventLayer, paintLayer;
    private int borderColor, backColor, foreBorderColor, foreColor, fontSize, textAlign;
    private Control parent;
    private List<Control> controls;
    /**
     * Read and written only on the form (the topmost ancestor, or a parentless control itself), so
     * each tree holds one focused control.
     */
    private Control focused;
    /**
     * Set by the first tick so load handlers fire once; copyFrom does not copy it.
     */
    private boolean loaded;
    /**
     * -1 means never painted, which makes the first tick count zero elapsed time.
     */
    private long lastPaint = -1;

    public Control() {
    }

    public Control(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * One running effect. args holds the start call's numbers in order, so a[0] is the interval,
     * time, duration or loop count depending on kind. subject is the painter or action of a loop
     * and null otherwise. elapsed sums milliseconds, paints counts ticks since it started, and
     * frame is the loop frame chosen by the last step.
     */
    private static final class Effect {
        final int kind;
        final Object subject;
        final ActionHandler handler;
        final int[] args;
        long elapsed;
        int paints;
        int frame;

        Effect(int kind, Object subject, ActionHandler handler, int... args) {
            this.kind = kind;
            this.subject = subject;
            this.handler = handler;
            this.args = args;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object>[] newHandlerTable() {
        // Java cannot create an array of List<Object>, hence the raw array and the unchecked
        // warning. Every slot is filled here, so add and remove never meet a null list.
        List<Object>[] table = new List[KINDS];
        for (int i = 0; i < KINDS; i++) table[i] = new ArrayList<Object>();
        return table;
    }

    private void add(int kind, Object handler) {
        handlers[kind].add(handler);
    }

    private void remove(int kind, Object handler) {
        handlers[kind].remove(handler);
    }

    private List<Object> handlers(int kind) {
        // Returns a fresh copy, so a handler that adds or removes handlers of the same kind while
        // firing neither breaks the loop nor changes who runs this time.
        return handlers == null ? new ArrayList<Object>() : new ArrayList<Object>(handlers[kind]);
    }

    private void fire(int kind) {
        for (Object h : handlers(kind)) ((ActionHandler) h).run(this);
    }

    private void fireMouse(int kind, Event e) {
        for (Object h : handlers(kind)) ((MouseHandler) h).mouse(this, e);
    }

    private void fireKey(int kind, Event e) {
        for (Object h : handlers(kind)) ((KeyHandler) h).key(this, e);
    }

    private void firePaint(int kind, PaintContext g) {
        for (Object h : handlers(kind)) ((PaintHandler) h).paint(this, g);
    }

    private void fireControl(int kind, Control child) {
        for (Object h : handlers(kind)) ((ControlHandler) h).control(this, child);
    }

    // Painting

    public void paint(PaintContext g) {
        // Background first, so the paint handlers, loops and children all draw over the fill and
        // border.
        paintBackground(g);
        paintForeground(g);
    }

    protected void paintBackground(PaintContext g) {
        Graphics gp = g.getGraphics();
        // drawBackground is where this control's effects advance, so a control animates only when
        // this method runs for it.
        drawBackground(gp);
        drawBase(gp);
    }

    /**
     * Runs the paint handlers, draws the running loops, then paints the visible children, each
     * background before its foreground.
     */
    protected void paintForeground(PaintContext g) {
        // Paint handlers run before the loops, which therefore draw over whatever the handlers
        // drew.
        firePaint(PAINT, g);
        Graphics gp = g.getGraphics();
        for (Effect e : new ArrayList<Effect>(effects)) {
            // The painter gets the frame picked by the last step and the control's whole screen
            // rectangle.
            if (e.kind == PAINTER_LOOP) {
                ((UIPainter) e.subject).paint(gp, e.frame, getPaintX(), getPaintY(), width, height);
            } else if (e.kind == ACTION_LOOP) {
                FrameGroup[] groups = ((UIAction) e.subject).getGroups();
                // The group is drawn at the control's centre: paint origin (10, 20) and size
                // 100×40 give (60, 40). The length check covers a loop started after this paint's
                // tick, whose frame is still 0 and has never been checked against an empty group
                // list.
                if (groups.length > 0) groups[e.frame].paint(gp, getPaintX() + width / 2, getPaintY() + height / 2);
            }
        }
        if (controls != null) {
            // A copy again, since a child's handlers may add or remove siblings. Later children
            // paint over earlier ones, which is why dispatchEvent searches the list from its end.
            for (Control c : new ArrayList<Control>(controls)) {
                // A hidden child's whole subtree is skipped, so its effects are not ticked.
                // Because its lastPaint is not updated, the hidden time is credited to those
                // effects on its next tick.
                if (c.visible) {
                    c.paintBackground(g);
                    c.paintForeground(g);
                }
            }
        }
    }

    /**
     * Advances the control's effects by the time since its last paint (its first paint runs its
     * load handlers), then fills its rectangle with the back colour over the background handlers.
     */
    protected void drawBackground(Graphics g) {
        // Ticks before applyEffect so the alpha, scale and offsets used for this paint are the
        // ones the effects just computed.
        tick();
        applyEffect(g);
        firePaint(BACKGROUND_PAINT, new PaintContext(g));
        // Color.alpha takes the top byte, so a back colour whose alpha is 0, such as 0x00FF0000,
        // draws no fill at all.
        if (Color.alpha(backColor) != 0) g.fillRect(backColor, getPaintX(), getPaintY(), width, height);
    }

    /**
     * Draws the border and the text, which sits in the client rectangle.
     */
    protected void drawBase(Graphics g) {
        // Set again here, not only in drawBackground, since the background handlers draw on the
        // same graphics in between.
        applyEffect(g);
        if (Color.alpha(borderColor) != 0) g.drawRect(borderColor, getPaintX(), getPaintY(), width, height);
        if (text != null) {
            Rect r = clientRectangle;
            // The client rectangle is moved to the screen: paint origin (10, 20) and rectangle (2,
            // 3)-(50, 13) draw the text in a 48×10 box at (12, 23). An unset rectangle gives a 0×0
            // box.
            g.drawText(text, foreColor, fontSize, textAlign, getPaintX() + r.x1, getPaintY() + r.y1, r.x2 - r.x1, r.y2 - r.y1);
        }
    }

    private void applyEffect(Graphics g) {
        // Scale pivots on the control's centre on the screen.
        g.setEffect(alpha, scale, getPaintX() + width / 2, getPaintY() + height / 2);
    }

    public int getPaintX() {
        // Sums x plus offsetX up the parent chain, so a parent's move effect carries its children
        // along: a parent at x 5 with offset 3 and a child at x 10 give 18.
        return (parent == null ? 0 : parent.getPaintX()) + x + offsetX;
    }

    public int getPaintY() {
        return (parent == null ? 0 : parent.getPaintY()) + y + offsetY;
    }

    /**
     * The anchor, which the control's drawings are given as their paint flags.
     */
    protected int getPaintFlags() {
        return anchor;
    }

    // Timed effects

    private void tick() {
        // uptimeMillis is monotonic, so changes to the wall clock do not disturb effect timing.
        long now = SystemClock.uptimeMillis();
        // An effect started between paints is credited on its first tick with the whole gap since
        // the last paint, not just its own age.
        long elapsed = lastPaint < 0 ? 0 : now - lastPaint;
        lastPaint = now;
        if (!loaded) {
            loaded = true;
            // Load handlers run before the snapshot below is taken, so an effect they start takes
            // its first step on this same tick.
            fire(LOAD);
        }
        // Zeroed because move effects add to the offsets on each step; two moves running together
        // add up.
        offsetX = 0;
        offsetY = 0;
        for (Effect e : new ArrayList<Effect>(effects)) {
            // A handler run before may have stopped this effect.
            if (!effects.contains(e)) continue;
            e.elapsed += elapsed;
            e.paints++;
            // Removed before its handler runs, so the handler may start a new effect of the same
            // kind. That new effect is not in the snapshot and steps from the next tick.
            if (step(e)) {
                effects.remove(e);
                if (e.handler != null) e.handler.run(this);
            }
        }
    }

    /**
     * Applies the effect at its elapsed time; true once it is done.
     */
    private boolean step(Effect e) {
        int[] a = e.args;
        // Share of the duration in a[0] that has passed, from 0 to 1: a[0] = 400 with 100 ms
        // elapsed gives 0.25, and a[0] of 0 or less is done at once. Loops keep a loop count in
        // a[0] and ignore this value.
        float done = a[0] <= 0 ? 1 : Math.min(1f, (float) e.elapsed / a[0]);
        switch (e.kind) {
            case TIMER:
                // Runs the handler once for each whole interval passed and keeps the remainder:
                // interval 100 with 250 ms elapsed runs it twice and leaves 50. The contains check
                // stops the runs as soon as a handler stops this timer. A timer never ends by
                // itself, and with an interval of 0 or less it never runs.
                while (a[0] > 0 && e.elapsed >= a[0] && effects.contains(e)) {
                    e.elapsed -= a[0];
                    if (e.handler != null) e.handler.run(this);
                }
                return false;
            case LINEAR_MOVE:
                if (done >= 1) {
                    // At the end the whole move goes into x and y; the offset, zeroed at the start
                    // of tick, is not added again.
                    x += a[1];
                    y += a[2];
                    fire(LOCATION_CHANGED);
                    return true;
                }
                // The cast truncates toward zero, so a move of -7 that is half done adds -3.
                offsetX += (int) (a[1] * done);
                offsetY += (int) (a[2] * done);
                fire(MOVE);
                return false;
            case PATH_MOVE:
                // The path ends where it starts, so a finished path move leaves no offset.
                if (done >= 1) return true;
                // Mode 1 walks the share backwards, which turns the path anticlockwise.
                pathOffset(a[1] == 1 ? 1 - done : done);
                fire(MOVE);
                return false;
            case SCALE:
                // Counts whole timeBase periods, with elapsed capped at the duration. Duration
                // 1000, timeBase 100 and 350 ms give 3 steps, so step 5 upward with ratio 130
                // gives 115 and never goes past 130. A timeBase of 0 or less keeps the scale at
                // 100.
                int steps = a[2] > 0 ? (int) (Math.min(e.elapsed, a[0]) / a[2]) : 0;
                int s = a[1] > 0 ? Math.min(100 + a[3] * steps, a[4]) : Math.max(100 - a[3] * steps, a[4]);
                // Resize handlers fire only when the value really changes, not on every tick.
                if (s != scale) {
                    scale = s;
                    fire(RESIZE);
                }
                return done >= 1;
            case ALPHA:
                // Fades between bleach and 0 or 255. From 0 going up, half done gives a span of
                // 127; with step 20 it rounds down to 120, so alpha is 120. Once done the rounding
                // is skipped, so alpha lands exactly on the target.
                int target = a[3] != 0 ? 255 : 0;
                int span = (int) (Math.abs(target - a[1]) * done);
                if (a[2] > 0 && done < 1) span -= span % a[2];
                alpha = a[1] + (target > a[1] ? span : -span);
                return done >= 1;
            default:
                // The frame count comes from the painter, or from the length of the action's
                // groups.
                int frames = e.kind == PAINTER_LOOP ? ((UIPainter) e.subject).getFrameCount() : ((UIAction) e.subject).getGroups().length;
                // With interpolate set, the position is the elapsed time in 40 ms frames;
                // otherwise it counts ticks, starting at 0 on the first tick.
                int position = a[1] != 0 ? (int) (e.elapsed / FRAME_MILLIS) : e.paints - 1;
                // The loop ends when the position reaches loopCount × frames: 3 frames played
                // twice use positions 0 to 5 and end at 6. No frames, or a loop count of 0 or
                // less, ends it on its first tick. An ended loop is removed before paintForeground
                // draws, so its last drawn frame is the one from the previous paint.
                if (frames == 0 || position >= a[0] * frames) return true;
                e.frame = position % frames;
                return false;
        }
    }

    /**
     * The point at that share of the way clockwise around the client rectangle, from its top left.
     */
    private void pathOffset(float share) {
        Rect r = clientRectangle;
        int w = r.x2 - r.x1, h = r.y2 - r.y1;
        // d is the distance walked along the perimeter 2(w + h), and each branch is one side. With
        // w 100 and h 50, share 0.5 gives d 150, which falls in the third branch and lands on the
        // bottom right corner (100, 50). Only the rectangle's width and height count; the walk
        // starts at the control's own position, not at (x1, y1).
        float d = share * 2 * (w + h);
        if (d < w) {
            offsetX += (int) d;
        } else if (d < w + h) {
            offsetX += w;
            offsetY += (int) (d - w);
        } else if (d < 2 * w + h) {
            offsetX += (int) (2 * w + h - d);
            offsetY += h;
        } else {
            offsetY += (int) (2 * (w + h) - d);
        }
    }

    private void stop(int kind, ActionHandler handler) {
        for (Effect e : new ArrayList<Effect>(effects)) {
            // With a null handler every effect of the kind goes; otherwise only those started with
            // that very handler. Stopped effects run no handler, and what they already set stays.
            // A stopped linear move never reaches x and y, so the control snaps back once the next
            // tick zeroes the offsets, while scale and alpha keep their last values.
            if (e.kind == kind && (handler == null || e.handler == handler)) effects.remove(e);
        }
    }

    /**
     * Runs the handler every interval milliseconds until it is stopped.
     */
    public void startTimer(int interval, ActionHandler handler) {
        // Runs happen only inside ticks, so a timer fires only while the control is painted and
        // catches up with several runs after a gap.
        effects.add(new Effect(TIMER, null, handler, interval));
    }

    public void stopTimer(ActionHandler handler) {
        stop(TIMER, handler);
    }

    /**
     * Moves the control by (moveX, moveY) in time milliseconds.
     */
    public void startLinearMove(int time, int moveX, int moveY, ActionHandler handler) {
        // Until it finishes, the move shows only through the offsets; x and y change once, at the
        // end, followed by the location-changed handlers.
        effects.add(new Effect(LINEAR_MOVE, null, handler, time, moveX, moveY));
    }

    public void stopLinearMove() {
        stop(LINEAR_MOVE, null);
    }

    /**
     * Moves the control once around its client rectangle in time milliseconds, clockwise, or
     * the other way with mode 1, and back to where it began.
     */
    public void startPathMove(int time, int mode, ActionHandler handler) {
        effects.add(new Effect(PATH_MOVE, null, handler, time, mode));
    }

    public void stopPathMove() {
        stop(PATH_MOVE, null);
    }

    /**
     * Scales the control from 100% by step percent every timeBase milliseconds, up when direction
     * is above 0 and down otherwise, no further than ratio percent, for duration milliseconds.
     */
    public void startScale(int duration, int direction, int timeBase, int step, int ratio, ActionHandler handler) {
        // The args go in as duration, direction, timeBase, step, ratio, the order in which step
        // reads them.
        effects.add(new Effect(SCALE, null, handler, duration, direction, timeBase, step, ratio));
    }

    /**
     * Fades the control from alpha bleach up to 255 or down to 0 in duration milliseconds, in
     * steps of step.
     */
    public void startAlpha(int duration, int bleach, int step, boolean up, ActionHandler handler) {
        // up is stored as 1 or 0 in the fourth slot, which step turns into a target of 255 or 0.
        effects.add(new Effect(ALPHA, null, handler, duration, bleach, step, up ? 1 : 0));
    }

    /**
     * Plays the painter over the control loopCount times, a frame each paint, or timed by the
     * clock when interpolate is set.
     */
    public void setPainterLoopCount(UIPainter painter, int loopCount, boolean interpolate, ActionHandler handler) {
        // interpolate goes in as 1 or 0, and the handler runs once, when the last loop ends.
        effects.add(new Effect(PAINTER_LOOP, painter, handler, loopCount, interpolate ? 1 : 0));
    }

    public void setActionLoopCount(UIAction action, int loopCount, boolean interpolate, ActionHandler handler) {
        // Works like the painter loop, except that the action's frame groups are drawn at the
        // control's centre.
        effects.add(new Effect(ACTION_LOOP, action, handler, loopCount, interpolate ? 1 : 0));
    }

    /**
     * Stops every effect and draws the control as it is again.
     */
    public void resetAsc() {
        // Clears without running any effect's handler; a linear move in progress is dropped, so x
        // and y keep their start values.
        effects.clear();
        offsetX = 0;
        offsetY = 0;
        scale = 100;
        alpha = 255;
    }

    public int getStartX() {
        return -1;
    }

    public int getStartY() {
        return -1;
    }

    public void beginMoveX(MoveEvent e) {
        fire(MOVE);
    }

    public void endMoveX(MoveEvent e) {
        // Only the end of a move changes the position, taking the event's x; the begin call just
        // fires the move handlers.
        x = e.x;
        fire(LOCATION_CHANGED);
    }

    public void beginMoveY(MoveEvent e) {
        fire(MOVE);
    }

    public void endMoveY(MoveEvent e) {
        y = e.y;
        fire(LOCATION_CHANGED);
    }

    // Events

    /**
     * Gives a pointer event to the topmost visible child under the point, else to this control.
     */
    protected boolean dispatchEvent(Event e, int event, int key, int direction, int type, int param, Hashtable data) {
        Control target = null;
        // Only pointer events go to children; a key event is always processed by the control it
        // was dispatched to.
        if (Event.isPointer(event) && controls != null) {
            // Searched from the end because later children are painted on top, so the topmost one
            // under the point wins.
            for (int i = controls.size() - 1; i >= 0 && target == null; i--) {
                Control c = controls.get(i);
                if (c.visible && c.contains(e.x, e.y)) target = c;
            }
        }
        // A child that is found gets the event even if it then declines it; this control's own
        // handlers do not run in that case.
        boolean taken = target != null ? target.dispatchEvent(e, event, key, direction, type, param, data) : processEvent(e, event, data);
        // Runs on every control the up event passes through on its way down, ancestors included.
        if (event == Event.MOUSE_UP) refreshState();
        return taken;
    }

    /**
     * Runs the handlers of the event and tells whether the control took it: it is interactive and,
     * for a pointer event, under the point. A pointer down it takes gives it the focus.
     */
    protected boolean processEvent(Event e, int eventCode, Hashtable data) {
        boolean pointer = Event.isPointer(eventCode);
        // A pointer outside the hit area is refused before any handler runs; key events skip this
        // check.
        if (pointer && !contains(e.x, e.y)) return false;
        switch (eventCode) {
            case Event.MOUSE_DOWN:
                // A disabled control runs separate handler lists for pointer events, so enabled
                // and disabled reactions stay apart.
                fireMouse(enabled ? MOUSE_DOWN : DISABLED_MOUSE_DOWN, e);
                break;
            case Event.MOUSE_UP:
                fireMouse(enabled ? MOUSE_UP : DISABLED_MOUSE_UP, e);
                break;
            case Event.MOUSE_MOVE:
                fireMouse(enabled ? MOUSE_MOVE : DISABLED_MOUSE_MOVE, e);
                break;
            case Event.KEY_DOWN:
                fireKey(KEY_DOWN, e);
                break;
            case Event.KEY_UP:
                fireKey(KEY_UP, e);
                break;
        }
        // The handlers have already run. Being interactive decides only whether the event counts
        // as taken and whether focus and activation follow.
        if (!interactive) return false;
        // Focus follows a taken pointer down even on a disabled control, while activation on the
        // up needs the control enabled.
        if (eventCode == Event.MOUSE_DOWN) focus();
        if (eventCode == Event.MOUSE_UP && enabled) fire(ACTIVATED);
        return true;
    }

    protected void refreshState() {
    }

    private void focus() {
        // Focus is kept on the topmost ancestor so only one control per tree holds it.
        Control form = getParentForm();
        if (form == null) form = this;
        Control old = form.focused;
        // No events when the control already has the focus.
        if (old == this) return;
        form.focused = this;
        // The old control hears that it lost the focus before the new one hears that it gained it.
        if (old != null) old.fire(LOSE_FOCUS);
        fire(GOT_FOCUS);
    }

    private boolean contains(int px, int py) {
        int left = getPaintX(), top = getPaintY();
        Rect r = clientRectangle;
        // Ranges are half open: left 10 and width 20 take x from 10 to 29. With
        // responseClientRectangle set, the client rectangle is the only hit area.
        if (responseClientRectangle) return px >= left + r.x1 && px < left + r.x2 && py >= top + r.y1 && py < top + r.y2;
        return px >= left && px < left + width && py >= top && py < top + height;
    }

    // Children

    public void addControl(Control c) {
        // The list is created on the first add, so getControls returns null until then.
        if (controls == null) controls = new ArrayList<Control>();
        controls.add(c);
        c.parent = this;
        // The child hears of its new parent before this control's added handlers run.
        c.fire(PARENT_CHANGED);
        fireControl(CONTROL_ADDED, c);
    }

    public void removeControl(Control c) {
        // Handlers fire only when the child was really in the list.
        if (controls != null && controls.remove(c)) {
            c.parent = null;
            c.fire(PARENT_CHANGED);
            fireControl(CONTROL_REMOVED, c);
        }
    }

    public List<Control> getControls() {
        // Returns the list itself or null; changing it directly skips the parent links and
        // handlers.
        return controls;
    }

    public boolean isContainer() {
        return controls != null && !controls.isEmpty();
    }

    /**
     * The topmost control above this one, or null when it has no parent.
     */
    public Control getParentForm() {
        if (parent == null) return null;
        // Climbs to the root: for a inside b inside c, a and b both get c, and c gets null.
        Control form = parent.getParentForm();
        return form != null ? form : parent;
    }

    // Copy and release

    /**
     * A copy of the properties and the children, without handlers and effects.
     */
    @Override
    public Object clone() {
        // Always a plain Control, whatever the runtime class of this one.
        Control c = new Control();
        c.copyFrom(this);
        if (controls != null) {
            // Children are cloned in turn, so the whole subtree is copied. addControl fires
            // nothing here, since the new copies have no handlers yet.
            for (Control child : controls) c.addControl((Control) child.clone());
        }
        return c;
    }

    /**
     * Copies the properties; the children stay as they are.
     */
    public void copyFrom(Control c) {
        // Fields are set directly, so no changed-handler fires. Offsets, scale, alpha, parent,
        // children, focus and load state are not copied.
        name = c.name;
        text = c.text;
        anchor = c.anchor;
        index = c.index;
        bounds = c.bounds;
        secondarySlot = c.secondarySlot;
        x = c.x;
        y = c.y;
        width = c.width;
        height = c.height;
        // A new Rect, so the copy and the source never share a client rectangle; the layers are
        // shared by reference.
        clientRectangle = new Rect();
        clientRectangle.x1 = c.clientRectangle.x1;
        clientRectangle.y1 = c.clientRectangle.y1;
        clientRectangle.x2 = c.clientRectangle.x2;
        clientRectangle.y2 = c.clientRectangle.y2;
        visible = c.visible;
        enabled = c.enabled;
        checked = c.checked;
        interactive = c.interactive;
        canSwapEvent = c.canSwapEvent;
        responseClientRectangle = c.responseClientRectangle;
        animationMode = c.animationMode;
        eventLayer = c.eventLayer;
        paintLayer = c.paintLayer;
        borderColor = c.borderColor;
        backColor = c.backColor;
        foreBorderColor = c.foreBorderColor;
        foreColor = c.foreColor;
        fontSize = c.fontSize;
        textAlign = c.textAlign;
    }

    /**
     * Drops the handler lists and the effects, and releases the children.
     */
    public void release() {
        // Children are released too, but the list of them is kept.
        handlers = null;
        effects.clear();
        if (controls != null) {
            for (Control c : controls) c.release();
        }
    }

    public void invalidate() {
        // Among the setters here, only setText and setBackColor call this.
        for (Object h : handlers(INVALIDATED)) ((InvalidatedHandler) h).invalidated(this);
    }

    // Properties

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Invalidates even when the text is unchanged.
        invalidate();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBounds(int bounds) {
        this.bounds = bounds;
    }

    public void setSecondarySlot(int secondarySlot) {
        this.secondarySlot = secondarySlot;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        // Size handlers fire only on a real change; the client rectangle is not adjusted.
        if (this.width == width) return;
        this.width = width;
        fire(SIZE_CHANGED);
    }

    public void setHeight(int height) {
        if (this.height == height) return;
        this.height = height;
        fire(SIZE_CHANGED);
    }

    protected void updateHalfWidth(int halfWidth) {
        // A half width of 15 gives a width of 30.
        setWidth(halfWidth * 2);
    }

    protected void updateHalfHeight(int halfHeight) {
        setHeight(halfHeight * 2);
    }

    public Rect getClientRectangle() {
        return clientRectangle;
    }

    /**
     * An empty client rectangle becomes the whole control.
     */
    public void applyClientRectangle() {
        Rect r = clientRectangle;
        // Empty means no width or no height, as in the all-zero default. It copies the size at the
        // time of the call, so it must come after the size is set.
        if (r.x2 <= r.x1 || r.y2 <= r.y1) {
            r.x1 = 0;
            r.y1 = 0;
            r.x2 = width;
            r.y2 = height;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        fire(VISIBLE_CHANGED);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        fire(ENABLED_CHANGED);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setCanSwapEvent(boolean canSwapEvent) {
        this.canSwapEvent = canSwapEvent;
    }

    public void setResponseClientRectangle(boolean responseClientRectangle) {
        this.responseClientRectangle = responseClientRectangle;
    }

    /**
     * Mode 2 draws no foreground.
     */
    public byte getAnimationMode() {
        return animationMode;
    }

    public void setAnimationMode(byte animationMode) {
        this.animationMode = animationMode;
    }

    public void setEventLayer(Layers eventLayer) {
        this.eventLayer = eventLayer;
    }

    public void setPaintLayer(Layers paintLayer) {
        this.paintLayer = paintLayer;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBackColor(int color) {
        if (backColor == color) return;
        backColor = color;
        fire(BACK_COLOR_CHANGED);
        // The changed handlers run before invalidate, and neither runs when the colour is the
        // same.
        invalidate();
    }

    public void setForeBorderColor(int color) {
        foreBorderColor = color;
    }

    public void setForeColor(int color) {
        foreColor = color;
    }

    public void setFontSize(int size) {
        fontSize = size;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    // Handler lists

    public void addActivatedHandler(ActionHandler h) { add(ACTIVATED, h); }
    /**
     * Each add appends, so adding a handler twice runs it twice; each remove drops one entry equal
     * to it.
     */
    public void removeActivatedHandler(ActionHandler h) { remove(ACTIVATED, h); }
    public void addPaintHandler(PaintHandler h) { add(PAINT, h); }
    public void removePaintHandler(PaintHandler h) { remove(PAINT, h); }
    public void addBackgroundPaintHandler(PaintHandler h) { add(BACKGROUND_PAINT, h); }
    public void removeBackgroundPaintHandler(PaintHandler h) { remove(BACKGROUND_PAINT, h); }
    public void addInvalidatedHandler(InvalidatedHandler h) { add(INVALIDATED, h); }
    public void removeInvalidatedHandler(InvalidatedHandler h) { remove(INVALIDATED, h); }
    public void addParentChangedHandler(ActionHandler h) { add(PARENT_CHANGED, h); }
    public void removeParentChangedHandler(ActionHandler h) { remove(PARENT_CHANGED, h); }
    public void addGotFocusHandler(ActionHandler h) { add(GOT_FOCUS, h); }
    public void removeGotFocusHandler(ActionHandler h) { remove(GOT_FOCUS, h); }
    public void addLoseFocusHandler(ActionHandler h) { add(LOSE_FOCUS, h); }
    public void removeLoseFocusHandler(ActionHandler h) { remove(LOSE_FOCUS, h); }
    public void addLoadHandler(ActionHandler h) { add(LOAD, h); }
    public void removeLoadHandler(ActionHandler h) { remove(LOAD, h); }
    public void addMoveHandler(ActionHandler h) { add(MOVE, h); }
    public void removeMoveHandler(ActionHandler h) { remove(MOVE, h); }
    public void addLocationChangedHandler(ActionHandler h) { add(LOCATION_CHANGED, h); }
    public void removeLocationChangedHandler(ActionHandler h) { remove(LOCATION_CHANGED, h); }
    public void addSizeChangedHandler(ActionHandler h) { add(SIZE_CHANGED, h); }
    public void removeSizeChangedHandler(ActionHandler h) { remove(SIZE_CHANGED, h); }
    public void addResizeHandler(ActionHandler h) { add(RESIZE, h); }
    public void removeResizeHandler(ActionHandler h) { remove(RESIZE, h); }
    public void addBackColorChangedHandler(ActionHandler h) { add(BACK_COLOR_CHANGED, h); }
    public void removeBackColorChangedHandler(ActionHandler h) { remove(BACK_COLOR_CHANGED, h); }
    public void addKeyDownHandler(KeyHandler h) { add(KEY_DOWN, h); }
    public void removeKeyDownHandler(KeyHandler h) { remove(KEY_DOWN, h); }
    public void addKeyUpHandler(KeyHandler h) { add(KEY_UP, h); }
    public void removeKeyUpHandler(KeyHandler h) { remove(KEY_UP, h); }
    public void addMouseDownHandler(MouseHandler h) { add(MOUSE_DOWN, h); }
    public void removeMouseDownHandler(MouseHandler h) { remove(MOUSE_DOWN, h); }
    public void addMouseUpHandler(MouseHandler h) { add(MOUSE_UP, h); }
    public void removeMouseUpHandler(MouseHandler h) { remove(MOUSE_UP, h); }
    public void addMouseMoveHandler(MouseHandler h) { add(MOUSE_MOVE, h); }
    public void removeMouseMoveHandler(MouseHandler h) { remove(MOUSE_MOVE, h); }
    public void addDisabledMouseDownHandler(MouseHandler h) { add(DISABLED_MOUSE_DOWN, h); }
    public void removeDisabledMouseDownHandler(MouseHandler h) { remove(DISABLED_MOUSE_DOWN, h); }
    public void addDisabledMouseUpHandler(MouseHandler h) { add(DISABLED_MOUSE_UP, h); }
    public void removeDisabledMouseUpHandler(MouseHandler h) { remove(DISABLED_MOUSE_UP, h); }
    public void addDisabledMouseMoveHandler(MouseHandler h) { add(DISABLED_MOUSE_MOVE, h); }
    public void removeDisabledMouseMoveHandler(MouseHandler h) { remove(DISABLED_MOUSE_MOVE, h); }
    public void addVisibleChangedHandler(ActionHandler h) { add(VISIBLE_CHANGED, h); }
    public void removeVisibleChangedHandler(ActionHandler h) { remove(VISIBLE_CHANGED, h); }
    public void addEnabledChangedHandler(ActionHandler h) { add(ENABLED_CHANGED, h); }
    public void removeEnabledChangedHandler(ActionHandler h) { remove(ENABLED_CHANGED, h); }
    public void addControlAddedHandler(ControlHandler h) { add(CONTROL_ADDED, h); }
    public void removeControlAddedHandler(ControlHandler h) { remove(CONTROL_ADDED, h); }
    public void addControlRemovedHandler(ControlHandler h) { add(CONTROL_REMOVED, h); }
    public void removeControlRemovedHandler(ControlHandler h) { remove(CONTROL_REMOVED, h); }
}
