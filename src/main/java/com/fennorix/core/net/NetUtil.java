package com.fennorix.core.net;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP helpers.
 */
public final class NetUtil {

	public static final int EVENT_REPLY = 1;
	public static final int EVENT_FAILED = 2;

	/**
	 * Posts the params as a form to the url. The reply body reaches the listener as event 1, a
	 * failure as event 2 with its message. With newThread false the caller's thread does the work.
	 */
	public static void request(final String url, final Map params, final AdEventListener listener,
			boolean newThread) {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					final StringBuilder form = new StringBuilder();
					for (Object key : params.keySet()) {
						// Pairs are joined in the map's key order, e.g. {a=1, b=x y} gives
						// "a=1&b=x+y".
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
					}
					final HttpURLConnection connection = open(url);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					final OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					final String body = new String(read(connection), "UTF-8");
					// With a null listener the outcome is dropped.
					if (listener != null) {
						listener.onEvent(EVENT_REPLY, body);
					}
				} catch (Exception e) {
					if (listener != null) {
						// The failure text is the exception's toString, e.g. "java.io.IOException:
						// HTTP 404".
						listener.onEvent(EVENT_FAILED, String.valueOf(e));
					}
				}
			}
		};
		// With newThread the listener is called on that new thread, not on the caller's.
		if (newThread) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}

	/**
	 * The last path segment, e.g. "pic.png" for "http://host/ads/pic.png".
	 */
	public static String getFileName(String url) {
		return Uri.parse(url).getLastPathSegment();
	}

	/**
	 * Saves the url's body to the file. A failed request throws, and no file is left behind.
	 */
	public static void download(File file, String url) throws IOException {
		// Reading the whole body before opening the file is what keeps a failed request from
		// creating it.
		final byte[] body = read(open(url));
		final OutputStream out = new FileOutputStream(file);
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 10000 ms each for connecting and for every read.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection) throws IOException {
		final int code = connection.getResponseCode();
		// Any code other than 200 throws, 201 and 204 included.
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code);
		}
		final InputStream in = connection.getInputStream();
		try {
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			// Copies 8 KB at a time until the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toByteArray();
		} finally {
			// The stream is closed and the connection dropped whether or not reading succeeds.
			in.close();
			connection.disconnect();
		}
	}
}
