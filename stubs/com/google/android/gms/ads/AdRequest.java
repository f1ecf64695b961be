package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request.
 */
public final class AdRequest {

	/** The name that marks the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	/**
	 * Stand-in for the AdMob ad request builder.
	 */
	public static final class Builder {

		/** Adds a test device; the stand-in shows no real ads anyway. */
		public Builder addTestDevice(String device) {
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
