package com.vungle.publisher;

/**
 * Stand-in for the Vungle event listener.
 */
public interface EventListener {

	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
