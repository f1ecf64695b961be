package com.fennorix.platform.io;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the game's assets. The entry hands over its AssetManager before any add-in reads one.
 */
public final class AssetLoader {

	private static AssetManager assets;

	public static void init(AssetManager manager) {
		assets = manager;
	}

	/**
	 * Opens the asset at dir + name, e.g. "configs/" + "ads.config.xml".
	 */
	public static InputStream open(String dir, String name) throws IOException {
		// The two parts are joined as they are, so dir needs its trailing slash; before init,
		// assets is null.
		return assets.open(dir + name);
	}
}
