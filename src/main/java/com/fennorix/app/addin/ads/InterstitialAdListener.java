package com.fennorix.app.addin.ads;

final class InterstitialAdListener extends com.google.android.gms.ads.a_2 {
	final AdAddin owner;

	InterstitialAdListener(AdAddin f) {
		owner = f;
	}

	/**
	 * After the ad closes, load a new interstitial so one is ready next time.
	 */
	@Override
	public final void b() {
		owner.interstitial.a(owner.adRequest);
	}

	/**
	 * After a failure, request again with the same request.
	 */
	@Override
	public final void a(int eventCode) {
		owner.interstitial.a(owner.adRequest);
	}
}
