package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads: no video plays. Initializing reports the placement "rewardedVideo"
 * ready; showing a ready placement reports its start, then its finish as completed. Callbacks are
 * posted to the main looper.
 */
public final class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR
	}

	private static final Set<String> READY = new HashSet<String>();
	private static boolean initialized;
	private static boolean debugMode;
	private static IUnityAdsListener listener;

	public static boolean isSupported() {
		// Always true in this stub, unlike Unity Ads, which checks the device.
		return true;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	/**
	 * Ignores the game id and fetches nothing, unlike Unity Ads; one fixed placement just becomes
	 * ready.
	 */
	public static void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener) {
		initialized = true;
		listener = adsListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				READY.add("rewardedVideo");
				adsListener.onUnityAdsReady("rewardedVideo");
			}
		});
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isReady(String placementId) {
		return READY.contains(placementId);
	}

	public static void show(Activity activity, final String placementId) {
		if (!READY.remove(placementId)) {
			return;
		}
		final IUnityAdsListener shown = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shown.onUnityAdsStart(placementId);
				shown.onUnityAdsFinish(placementId, FinishState.COMPLETED);
			}
		});
	}
}
