package standin.enrolserver;

/*
 * STAND-IN for the central gateway's resident calls under /uos/ext/ (not the real server): the
 * OTP sent to a resident's mobile or email and its match (genericOtp, genericEmailOtp), and a
 * child's birth registration (brn/getChildInfo) from the data file's brn.<state>.<number>, and the
 * operator's confirmation of an enrolment (auth16: the signed-in operator's own capture, encrypted
 * for this server; auth25: the signed-in operator's own capture from a registered device, its PID block).
 * Each call needs a token that the stand-in's sign-in issued. The same check takes the operator's capture
 * at the sign-in's biometric step (signInCapture), whose finger an operator's confirmations must show.
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UosExtension {

	static final String PATH = "/uos/ext/";
	private static final Logger LOGGER = LoggerFactory.getLogger(UosExtension.class);
	private static final ObjectMapper JSON = new ObjectMapper();

	private final Properties data;
	private final Function<String, String> operatorOf;
	private final ResidentSearch.Decryption decryption;
	private final ResidentSearch.Decryption unwrap;
	/** OTPs sent and not yet matched, by mobile number or email */
	private final Map<String, String> otps = new ConcurrentHashMap<>();
	/** the finger (capture data) that each operator gave at the biometric step of his last sign-in, by uid */
	private final Map<String, byte[]> signInFingers = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * operatorOf: the operator of an "Authorization: Bearer ..." value it issued, or null; decryption: the
	 * client's envelope opened with this server's key; unwrap: an RD capture's session key (Skey) unwrapped with it
	 */
	UosExtension(Properties data, Function<String, String> operatorOf, ResidentSearch.Decryption decryption, ResidentSearch.Decryption unwrap) {
		this.data = data;
		this.operatorOf = operatorOf;
		this.decryption = decryption;
		this.unwrap = unwrap;
	}

	void answer(HttpExchange ex, byte[] body) throws IOException {
		String path = ex.getRequestURI().getPath().substring(PATH.length());
		if (Arrays.asList("Authorization", "cAuthorization", "hAuthorization").stream()
				.noneMatch(h -> operatorOf.apply(ex.getRequestHeaders().getFirst(h)) != null)) {
			send(ex, 401, failure("UC_AUTH_001", "No token issued by this server"));
		} else if (path.equals("genericOtp/generate") || path.equals("genericEmailOtp/generate")) {
			String query = String.valueOf(ex.getRequestURI().getQuery());
			boolean mobile = path.startsWith("genericOtp");
			String to = query.startsWith(mobile ? "mobile=" : "email=") ? java.net.URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8") : "";
			if (mobile ? !to.matches("[6-9][0-9]{9}") : !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				send(ex, 200, node("result", "N", "message", "Invalid " + (mobile ? "mobile number" : "email") + " " + to));
				return;
			}
			String otp = String.format("%06d", random.nextInt(1000000));
			otps.put(to, otp);
			LOGGER.info("OTP for {}: {}", to, otp);
			send(ex, 200, node("result", "Y", "message", "OTP sent to " + to));
		} else if (path.equals("genericOtp/match") || path.equals("genericEmailOtp/match")) {
			Map<?, ?> request = JSON.readValue(body, Map.class);
			String to = String.valueOf(request.get(path.startsWith("genericOtp") ? "mobile" : "email"));
			String sent = otps.get(to);
			if (sent == null) {
				send(ex, 200, failure("UC_OTP_404", "No OTP was sent to " + to));
				return;
			}
			boolean matched = sent.equals(String.valueOf(request.get("otp")).trim());
			if (matched) {
				otps.remove(to);
			}
			LOGGER.info("OTP of {} for SRN {}: {}", to, request.get("sid"), matched ? "matched" : "mismatch");
			send(ex, 200, node("status", "Success", "responseData", node("responseCode", matched ? "Y" : "N")));
		} else if (path.equals("brn/getChildInfo")) {
			childInfo(ex, JSON.readValue(body, Map.class));
		} else if (path.equals("auth16") || path.equals("auth25")) {
			confirmEnrolment(ex, path, JSON.readValue(body, Map.class));
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	String otpSentTo(String to) {
		return otps.get(to);
	}

	/** brn.<state>.<number>=child name,gender,dob (yyyy-MM-dd),mother uid,mother name,father uid,father name, for a state of brnStates. */
	private void childInfo(HttpExchange ex, Map<?, ?> request) throws IOException {
		String state = String.valueOf(request.get("stateName")).trim();
		String number = String.valueOf(request.get("brnNumber")).trim();
		boolean brnState = Arrays.stream(data.getProperty("brnStates", "").split(",")).anyMatch(s -> s.trim().equalsIgnoreCase(state));
		String record = data.getProperty("brn." + state + "." + number);
		if (!brnState || record == null) {
			send(ex, 200, node("status", "FAILURE", "errorCode", "UC_BRN_404", "message", brnState
					? "No birth registration " + number + " in " + state : state + " gives no birth registration numbers"));
			return;
		}
		String[] v = (record + ",,,,,,").split(",");
		LOGGER.info("Birth registration {} of {}: {}", number, state, v[0]);
		send(ex, 200, node("status", "Success", "childName", v[0].trim(), "childGender", v[1].trim(), "dob", v[2].trim(), "motherUid", v[3].trim(),
				"motherName", v[4].trim(), "fatherUid", v[5].trim(), "fatherName", v[6].trim()));
	}

	/**
	 * The operator's confirmation of the enrolment (sid): accepted for the operator's own capture, as
	 * captureError takes it, from the operator signed in, showing the finger he signed in with.
	 */
	private void confirmEnrolment(HttpExchange ex, String path, Map<?, ?> request) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String sid = query.matches("(.*&)?sid=[^&]+(&.*)?") ? query.replaceAll("(.*&)?sid=([^&]+)(&.*)?", "$2") : null;
		String uid = String.valueOf(request.get("uid"));
		String signedIn = operatorOf.apply(ex.getRequestHeaders().getFirst("Authorization"));
		boolean rd = path.equals("auth25");
		Object capture = request.get(rd ? "rdPidData" : "biometric");
		String error = sid == null ? "No enrolment (sid) to confirm"
				: captureError(uid, signedIn, capture, rd, signInFingers.getOrDefault(String.valueOf(signedIn), new byte[0]));
		LOGGER.info("Confirmation of enrolment {} by {}: {}", sid, uid, error == null ? "accepted" : error);
		send(ex, 200, error == null ? node("status", "Success") : failure("UC_AUTH_002", error));
	}

	/**
	 * The operator's capture at the biometric step of his sign-in (the gateway's bioAuth 1.6, 2.5; capture:
	 * biometricData or rdPidData): why it is refused, as captureError takes it, or null, when its finger is
	 * kept as the one he signed in with.
	 */
	String signInCapture(String uid, String operator, Object capture, boolean rd) {
		String error = captureError(uid, operator, capture, rd, null);
		if (error == null) {
			signInFingers.put(uid, finger(capture, rd));
		}
		LOGGER.info("Biometric step of the sign-in of {}: {}", uid, error == null ? "passed" : error);
		return error;
	}

	/**
	 * Why a capture is not the operator's own, or null: it must be given for an operator of the data file, not
	 * blacklisted, who is the one signing in or signed in (operator), and read (the capture encrypted for this
	 * server, or the PID block of a successful capture from a registered device, opened with this server's key).
	 * The stand-in holds no enrolled biometrics: a finger (the capture data) is the operator's who signed in with
	 * it; at a sign-in (signedInWith null) it may not be another operator's, later captures of the operator must
	 * show the finger he signed in with.
	 */
	private String captureError(String uid, String operator, Object capture, boolean rd, byte[] signedInWith) {
		if (!data.containsKey("operator." + uid) || Arrays.asList(data.getProperty("blacklisted", "").split(",")).contains(uid)) {
			return "Unknown operator " + uid;
		} else if (!uid.equals(operator)) {
			return "Operator " + uid + " is not the one signed in";
		}
		String error = rd ? rdCaptureError(capture) : null;
		if (error != null) {
			return error;
		}
		byte[] finger = finger(capture, rd);
		if (finger == null) {
			return rd ? "The PID block can't be opened" : "The capture can't be read";
		} else if (finger.length == 0) {
			return "The capture is empty";
		}
		String whose = signInFingers.entrySet().stream().filter(f -> Arrays.equals(f.getValue(), finger)).map(Map.Entry::getKey).findFirst().orElse(uid);
		if (!whose.equals(uid)) {
			return "The finger is the one operator " + whose + " signed in with";
		}
		return signedInWith == null || Arrays.equals(finger, signedInWith) ? null : "The finger is not the one operator " + uid + " signed in with";
	}

	/**
	 * The capture data: the capture encrypted for this server, decrypted; the finger record of an RD capture's PID
	 * block (its Skey unwrapped with this server's key, its Data decrypted with that session key: AES-GCM after the
	 * timestamp, whose last 12 bytes are the IV and last 16 the associated data); null when it can't be read.
	 */
	private byte[] finger(Object capture, boolean rd) {
		try {
			if (!rd) {
				return decryption.decrypt(Base64.getDecoder().decode(String.valueOf(capture)));
			}
			Map<?, ?> pid = (Map<?, ?>) capture;
			byte[] key = unwrap.decrypt(Base64.getDecoder().decode(String.valueOf(((Map<?, ?>) pid.get("sKey")).get("value"))));
			byte[] sealed = Base64.getDecoder().decode(String.valueOf(((Map<?, ?>) pid.get("data")).get("value")));
			byte[] ts = Arrays.copyOf(sealed, 19);
			Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOfRange(ts, ts.length - 12, ts.length)));
			aes.updateAAD(Arrays.copyOfRange(ts, ts.length - 16, ts.length));
			Matcher bio = Pattern.compile("<Bio [^>]*>([^<]*)</Bio>").matcher(new String(aes.doFinal(sealed, 19, sealed.length - 19), StandardCharsets.UTF_8));
			return bio.find() ? Base64.getDecoder().decode(bio.group(1).trim()) : null;
		} catch (Exception e) {
			LOGGER.info("Capture not read: {}", e.toString());
			return null;
		}
	}

	/**
	 * Why the RD capture (the PID block as the client wraps it: resp, deviceInfo, sKey, hmac, data)
	 * is not a successful capture from a registered device (device.<mi> of the data file), or null.
	 */
	private String rdCaptureError(Object rdPidData) {
		Map<?, ?> pid = rdPidData instanceof Map ? (Map<?, ?>) rdPidData : Map.of();
		Map<?, ?> resp = pid.get("resp") instanceof Map ? (Map<?, ?>) pid.get("resp") : null;
		Map<?, ?> device = pid.get("deviceInfo") instanceof Map ? (Map<?, ?>) pid.get("deviceInfo") : Map.of();
		Map<?, ?> skey = pid.get("sKey") instanceof Map ? (Map<?, ?>) pid.get("sKey") : Map.of();
		Map<?, ?> data = pid.get("data") instanceof Map ? (Map<?, ?>) pid.get("data") : Map.of();
		if (resp == null || !"0".equals(String.valueOf(resp.get("errorCode")))) {
			return pid.isEmpty() ? "No capture in the request" : "The capture failed on the device";
		}
		if (!this.data.containsKey("device." + device.get("mi"))) {
			return "The capture is not from a registered device";
		}
		for (Object part : new Object[] { skey.get("value"), pid.get("hmac"), data.get("value") }) {
			if (part == null || String.valueOf(part).isBlank()) {
				return "The PID block is incomplete";
			}
		}
		return null;
	}

	private static Map<String, Object> failure(String code, String message) {
		return node("status", "FAILURE", "errorCode", code, "errorDetail", node("message", message, "messageEnglish", message));
	}

	private static Map<String, Object> node(Object... keysAndValues) {
		Map<String, Object> node = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			node.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return node;
	}

	private static void send(HttpExchange ex, int status, Object body) throws IOException {
		byte[] bytes = JSON.writeValueAsBytes(body);
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
