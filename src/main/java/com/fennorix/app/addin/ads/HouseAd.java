/*
 * Holds one set of house ads parsed from JSON, where each field is a "|"-separated list and
 * position i across the lists describes one ad. The constructor parses the lists and starts
 * JsonLoadTask to fetch missing pictures into adDir. showFullscreenAd, showMoreGame and
 * showExitDialog pick the next eligible ad in rotation through the shared adIndex, and the exit
 * dialog's listeners call back into openStore and openWebsite. An ad is eligible when none of its
 * package, picture or target entries is "false" and its package is not installed.
 */
package com.fennorix.app.addin.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.core.net.NetUtil;
import com.fennorix.common.lifecycle.Lifecycle;
import com.fennorix.app.util.AppUtil;
import com.fennorix.app.entry.DialogText;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.EventArgs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HouseAd implements Lifecycle {

	Entry entry;
	JSONObject jsonObject;
	String[] picUrls;
	private String[] adNames;
	String[] targetUrls;
	/**
	 * The picture cache folder; file names come from the last part of the picture URLs.
	 */
	String adDir;
	/**
	 * Shared by fullscreen and exit selection, so each choice moves the other's rotation on too.
	 */
	private int adIndex;
	/**
	 * Set by showMoreGame and showExitDialog; openStore reads the target URL at this position.
	 */
	private int exitAdIndex;
	public String[] incentivizedNames;
	String[] packageNames;
	/**
	 * 已经在下载列表中的文件
	 */
	static List downloadingFiles = Collections
			.synchronizedList(new ArrayList());

	/**
	 * A null string leaves jsonObject null, so the show methods report no ad. Parse errors, a
	 * missing key among them, are logged and clear jsonObject the same way.
	 */
	public HouseAd(final Entry entry, String jsonString) {
		this.entry = entry;
		if (jsonString == null) {
			return;
		}
		if (AppUtil.isExternalStorageAvailable()) {
			adDir = AppUtil.getExternalStoragePath() + "/publisher/data/ads/";
		} else {
			adDir = entry.getDataPath() + "/ads/";
		}
		try {
			jsonObject = new JSONObject(jsonString);
			// The loops index picUrls and targetUrls by packageNames positions, so these lists
			// must line up entry for entry.
			adNames = splitField(jsonObject, "adName");
			picUrls = splitField(jsonObject, "adLargePicUrl");
			targetUrls = splitField(jsonObject, "targetUrl");
			packageNames = splitField(jsonObject, "adPackageName");
			incentivizedNames = splitField(jsonObject, "incentivizedAdName");
			new Thread(new JsonLoadTask(this)).start();
		} catch (final Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
	}

	public final String[] getIncentivizedNames() {
		return incentivizedNames;
	}

	/**
	 * Java's split drops trailing empty strings, so "a|b|" gives two entries.
	 */
	private static String[] splitField(final JSONObject jsonObject, final String key)
			throws JSONException {
		return jsonObject.getString(key).split("\\|");
	}

	/**
	 * Checks each position at most once, starting at adIndex. With three ads, adIndex 1 and ad 1
	 * installed, ad 2 is chosen and adIndex wraps to 0. An eligible ad returns true even when its
	 * picture is not cached yet and nothing is launched, and any exception is logged and counts as
	 * no ad.
	 */
	public final boolean showFullscreenAd() {
		if (jsonObject == null) {
			entry.logEvent("showHsFullscreenAd", "jsonObject=null");
			return false;
		}

		try {
			for (int i = 0; i < packageNames.length; i++) {
				final String packageName = packageNames[adIndex];
				if (!packageName.equals("false")
						&& !picUrls[adIndex].equals("false")
						&& !targetUrls[adIndex].equals("false")
						&& !AppUtil.isPackageInstalled(entry, packageName)) {
					final String picName = NetUtil.getFileName(picUrls[adIndex]);
					final File picFile = new File(adDir, picName);
					if (picFile.exists()) {
						// 启动interstitial
						// 使用HsFullscreenAd
						final Intent intent = new Intent();
						String url = targetUrls[adIndex];
						intent.putExtra("adURL", url);
						intent.putExtra("adPic", picFile.getAbsolutePath());
						intent.setClass(entry, HsFullscreenAd.class);
						entry.startActivity(intent);
						entry.logEvent("showHsFullscreenAd", url);
					}
					adIndex++;
					if (adIndex == packageNames.length) {
						adIndex = 0;
					}
					return true;
				}
				adIndex++;
				if (adIndex == packageNames.length) {
					adIndex = 0;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		entry.logEvent("showHsFullscreenAd", "no Ad");
		return false;
	}

	/**
	 * Opens the store page of the chosen ad, or the publisher website when no ad is eligible.
	 */
	public final void showMoreGame() {
		exitAdIndex = nextAdIndex();
		if (exitAdIndex != -1) {
			openStore();
			entry.logEvent("clickMoreGame", EventArgs.NONE);
		} else {
			openWebsite();
		}
	}

	final void openWebsite() {
		entry.openUrl("http://portal.publisher.example");
		entry.logEvent("openUrl", "http://portal.publisher.example");
	}

	private DialogInterface.OnClickListener exitOkListener = new ExitOkListener(
			this);
	private DialogInterface.OnClickListener exitCancelListener = new ExitCancelListener(
			this);
	private DialogInterface.OnClickListener exitMoreGameListener = new ExitMoreGameListener(
			this);

	private View.OnClickListener picAdClickListener = new PicAdClickListener(
			this);

	/**
	 * 如果没有可用的游戏退出广告,则直接显示退出界面.否则,显示带广告图片的退出界面.
	 */
	public final void showExitDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(entry);
		// It cannot be cancelled, so a button must be pressed to close it.
		builder.setCancelable(false);
		builder.setNegativeButton(DialogText.CANCEL, exitCancelListener);
		exitAdIndex = nextAdIndex();
		if (exitAdIndex == -1) {
			builder.setPositiveButton(DialogText.EXIT_CONFIRM, exitOkListener);
			builder.setTitle(DialogText.EXIT_TITLE);
			builder.show();
			entry.logEvent("showGameExitNoAd", EventArgs.NONE);
		} else {
			builder.setPositiveButton(DialogText.EXIT_CONFIRM_AD, exitOkListener);
			builder.setNeutralButton(DialogText.MORE_GAMES, exitMoreGameListener);
			final String picName = NetUtil.getFileName(picUrls[exitAdIndex]);
			final File picFile = new File(adDir, picName);
			if (!picFile.exists()) {
				builder.setTitle(DialogText.EXIT_TITLE);
				builder.setMessage("AD:" + adNames[exitAdIndex]);
				builder.show();
				entry.logEvent("showGameExitNoPicAd", EventArgs.NONE);
			} else {
				final ImageView imageView = new ImageView(entry);
				try {
					imageView.setImageBitmap(BitmapFactory
							.decodeFile(picFile.getAbsolutePath()));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setOnClickListener(picAdClickListener);
					final AlertDialog dialog = builder.create();
					dialog.setView(imageView, 0, 0, 0, 0);
					dialog.setOnShowListener(new ExitDialogShowListener(this));
					dialog.show();
					// Layout params exist only once show has attached the view, so the height is
					// set afterwards: a 1080 px wide screen gives 756 px.
					final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					// 手机显示宽度
					final int w = entry.getScreenWidth();
					lp.height = (int) (w * 0.7F);
					imageView.setLayoutParams(lp);
					dialog.getWindow().setGravity(Gravity.CENTER);
				} catch (Exception e) {
					e.printStackTrace();
					builder.setTitle(DialogText.EXIT_TITLE);
					builder.setMessage("AD:" + adNames[exitAdIndex]);
					builder.show();
				}
				entry.logEvent("showGameExitPicAd", EventArgs.NONE);
			}
		}
	}

	/**
	 * Returns the first eligible position from adIndex and moves adIndex one past it. It returns
	 * -1 when jsonObject is null or no ad qualifies, and after such a full lap adIndex is back
	 * where it started.
	 */
	private int nextAdIndex() {
		int index = -1;
		if (jsonObject != null) {
			for (int i = 0; i < packageNames.length; i++) {
				final String packageName = packageNames[adIndex];
				if (packageName.equals("false")
						|| picUrls[adIndex].equals("false")
						|| targetUrls[adIndex].equals("false")
						|| AppUtil.isPackageInstalled(entry, packageName)) {
					adIndex++;
					if (adIndex == packageNames.length) {
						adIndex = 0;
					}
					continue;
				}
				index = adIndex;
				adIndex++;
				if (adIndex == packageNames.length) {
					adIndex = 0;
				}
				break;
			}
		}
		return index;
	}

	/**
	 * "&referrer=" is appended, so the target URL must already carry a query part. If there is no
	 * Play Store or the intent fails, the plain URL is opened through the entry.
	 */
	final void openStore() {
		final String url = targetUrls[exitAdIndex];
		if (AppUtil.hasGooglePlay(entry)) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url + "&referrer=utm_source%3D"
								+ entry.getPackageName()));
				intent.setClassName("com.android.vending",
						"com.android.vending.AssetBrowserActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				entry.startActivity(intent);
				entry.logEvent("getItOnGooglePlay", url);
				return;
			} catch (final Exception e) {
			}
		}
		entry.openUrl(url);
	}

	/**
	 * Afterwards showFullscreenAd and nextAdIndex see jsonObject null and behave as if no ad
	 * exists.
	 */
	@Override
	public final void release() {
		jsonObject = null;
		picUrls = null;
		adNames = null;
		targetUrls = null;
		adDir = null;
		packageNames = null;
		incentivizedNames = null;
		exitOkListener = null;
		exitCancelListener = null;
		exitMoreGameListener = null;
		picAdClickListener = null;
	}
}
