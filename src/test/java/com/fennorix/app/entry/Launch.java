package com.fennorix.app.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Entry in its host, Robolectric, hands it the actions of -Dactions (comma-separated) as the
 * game would, prints what it logs and saves the top window to target/launch.png.
 * Run: mvn -q test -Dtest=Launch -Dactions=gameExit,moreGame,levelDone
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		final Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// An unset property splits into one empty name, which is skipped; names are trimmed, so
		// "a, b" also works.
		for (String action : System.getProperty("actions", "").split(",")) {
			if (!action.isEmpty()) {
				entry.handleEvent(action.trim());
				// Idle after each action so the work it posts runs before the next action.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog sits over the activity, so its window is captured; a dismissed latest
		// dialog falls back to the activity's window.
		final View top = (dialog != null && dialog.isShowing() ? dialog.getWindow() : entry.getWindow())
				.getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/launch.png");
	}
}
