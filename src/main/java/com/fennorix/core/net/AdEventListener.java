package com.fennorix.core.net;

/**
 * Hears the outcome of a request: event 1 with the reply body, or a failure event.
 */
public interface AdEventListener {

	/**
	 * The event is NetUtil.EVENT_REPLY or EVENT_FAILED, and data is the body or the failure's
	 * text.
	 */
	void onEvent(int event, String data);
}
