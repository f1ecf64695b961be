package com.fennorix.app.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.app.addin.AddinBase;
import com.fennorix.app.addin.ads.AdAddin;
import com.fennorix.app.addin.advert.IncentivizedAdAddin;
import com.fennorix.app.addin.anticheat.AntiCheatAddin;
import com.fennorix.platform.io.AssetLoader;

import java.util.Arrays;

/**
 * The game's activity. It creates the add-ins, hands them its lifecycle and the game's actions
 * and commands, and shows the game area with the add-ins' ad views along the bottom.
 */
public class Entry extends Activity {

	static final String TAG = "Entry";

	private AddinBase[] addins;
	private View gameArea;
	/**
	 * Null until setSignatureValid is called.
	 */
	Boolean signatureValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any add-in's init, because IncentivizedAdAddin reads its config through
		// AssetLoader there.
		AssetLoader.init(getAssets());
		// The incentivized ads follow the ads add-in, which they look up while they start.
		addins = new AddinBase[] { new AdAddin(), new AntiCheatAddin(), new IncentivizedAdAddin() };
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		gameArea = new View(this);
		gameArea.setBackgroundColor(Color.rgb(24, 48, 72));
		// Height 0 with weight 1 makes the game area take whatever height the ad views leave.
		layout.addView(gameArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		for (AddinBase addin : addins) {
			// Ad views are added in add-in order, below the game area.
			addin.initAds(this);
			addin.init();
			final View adView = addin.getAdView();
			if (adView != null) {
				layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		setContentView(layout);
		// Add-ins get onCreate only after the content view is set with all their ad views in it.
		for (AddinBase addin : addins) {
			addin.onCreate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (AddinBase addin : addins) {
			addin.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (AddinBase addin : addins) {
			addin.onResume(null);
		}
	}

	@Override
	protected void onPause() {
		// Add-ins pause and stop before the activity does, the reverse of start and resume.
		for (AddinBase addin : addins) {
			addin.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		for (AddinBase addin : addins) {
			addin.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		for (AddinBase addin : addins) {
			addin.onDestroy();
			// Each add-in is released right after its own onDestroy, in creation order.
			addin.release();
		}
		super.onDestroy();
	}

	/**
	 * Back asks the add-ins to exit; the exit dialog then decides.
	 */
	@Override
	public void onBackPressed() {
		handleEvent("gameExit");
	}

	/**
	 * An action of the game, such as "gameExit", "moreGame" or "levelDone", for every add-in.
	 */
	public void handleEvent(String action) {
		for (AddinBase addin : addins) {
			addin.handleEvent(action);
		}
	}

	/**
	 * A command of the game for the add-in whose prefix begins its name. Returns that add-in's
	 * answer, or null when none takes it.
	 */
	public Object onCommand(String name, Object... params) {
		for (AddinBase addin : addins) {
			final String prefix = addin.getPrefix();
			// The first matching add-in in array order takes the command, and later ones never see
			// it, even when the answer is null.
			if (prefix != null && name.startsWith(prefix)) {
				return addin.onCommand(name, params);
			}
		}
		return null;
	}

	public AddinBase getAddin(Class type) {
		for (AddinBase addin : addins) {
			// IncentivizedAdAddin is also an AdAddin, so getAddin(AdAddin.class) finds the ads
			// add-in only because that one comes first.
			if (type.isInstance(addin)) {
				return addin;
			}
		}
		return null;
	}

	public String getGamePackageName() {
		return getPackageName();
	}

	public void logEvent(String name, Object... args) {
		Log.i(TAG, name + " " + Arrays.toString(args));
	}

	public void exitGame() {
		finish();
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public String getDataPath() {
		return getFilesDir().getAbsolutePath();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public void refresh() {
		gameArea.invalidate();
	}

	public void setSignatureValid(boolean valid) {
		signatureValid = valid;
	}
}
