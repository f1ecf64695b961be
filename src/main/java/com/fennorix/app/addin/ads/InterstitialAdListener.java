/*
 * Keeps an interstitial ready: after it closes or fails to load, the shared request is loaded
 * again so MessageHandler can find it loaded.
 */
package com.fennorix.app.addin.ads;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
	final AdAddin owner;

	InterstitialAdListener(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdClosed() {
		owner.interstitial.loadAd(owner.adRequest);
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		owner.interstitial.loadAd(owner.adRequest);
	}
}
