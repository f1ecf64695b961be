/*
 * Handles the Cancel button of the house-ad exit dialog: it closes the dialog, logs the cancel and
 * requests garbage collection, and the game keeps running.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

import com.fennorix.app.entry.EventArgs;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final HouseAd owner;

	ExitCancelListener(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.entry.logEvent("clickGameExitCancel", EventArgs.NONE);
		System.gc();
	}
}
