package com.vungle.publisher;

/**
 * Stand-in for the Vungle ad config, which keeps sound and orientation.
 */
public final class AdConfig {

	private boolean soundEnabled;
	private Orientation orientation;

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public void setOrientation(Orientation value) {
		orientation = value;
	}
}
