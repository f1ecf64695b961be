package com.unity3d.ads.webview;

/**
 * Stand-in for the Unity Ads web view, which only keeps its debugging flag.
 */
public final class WebView {

	private static boolean debuggingEnabled;

	public static void setWebContentsDebuggingEnabled(boolean enabled) {
		debuggingEnabled = enabled;
	}
}
