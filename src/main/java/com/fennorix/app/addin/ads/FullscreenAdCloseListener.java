/*
 * Handles the close control of the full-screen house ad; finishing the activity returns to the
 * game.
 */
package com.fennorix.app.addin.ads;

import android.view.View;

final class FullscreenAdCloseListener implements View.OnClickListener {
	final HsFullscreenAd activity;

	FullscreenAdCloseListener(HsFullscreenAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
