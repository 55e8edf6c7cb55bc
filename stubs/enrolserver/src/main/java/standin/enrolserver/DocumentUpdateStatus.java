package standin.enrolserver;

/*
 * STAND-IN for the central server's document archive status of a resident (not the real server):
 * the client posts the resident's uid (query uid, and the XML DocArchivalDataReadReq) and reads back
 * JSON with the uid and which proofs the archive lacks, from archivedDocs.<uid> (the proofs on
 * archive, POI and POA, of a resident of resident.<uid> or profile.<uid>); 404 for a uid it does not
 * know.
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class DocumentUpdateStatus {

	static final String PATH = "/ecmp/docupdatestatus/getDocumentUpdateStatus";

	private DocumentUpdateStatus() {
	}

	static void answer(HttpExchange ex, Properties data) throws IOException {
		String uid = "";
		for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
			if (pair.startsWith("uid=")) {
				uid = pair.substring(4);
			}
		}
		if (data.getProperty("resident." + uid) == null && data.getProperty("profile." + uid) == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		List<String> archived = Arrays.asList(data.getProperty("archivedDocs." + uid, "").replace(" ", "").split(","));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("uid", uid);
		reply.put("isPoiMissing", !archived.contains("POI"));
		reply.put("isPoaMissing", !archived.contains("POA"));
		reply.put("isPoiPoaMissing", !archived.contains("POI") && !archived.contains("POA"));
		byte[] bytes = new ObjectMapper().writeValueAsBytes(reply);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
