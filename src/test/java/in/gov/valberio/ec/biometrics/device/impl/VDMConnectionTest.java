/*
 * Tests the XML command link of VDMConnection against a device played by a server socket in the
 * same test. The device reads the request up to its closing tag, stores it in requestBody, and
 * answers with the request's own id, the given Return value and a fixed video URI. The first test
 * checks that the URI comes back from doStartCapture and checks what the StartCapture element
 * says. The second test checks that a DeviceContext whose first start found no listener still
 * sends the command on a later start.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The device command link: the StartCapture request the client writes, and the device's Return
 * and Video read back from its XML answer.
 */
public class VDMConnectionTest {

	/**
	 * Written by the device thread and read by the tests only after join, or after the connection
	 * has closed.
	 */
	private static String requestBody;

	private static String answer(ServerSocket server, String returnValue) throws Exception {
		try (Socket s = server.accept()) {
			InputStream in = s.getInputStream();
			StringBuilder req = new StringBuilder();
			// Reads one byte at a time and treats each as a character until the request's closing
			// tag has arrived.
			while (!req.toString().endsWith("</DeviceCommandRequest>")) {
				req.append((char) in.read());
			}
			requestBody = req.toString();
			Matcher id = Pattern.compile("requestId=\"([^\"]+)\"").matcher(requestBody);
			// The result of find is not checked, so a request without a requestId makes group(1)
			// throw on the device thread.
			id.find();
			// Without this pause, the answer could reach the client before the client starts
			// waiting for it.
			Thread.sleep(50); // the client waits for the answer only after it has written the request
			OutputStream out = s.getOutputStream();
			out.write(("<DeviceCommandResponse requestId=\"" + id.group(1) + "\"><Return value=\"" + returnValue
					+ "\" failureReason=\"x\"/><Video videoURI=\"127.0.0.1:4242\"/></DeviceCommandResponse>").getBytes(StandardCharsets.UTF_8));
			out.flush();
			// Blocks until the client sends more data or closes, which keeps the socket open until
			// doClose.
			in.read();
		}
		return requestBody;
	}

	private static String startCapture(String returnValue) throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			Thread device = new Thread(() -> {
				try {
					answer(server, returnValue);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			device.start();
			VDMConnection conn = new VDMConnection("127.0.0.1:" + server.getLocalPort());
			conn.connect();
			CaptureRequest request = new CaptureRequest();
			request.setBiometricPosition(BiometricPosition.LEFT_SLAP);
			request.setManualCapture(true);
			String videoUri = conn.doStartCapture(request);
			conn.doClose();
			// Waits at most five seconds for the device thread, so a device that hangs cannot
			// stall the test.
			device.join(5000);
			return videoUri;
		}
	}

	@Test
	public void startCaptureGivesTheVideoUri() throws Exception {
		assertEquals("127.0.0.1:4242", startCapture("Success"));
		// The position LEFT_SLAP is written as LeftSlap, and manual capture as
		// allowManualCapture="true".
		assertTrue(requestBody, requestBody.contains("<StartCapture allowManualCapture=\"true\" biometricPosition=\"LeftSlap\""));
	}

	@Test
	public void deviceContextConnectsOnALaterStartAfterAFailedOne() throws Exception {
		// The port is reserved and released at once, so nothing listens on it during the first
		// start.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		VDMConnection conn = new VDMConnection("127.0.0.1:" + port);
		DeviceContext dc = new DeviceContext(conn, null);
		CaptureRequest request = new CaptureRequest();
		request.setBiometricPosition(BiometricPosition.LEFT_SLAP);
		assertFalse(dc.startCapture(request)); // no device listening yet
		requestBody = null;
		// Binds the same port again, so the context's later start reaches the address that failed
		// the first time.
		try (ServerSocket server = new ServerSocket(port)) {
			Thread device = new Thread(() -> {
				try {
					answer(server, "Success");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			device.start();
			dc.startCapture(request); // the device answers, but no frame stream listens at its video uri
			conn.doClose();
			device.join(5000);
		}
		// String.valueOf turns a null body into "null" for the failure message.
		assertTrue(String.valueOf(requestBody), requestBody != null && requestBody.contains("<StartCapture"));
	}
}
