package com.fennorix.app.addin.advert.provider.network;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Preloads again on every failed load until the network is released, with no limit or delay
 * between attempts.
 */
final class ApplovinLoadListener implements AppLovinAdLoadListener
{
	final ApplovinNetwork network;

	ApplovinLoadListener(ApplovinNetwork network)
	{
		this.network = network;
	}

	@Override
	public final void adReceived(AppLovinAd ad)
	{
		
	}

	@Override
	public final void failedToReceiveAd(int errorCode)
	{
		network.preload();
	}
}
