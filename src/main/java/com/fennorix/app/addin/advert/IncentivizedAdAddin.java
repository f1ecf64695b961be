package com.fennorix.app.addin.advert;

import com.fennorix.app.addin.advert.provider.AdCallback;
import com.fennorix.app.addin.advert.provider.AdManager;
import com.fennorix.common.ad.AdListener;
import com.fennorix.platform.io.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

/**
 * Shows incentivized video ads through the AdManager's networks and hands each result to the game.
 */
public class IncentivizedAdAddin extends AdAddin implements AdCallback
{
	private AdManager adManager;
	
	/**
	 * The request whose ad is showing.
	 */
	private AdParams request;
	
	/**
	 * Reads the network ids from the ad config. The entry creates this add-in after the ads
	 * add-in, which the AdManager looks up while it is built.
	 */
	@Override
	public void init()
	{
		Properties properties = new Properties();
		
		// A missing or unreadable config is only logged, and the AdManager is still built with
		// whatever properties loaded.
		try
		{
			InputStream in = AssetLoader.open("configs/", "ads.config.xml");
			
			properties.load(in);
			
			in.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// This is built here and not in a field initialiser because entry is set by initAds only
		// just before init.
		adManager = new AdManager(entry, this, properties);
	}
	
	@Override
	public void load(String placementId, String activity, String eventName, AdListener callback, int requestCode, Object extra)
	{
		if (!shouldShow(eventName, requestCode, extra, callback)) return;
		
		// Only one request is kept, so each load that gets past shouldShow replaces the one
		// onAdCompleted answers.
		request = new AdParams();
		request.listener = callback;
		request.requestCode = requestCode;
		request.extra = extra;
		request.placement = placementId;
		
		// With no network ready the game hears at once that no ad was completed.
		if (!adManager.tryShow()) callback.onAdFinished(requestCode, false, passThrough(extra));
	}
	
	@Override
	public void onAdCompleted(boolean completion)
	{
		// This answers the request kept by the latest load.
		request.listener.onAdFinished(request.requestCode, completion, passThrough(request.extra));
		
		notifyEntry(entry);
	}
	
	@Override
	public void onPause()
	{
		adManager.pauseNetworks();
	}
	
	@Override
	public void onResume(Object params)
	{
		adManager.resumeNetworks();
	}
	
	@Override
	public void release()
	{
		adManager.release();
	}
}
