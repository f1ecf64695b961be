/*
 * Called when an ad ends; the flag says whether it completed.
 */
package com.fennorix.app.addin.advert.provider;

public interface AdCallback
{
	void onAdCompleted(boolean completion);
}
