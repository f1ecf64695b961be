package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

import com.fennorix.app.entry.EventArgs;

final class ExitOkListener implements DialogInterface.OnClickListener {
	final HouseAd owner;

	ExitOkListener(HouseAd a) {
		owner = a;
	}

	@Override
	public final void onClick(DialogInterface d, int event) {
		d.dismiss();
		owner.entry.logEvent("clickGameExitOK", EventArgs.NONE);
		owner.entry.exitGame();
	}
}
