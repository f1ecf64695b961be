/*
 * Runs on the thread that HouseAd's constructor starts. It downloads the picture of each eligible
 * ad that is not yet in adDir, creating the folder first. Eligibility follows the same rules as
 * HouseAd's show methods, and an exception in one download is logged while the loop moves on to
 * the next ad.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.core.net.NetUtil;
import com.fennorix.app.util.AppUtil;

import java.io.File;
import org.json.JSONObject;

final class JsonLoadTask implements Runnable {
	final HouseAd owner;

	JsonLoadTask(HouseAd owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = owner.jsonObject;
		if (jsonObject != null) {
			try {
				// 下载尚未安装的应用的广告图片
				for (int i = 0; i < owner.packageNames.length; i++) {
					String packageName = owner.packageNames[i];
					if (packageName.equals("false")
							|| owner.picUrls[i].equals("false")
							|| owner.targetUrls[i].equals("false")
							|| AppUtil.isPackageInstalled(owner.entry, packageName)) {
						continue;
					}
					String picName = NetUtil.getFileName(owner.picUrls[i]);
					File picFile = new File(owner.adDir, picName);
					if (!picFile.exists()) {
						// 自动创建所要保存路径
						File dir = picFile.getParentFile();
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// 下载
						String picUrl = owner.picUrls[i];
						try {
							// The URL stays listed while NetUtil.download runs, so another task
							// reaching the same picture skips it rather than fetching it twice.
							if (!HouseAd.downloadingFiles.contains(picUrl)) {
								HouseAd.downloadingFiles.add(picUrl);
								NetUtil.download(picFile, picUrl);
								HouseAd.downloadingFiles.remove(picUrl);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
