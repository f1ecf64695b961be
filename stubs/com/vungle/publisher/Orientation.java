package com.vungle.publisher;

/**
 * Stand-in for the Vungle ad orientation.
 */
public enum Orientation {
	autoRotate, matchVideo
}
