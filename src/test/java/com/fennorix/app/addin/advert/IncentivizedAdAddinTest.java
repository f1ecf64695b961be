/*
 * Tests of the rewarded-ad addin inside a running Entry activity. Each test builds Entry, fetches
 * the addin and asks it to load an ad with a request code and an extra. It then lets the main
 * looper run and reads two things: the "watchIncentivizedAd" lines Entry logs, which name the
 * network shown, and the strings the listener records. order rewrites the house ad's
 * incentivizedNames, which the tests use to choose which networks are tried and in what order.
 */
package com.fennorix.app.addin.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennorix.app.addin.ads.AdAddin;
import com.fennorix.app.addin.advert.provider.network.UnityNetwork;
import com.fennorix.app.entry.Entry;
import com.fennorix.common.ad.AdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.webview.WebView;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IncentivizedAdAddinTest {

	private ActivityController<Entry> controller;
	private Entry entry;
	private IncentivizedAdAddin addin;
	private final List<String> results = new ArrayList<String>();
	/**
	 * Each callback is kept as one string, so a test can compare the whole history: for example,
	 * request 7 completed with extra "coins" reads "7 true coins".
	 */
	private final AdListener listener = (requestCode, completed, extra) -> results.add(requestCode + " " + completed + " " + extra);

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Entry.class).setup();
		entry = controller.get();
		addin = (IncentivizedAdAddin) entry.getAddin(IncentivizedAdAddin.class);
		// Drains whatever Entry posted to the main looper during setup before the test begins.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void order(String... names) {
		((AdAddin) entry.getAddin(AdAddin.class)).getHouseAd().incentivizedNames = names;
	}

	/**
	 * Filters Robolectric's captured log for tag "Entry" down to the lines that report which
	 * network a watch request went to.
	 */
	private List<String> shown() {
		final List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Entry")) {
			if (item.msg.startsWith("watchIncentivizedAd")) {
				shown.add(item.msg);
			}
		}
		return shown;
	}

	@Test
	public void theFirstReadyNetworkOfTheHouseAdsOrderShowsAndTheGameHearsItCompleted() {
		addin.load("rewardedVideo", "main", "watch", listener, 7, "coins");
		idle();
		assertEquals("[watchIncentivizedAd [UnityAds]]", shown().toString());
		assertEquals("[7 true coins]", results.toString());
	}

	@Test
	public void theOrderIsFollowedAndAnUnknownNameSkipped() {
		// "Nope" matches no network and is passed over, so VungleAds, the next name, is shown
		// ahead of UnityAds.
		order("Nope", "VungleAds", "UnityAds");
		addin.load("rewardedVideo", "main", "watch", listener, 1, null);
		idle();
		assertEquals("[watchIncentivizedAd [VungleAds]]", shown().toString());
		assertEquals("[1 true null]", results.toString());
	}

	@Test
	public void withoutAReadyNetworkTheGameHearsNotCompletedAtOnce() {
		order();
		// No idle call follows, so with an empty order the noAd log line and the not-completed
		// result must both arrive within load itself.
		addin.load("rewardedVideo", "main", "watch", listener, 2, "x");
		assertEquals("[watchIncentivizedAd [noAd]]", shown().toString());
		assertEquals("[2 false x]", results.toString());
	}

	@Test
	public void withNoOrderAllNetworksInTheirOwnOrder() {
		// A null array, unlike an empty one, sets no order at all, and the test expects UnityAds
		// to be shown.
		order((String[]) null);
		addin.load("rewardedVideo", "main", "watch", listener, 3, null);
		idle();
		assertEquals("[watchIncentivizedAd [UnityAds]]", shown().toString());
	}

	@Test
	public void aSkippedOrFailedUnityAdIsNotCompleted() {
		// A separate UnityNetwork is set up with empty properties and reports to the addin, so its
		// finish callbacks can be driven by hand.
		final UnityNetwork unity = new UnityNetwork();
		unity.setup(entry, addin, new Properties());
		addin.load("rewardedVideo", "main", "watch", listener, 4, null);
		// SKIPPED and ERROR each produce one not-completed result for request 4, giving two
		// entries.
		unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		unity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
		assertEquals("[4 false null, 4 false null]", results.toString());
	}

	@Test
	public void aBuildThatIsNotDebuggableTurnsNoAdDebuggingOn() {
		assertFalse(UnityAds.getDebugMode());
		assertFalse(WebView.isWebContentsDebuggingEnabled());
	}

	@Test
	public void pauseAndResumeReachVungle() {
		// The activity's pause and resume must reach the Vungle SDK's paused flag.
		controller.pause();
		assertTrue(VunglePub.getInstance().isPaused());
		controller.resume();
		assertFalse(VunglePub.getInstance().isPaused());
	}
}
