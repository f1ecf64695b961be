/*
 * Handles a tap on the full-screen house ad: it reads the target URL that HouseAd.showFullscreenAd
 * stored in the "adURL" extra and opens it through HsFullscreenAd.
 */
package com.fennorix.app.addin.ads;

import android.view.View;

final class FullscreenAdClickListener implements View.OnClickListener {
	final HsFullscreenAd activity;

	FullscreenAdClickListener(HsFullscreenAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		final String url = activity.getIntent().getStringExtra("adURL");
		HsFullscreenAd.openUrl(activity, url);
	}
}
