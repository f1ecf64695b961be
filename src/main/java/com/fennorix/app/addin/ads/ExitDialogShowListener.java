/*
 * Colours the exit dialog's neutral "more games" button red once the dialog is shown; AlertDialog
 * buttons can only be fetched after show.
 */
package com.fennorix.app.addin.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

final class ExitDialogShowListener implements DialogInterface.OnShowListener {
	final HouseAd owner;

	ExitDialogShowListener(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.RED);
	}
}
