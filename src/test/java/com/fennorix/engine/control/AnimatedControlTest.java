/*
 * Tests of AnimatedControl built from the binary layout that ControlExample.write produces and
 * ControlExample.read parses. setUp installs a text table, one animation sheet and a recording
 * Script. The tests paint controls into bitmaps and read the centre pixel to tell which slot is
 * showing. They also dispatch pointer events at coordinates and advance the main looper's clock so
 * that timers, moves and fades progress on the next paint.
 */
package com.fennorix.engine.control;

import static com.fennorix.engine.control.ControlExample.BLUE;
import static com.fennorix.engine.control.ControlExample.BUTTON;
import static com.fennorix.engine.control.ControlExample.GRAY;
import static com.fennorix.engine.control.ControlExample.GREEN;
import static com.fennorix.engine.control.ControlExample.LIGHT_GREEN;
import static com.fennorix.engine.control.ControlExample.LIGHT_RED;
import static com.fennorix.engine.control.ControlExample.RED;
import static com.fennorix.engine.control.ControlExample.dispatch;
import static com.fennorix.engine.control.ControlExample.draw;
import static com.fennorix.engine.control.ControlExample.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.fennorix.toolkit.widget.Control;
import com.fennorix.toolkit.widget.Event;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedControlTest {

    /**
     * The engine calls handlers on this object by name; each handler appends a line, so a test can
     * assert which handlers ran and for which control.
     */
    public static class Script {
        final List<String> calls = new ArrayList<String>();

        public void clicked(Control control) {
            calls.add("clicked " + control.getName());
        }

        public void tick(Control control) {
            calls.add("tick");
        }
    }

    private final Script script = new Script();

    @Before
    public void setUp() {
        // Repeated before each test because the texts, sheet and script are held by
        // Engine.getInstance() and ControlManager.getInstance().
        ControlExample.setUpEngine(script);
    }

    /** A 60x40 button of these slots and loop flags, with no text and no children. */
    private static AnimatedControl button(short[][] slots, boolean... loops) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Half size 30x20 makes a 60x40 control centred at (30, 20). Text code -1 gives no text,
        // and when no loop flags are passed, seven false ones are used.
        write(new DataOutputStream(bytes), "button", 30, 20, -1, slots, loops.length == 0 ? new boolean[7] : loops, 0);
        return ControlExample.read(bytes);
    }

    private static int centre(AnimatedControl c) {
        return draw(c).getPixel(c.getWidth() / 2, c.getHeight() / 2);
    }

    /** The centre over the next paints. */
    private static String centres(AnimatedControl c, int paints) {
        StringBuilder s = new StringBuilder();
        // Masking drops alpha, so sequences compare RGB only, matching the output of hex.
        for (int i = 0; i < paints; i++) s.append(String.format("%06X ", centre(c) & 0xFFFFFF));
        return s.toString().trim();
    }

    private static String hex(int... colors) {
        StringBuilder s = new StringBuilder();
        for (int c : colors) s.append(String.format("%06X ", c & 0xFFFFFF));
        return s.toString().trim();
    }

    private static void elapse(long millis) {
        // Advances Robolectric's clock and runs due main-looper work, so the next paint sees that
        // much time passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void readsATreeAndPaintsItsBackgroundAndTheChildsSlot() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Text code 0 picks "Menu" from the text table; the menu has no slots, so its own area
        // shows only its BLUE background.
        write(out, "menu", 50, 40, 0, new short[7][], new boolean[7], 1);
        write(out, "play", 20, 15, -1, BUTTON, new boolean[7], 0);
        AnimatedControl menu = ControlExample.read(bytes);
        assertEquals("Menu", menu.getText());
        assertEquals(100, menu.getWidth());
        AnimatedControl play = (AnimatedControl) menu.getControls().get(0);
        assertEquals("play", play.getName());
        // Half height 15 gives play a height of 30, just as menu's half width 50 gave a width of
        // 100.
        assertEquals(30, play.getHeight());
        Bitmap first = draw(menu);
        assertEquals(BLUE, first.getPixel(80, 60));
        // play sits at the menu's origin, so its centre (20, 15) shows the first frame of its idle
        // slot, GREEN.
        assertEquals(GREEN, first.getPixel(20, 15));
    }

    @Test
    public void aPointerGoesToTheTopmostChildUnderItWhichShowsDownUntilUp() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Both children cover the same area; play, written second, is topmost and must get the
        // pointer instead of under.
        write(out, "menu", 50, 40, -1, new short[7][], new boolean[7], 2);
        write(out, "under", 20, 15, -1, BUTTON, new boolean[7], 0);
        write(out, "play", 20, 15, -1, BUTTON, new boolean[7], 0);
        AnimatedControl menu = ControlExample.read(bytes);
        // The handler is added to menu with the flag true. The click on play is reported with
        // play's name, while a click on menu's own area at (80, 60) reports menu.
        menu.addMouseUp("clicked", true);
        AnimatedControl play = (AnimatedControl) menu.getControls().get(1);
        assertTrue(dispatch(menu, Event.MOUSE_DOWN, 20, 15));
        assertEquals(RED, centre(play));
        assertTrue(dispatch(menu, Event.MOUSE_UP, 20, 15));
        assertEquals(GREEN, centre(play));
        assertEquals("[clicked play]", script.calls.toString());
        assertTrue(dispatch(menu, Event.MOUSE_UP, 80, 60));
        // x 120 lies beyond menu's width of 100, so nothing takes the event and dispatch returns
        // false.
        assertFalse(dispatch(menu, Event.MOUSE_UP, 120, 60));
        assertEquals("[clicked play, clicked menu]", script.calls.toString());
    }

    @Test
    public void theStateFollowsEnabledCheckedAndPressed() throws IOException {
        AnimatedControl c = button(BUTTON);
        c.setEnabled(false);
        // Slot 4 (sheet 0, action 1, group 2) is the disabled look, GRAY.
        assertEquals(GRAY, centre(c));
        // Disabled: a pointer is taken but does not press it, and refreshState keeps it disabled.
        assertTrue(dispatch(c, Event.MOUSE_DOWN, 30, 20));
        assertEquals(GRAY, centre(c));
        dispatch(c, Event.MOUSE_UP, 30, 20);
        assertEquals(GRAY, centre(c));
        c.setChecked(true);
        // Though still disabled, a checked control shows slot 3's LIGHT_GREEN instead of GRAY.
        assertEquals(LIGHT_GREEN, centre(c));
        c.setEnabled(true);
        dispatch(c, Event.MOUSE_DOWN, 30, 20);
        assertEquals(RED, centre(c));
        dispatch(c, Event.MOUSE_UP, 30, 20);
        assertEquals(LIGHT_GREEN, centre(c));
        // A non-interactive control refuses the event, so dispatch returns false and the checked
        // look stays.
        c.setInteractive(false);
        assertFalse(dispatch(c, Event.MOUSE_DOWN, 30, 20));
        assertEquals(LIGHT_GREEN, centre(c));
    }

    @Test
    public void slotZeroPlaysOnceThenNormalAndTheLoopFlagRepeatsASlot() throws IOException {
        // Slot 0 plays the idle action's frames once, GREEN then LIGHT_GREEN; the control then
        // rests on slot 1, which is group 0 of the same action, GREEN.
        assertEquals(hex(GREEN, LIGHT_GREEN, GREEN, GREEN), centres(button(BUTTON), 4));
        short[][] idleAsNormal = { null, { 0, 0 }, null, null, null, null, null };
        // An empty slot 0 shows nothing on the first paint.
        assertEquals(hex(BLUE, GREEN, GREEN, GREEN), centres(button(idleAsNormal), 4));
        // With slot 1's loop flag set, the idle action cycles after the blank first paint:
        // LIGHT_GREEN, GREEN, LIGHT_GREEN.
        assertEquals(hex(BLUE, LIGHT_GREEN, GREEN, LIGHT_GREEN), centres(button(idleAsNormal, false, true, false, false, false, false, false), 4));
    }

    @Test
    public void slotSixIsDrawnUnderTheActiveSlot() throws IOException {
        // Slot 0 is empty, so the first paint shows slot 6 alone; from the second paint on, slot
        // 1's GREEN frame is drawn over it. A point 12 px right of the centre lies outside the
        // green frame but inside the light-red one.
        AnimatedControl c = button(new short[][] { null, { 0, 0, 0 }, null, null, null, null, { 0, 1, 1 } });
        assertEquals(LIGHT_RED, centre(c));
        Bitmap second = draw(c);
        assertEquals(GREEN, second.getPixel(30, 20));
        assertEquals(LIGHT_RED, second.getPixel(30 + 12, 20));
    }

    @Test
    public void anUnknownSlotTagLeavesTheSlotEmptyAndReadsNothingMore() throws IOException {
        // Slot 1 is a lone tag 9 with no data. The RED shown on a pointer down proves that slot 2
        // after it was still read correctly.
        AnimatedControl c = button(new short[][] { null, { 9 }, { 0, 1 }, null, null, null, null });
        assertEquals(BLUE, centre(c));
        dispatch(c, Event.MOUSE_DOWN, 30, 20);
        assertEquals(RED, centre(c));
    }

    @Test
    public void aTagServesTwoEventsWithOneHandlerAndIsRemovedByTag() throws IOException {
        AnimatedControl c = button(BUTTON);
        // One tag registers the same handler for down and up. removeMouseUp then drops only the up
        // side, and removeMouseDown drops the down side.
        c.addMouseUpDown("clicked");
        dispatch(c, Event.MOUSE_DOWN, 30, 20);
        dispatch(c, Event.MOUSE_UP, 30, 20);
        assertEquals(2, script.calls.size());
        c.removeMouseUp("clicked");
        dispatch(c, Event.MOUSE_UP, 30, 20);
        assertEquals(2, script.calls.size());
        dispatch(c, Event.MOUSE_DOWN, 30, 20);
        assertEquals(3, script.calls.size());
        c.removeMouseDown("clicked");
        dispatch(c, Event.MOUSE_DOWN, 30, 20);
        assertEquals(3, script.calls.size());
    }

    @Test
    public void timersAndMovesAdvanceWithEachPaint() throws IOException {
        AnimatedControl c = button(BUTTON);
        // A 100 ms timer plus a move that reaches x 20, y 10 after 200 ms. After 100 ms the move
        // is halfway (x 10) and one tick has fired. After 350 ms in all, the timer has fired 3
        // times and the finished move has called its handler.
        c.addTimer(100, "tick");
        c.addLinearMove(200, 20, 10, "clicked");
        draw(c);
        elapse(100);
        draw(c);
        assertEquals("[tick]", script.calls.toString());
        assertEquals(10, c.getPaintX());
        elapse(250);
        draw(c);
        assertEquals("[tick, tick, tick, clicked button]", script.calls.toString());
        assertEquals(20, c.getPaintX());
        assertEquals(10, c.getPaintY());
        c.removeTimer("tick");
        // With the timer removed, a fade from 255 to 0 over 100 ms leaves the centre fully
        // transparent (0) and adds no handler calls.
        c.addAlpha(100, 255, 0, false, null);
        elapse(100);
        draw(c);
        assertEquals(4, script.calls.size());
        assertEquals(0, centre(c));
    }

    @Test
    public void aParticleEffectIsDrawnOverTheControlOrUnderItUntilRemoved() throws IOException {
        AnimatedControl c = button(new short[7][]);
        // Drawn over the control, the effect shows 0xFFFFFF00 at the centre. Once the effect is
        // removed by its id, the BLUE background returns. Drawn under the control (true), the
        // effect is hidden by the background.
        c.addParticleEffect("spark", 1, 0, false, "spark-1");
        assertEquals(0xFFFFFF00, centre(c));
        c.removeParticleEffect("spark-1");
        assertEquals(BLUE, centre(c));
        c.addParticleEffect("spark", 1, 0, true, "spark-2");
        assertEquals(BLUE, centre(c));
    }

    @Test
    public void aCloneCopiesPropertiesSlotsAndChildrenAndReleaseDropsTheHandlers() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        write(out, "menu", 50, 40, 0, BUTTON, new boolean[7], 1);
        write(out, "play", 20, 15, -1, BUTTON, new boolean[7], 0);
        AnimatedControl menu = ControlExample.read(bytes);
        menu.addMouseUp("clicked");
        // The copy keeps the text, children and slots, but dispatching on it calls no handler, and
        // releasing the original does not change that.
        AnimatedControl copy = (AnimatedControl) menu.clone();
        assertEquals("Menu", copy.getText());
        assertEquals("play", copy.getControls().get(0).getName());
        assertEquals(GREEN, draw(copy).getPixel(20, 15));
        dispatch(copy, Event.MOUSE_UP, 80, 60);
        assertTrue(script.calls.isEmpty());
        menu.release();
        dispatch(copy, Event.MOUSE_UP, 80, 60);
        assertTrue(script.calls.isEmpty());
    }
}
