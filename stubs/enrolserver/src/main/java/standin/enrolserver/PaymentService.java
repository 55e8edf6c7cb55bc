package standin.enrolserver;

/*
 * STAND-IN for the payment service that checks a resident's PAC (payment acknowledgement code)
 * (not the real service): the client POSTs the JSON of ValidatePACRequest, signed (X-PAC-Signature:
 * Base64 HMAC-SHA256 of the body under the Base64 key of X-PAC-Key-Version, the key pac.key of the
 * data file that the gateway's /ss/uc/pacDetails hands out with this address). A PAC passes when
 * payment.<pac> of the data file paid for every service asked (transactionInfo.serviceType, '|'
 * separated) and it was not used for another enrolment; the PACs used live in memory. Every answer
 * carries {"msg":...}, signed with the same key and its version.
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PaymentService {

	static final String PATH = "/pac/validatePac";
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentService.class);
	private static final ObjectMapper JSON = new ObjectMapper();

	private final Properties data;
	/** PACs used: pac = the enrolment (EID or SRN) it paid for */
	private final Map<String, String> used = new ConcurrentHashMap<>();

	PaymentService(Properties data) {
		this.data = data;
	}

	/** pac.key=key version,Base64 key */
	String[] key() {
		return data.getProperty("pac.key", "").split(",", 2);
	}

	void answer(HttpExchange ex, byte[] body) throws IOException, GeneralSecurityException {
		String[] key = key();
		String version = ex.getRequestHeaders().getFirst("X-PAC-Key-Version");
		if (!key[0].equals(version) || !sign(body, key[1]).equalsIgnoreCase(String.valueOf(ex.getRequestHeaders().getFirst("X-PAC-Signature")))) {
			send(ex, 401, "Signature does not match key version " + version, key);
			return;
		}
		JsonNode request = JSON.readTree(body);
		String pac = request.path("transactionInfo").path("pac").asText();
		String eid = request.path("transactionInfo").path("eid").asText();
		if (pac.isEmpty() || eid.isEmpty() || request.path("meta").path("operatorId").asText().isEmpty()) {
			send(ex, 400, "PAC, enrolment and operator are needed", key);
			return;
		}
		String paid = data.getProperty("payment." + pac);
		if (paid == null) {
			send(ex, 422, "Unknown PAC " + pac, key);
			return;
		}
		List<String> services = Arrays.asList(paid.split("\\|"));
		for (String service : request.path("transactionInfo").path("serviceType").asText().split("\\|")) {
			if (!service.isEmpty() && !services.contains(service)) {
				send(ex, 422, "PAC " + pac + " did not pay for " + service, key);
				return;
			}
		}
		String before = used.putIfAbsent(pac, eid);
		if (before != null && !before.equals(eid)) {
			send(ex, 406, "PAC " + pac + " already used", key);
			return;
		}
		LOGGER.info("PAC {} taken for {} by operator {}", pac, eid, request.path("meta").path("operatorId").asText());
		send(ex, 200, "PAC validated", key);
	}

	private static String sign(byte[] body, String key) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(Base64.getDecoder().decode(key), "HmacSHA256"));
		return Base64.getEncoder().encodeToString(mac.doFinal(body));
	}

	private static void send(HttpExchange ex, int status, String msg, String[] key) throws IOException, GeneralSecurityException {
		byte[] bytes = JSON.writeValueAsBytes(Collections.singletonMap("msg", msg));
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.getResponseHeaders().add("X-PAC-Signature", sign(bytes, key[1]));
		ex.getResponseHeaders().add("X-PAC-Key-Version", key[0]);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
