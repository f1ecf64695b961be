package com.fennorix.app.entry;

/**
 * Arguments of a logged event.
 */
public final class EventArgs {

	/** An event with no arguments. */
	public static final Object[] NONE = new Object[0];
}
