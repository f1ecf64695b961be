package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: a() loaded, a(int) failed with an error code, b() closed.
 */
public abstract class a_2 {

	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}
}
