/*
 * Creates one instance of each of three ad network classes and sets each up with the shared entry,
 * callback and properties. It then checks readiness or shows a rewarded ad across them. When the
 * ad add-in supplies a list of names, networks are tried by name in that order; otherwise they are
 * tried in creation order. A network that fails to build or set up stays null in the array and is
 * skipped everywhere. release tears down and drops every network.
 */
package com.fennorix.app.addin.advert.provider;

import com.fennorix.common.lifecycle.Lifecycle;
import com.fennorix.app.addin.advert.provider.network.ApplovinNetwork;
import com.fennorix.app.addin.advert.provider.network.UnityNetwork;
import com.fennorix.app.addin.advert.provider.network.VungleNetwork;
import com.fennorix.app.addin.ads.AdAddin;
import com.fennorix.app.entry.Entry;

import java.util.Properties;

public final class AdManager implements Lifecycle
{
	private Entry entry;
	
	private AdAddin adService;
	
	private AdNetwork[] networks;
	
	public AdManager(Entry entry, AdCallback callback, Properties p)
	{
		this.entry = entry;
		
		// This order is the fallback order used when no preferred list is given.
		Class[] types = { UnityNetwork.class, ApplovinNetwork.class, VungleNetwork.class, };
		
		networks = new AdNetwork[types.length];
		
		for (int loop = 0; loop < networks.length; ++loop)
		{
			try
			{
				// Needs a public no-argument constructor; any failure in creation or setup is
				// printed and leaves this slot null.
				AdNetwork network = (AdNetwork)types[loop].newInstance();
				
				network.setup(entry, callback, p);
				
				networks[loop] = network;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		adService = (AdAddin)entry.getAddin(AdAddin.class);
	}
	
	private String[] getPreferredNetworks()
	{
		// A null result means no preference and sends callers to array order; names matching no
		// built network are skipped.
		return adService.getHouseAd().getIncentivizedNames();
	}
	
	private AdNetwork findNetwork(String name)
	{
		for (int loop = 0; loop < networks.length; ++loop)
		{
			if (networks[loop] == null) continue;
			
			// The first non-null network whose name matches exactly wins; null if none does.
			if (networks[loop].getName().equals(name)) return networks[loop];
		}
		
		return null;
	}
	
	public final boolean isAnyReady()
	{
		String[] networkNames = getPreferredNetworks();
		
		if (networkNames != null)
		{
			for (int loop = 0; loop < networkNames.length; ++loop)
			{
				AdNetwork preferred = findNetwork(networkNames[loop]);
				
				if (preferred == null || !preferred.isReady()) continue;
				
				return true;
			}
		}
		else
		{
			for (int loop = 0; loop < networks.length; ++loop)
			{
				if (networks[loop] == null || !networks[loop].isReady()) continue;
				
				return true;
			}
		}
		
		return false;
	}
	
	public final boolean tryShow()
	{
		String[] networkNames = getPreferredNetworks();
		
		if (networkNames != null)
		{
			for (int loop = 0; loop < networkNames.length; ++loop)
			{
				AdNetwork preferred = findNetwork(networkNames[loop]);
				
				// A false show moves on to the next name, so the first network that actually
				// starts an ad ends the search.
				if (preferred == null || !preferred.show()) continue;
				
				return true;
			}
		}
		else
		{
			for (int loop = 0; loop < networks.length; ++loop)
			{
				if (networks[loop] == null || !networks[loop].show()) continue;
				
				return true;
			}
		}
		
		// Reached only when no network showed an ad, for example when every preferred one was
		// missing or not ready.
		entry.logEvent("watchIncentivizedAd", new Object[] { "noAd" });
		
		return false;
	}
	
	public final void onPause()
	{
		for (AdNetwork network : networks)
		{
			if (network == null) continue;
		}
	}
	
	public final void onResume()
	{
		for (AdNetwork network : networks)
		{
			if (network == null) continue;
		}
	}
	
	public final void pauseNetworks()
	{
		for (int loop = 0; loop < networks.length; ++loop)
		{
			if (networks[loop] == null) continue;
			
			networks[loop].pause();
		}
	}
	
	public final void resumeNetworks()
	{
		for (int loop = 0; loop < networks.length; ++loop)
		{
			if (networks[loop] == null) continue;
			
			networks[loop].resume();
		}
	}
	
	@Override
	public final void release()
	{
		adService = null;
		
		for (int loop = 0; loop < networks.length; ++loop)
		{
			if (networks[loop] == null) continue;
			
			// Each network is released and its slot cleared before the array itself is dropped.
			networks[loop].release();
			
			networks[loop] = null;
		}
		
		networks = null;
	}
}
