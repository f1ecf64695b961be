package com.fennorix.engine.control;

import com.fennorix.toolkit.core.ScriptAction;

/**
 * The script action a control's timer runs at each interval.
 */
public class ScriptTimer extends ScriptAction {
    /**
     * Calls the script like any other ScriptAction, and only its type marks it as a timer.
     */
    public ScriptTimer(Object script, String tag) {
        super(script, tag);
    }
}
