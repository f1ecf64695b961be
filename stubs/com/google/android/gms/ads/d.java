package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request.
 */
public final class d {

	/** The name that marks the emulator as a test device. */
	public static final String a = "emulator";
}
