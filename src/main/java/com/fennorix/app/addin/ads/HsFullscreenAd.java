/*
 * Shows a house ad as a full-screen activity: a black frame holds the ad picture stretched to fill
 * it, with a close button in its top-right corner. openUrl starts a view intent for a url and then
 * finishes this activity.
 */
package com.fennorix.app.addin.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A house ad's picture, full screen. A tap on it opens the ad's url; the button closes the ad.
 */
public class HsFullscreenAd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		final ImageView picture = new ImageView(this);
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		// The file path comes from the launching intent's "adPic" extra, and
		// BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
		// picture blank.
		picture.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("adPic")));
		picture.setOnClickListener(new FullscreenAdClickListener(this));
		layout.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		final Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new FullscreenAdCloseListener(this));
		// The button is added after the picture, so the frame draws it on top and it takes its own
		// taps.
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}

	/**
	 * Opens the url and closes the ad.
	 */
	static void openUrl(HsFullscreenAd activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		activity.finish();
	}
}
