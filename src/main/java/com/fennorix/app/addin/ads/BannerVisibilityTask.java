package com.fennorix.app.addin.ads;

import android.view.View;

final class BannerVisibilityTask implements Runnable {
	final AdAddin owner;

	BannerVisibilityTask(AdAddin a) {
		owner = a;
	}

	@Override
	public final void run() {
		if (owner.adView != null) {
			// GONE rather than INVISIBLE, so a hidden banner takes no layout space.
			final int v = (owner.bannerVisible) ? View.VISIBLE : View.GONE;
			owner.adView.setVisibility(v);
		}
	}
}
