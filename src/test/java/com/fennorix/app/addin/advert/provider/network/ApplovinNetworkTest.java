/*
 * Tests of the AppLovin listener classes against a network set up in an Entry activity, whose
 * result callback appends each completion flag to a list. One test reports a playback end that was
 * not fully watched and expects a single false. The other releases the network and then fires a
 * load callback and a playback callback; it passes as long as neither of them throws.
 */
package com.fennorix.app.addin.advert.provider.network;

import static org.junit.Assert.assertEquals;

import com.fennorix.app.entry.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinNetworkTest {

	private final List<Boolean> results = new ArrayList<Boolean>();
	private final ApplovinNetwork network = new ApplovinNetwork();

	@Before
	public void setUp() {
		network.setup(Robolectric.buildActivity(Entry.class).setup().get(), results::add, new Properties());
	}

	@Test
	public void aVideoClosedBeforeItsEndIsNotCompleted() {
		new ApplovinPlaybackListener(network).videoPlaybackEnded(null, 40, false);
		assertEquals("[false]", results.toString());
	}

	@Test
	public void callbacksAfterReleaseDoNothing() {
		network.release();
		new ApplovinLoadListener(network).failedToReceiveAd(204);
		new ApplovinPlaybackListener(network).videoPlaybackBegan(null);
	}
}
