/*
 * Tests of NetUtil's request and download helpers against a JDK HttpServer on a loopback port. The
 * server saves each request body and answers any path under /ads/ with 200 and the body "reply
 * <path>". The listener records each event as "event:data", so a test can check both what was sent
 * and what NetUtil reported.
 */
package com.fennorix.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	private HttpServer server;
	private String base;
	private final List<String> received = new ArrayList<String>();
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the OS pick a free port, and base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Paths outside /ads/ have no handler, so HttpServer answers them with 404; the failure
		// cases rely on this.
		server.createContext("/ads/", (HttpExchange exchange) -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			final byte[] body = ("reply " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private final AdEventListener listener = (event, data) -> events.add(event + ":" + data);

	@Test
	public void requestPostsTheParamsAndHandsOnTheReplyOrTheFailure() throws Exception {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("packageName", "com.fennorix.game");
		params.put("q", "a b&c");
		NetUtil.request(base + "/ads/report", params, listener, false);
		// Parameters arrive form-encoded in the LinkedHashMap's insertion order. The space becomes
		// "+", and the "&" inside the value becomes "%26" so it is not read as a separator.
		assertEquals("packageName=com.fennorix.game&q=a+b%26c", received.get(0));
		assertEquals("1:reply /ads/report", events.get(0));

		// With the last argument false the call completes before returning, so events 1 and 2 can
		// be read at once; event code 2 carries the exception text.
		NetUtil.request(base + "/missing", params, listener, false);
		assertTrue(events.get(1), events.get(1).startsWith("2:java.io.IOException: HTTP 404"));

		NetUtil.request(base + "/ads/late", params, listener, true);
		// With true the reply arrives later, so this waits up to 100 times 20 ms, about 2 seconds,
		// for the third event.
		for (int i = 0; i < 100 && events.size() < 3; i++) {
			Thread.sleep(20);
		}
		assertEquals("1:reply /ads/late", events.get(2));
	}

	@Test
	public void downloadSavesTheBodyAndThrowsOnFailure() throws Exception {
		final File file = File.createTempFile("pic", ".png");
		NetUtil.download(file, base + "/ads/pic.png");
		assertEquals("reply /ads/pic.png", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("pic.png", NetUtil.getFileName(base + "/ads/pic.png"));
		final File missing = new File(file.getParent(), "missing-pic.png");
		try {
			NetUtil.download(missing, base + "/missing");
			fail();
		} catch (IOException expected) {
			// A failed download must not leave a file behind.
			assertFalse(missing.exists());
		}
	}
}
