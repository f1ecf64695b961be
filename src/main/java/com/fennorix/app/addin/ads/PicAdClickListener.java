/*
 * Handles a tap on the exit dialog's picture: it opens the store page of the ad at exitAdIndex and
 * logs the click, and the dialog stays open.
 */
package com.fennorix.app.addin.ads;

import android.view.View;

import com.fennorix.app.entry.EventArgs;

final class PicAdClickListener implements View.OnClickListener {
	final HouseAd owner;

	PicAdClickListener(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.openStore();
		owner.entry.logEvent("clickGameExitPicAd", EventArgs.NONE);
	}
}
