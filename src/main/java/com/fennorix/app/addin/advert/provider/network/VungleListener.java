/*
 * Vungle event listener. Only the end of an ad is acted on: whether the view counted as successful
 * is passed to the network's completion callback. Start, availability and view-progress events are
 * ignored.
 */
package com.fennorix.app.addin.advert.provider.network;

import com.vungle.publisher.EventListener;

final class VungleListener implements EventListener
{
	final VungleNetwork network;
	
	VungleListener(VungleNetwork network)
	{
		this.network = network;
	}
	
	@Override
	public final void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked)
	{
		if (network.listener != null) network.listener.onAdCompleted(wasSuccessfulView);
	}
	
	@Override
	public final void onAdPlayableChanged(boolean isAdPlayable)
	{
		
	}
	
	@Override
	public final void onAdStart()
	{
		
	}
	
	@Override
	public final void onAdUnavailable(String reason)
	{
		
	}
	
	@Override
	public final void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
	{
		
	}
}
