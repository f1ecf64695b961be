package com.fennorix.app.addin.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

final class ExitDialogShowListener implements DialogInterface.OnShowListener {
	final HouseAd owner;

	ExitDialogShowListener(HouseAd a) {
		owner = a;
	}

	/**
	 * Dialog buttons exist only once the dialog is shown, so the colour is set here. The neutral
	 * button is "more games".
	 */
	@Override
	public final void onShow(DialogInterface d) {
		Button neutralBtn = ((AlertDialog) d)
				.getButton(DialogInterface.BUTTON_NEUTRAL);
		neutralBtn.setTextColor(Color.RED);
	}
}
