package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK, which only keeps the context it is initialized with.
 */
public final class AppLovinSdk {

	private static Context context;

	public static void initializeSdk(Context appContext) {
		context = appContext;
	}
}
