package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad size, in dp.
 */
public final class f {

	/** The standard banner. */
	public static final f g = new f(320, 50);

	final int width;
	final int height;

	f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
