package com.fennorix.common.ad;

/**
 * The game's callback for an incentivized ad.
 */
public interface AdListener {

	/**
	 * @param requestCode the code the game gave with its request
	 * @param completed   whether the ad counted as completed (not skipped, or none shown)
	 * @param extra       the extra the game gave with its request
	 */
	void onAdFinished(int requestCode, boolean completed, Object extra);
}
