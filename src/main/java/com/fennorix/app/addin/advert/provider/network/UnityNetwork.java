/*
 * Connects Unity Ads as a provider: setup reads the app id from the properties and initializes the
 * SDK with this object as listener. The listener methods track the placement last reported ready,
 * which isReady and show use. An error or a finished ad re-runs initialize with the same id, and
 * completion is reported through the shared callback.
 */
package com.fennorix.app.addin.advert.provider.network;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.fennorix.app.addin.advert.provider.AdCallback;
import com.fennorix.app.addin.advert.provider.AdNetwork;
import com.fennorix.app.entry.Entry;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.webview.WebView;

import java.util.Properties;

public class UnityNetwork extends AdNetwork implements IUnityAdsListener
{
	private String appId;

	private String videoPlacement;
	
	private String rewardedPlacement;

	private String lastReadyPlacement;

	@Override
	@SuppressLint("NewApi")
	public final void setup(Entry entry, AdCallback callback, Properties p)
	{
		super.setup(entry, callback, p);
		
		// Read from the properties passed to setup; every later re-initialize reuses this id.
		appId = p.getProperty("UNITY_APPID");

		// Debugging is for debuggable builds only. WebView debugging is only available from KitKat on,
		// hence the version check.
		boolean debuggable = (entry.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		if (debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(true);

		// On devices the SDK does not support, initialize is skipped, so this network is not
		// expected to report ready.
		if (UnityAds.isSupported())
		{
			UnityAds.setDebugMode(debuggable);

			UnityAds.initialize(entry, appId, this);
		}
	}
	
	@Override
	public final String getName()
	{
		return "UnityAds";
	}
	
	@Override
	public final boolean isReady()
	{
		// Both checks are needed: the SDK must be initialized and the placement most recently
		// reported ready must still be ready.
		return UnityAds.isInitialized() && UnityAds.isReady(lastReadyPlacement);
	}
	
	@Override
	public final boolean show()
	{
		if (isReady())
		{
			UnityAds.show(entry, lastReadyPlacement);
			
			// The event records which network served the ad.
			entry.logEvent("watchIncentivizedAd", new Object[] { "UnityAds" });
			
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
	
	@Override
	public final void release()
	{
		super.release();
		
		videoPlacement = null;
		
		rewardedPlacement = null;
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
	{
		UnityAds.initialize(entry, appId, this);
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
	{
		// Only COMPLETED counts as completed; a skipped or failed ad does not.
		if (listener != null) listener.onAdCompleted(state == UnityAds.FinishState.COMPLETED);

		UnityAds.initialize(entry, appId, this);
	}

	@Override
	public void onUnityAdsReady(String placementId)
	{
		// The placement that became ready last is the one shown next; for example, a later "video"
		// replaces an earlier "rewardedVideo".
		lastReadyPlacement = placementId;
		
		if (lastReadyPlacement.equals("rewardedVideo"))
			rewardedPlacement = lastReadyPlacement;
		else if (lastReadyPlacement.equals("video")) videoPlacement = lastReadyPlacement;
	}

	@Override
	public void onUnityAdsStart(String placementId)
	{
		
	}
}
