/*
 * Click callback handed to the AppLovin interstitial when it is shown; it keeps its network but
 * ignores clicks.
 */
package com.fennorix.app.addin.advert.provider.network;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

final class ApplovinClickListener implements AppLovinAdClickListener
{
	final ApplovinNetwork network;

	ApplovinClickListener(ApplovinNetwork network)
	{
		this.network = network;
	}

	@Override
	public final void adClicked(AppLovinAd ad)
	{
		
	}
}
