/*
 * Adapts the shared Vungle publisher instance. setup initializes it with the app id from the
 * properties, configures global ad settings and registers the listener, and show plays an ad only
 * when one is playable. Unlike the other providers, pause and resume forward to the SDK.
 */
package com.fennorix.app.addin.advert.provider.network;

import com.fennorix.app.addin.advert.provider.AdCallback;
import com.fennorix.app.addin.advert.provider.AdNetwork;
import com.fennorix.app.entry.Entry;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Properties;

public class VungleNetwork extends AdNetwork
{
	private VunglePub vunglePub = VunglePub.getInstance();
	
	private EventListener eventListener = new VungleListener(this);
	
	@Override
	public final void setup(Entry entry, AdCallback callback, Properties p)
	{
		super.setup(entry, callback, p);
		
		String appId = p.getProperty("VUNGLE_APPID");
		
		vunglePub.init(entry, appId);
		
		AdConfig adConfig = vunglePub.getGlobalAdConfig();
		
		// The global config applies to every ad this publisher plays: sound on, and orientation
		// rotating with the device.
		adConfig.setSoundEnabled(true);
		
		adConfig.setOrientation(Orientation.autoRotate);
		
		vunglePub.setEventListeners(eventListener);
	}
	
	@Override
	public final String getName()
	{
		return "VungleAds";
	}
	
	@Override
	public final boolean isReady()
	{
		return vunglePub.isAdPlayable();
	}
	
	@Override
	public final boolean show()
	{
		if (vunglePub.isAdPlayable())
		{
			vunglePub.playAd();
			
			entry.logEvent("watchIncentivizedAd", new Object[] { "VungleAds" });
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void pause()
	{
		vunglePub.onPause();
	}
	
	@Override
	public final void resume()
	{
		vunglePub.onResume();
	}
	
	@Override
	public final void release()
	{
		super.release();
		
		eventListener = null;
		
		// Listeners are cleared from the shared instance before the reference is dropped, so later
		// events no longer reach this network.
		vunglePub.clearEventListeners();
		
		vunglePub = null;
	}
}
