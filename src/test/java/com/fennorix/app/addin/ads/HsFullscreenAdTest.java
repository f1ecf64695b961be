/*
 * Robolectric tests of the full-screen ad activity. start writes an 8x8 PNG to a temp file and
 * launches the activity with that path and a market URL as extras. content returns the first view
 * under the window's content frame. The tests click its child 0 or child 1, then check through the
 * activity's shadow whether an activity with the URL was started and that the ad is finishing.
 */
package com.fennorix.app.addin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HsFullscreenAdTest {

	private HsFullscreenAd start() throws Exception {
		final File picture = File.createTempFile("house-ad", ".png");
		try (OutputStream out = new FileOutputStream(picture)) {
			// The file holds a real PNG, so the adPic path points at a decodable image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final Intent intent = new Intent().putExtra("adURL", "market://details?id=b").putExtra("adPic", picture.getPath());
		return Robolectric.buildActivity(HsFullscreenAd.class, intent).setup().get();
	}

	private static ViewGroup content(HsFullscreenAd ad) {
		return (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void aTapOnThePictureOpensTheAdAndClosesIt() throws Exception {
		final HsFullscreenAd ad = start();
		content(ad).getChildAt(0).performClick();
		// getNextStartedActivity returns the first intent started since setup, and its data must
		// be the adURL extra.
		assertEquals("market://details?id=b", shadowOf(ad).getNextStartedActivity().getDataString());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void theButtonClosesItWithoutOpeningTheAd() throws Exception {
		final HsFullscreenAd ad = start();
		content(ad).getChildAt(1).performClick();
		// Null means no activity was started, so the button closes the ad without following its
		// URL.
		assertNull(shadowOf(ad).getNextStartedActivity());
		assertTrue(ad.isFinishing());
	}
}
