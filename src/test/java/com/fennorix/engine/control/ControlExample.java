package com.fennorix.engine.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fennorix.engine.core.Engine;
import com.fennorix.engine.ui.effect.AnimationSheet;
import com.fennorix.engine.ui.effect.FrameGroup;
import com.fennorix.engine.ui.effect.UIAction;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.toolkit.widget.Control;
import com.fennorix.toolkit.widget.Event;
import com.fennorix.toolkit.widget.PaintContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads a menu with a button from a stream, adds a script to the button and paints it before and
 * after a pointer down and up (target/control-*.png). Run: mvn -q test -Dtest=ControlExample
 */
@RunWith(RobolectricTestRunner.class)
public class ControlExample {
    static final int GREEN = 0xFF2E7D32, LIGHT_GREEN = 0xFF81C784, RED = 0xFFC62828, LIGHT_RED = 0xFFEF9A9A, GRAY = 0xFF9E9E9E, BLUE = 0xFF1565C0;
    /** A button's slots: 0 the idle action played once, 1 normal, 2 down (the pressed action), 3 checked, 4 disabled. */
    static final short[][] BUTTON = { { 0, 0 }, { 0, 0, 0 }, { 0, 1 }, { 0, 0, 1 }, { 0, 1, 2 }, null, null };
    /**
     * Map.of rejects duplicate keys, so these colours must stay distinct.
     */
    static final Map<Integer, String> STATES = Map.of(GREEN, "idle or normal", LIGHT_GREEN, "idle or checked", RED, "down", LIGHT_RED, "down", GRAY, "disabled", BLUE, "no slot");

    public static class Script {
        public void clicked(Control control) {
            System.out.println("Script: clicked " + control.getName());
        }
    }

    /** The engine's text table, one sheet with an idle and a pressed action, and the script. */
    static void setUpEngine(Object script) {
        Engine.getInstance().setTexts(new String[] { "Menu", "Play" });
        // Sheet 0, action 0 is the idle action (GREEN, LIGHT_GREEN); action 1 is the pressed
        // action (RED, LIGHT_RED, GRAY), so slot {0,1,2} shows GRAY.
        ControlManager.getInstance().getEffectFactory().setAnimationSheets(new AnimationSheet(
                new UIAction(new FrameGroup(GREEN, 10, 10), new FrameGroup(LIGHT_GREEN, 10, 10)),
                new UIAction(new FrameGroup(RED, 14, 14), new FrameGroup(LIGHT_RED, 14, 14), new FrameGroup(GRAY, 14, 14))));
        ControlManager.getInstance().setScript(script);
    }

    /**
     * Writes a visible, enabled, interactive control in the stream's layout. A slot is null (empty),
     * sheet and action, sheet, action and group, or a lone tag with no data.
     */
    static void write(DataOutputStream out, String name, int halfWidth, int halfHeight, int textCode, short[][] slots, boolean[] loops, int children) throws IOException {
        out.writeUTF(name);
        out.writeInt(0);
        out.writeShort(0);
        out.writeShort(0);
        // Half sizes: the control is twice as wide and twice as high.
        out.writeShort(halfWidth);
        out.writeShort(halfHeight);
        out.write(new byte[8]); // client rectangle: empty, so the whole control
        for (boolean b : new boolean[] { true, false, true, false, true, false }) out.writeBoolean(b);
        out.write(new byte[] { 0, 1, 1 }); // animation mode, event layer, paint layer
        for (int color : new int[] { Color.WHITE, BLUE, 0, 0, Color.WHITE }) out.writeInt(color);
        out.writeByte(12);
        out.writeInt(textCode);
        out.writeShort(Graphics.ALIGN_LEFT);
        out.writeBoolean(false);
        out.writeShort(6);
        for (short[] slot : slots) {
            // Slot byte: 0 when empty, the tag itself for a lone tag, otherwise the count of
            // shorts minus one; e.g. {0,1,2} writes 2, then 0, 1, 2.
            out.writeByte(slot == null ? 0 : slot.length == 1 ? slot[0] : slot.length - 1);
            for (int i = 0; slot != null && slot.length > 1 && i < slot.length; i++) out.writeShort(slot[i]);
        }
        // One loop flag per slot, so seven slots need seven flags.
        for (boolean loop : loops) out.writeBoolean(loop);
        // Children follow directly in the same stream, each written by its own call, so write
        // order is child order.
        out.writeInt(children);
    }

    static AnimatedControl read(ByteArrayOutputStream bytes) throws IOException {
        return ControlManager.readControl(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /** Paints the control as the engine does: its background, then its foreground. */
    static Bitmap draw(AnimatedControl control) {
        // The bitmap is the control's full size, so pixel coordinates are relative to the control.
        Bitmap bitmap = Bitmap.createBitmap(control.getWidth(), control.getHeight(), Bitmap.Config.ARGB_8888);
        PaintContext context = new PaintContext(new Graphics(new Canvas(bitmap)));
        control.paintBackground(context);
        control.paintForeground(context);
        return bitmap;
    }

    static boolean dispatch(AnimatedControl control, int eventCode, int x, int y) {
        return control.dispatchEvent(new Event(x, y, 0), eventCode, 0, 0, 0, 0, null);
    }

    private static void save(AnimatedControl menu, String name) throws IOException {
        Bitmap bitmap = draw(menu);
        try (OutputStream out = new FileOutputStream("target/control-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // (40,20) is the centre of the 80x40 play button; STATES gives null for an unknown colour.
        int pixel = bitmap.getPixel(40, 20);
        System.out.printf("%-7s play button shows #%06X: %s%n", name, pixel & 0xFFFFFF, STATES.get(pixel));
    }

    @Test
    public void example() throws IOException {
        setUpEngine(new Script());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        write(out, "menu", 80, 50, 0, new short[7][], new boolean[7], 1);
        write(out, "play", 40, 20, 1, BUTTON, new boolean[7], 0);
        AnimatedControl menu = read(bytes);
        ((AnimatedControl) menu.getControls().get(0)).addMouseUp("clicked");
        // "first" and "before" differ because slot 0 plays only on the first paints.
        save(menu, "first");
        save(menu, "before");
        dispatch(menu, Event.MOUSE_DOWN, 40, 20);
        save(menu, "down");
        dispatch(menu, Event.MOUSE_UP, 40, 20);
        save(menu, "up");
    }
}
