package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

import com.fennorix.app.entry.EventArgs;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final HouseAd owner;

	ExitCancelListener(HouseAd a) {
		owner = a;
	}

	@Override
	public final void onClick(DialogInterface d, int event) {
		d.dismiss();
		owner.entry.logEvent("clickGameExitCancel", EventArgs.NONE);
		// Asks for garbage collection after the dialog, which may hold the ad bitmap, closes.
		System.gc();
	}
}
