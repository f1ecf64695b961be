package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob interstitial. A request loads it at once; showing it closes it again
 * without drawing anything. The listener hears both on the main looper.
 */
public final class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		post(true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up. */
	public void show() {
		// This runs even when nothing is loaded; the real show then does nothing.
		loaded = false;
		post(false);
	}

	private void post(final boolean load) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (load) {
					listener.onAdLoaded();
				} else {
					listener.onAdClosed();
				}
			}
		});
	}
}
