/*
 * Connects the game's entry point to ads. initAds reads ad unit ids and an optional local house-ad
 * JSON from the ads config asset, builds one shared AdRequest, and creates a banner and an
 * interstitial only for ids that are present. It then starts AdReportTask, whose reply may supply
 * a HouseAd that replaces the local one. handleEvent posts game events to a Handler whose
 * MessageHandler callback shows the interstitial or falls back to the house ad, and onCommand
 * toggles the banner on the UI thread. initAds must run before release, since release clears
 * properties without a null check.
 */
package com.fennorix.app.addin.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennorix.core.net.AdEventListener;
import com.fennorix.app.addin.AddinBase;
import com.fennorix.app.entry.Entry;
import com.fennorix.platform.io.AssetLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.Properties;

public class AdAddin extends AddinBase {

	/**
	 * Null when the config has no banner id or holds the text "null"; getAdView then returns null
	 * and the banner tasks do nothing.
	 */
	AdView adView;
	/**
	 * Reused for the first loads and for every reload by BannerLoadTask and
	 * InterstitialAdListener.
	 */
	AdRequest adRequest;
	/**
	 * 现在需要显示banner
	 */
	boolean bannerVisible = true;
	InterstitialAd interstitial = null;
	/**
	 * Milliseconds of the last interstitial shown; handleEvent drops ordinary events within 5000
	 * ms of it.
	 */
	long lastAdTime = 0L;
	private HouseAd localHouseAd;
	HouseAd houseAd;
	/**
	 * Receives the AdReportTask reply; HouseAdListener turns event 1 into houseAd.
	 */
	AdEventListener adListener = new HouseAdListener(this);
	private Properties properties;
	private AdListener bannerListener = new BannerAdListener(this);

	private AdListener interstitialListener = new InterstitialAdListener(this);

	/**
	 * Built without a Looper argument, so messages are handled on the Looper of the thread that
	 * creates this addin.
	 */
	private Handler handler = new Handler(new MessageHandler(this));

	@Override
	public final void initAds(Entry main) {
		super.initAds(main);
		properties = new Properties();

		// A missing or unreadable config is only logged; properties may then be empty, so no
		// banner, interstitial or local house ad is created.
		try {
			final InputStream ins = AssetLoader.open("configs/", "ads.config.xml");
			properties.load(ins);
			ins.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		final AdRequest.Builder builder = new AdRequest.Builder();
		// The emulator counts as a test device, so it gets test ads.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		adRequest = builder.build();

		// Create an ad.
		final String bannerId = properties.getProperty("banner_ad_unit_id");
		// The literal text "null" counts as a missing key, so a config can switch the banner off.
		if (bannerId != null && !bannerId.equals("null")) {
			adView = new AdView(entry);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(bannerId);
			adView.setAdListener(bannerListener);
			adView.loadAd(adRequest);
		}

		// Create an interstitial.
		final String interstitialId = properties.getProperty("interstitial_ad_unit_id_0");
		if (interstitialId != null && !interstitialId.equals("null")) {
			interstitial = new InterstitialAd(entry);
			interstitial.setAdUnitId(interstitialId);
			interstitial.setAdListener(interstitialListener);
			interstitial.loadAd(adRequest);
		}
		final String jsonAds = properties.getProperty("local_hs_ad_json");
		if (jsonAds != null) {
			localHouseAd = new HouseAd(entry, jsonAds);
		}
		// Stamped here, then set to 0 by AdReportTask once its thread runs.
		lastAdTime = System.currentTimeMillis();
		new Thread(new AdReportTask(this, main)).start();
	}

	@Override
	public final View getAdView() {
		return adView;
	}

	/**
	 * Prefers the house ad from the report reply over the one from the config; null when neither
	 * exists, which every caller shown checks.
	 */
	public final HouseAd getHouseAd() {
		return (houseAd == null) ? localHouseAd : houseAd;
	}

	@Override
	public final void onResume(Object params) {
	}

	@Override
	public final void onStop() {

	}

	@Override
	public final void release() {
		properties.clear();
		properties = null;
		adRequest = null;
		adView = null;
		loadBannerTask = null;
		bannerListener = null;
		interstitialListener = null;
		interstitial = null;
		adListener = null;
		if (localHouseAd != null) {
			localHouseAd.release();
			localHouseAd = null;
		}
		if (houseAd != null) {
			houseAd.release();
			houseAd = null;
		}
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onCreate() {
	}

	@Override
	public final void onDestroy() {
	}

	@Override
	public final String getPrefix() {
		return "Ad_";
	}

	@Override
	public final Object onCommand(Object name, Object... params) {
		// Only this command is handled; params[0] must be a Boolean or the cast throws, and the
		// view change is posted because Android views may only be changed on the UI thread.
		if ("Ad_bannerVisible".equals(name)) {
			bannerVisible = (Boolean) params[0];
			entry.runOnUiThread(updateBannerVisibility);
		}
		return null;
	}

	Runnable loadBannerTask = new BannerLoadTask(this);

	private Runnable updateBannerVisibility = new BannerVisibilityTask(this);

	/**
	 * With the last interstitial at t=10000 ms, an ordinary event at 14000 is dropped and one at
	 * 15001 is sent as message 0; gameExit and moreGame ignore the throttle.
	 */
	@Override
	public final void handleEvent(String action) {
		if (action == null) {
			return;
		}
		if (action.equals("gameExit")) {
			handler.sendEmptyMessage(1);
		} else if (action.equals("moreGame")) {
			final HouseAd ad = getHouseAd();
			if (ad != null) {
				ad.showMoreGame();
			}
		} else if (System.currentTimeMillis() - lastAdTime > 5000) {
			// 在每次呼叫间，至少过5秒后才能再次弹出广告
			final Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = action;
			handler.sendMessage(msg);
		}
	}
}
