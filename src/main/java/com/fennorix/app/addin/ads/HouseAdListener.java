/*
 * Receives the report reply. Event 1 parses the data into a new HouseAd that takes priority in
 * getHouseAd, and other events are ignored.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.core.net.AdEventListener;

final class HouseAdListener implements AdEventListener {
	final AdAddin owner;

	HouseAdListener(AdAddin owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(int event, String data) {
		switch (event) {
		case 1:
			owner.houseAd = new HouseAd(owner.entry, data);
			break;
		}
	}
}
