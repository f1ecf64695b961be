package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request builder.
 */
public final class e {

	/** Adds a test device; the stand-in shows no real ads anyway. */
	public e b(String device) {
		return this;
	}

	/** Builds the request. */
	public d a() {
		return new d();
	}
}
