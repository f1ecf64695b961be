/*
 * Handles the confirm button of the exit dialog: it closes the dialog and logs the confirmation
 * before asking the entry to exit, so the event is recorded first.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

import com.fennorix.app.entry.EventArgs;

final class ExitOkListener implements DialogInterface.OnClickListener {
	final HouseAd owner;

	ExitOkListener(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.entry.logEvent("clickGameExitOK", EventArgs.NONE);
		owner.entry.exitGame();
	}
}
