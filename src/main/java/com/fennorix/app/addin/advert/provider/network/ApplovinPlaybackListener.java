/*
 * Playback callbacks for AppLovin: the next ad is preloaded as soon as one starts, and the end of
 * playback reports whether it was fully watched.
 */
package com.fennorix.app.addin.advert.provider.network;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

final class ApplovinPlaybackListener implements AppLovinAdVideoPlaybackListener
{
	final ApplovinNetwork network;

	ApplovinPlaybackListener(ApplovinNetwork network)
	{
		this.network = network;
	}

	@Override
	public final void videoPlaybackBegan(AppLovinAd ad)
	{
		network.preload();
	}

	@Override
	public final void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched)
	{
		// The null check covers playback ending after the network was released.
		if (network.listener != null) network.listener.onAdCompleted(fullyWatched);
	}
}
