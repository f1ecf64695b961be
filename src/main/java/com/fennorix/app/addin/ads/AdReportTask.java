/*
 * Runs once on a background thread started by initAds. It clears the ad throttle, then sends the
 * game's package name through NetUtil to an address decoded from a byte table, with AdAddin's
 * listener receiving the reply.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.core.net.NetUtil;
import com.fennorix.core.codec.ByteCodec;
import com.fennorix.app.entry.Entry;

import java.util.HashMap;
import java.util.Map;

final class AdReportTask implements Runnable {
	final AdAddin owner;
	final Entry entry;

	AdReportTask(AdAddin owner, Entry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void run() {
		// With 0 here, the 5000 ms check in handleEvent passes for the next event.
		owner.lastAdTime = 0L;

	
		final Map ext = new HashMap<String, String>();
		ext.put("packageName", entry.getGamePackageName());
		ByteCodec.getInstance();
		byte[] b = ByteCodec.decode(new byte[] { -83, 103, -22, 47, 59, -26, -27,
				-83, -59, 19, -98, 95, 1, -55, -54, -38, -38, 16, -60, 71, 72,
				-127, -124, -64, -56, 73, -119, 64, 86, -56, -122, -61, -126,
				6, -114, 66, 84, -124, -54, -52, -55, 73, -102, 71, 75 });
		NetUtil.request(new String(b), ext, owner.adListener, false);
		
	}
}
