package standin.enrolserver;

/*
 * STAND-IN for the central gateway's resident calls under /uos/ext/ (not the real server): the
 * OTP sent to a resident's mobile or email and its match (genericOtp, genericEmailOtp), and a
 * child's birth registration (brn/getChildInfo) from the data file's brn.<state>.<number>, and the
 * operator's confirmation of an enrolment (auth16: the signed-in operator's own capture, encrypted
 * for this server; auth25: the signed-in operator's own capture from a registered device, its PID block).
 * Each call needs a token that the stand-in's sign-in issued.
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UosExtension {

	static final String PATH = "/uos/ext/";
	private static final Logger LOGGER = LoggerFactory.getLogger(UosExtension.class);
	private static final ObjectMapper JSON = new ObjectMapper();

	private final Properties data;
	private final Function<String, String> operatorOf;
	private final ResidentSearch.Decryption decryption;
	/** OTPs sent and not yet matched, by mobile number or email */
	private final Map<String, String> otps = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** operatorOf: the operator of an "Authorization: Bearer ..." value it issued, or null */
	UosExtension(Properties data, Function<String, String> operatorOf, ResidentSearch.Decryption decryption) {
		this.data = data;
		this.operatorOf = operatorOf;
		this.decryption = decryption;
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
	 * The operator's confirmation of the enrolment (sid): accepted for an operator of the data file,
	 * not blacklisted, confirming as the operator signed in, with a capture that decrypts with this
	 * server's key (auth16) or a PID block from a registered device (auth25). The stand-in holds no
	 * enrolled biometrics, so it matches none.
	 */
	private void confirmEnrolment(HttpExchange ex, String path, Map<?, ?> request) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String sid = query.matches("(.*&)?sid=[^&]+(&.*)?") ? query.replaceAll("(.*&)?sid=([^&]+)(&.*)?", "$2") : null;
		String uid = String.valueOf(request.get("uid"));
		String signedIn = operatorOf.apply(ex.getRequestHeaders().getFirst("Authorization"));
		String error = null;
		if (sid == null) {
			error = "No enrolment (sid) to confirm";
		} else if (!data.containsKey("operator." + uid) || Arrays.asList(data.getProperty("blacklisted", "").split(",")).contains(uid)) {
			error = "Unknown operator " + uid;
		} else if (!uid.equals(signedIn)) {
			error = "Operator " + uid + " is not the one signed in";
		} else if (path.equals("auth25")) {
			error = rdCaptureError(request.get("rdPidData"));
		} else {
			try {
				byte[] capture = decryption.decrypt(java.util.Base64.getDecoder().decode(String.valueOf(request.get("biometric"))));
				error = capture.length == 0 ? "The capture is empty" : null;
			} catch (Exception e) {
				error = "The capture can't be read: " + e.getMessage();
			}
		}
		LOGGER.info("Confirmation of enrolment {} by {}: {}", sid, uid, error == null ? "accepted" : error);
		send(ex, 200, error == null ? node("status", "Success") : failure("UC_AUTH_002", error));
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
