/*
 * Sends real HTTP requests through SecureCommunicationBridge to a local HttpServer on a free port,
 * whose handlers echo what arrived. That lets the tests check the method, the query encoding, the
 * headers and the DPoP proof that the bridge produced, as well as the default-URL call.
 */
package in.gov.valberio.ec.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.security.dto.LibHttpResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Assume;
import org.junit.Test;

/** The secure HTTP call through the core_connect library (stubs/core_connect, on -Djna.library.path). */
public class SecureCommunicationBridgeTest {

	@Test
	public void postsWithQueryHeadersAndDPoPProof() throws Exception {
		SecureCommunicationBridge bridge = SecureCommunicationBridge.getInstance();
		// When getInstance returns null the test is skipped, not failed.
		Assume.assumeNotNull(bridge);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/access-uc/oauth/token", ex -> {
			String dpop = ex.getRequestHeaders().getFirst("DPoP");
			// The reply is the method, the raw query, the X-Request-Id header and the count of
			// dot-separated parts in the DPoP header, or 0 when there is no DPoP header.
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ ex.getRequestHeaders().getFirst("X-Request-Id") + " " + (dpop == null ? 0 : dpop.split("\\.").length))
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			LibHttpResponse r = bridge.sendHttpRequest(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/access-uc/oauth/token", "POST", null,
					Collections.singletonMap("code", "a b&c"), Collections.singletonMap("X-Request-Id", "tx-1"),
					SecureCommunicationBridge.DPoPTokenType.INCLUDE_EK_PUB_HASH);
			assertTrue(r.getError(), r.isSuccess());
			assertEquals(200, r.getHttpStatus());
			// The parameter map reached the query with a space as %20 and & as %26, and the header
			// map reached the request. The DPoP proof had three dot-separated parts.
			assertEquals("POST code=a%20b%26c tx-1 3", r.getPayload());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sendsToTheDefaultHttpUrl() throws Exception {
		SecureCommunicationBridge bridge = SecureCommunicationBridge.getInstance();
		Assume.assumeNotNull(bridge);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ping", ex -> {
			byte[] out = ex.getRequestMethod().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			bridge.setDefaultHttpUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ping");
			// sendHttpRequestWithDefaultValues returns text, not a response object; the check only
			// looks for the echoed method in its "payload" field.
			assertTrue(bridge.sendHttpRequestWithDefaultValues("GET", null).contains("\"payload\":\"GET\""));
		} finally {
			server.stop(0);
		}
	}
}
