/*
 * Adapts every widget handler interface to one reflective call: each callback, whatever its event
 * or context, ends in call with the control (the parent for control events), and call invokes the
 * script's public method named by the tag.
 */
package com.fennorix.toolkit.core;

import com.fennorix.toolkit.widget.ActionHandler;
import com.fennorix.toolkit.widget.Control;
import com.fennorix.toolkit.widget.ControlHandler;
import com.fennorix.toolkit.widget.Event;
import com.fennorix.toolkit.widget.InvalidatedHandler;
import com.fennorix.toolkit.widget.KeyHandler;
import com.fennorix.toolkit.widget.MouseHandler;
import com.fennorix.toolkit.widget.PaintContext;
import com.fennorix.toolkit.widget.PaintHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A handler of any kind that calls the script's public method named by its tag, passing the
 * control.
 */
public class ScriptAction implements ActionHandler, PaintHandler, InvalidatedHandler, KeyHandler, MouseHandler, ControlHandler {
    private final Object script;
    private final String tag;

    public ScriptAction(Object script, String tag) {
        this.script = script;
        this.tag = tag;
    }

    @Override
    public void run(Control control) {
        call(control);
    }

    @Override
    public void paint(Control control, PaintContext context) {
        call(control);
    }

    @Override
    public void invalidated(Control control) {
        call(control);
    }

    @Override
    public void key(Control control, Event event) {
        call(control);
    }

    @Override
    public void mouse(Control control, Event event) {
        call(control);
    }

    @Override
    public void control(Control parent, Control child) {
        call(parent);
    }

    protected void call(Control control) {
        // getMethods lists public methods, inherited ones included, in no set order, so among
        // several one-argument methods with the tag's name, the first found that accepts the
        // control's class is used.
        for (Method method : script.getClass().getMethods()) {
            // With a null control isInstance is false, so no method matches and the no-method
            // exception follows.
            if (method.getName().equals(tag) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(control)) {
                try {
                    method.invoke(script, control);
                    return;
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Reflection failures and exceptions thrown by the script method itself are
                    // rethrown unchecked, keeping the cause.
                    throw new IllegalStateException("Script method " + tag + " failed", e);
                }
            }
        }
        throw new IllegalStateException("The script has no public method " + tag + "(control)");
    }
}
