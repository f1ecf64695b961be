/*
 * Wraps an AppLovin incentivized interstitial: setup initializes the SDK, creates the interstitial
 * and starts a preload, and show plays it with the playback and click listeners. The load and
 * playback listeners call back into preload, so a new ad is requested when a load fails or
 * playback begins. pause and resume do nothing for this provider.
 */
package com.fennorix.app.addin.advert.provider.network;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.fennorix.app.addin.advert.provider.AdCallback;
import com.fennorix.app.addin.advert.provider.AdNetwork;
import com.fennorix.app.entry.Entry;

import java.util.Properties;

public class ApplovinNetwork extends AdNetwork
{
	AppLovinAdLoadListener loadListener = new ApplovinLoadListener(this);

	AppLovinIncentivizedInterstitial interstitial;

	private AppLovinAdVideoPlaybackListener playbackListener = new ApplovinPlaybackListener(this);

	private AppLovinAdClickListener clickListener = new ApplovinClickListener(this);
	
	@Override
	public final void setup(Entry entry, AdCallback callback, Properties p)
	{
		super.setup(entry, callback, p);
		
		AppLovinSdk.initializeSdk(entry);

		interstitial = AppLovinIncentivizedInterstitial.create(entry);

		// Starts the first load right away, so an ad may be ready before the first show request.
		interstitial.preload(loadListener);
	}
	
	/**
	 * Loads the next ad; after release, when the interstitial is gone, nothing.
	 */
	final void preload()
	{
		if (interstitial != null) interstitial.preload(loadListener);
	}
	
	@Override
	public final String getName()
	{
		return "ApplovinAds";
	}
	
	@Override
	public final boolean isReady()
	{
		return interstitial.isAdReadyToDisplay();
	}
	
	@Override
	public final boolean show()
	{
		// Checks readiness again rather than relying on an earlier isReady call, and returns false
		// so the manager tries the next network.
		if (interstitial.isAdReadyToDisplay())
		{
			// Null arguments leave those listener slots unset; the playback listener reports
			// completion and preloads the next ad.
			interstitial.show(entry, null, playbackListener, null, clickListener);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void pause()
	{
		
	}
	
	@Override
	public final void resume()
	{
		
	}
	
	/**
	 * The interstitial is cleared, so listeners that fire later preload nothing.
	 */
	@Override
	public final void release()
	{
		super.release();
		
		loadListener = null;
		
		interstitial = null;
		
		loadListener = null;
		
		clickListener = null;

		playbackListener = null;
	}
}
