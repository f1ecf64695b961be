/*
 * Base for one ad provider. setup stores the entry and completion callback that subclasses use
 * when showing ads and reporting results. release clears both, so provider callbacks that arrive
 * later find a null listener.
 */
package com.fennorix.app.addin.advert.provider;

import com.fennorix.common.lifecycle.Lifecycle;
import com.fennorix.app.entry.Entry;

import java.util.Properties;

public abstract class AdNetwork implements Lifecycle
{
	public AdCallback listener;
	
	protected Entry entry;
	
	public void setup(Entry entry, AdCallback callback, Properties p)
	{
		this.entry = entry;
		
		listener = callback;
	}
	
	public abstract String getName();
	
	public abstract boolean show();
	
	public abstract boolean isReady();
	
	public abstract void pause();
	
	public abstract void resume();
	
	@Override
	public void release()
	{
		entry = null;
		
		listener = null;
	}
}
