package com.fennorix.core.codec;

/**
 * Stand-in for the game's byte codec, which hides the ad report address. It decodes nothing: the
 * bytes come back as they are, so the report request fails and the address stays hidden.
 */
public final class ByteCodec {

	private static final ByteCodec INSTANCE = new ByteCodec();

	public static ByteCodec getInstance() {
		return INSTANCE;
	}

	public static byte[] decode(byte[] data) {
		return data;
	}
}
