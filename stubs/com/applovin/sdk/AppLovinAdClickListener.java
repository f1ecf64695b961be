package com.applovin.sdk;

/**
 * Stand-in for the AppLovin click listener.
 */
public interface AppLovinAdClickListener {

	void adClicked(AppLovinAd ad);
}
