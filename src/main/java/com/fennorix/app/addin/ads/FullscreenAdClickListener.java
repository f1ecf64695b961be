package com.fennorix.app.addin.ads;

import android.view.View;

final class FullscreenAdClickListener implements View.OnClickListener {
	final HsFullscreenAd activity;

	FullscreenAdClickListener(HsFullscreenAd s) {
		activity = s;
	}

	@Override
	public final void onClick(View view) {
		// The url comes from the "adURL" extra set by showFullscreenAd.
		final String url = activity.getIntent().getStringExtra("adURL");
		HsFullscreenAd.access$2500(activity, url);
	}
}
