package com.fennorix.app.addin.ads;

final class BannerAdListener extends com.google.android.gms.ads.a_2 {
	final AdAddin owner;

	BannerAdListener(AdAddin f) {
		owner = f;
	}

	/**
	 * Banner loaded, so show it.
	 */
	@Override
	public final void a() {
		owner.onCommand("Ad_bannerVisible", true);
	}

	/**
	 * Banner failed, so hide it and request another banner on the UI thread.
	 */
	@Override
	public final void a(int event) {
		owner.onCommand("Ad_bannerVisible", false);
		owner.entry.runOnUiThread(owner.loadBannerTask);
	}
}
