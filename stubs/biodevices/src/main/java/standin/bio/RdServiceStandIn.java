/*
 * Device stand-in (not product code): a registered-device (RD) service on this machine for the
 * enrolment client's RegisteredDeviceManager and RdDriver. It answers the HTTP verbs RDSERVICE,
 * DEVICEINFO and CAPTURE; CAPTURE reads the PidOptions and answers PidData whose Data is a PID
 * block holding the ISO record of an image file read on this machine (anew at each capture: the
 * finger or eye on the device), encrypted with a fresh AES-256-GCM session key (Hmac: the encrypted
 * SHA-256 of the block; Skey: the session key wrapped with the authentication server's public key
 * of --gateway-key, read at each capture, as the central server writes it for the client
 * (cidr/PublicKeys.cer), else with an RSA key this stand-in makes at start; its own public key is mc).
 *
 * Start: java standin.bio.RdServiceStandIn --image finger.png [--modality finger|iris]
 *        [--gateway-key cidr/PublicKeys.cer] [--host 127.0.0.1] [--port 11100]
 * The client polls rd.dm.host on rd.dm.port.min..rd.dm.port.max. It then asks the central server
 * for the device type of (dpId, rdsId, rdsVer, mi): this stand-in reports dpId STANDIN,
 * rdsId STANDIN.RD.001, rdsVer 1.0.0 and mi STANDIN-F (finger) or STANDIN-I (iris).
 */
package standin.bio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class RdServiceStandIn {

	private final boolean finger;
	private final File image;
	private final File gatewayKey;
	private final KeyPair keys;
	private final String deviceInfo;

	private RdServiceStandIn(boolean finger, File image, File gatewayKey) throws Exception {
		this.finger = finger;
		this.image = image;
		this.gatewayKey = gatewayKey;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		this.keys = gen.generateKeyPair();
		this.deviceInfo = "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RD.001\" rdsVer=\"1.0.0\" dc=\"" + UUID.randomUUID()
				+ "\" mi=\"STANDIN-" + (finger ? "F" : "I") + "\" mc=\"" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())
				+ "\"><additional_info><Param name=\"srno\" value=\"SI-0001\"/><Param name=\"sysid\" value=\""
				+ java.net.InetAddress.getLocalHost().getHostName() + "\"/></additional_info></DeviceInfo>";
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		BufferedImage img = opt.containsKey("image") ? ImageIO.read(new File(opt.get("image"))) : null;
		if (img == null) {
			System.err.println("usage: RdServiceStandIn --image IMG [--modality finger|iris] [--gateway-key KEY] [--host H] [--port P]");
			System.exit(2);
		}
		RdServiceStandIn rd = new RdServiceStandIn(!"iris".equals(opt.get("modality")), new File(opt.get("image")),
				opt.containsKey("gateway-key") ? new File(opt.get("gateway-key")) : null);
		String host = opt.getOrDefault("host", "127.0.0.1");
		int port = Integer.parseInt(opt.getOrDefault("port", "11100"));
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", rd::handle);
		server.start();
		System.out.println("RD service stand-in on " + host + ":" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		String answer;
		int status = 200;
		try {
			switch (ex.getRequestMethod()) {
			case "RDSERVICE":
				answer = "<RDService status=\"READY\" info=\"RD service stand-in\"><Interface id=\"DEVICEINFO\" path=\"/rd/info\"/>"
						+ "<Interface id=\"CAPTURE\" path=\"/rd/capture\"/></RDService>";
				break;
			case "DEVICEINFO":
				answer = deviceInfo;
				break;
			case "CAPTURE":
				answer = capture(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				break;
			default:
				status = 405;
				answer = "";
			}
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String capture(String pidOptions) throws Exception {
		Element opts = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(pidOptions))).getElementsByTagName("Opts").item(0);
		int fCount = count(opts, "fCount");
		int iCount = count(opts, "iCount");
		if ((finger ? fCount : iCount) == 0) {
			return "<PidData><Resp errCode=\"710\" errInfo=\"Parameters missing: nothing for this device to capture\""
					+ " fCount=\"0\" iCount=\"0\" pCount=\"0\" nmPoints=\"0\" qScore=\"0\"/>" + deviceInfo + "</PidData>";
		}
		BufferedImage image = ImageIO.read(this.image);
		byte[] record = finger ? IsoRecords.finger(image, 0) : IsoRecords.iris(new BufferedImage[] { image }, new int[] { 1 }, IsoRecords.IIR_JPEG2000_MONO);
		String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		String pid = "<Pid ts=\"" + ts + "\" ver=\"" + opts.getAttribute("pidVer") + "\" wadh=\"" + opts.getAttribute("wadh")
				+ "\"><Bios><Bio type=\"" + (finger ? "FIR" : "IIR") + "\" posh=\"" + opts.getAttribute("posh") + "\">"
				+ Base64.getEncoder().encodeToString(record) + "</Bio></Bios></Pid>";

		byte[] sessionKey = new byte[32];
		new SecureRandom().nextBytes(sessionKey);
		byte[] tsBytes = ts.getBytes(StandardCharsets.UTF_8);
		byte[] encPid = gcm(sessionKey, tsBytes, pid.getBytes(StandardCharsets.UTF_8));
		byte[] data = ByteBuffer.allocate(tsBytes.length + encPid.length).put(tsBytes).put(encPid).array();
		byte[] hmac = gcm(sessionKey, tsBytes, MessageDigest.getInstance("SHA-256").digest(pid.getBytes(StandardCharsets.UTF_8)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, gatewayKey == null ? keys.getPublic() : KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
				Base64.getMimeDecoder().decode(Files.readAllBytes(gatewayKey.toPath())))));
		Base64.Encoder b64 = Base64.getEncoder();

		return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + (finger ? fCount : 0) + "\" fType=\""
				+ opts.getAttribute("fType") + "\" iCount=\"" + (finger ? 0 : iCount) + "\" pCount=\"0\" nmPoints=\"0\" qScore=\""
				+ IsoRecords.quality(image) + "\"/>" + deviceInfo + "<Skey ci=\"20991231\">" + b64.encodeToString(rsa.doFinal(sessionKey))
				+ "</Skey><Hmac>" + b64.encodeToString(hmac) + "</Hmac><Data type=\"X\">" + b64.encodeToString(data) + "</Data></PidData>";
	}

	/** AES-256-GCM with the last 12 bytes of ts as IV and its last 16 bytes as associated data. */
	private static byte[] gcm(byte[] key, byte[] ts, byte[] plain) throws Exception {
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOfRange(ts, ts.length - 12, ts.length)));
		c.updateAAD(Arrays.copyOfRange(ts, ts.length - 16, ts.length));
		return c.doFinal(plain);
	}

	private static int count(Element opts, String name) {
		String v = opts.getAttribute(name);
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}
}
