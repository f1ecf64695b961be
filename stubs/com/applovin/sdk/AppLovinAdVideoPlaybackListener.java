package com.applovin.sdk;

/**
 * Stand-in for the AppLovin video playback listener.
 */
public interface AppLovinAdVideoPlaybackListener {

	void videoPlaybackBegan(AppLovinAd ad);

	void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
