/*
 * Runs the actions posted by AdAddin.handleEvent. Message 0 shows the loaded interstitial and
 * stamps lastAdTime, or else shows the house full-screen ad, and message 1 opens the house-ad exit
 * dialog. Returning false lets the Handler's own handleMessage run as well.
 */
package com.fennorix.app.addin.ads;

import android.os.Handler;
import android.os.Message;

final class MessageHandler implements Handler.Callback {
	final AdAddin owner;

	MessageHandler(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			final String action = msg.obj.toString();
			if (action == null) {
				return false;
			}
			// A gamePlus event never shows an ad.
			if (action.equals("gamePlus")) {
				return false;
			}

			if (owner.interstitial != null && owner.interstitial.isLoaded()) {
				owner.lastAdTime = System.currentTimeMillis();
				owner.interstitial.show();
				owner.entry.logEvent("showAdMobFullscreenAd", action);
			} else {
				final HouseAd ad = owner.getHouseAd();
				if (ad != null) {
					ad.showFullscreenAd();
				}
			}
			break;
		case 1:
			final HouseAd ad = owner.getHouseAd();
			if (ad != null) {
				ad.showExitDialog();
			}
			break;
		}
		return false;
	}
}
