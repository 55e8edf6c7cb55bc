package standin.enrolserver;

/*
 * STAND-IN for the central server's checks of a resident before an update (not the real server):
 * whether the resident owes a mandatory biometric update (/ecmp/mandatorybiometriccheckV2, from the
 * birth date of resident.<uid> or profile.<uid> and bioUpdated.<uid>, by the gateway's rule in
 * GatewayDocuments), and how often the resident's fields were updated (/ecmp/StatusSearchUpdateCount,
 * from updates.<uid>). Both are JSON, signed as the other ECMP calls.
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import in.gov.valberio.ec.protobuf.Mbu;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

final class UpdateChecks {

	static final String MBU_PATH = "/ecmp/mandatorybiometriccheckV2";
	static final String COUNT_PATH = "/ecmp/StatusSearchUpdateCount";

	/** the data file's field names (updates.<uid>) as the count reply names them */
	private static final String[][] FIELDS = { { "name", "residentName" }, { "dob", "dob" }, { "gender", "gender" },
			{ "address", "address" }, { "mobile", "mobileDetails" }, { "email", "emailDetails" } };

	private UpdateChecks() {
	}

	static void answer(HttpExchange ex, byte[] body, Properties data) throws IOException {
		Map<?, ?> request = new ObjectMapper().readValue(body, Map.class);
		Map<String, Object> reply = new LinkedHashMap<>();
		if (ex.getRequestURI().getPath().equals(MBU_PATH)) {
			String uid = String.valueOf(request.get("residentId"));
			String dob = dob(data, uid);
			if (dob == null) {
				// no resident: the check does not apply
				reply.put("status", "NA");
				reply.put("errorMessage", "No resident " + uid);
			} else {
				Mbu.MbuData mbu = GatewayDocuments.mbu(dob, data.getProperty("bioUpdated." + uid));
				reply.put("status", mbu.getStatus());
				putIfGiven(reply, "mbu", mbu.getMbu());
				putIfGiven(reply, "freeUpdate", mbu.getFreeUpdate());
				reply.put("bioCapture", mbu.getBioCapture());
			}
		} else {
			Map<?, ?> id = (Map<?, ?>) request.get("id");
			String uid = id == null ? "" : String.valueOf(id.get("value"));
			reply.put("id", id);
			reply.put("timestamp", LocalDateTime.now().toString());
			if (dob(data, uid) == null) {
				reply.put("errorCode", "UID_NOT_FOUND");
				reply.put("errorMessage", "No resident " + uid);
			} else {
				Map<String, Integer> counts = new LinkedHashMap<>();
				for (String[] field : FIELDS) {
					counts.put(field[1], 0);
				}
				for (String done : data.getProperty("updates." + uid, "").split(",")) {
					String[] fieldCount = done.trim().split(":");
					for (String[] field : FIELDS) {
						if (fieldCount.length == 2 && field[0].equals(fieldCount[0])) {
							counts.put(field[1], Integer.parseInt(fieldCount[1].trim()));
						}
					}
				}
				reply.put("updateCounts", counts);
			}
		}
		byte[] bytes = new ObjectMapper().writeValueAsBytes(reply);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The birth date (yyyy-MM-dd) of resident.<uid> (find Aadhaar) or profile.<uid> (gateway), or null. */
	private static String dob(Properties data, String uid) {
		String resident = data.getProperty("resident." + uid);
		if (resident != null) {
			return resident.split(",")[3].trim();
		}
		String profile = data.getProperty("profile." + uid);
		return profile == null ? null : profile.split(",")[2].trim();
	}

	private static void putIfGiven(Map<String, Object> reply, String key, String value) {
		if (!value.isEmpty()) {
			reply.put(key, value);
		}
	}
}
