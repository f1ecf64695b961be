package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Vungle SDK: no video plays. Init makes an ad playable; playing it reports its
 * start, then its end as a successful view without a click, posted to the main looper.
 */
public final class VunglePub {

	private static final VunglePub INSTANCE = new VunglePub();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final AdConfig globalAdConfig = new AdConfig();
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private boolean playable;
	private boolean paused;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		playable = true;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void clearEventListeners() {
		listeners.clear();
	}

	public boolean isAdPlayable() {
		return playable;
	}

	/**
	 * This plays even before init; the real SDK reports onAdUnavailable when no ad is playable.
	 */
	public void playAd() {
		final List<EventListener> heard = new ArrayList<EventListener>(listeners);
		main.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : heard) {
					listener.onAdStart();
					listener.onAdEnd(true, false);
				}
			}
		});
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	/** Whether the app is paused, as onPause and onResume last said. */
	public boolean isPaused() {
		return paused;
	}
}
