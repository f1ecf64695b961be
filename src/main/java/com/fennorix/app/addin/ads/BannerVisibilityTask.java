/*
 * Applies AdAddin.bannerVisible to the banner; GONE, unlike INVISIBLE, also gives up the layout
 * space the banner took.
 */
package com.fennorix.app.addin.ads;

import android.view.View;

final class BannerVisibilityTask implements Runnable {
	final AdAddin owner;

	BannerVisibilityTask(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.adView != null) {
			owner.adView.setVisibility(owner.bannerVisible ? View.VISIBLE : View.GONE);
		}
	}
}
