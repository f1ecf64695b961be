package com.unity3d.ads.webview;

/**
 * Stand-in for the Unity Ads web view, which only keeps its debugging flag for a test to read.
 */
public final class WebView {

	private static boolean debuggingEnabled;

	public static void setWebContentsDebuggingEnabled(boolean enabled) {
		debuggingEnabled = enabled;
	}

	/** Not in the real class: lets a test see the flag. */
	public static boolean isWebContentsDebuggingEnabled() {
		return debuggingEnabled;
	}
}
