package com.fennorix.common.lifecycle;

/**
 * Something that holds resources until it is released.
 */
public interface Lifecycle {

	/**
	 * Add-ins get this from the entry's onDestroy, right after their own onDestroy.
	 */
	void release();
}
