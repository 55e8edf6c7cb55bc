/*
 * Sends a sample request from VDMStreamConnection to a device played by a server socket in the
 * same test, which decodes it with the BER decoder. The device answers with a BER-encoded response
 * that carries a 70000-byte sample, and the test checks the request's fields and that the sample
 * survives the round trip byte for byte.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import in.gov.valberio.ec.biometrics.device.asn1.BiometricSample;
import in.gov.valberio.ec.biometrics.device.asn1.RequestMessage;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;
import in.gov.valberio.ec.biometrics.device.asn1.Return;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.bn.CoderFactory;
import org.junit.Test;

/**
 * The sample link: the client's BER request reaches a device, and the device's BER answer (long
 * enough to need a long-form length) comes back through the client's framing and decoder.
 */
public class VDMStreamConnectionTest {

	@Test
	public void getSampleRoundTripsThroughBer() throws Exception {
		// 70000 bytes is more than 65535, so the BER length of the sample (0x011170) needs the
		// long form with three length bytes; the i*31 pattern, cut to a byte, makes any shifted or
		// dropped byte show up.
		byte[] sample = new byte[70000];
		for (int i = 0; i < sample.length; i++) {
			sample[i] = (byte) (i * 31);
		}
		AtomicReference<RequestMessage> seen = new AtomicReference<>();
		try (ServerSocket server = new ServerSocket(0)) {
			Thread device = new Thread(() -> {
				try (Socket s = server.accept()) {
					RequestMessage req = CoderFactory.getInstance().newDecoder("BER")
							.decode(s.getInputStream(), RequestMessage.class);
					seen.set(req);
					// Without this pause, the answer could reach the client before the client
					// starts waiting for it.
					Thread.sleep(50); // the client waits for the answer only after it has written the request
					ResponseMessage resp = new ResponseMessage();
					resp.setMessageType(1L);
					// The response echoes the id of the request it answers.
					resp.setRequestId(req.getRequestId());
					Return ret = new Return();
					ret.setReturnValue(1L);
					resp.setReturn_(ret);
					BiometricSample bs = new BiometricSample();
					bs.setFormat(new byte[] { 7 });
					bs.setData(sample);
					resp.setBiometricSample(bs);
					CoderFactory.getInstance().<ResponseMessage>newEncoder("BER").encode(resp, s.getOutputStream());
					// Blocks until the client closes, so the socket stays open while the client
					// reads the answer.
					s.getInputStream().read();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			device.start();

			VDMStreamConnection conn = new VDMStreamConnection("127.0.0.1:" + server.getLocalPort());
			ResponseMessage resp = conn.doGetSample();
			conn.doClose();
			device.join(5000);

			// A sample request is expected to carry request code 0 and message type 0.
			assertEquals(Long.valueOf(0), seen.get().getRequestCode());
			assertEquals(Long.valueOf(0), seen.get().getMessageType());
			assertNotNull(resp);
			assertEquals(Long.valueOf(1), resp.getReturn_().getReturnValue());
			assertArrayEquals(new byte[] { 7 }, resp.getBiometricSample().getFormat());
			assertArrayEquals(sample, resp.getBiometricSample().getData());
		}
	}
}
