/*
 * Handles banner load callbacks: a loaded banner is shown, while a failed one is hidden and a new
 * load is posted to the UI thread, so each failure triggers another attempt.
 */
package com.fennorix.app.addin.ads;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
	final AdAddin owner;

	BannerAdListener(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdLoaded() {
		owner.onCommand("Ad_bannerVisible", true);
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		owner.onCommand("Ad_bannerVisible", false);
		owner.entry.runOnUiThread(owner.loadBannerTask);
	}
}
