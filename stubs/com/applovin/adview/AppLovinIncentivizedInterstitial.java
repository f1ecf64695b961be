package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Stand-in for the AppLovin incentivized interstitial: no video plays. A preload loads one ad at
 * once; showing it uses it up and reports playback begun, then ended fully watched. Callbacks are
 * posted to the main looper.
 */
public final class AppLovinIncentivizedInterstitial {

	private final Handler main = new Handler(Looper.getMainLooper());
	private AppLovinAd loaded;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	/**
	 * This never fails, unlike the real SDK, whose load listener may get failedToReceiveAd.
	 */
	public void preload(final AppLovinAdLoadListener listener) {
		if (loaded == null) {
			loaded = new AppLovinAd() {
			};
		}
		final AppLovinAd ad = loaded;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.adReceived(ad);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return loaded != null;
	}

	/**
	 * The reward and display listeners are not used here.
	 */
	public void show(Context context, Object rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
			Object displayListener, AppLovinAdClickListener clickListener) {
		final AppLovinAd ad = loaded;
		if (ad == null) {
			return;
		}
		loaded = null;
		main.post(new Runnable() {
			@Override
			public void run() {
				playbackListener.videoPlaybackBegan(ad);
				playbackListener.videoPlaybackEnded(ad, 100, true);
			}
		});
	}
}
