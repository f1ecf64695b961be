/*
 * Reloads the banner with the shared request; it does nothing when no banner was configured or
 * after release, because adView is then null.
 */
package com.fennorix.app.addin.ads;

final class BannerLoadTask implements Runnable {
	final AdAddin owner;

	BannerLoadTask(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.adView != null) {
			owner.adView.loadAd(owner.adRequest);
		}
	}
}
