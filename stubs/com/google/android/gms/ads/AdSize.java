package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad size, in dp.
 */
public final class AdSize {

	/** The standard banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
