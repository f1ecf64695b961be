package com.fennorix.app.addin;

import android.view.View;

import com.fennorix.app.entry.Entry;
import com.fennorix.common.lifecycle.Lifecycle;

/**
 * Base of the entry's add-ins. Every member has a plain default that a subclass may override.
 */
public abstract class AddinBase implements Lifecycle {

	/** The entry that created this add-in, kept by initAds. */
	public Entry entry;

	/**
	 * The entry calls this just before init, so entry is already set when init runs.
	 */
	public void initAds(Entry main) {
		entry = main;
	}

	public void init() {
	}

	public String getName() {
		// The simple class name, so two add-ins of the same class share one name.
		return getClass().getSimpleName();
	}

	/**
	 * Commands whose name begins with this prefix go to this add-in. Null takes none.
	 */
	public String getPrefix() {
		return null;
	}

	/**
	 * A view the entry shows along the bottom of the game, or null.
	 */
	public View getAdView() {
		return null;
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume(Object params) {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	public void release() {
	}

	public void onEvent(Object params) {
	}

	/**
	 * Null is also what the entry's onCommand returns when no add-in takes the command.
	 */
	public Object onCommand(Object name, Object... params) {
		return null;
	}

	public void handleEvent(String action) {
	}
}
