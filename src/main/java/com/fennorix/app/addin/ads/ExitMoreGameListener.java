/*
 * Handles the more-games button of the exit dialog: it closes the dialog, opens the publisher
 * website through HouseAd.openWebsite, logs the click and requests garbage collection.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

import com.fennorix.app.entry.EventArgs;

final class ExitMoreGameListener implements DialogInterface.OnClickListener {
	final HouseAd owner;

	ExitMoreGameListener(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.openWebsite();
		owner.entry.logEvent("clickGameExitMoreGame", EventArgs.NONE);
		System.gc();
	}
}
