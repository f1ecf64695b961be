/*
 * Robolectric tests of the ad add-in running inside the Entry activity; each test builds the
 * activity, takes its AdAddin and flushes the main looper before acting. They cover the banner's
 * visibility commands, the exit dialog's three buttons, and house-ad exit dialogs with and without
 * a saved picture. They also cover the more-games link choice, the five-second gap between
 * interstitials, the house-ad fallback when no interstitial exists, and a network reply replacing
 * the local house ad. Helpers install fake packages, read the log lines tagged Entry and pop the
 * intents the activity starts.
 */
package com.fennorix.app.addin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.app.entry.Entry;
import com.fennorix.core.net.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdAddinTest {

	/**
	 * Four ads as parallel lists split on |, one position per ad across every key; the first
	 * picture entry is false instead of a URL.
	 */
	private static final String JSON = "{\"adName\":\"A|B|C|D\","
			+ "\"adLargePicUrl\":\"false|http://h/b.png|http://h/c.png|http://h/d.png\","
			+ "\"targetUrl\":\"market://details?id=a|market://details?id=b|market://details?id=c|market://details?id=d\","
			+ "\"adPackageName\":\"pa|pb|pc|pd\",\"incentivizedAdName\":\"VungleAds\"}";

	private Entry entry;
	private AdAddin ads;

	@Before
	public void setUp() {
		entry = Robolectric.buildActivity(Entry.class).setup().get();
		ads = (AdAddin) entry.getAddin(AdAddin.class);
		idle();
		// Every test starts from a last-ad time of 0; the interstitial test then shifts it by 5001
		// to get past the gap.
		ads.lastAdTime = 0;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, so the dialogs and views the add-in posts
		// exist before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void install(String packageName) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadow package manager, so the add-in sees it as
		// installed.
		shadowOf(entry.getPackageManager()).installPackage(info);
	}

	private boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Entry")) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	private String nextUrl() {
		// Takes the next started activity off the shadow's queue, so each call sees a new one;
		// gives null when none started.
		final Intent intent = shadowOf(entry).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/** The house ad's picture for the ad of that index, put into its ad folder. */
	static File savePicture(HouseAd ad, int index) throws Exception {
		// Named from the picture URL inside the ad's folder, and a real 8×8 PNG so it can be
		// decoded.
		final File file = new File(ad.adDir, NetUtil.getFileName(ad.picUrls[index]));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static View clickable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			// Depth first: a clickable descendant wins over its own clickable parent, which is how
			// the dialog's picture is found inside the decor view.
			final View found = child instanceof ViewGroup ? clickable((ViewGroup) child) : null;
			if (found != null || child.hasOnClickListeners()) {
				return found != null ? found : child;
			}
		}
		return null;
	}

	@Test
	public void startShowsTheBannerAndItsCommandHidesIt() {
		final View banner = ads.getAdView();
		assertNotNull(banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		entry.onCommand("Ad_bannerVisible", false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		// A failed banner hides it and loads another, which shows it again.
		ads.onCommand("Ad_bannerVisible", true);
		new BannerAdListener(ads).onAdFailedToLoad(3);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void backShowsTheExitDialogWhoseButtonsWork() {
		entry.onBackPressed();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AD:Star Farm", shadowOf(dialog).getMessage().toString());
		// Neutral opens the portal and closes the dialog; the later parts check that negative only
		// closes it and positive finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("http://portal.publisher.example", nextUrl());
		assertFalse(dialog.isShowing());

		entry.handleEvent("gameExit");
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(entry.isFinishing());

		entry.handleEvent("gameExit");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void exitDialogWithoutAnAdOrWithItsPicture() throws Exception {
		// With these three packages installed, the exit dialog shows no ad and only asks whether
		// to exit.
		for (String p : new String[] { "com.publisher.starfarm", "com.publisher.puzzlecove", "com.publisher.skyracer" }) {
			install(p);
		}
		entry.handleEvent("gameExit");
		idle();
		assertTrue(logged("showGameExitNoAd []"));
		assertEquals("Exit the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		final HouseAd ad = new HouseAd(entry, JSON);
		// Index 1 is ad B, so its picture and its store link are the ones expected.
		savePicture(ad, 1);
		ad.showExitDialog();
		assertTrue(logged("showGameExitPicAd []"));
		// The store app package is installed before the click, as in the more-games test, and the
		// opened link carries a referrer.
		install("com.android.vending");
		final View picture = clickable((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(picture instanceof ImageView);
		picture.performClick();
		assertEquals("market://details?id=b&referrer=utm_source%3Dcom.fennorix.game", nextUrl());
		// A reply that lacks a key has no ads.
		ShadowLog.clear();
		new HouseAd(entry, "{\"adName\":\"A\"}").showExitDialog();
		assertTrue(logged("showGameExitNoAd []"));
	}

	@Test
	public void moreGamesOpensTheNextAdsStoreEntrySkippingDisabledAndInstalledOnes() {
		// A is passed over and B is installed, so the calls cycle through C, D, C. Once C and D
		// are installed too, the moreGame event falls back to the portal.
		install("com.android.vending");
		install("pb");
		final HouseAd ad = new HouseAd(entry, JSON);
		ad.showMoreGame();
		assertEquals("market://details?id=c&referrer=utm_source%3Dcom.fennorix.game", nextUrl());
		ad.showMoreGame();
		assertEquals("market://details?id=d&referrer=utm_source%3Dcom.fennorix.game", nextUrl());
		ad.showMoreGame();
		assertEquals("market://details?id=c&referrer=utm_source%3Dcom.fennorix.game", nextUrl());
		install("pc");
		install("pd");
		ads.houseAd = ad;
		entry.handleEvent("moreGame");
		assertEquals("http://portal.publisher.example", nextUrl());
	}

	@Test
	public void anActionShowsTheLoadedInterstitialOncePerFiveSeconds() {
		entry.handleEvent("gamePlus");
		idle();
		assertFalse(logged("showAdMobFullscreenAd [gamePlus]"));
		entry.handleEvent("levelDone");
		idle();
		assertTrue(logged("showAdMobFullscreenAd [levelDone]"));
		entry.handleEvent("levelFailed");
		idle();
		assertFalse(logged("showAdMobFullscreenAd [levelFailed]"));
		// Moves the last ad more than five seconds into the past, so the next action may show one.
		ads.lastAdTime -= 5001;
		entry.handleEvent("levelFailed");
		idle();
		assertTrue(logged("showAdMobFullscreenAd [levelFailed]"));
	}

	@Test
	public void withoutAnInterstitialAnActionShowsTheHouseAdWhosePictureIsThere() throws Exception {
		// With no interstitial, actions fall back to the house ad: the first levelDone starts
		// nothing, and the second opens the full-screen house ad with the saved picture.
		ads.interstitial = null;
		final HouseAd ad = ads.getHouseAd();
		final File picture = savePicture(ad, 1);
		entry.handleEvent("levelDone");
		idle();
		assertNull(shadowOf(entry).getNextStartedActivity());
		entry.handleEvent("levelDone");
		idle();
		final Intent intent = shadowOf(entry).getNextStartedActivity();
		assertEquals(HsFullscreenAd.class.getName(), intent.getComponent().getClassName());
		assertEquals("market://details?id=com.publisher.puzzlecove", intent.getStringExtra("adURL"));
		assertEquals(picture.getAbsolutePath(), intent.getStringExtra("adPic"));
	}

	@Test
	public void aNetworkReplyReplacesTheLocalHouseAd() {
		final HouseAd local = ads.getHouseAd();
		// Code 2 with an error leaves the local house ad in place; code 1 with a reply builds a
		// new one from it.
		ads.adListener.onEvent(2, "java.io.IOException");
		assertEquals(local, ads.getHouseAd());
		ads.adListener.onEvent(1, JSON);
		assertEquals("VungleAds", ads.getHouseAd().getIncentivizedNames()[0]);
	}
}
