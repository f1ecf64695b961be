package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner: a plain view of banner height in one colour with the word "Ad".
 * Loading a request always succeeds, reported to the listener on the main looper.
 */
public class AdView extends TextView {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(200, 120, 0));
	}

	public void setAdSize(AdSize size) {
		setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
	}

	/**
	 * The ID is ignored; the real banner needs it to load.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
