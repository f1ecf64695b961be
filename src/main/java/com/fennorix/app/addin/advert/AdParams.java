/*
 * Mutable holder grouping a listener, request code, extra payload and ad identifiers.
 */
package com.fennorix.app.addin.advert;

import com.fennorix.common.ad.AdListener;

public final class AdParams
{
	public AdListener listener;
	
	public int requestCode;
	
	public Object extra;
	
	public String placement;
	
	public String adId;
	
	public String tag;
}
