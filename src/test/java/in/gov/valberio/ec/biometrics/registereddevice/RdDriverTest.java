/*
 * Drives RdDriver against a local HttpServer that picks its answer by HTTP verb. RDSERVICE returns
 * a READY status with the DEVICEINFO and CAPTURE paths, DEVICEINFO returns the device description,
 * and any other verb gets a PidData document. Each request body is stored under its verb and path,
 * so the test can check the PidOptions the driver built and then the fields parsed back from the
 * PidData.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.rd.device.xml.PidData;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The registered-device link: the RDSERVICE status and interface paths, the PidOptions body of a
 * CAPTURE call, and the PidData answer parsed back.
 */
public class RdDriverTest {

	/**
	 * Shared by the DEVICEINFO answer and the PidData answer, so the status step and the parsed
	 * capture both read the same attributes and the same two Param entries.
	 */
	private static final String DEVICE_INFO = "<DeviceInfo dpId=\"DP\" rdsId=\"RDS\" rdsVer=\"1.0\" dc=\"DC\" mi=\"MI\" mc=\"MC\">"
			+ "<additional_info><Param name=\"srno\" value=\"1\"/><Param name=\"ts\" value=\"2\"/></additional_info></DeviceInfo>";

	@Test
	public void captureSendsPidOptionsAndParsesPidData() throws Exception {
		// A concurrent map because the handler writes from the server's threads and the test
		// thread reads it after the capture.
		Map<String, String> bodies = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String verb = ex.getRequestMethod();
			// The key joins verb and path, for example "CAPTURE /rd/capture", which is the key
			// read back after the capture.
			bodies.put(verb + " " + ex.getRequestURI().getPath(), IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8));
			String answer;
			if ("RDSERVICE".equals(verb)) {
				answer = "<RDService status=\"READY\" info=\"test\"><Interface id=\"DEVICEINFO\" path=\"/rd/info\"/>"
						+ "<Interface id=\"CAPTURE\" path=\"/rd/capture\"/></RDService>";
			} else if ("DEVICEINFO".equals(verb)) {
				answer = DEVICE_INFO;
			} else {
				answer = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" nmPoints=\"31\" qScore=\"77\"/>"
						+ DEVICE_INFO + "<Skey ci=\"20991231\">AQID</Skey><Hmac>BAU=</Hmac><Data type=\"X\">BgcI</Data></PidData>";
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		try {
			RdDriver driver = new RdDriver("127.0.0.1", server.getAddress().getPort());
			// Must come first: the status answer supplies the interface paths, and the asserts
			// below expect the device to be active and its dpId to be read.
			driver.updateServiceStatus();
			assertTrue(driver.isDeviceActive());
			assertEquals("DP", driver.getDeviceInfo().getDpId());

			// With these arguments the asserts below expect fCount=1, iCount=0 and env="PP", and
			// neither an otp nor a wadh attribute.
			PidData pid = driver.startCapture("PP", DeviceType.FINGERPRINT_AUTH, " ", false).getPidData();

			String sent = bodies.get("CAPTURE /rd/capture");
			assertTrue(sent, sent.startsWith("<PidOptions ver=\"1.0\"><Opts "));
			assertTrue(sent, sent.contains("fCount=\"1\"") && sent.contains("iCount=\"0\"") && sent.contains("env=\"PP\""));
			assertFalse(sent, sent.contains("otp=") || sent.contains("wadh="));

			assertEquals("0", pid.getResp().getErrCode());
			assertEquals("77", pid.getResp().getqScore());
			assertEquals("31", pid.getResp().getNmPoints());
			assertEquals("MI", pid.getDeviceInfo().getMi());
			// get(1) is the second Param, so this also checks that the Params keep their document
			// order.
			assertEquals("ts", pid.getDeviceInfo().getAdditional_info().get(0).getParam().get(1).getName());
			assertEquals("20991231", pid.getSkey().getCi());
			// The Skey and Data texts are base64 in the answer and are expected back as decoded
			// byte arrays.
			assertArrayEquals(new byte[] { 1, 2, 3 }, pid.getSkey().getValue());
			assertArrayEquals(new byte[] { 6, 7, 8 }, pid.getData());
		} finally {
			// Stopped in finally so the port is released even when an assert fails.
			server.stop(0);
		}
	}
}
