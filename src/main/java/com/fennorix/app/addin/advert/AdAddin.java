/*
 * Base for ad add-ins: subclasses supply load, while the other members are defaults that allow
 * showing, ignore lifecycle callbacks and let notifyEntry ask the entry to refresh. The static
 * members are shared across all subclasses, and passThrough returns its argument unchanged.
 */
package com.fennorix.app.addin.advert;

import com.fennorix.common.ad.AdListener;
import com.fennorix.app.addin.AddinBase;
import com.fennorix.app.entry.Entry;

public abstract class AdAddin extends AddinBase
{
	public static boolean available = true;
	
	public static boolean isEnabled()
	{
		return true;
	}

	public abstract void load(String placementId, String activity, String eventName, AdListener callback, int requestCode, Object extra);
	
	public boolean shouldShow(String eventName, int requestCode, Object extra, AdListener callback)
	{
		return true;
	}
	
	/**
	 * Declared final, so subclasses cannot react to add-in events through this hook.
	 */
	@Override
	public final void onEvent(Object params)
	{
		
	}
	
	public void notifyEntry(Entry entry)
	{
		entry.refresh();
	}
	
	public boolean canShow()
	{
		return true;
	}
	
	public static void flush()
	{
		
	}
	
	@Override
	public void onStart()
	{
		
	}
	
	@Override
	public void onPause()
	{
		
	}
	
	@Override
	public void onStop()
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		
	}
	
	public static void reset()
	{
		
	}
	
	public static Object passThrough(final Object extra)
	{
		return extra;
	}
}
