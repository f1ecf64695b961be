/*
 * Static checks on the device: whether external storage is mounted, the path of its directory, and
 * whether a package, such as the Play store app, is installed.
 */
package com.fennorix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Device queries used by the house ads.
 */
public final class AppUtil {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that becomes false, while flags 0 asks for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the Google Play store app is installed.
	 */
	public static boolean hasGooglePlay(Context context) {
		return isPackageInstalled(context, "com.android.vending");
	}
}
