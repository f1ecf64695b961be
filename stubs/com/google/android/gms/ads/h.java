package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob interstitial. A request loads it at once; showing it closes it again
 * without drawing anything. The listener hears both on the main looper.
 */
public final class h {

	private a_2 listener;
	private boolean loaded;

	public h(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	public void a(a_2 adListener) {
		listener = adListener;
	}

	/** Loads an ad. */
	public void a(d request) {
		loaded = true;
		post(true);
	}

	/** Whether an ad is loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up. */
	public void b() {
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
					listener.a();
				} else {
					listener.b();
				}
			}
		});
	}
}
