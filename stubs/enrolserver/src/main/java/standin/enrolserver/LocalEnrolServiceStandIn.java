package standin.enrolserver;

/*
 * STAND-IN for the local enrolment service (not the real service): the `/ouc/*` JSON endpoints that
 * the clients' EnrolServiceClient calls at 127.0.0.1:4421. It keeps what it is given (registration,
 * station settings, operator details, packet metadata) in a file of its state folder and answers it
 * back; packets whose metadata it received are counted as waiting for upload.
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalEnrolServiceStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(LocalEnrolServiceStandIn.class);

	private final ObjectMapper mapper = new ObjectMapper();
	private final File storeFile;
	/** "registration", "station/<kind>", "operator/<id>", "packets", "lastSignature", "deregistering" */
	private final ObjectNode store;
	private HttpServer server;

	public LocalEnrolServiceStandIn(File stateDir) throws IOException {
		stateDir.mkdirs();
		storeFile = new File(stateDir, "ouc.json");
		store = storeFile.isFile() ? (ObjectNode) mapper.readTree(storeFile) : mapper.createObjectNode();
		if (!store.has("packets")) {
			store.putArray("packets");
		}
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ouc/", this::handle);
		server.start();
		LOGGER.info("Stand-in local enrolment service at http://127.0.0.1:{}/ouc", server.getAddress().getPort());
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
			LOGGER.info("{} {}", method, ex.getRequestURI());
			if (path.equals("/ouc/ping")) {
				Map<String, Object> status = new LinkedHashMap<>();
				status.put("Online", true);
				status.put("LastUpdatedTime", LocalDateTime.now().toString());
				send(ex, 200, mapper.writeValueAsBytes(Map.of("NwStatus", status)));
				return;
			} else if (path.equals("/ouc/registration") || path.startsWith("/ouc/station/")) {
				String key = path.equals("/ouc/registration") ? "registration" : path.substring(5);
				if ("POST".equals(method)) {
					JsonNode record = mapper.readTree(body);
					if (record instanceof ObjectNode) {
						// computed getters the client serialises (StationInfo getPath()/isEmpty(), ChargesInfo isAnyInformationUnavailable()) are no record fields
						((ObjectNode) record).remove(List.of("empty", "path", "anyInformationUnavailable"));
					}
					keep(key, record);
				} else {
					send(ex, 200, mapper.writeValueAsBytes(orEmpty(key)));
					return;
				}
			} else if (path.equals("/ouc/deregistration")) {
				if ("POST".equals(method)) {
					store.put("deregistering", true);
				} else if (store.path("deregistering").asBoolean()) {
					// the station's own records go with it; packets and operators stay
					store.remove("registration");
					store.remove("deregistering");
					List<String> names = new ArrayList<>();
					store.fieldNames().forEachRemaining(names::add);
					names.stream().filter(n -> n.startsWith("station/")).forEach(store::remove);
					save();
				} else {
					send(ex, 409, new byte[0]);
					return;
				}
			} else if (path.equals("/ouc/operatordetails")) {
				String key = "operator/" + first(query, "operatorId");
				if ("POST".equals(method)) {
					keep(key, mapper.readTree(body));
				} else {
					answer(ex, store.get(key));
					return;
				}
			} else if (path.equals("/ouc/operatordetails/batch")) {
				if ("POST".equals(method)) {
					mapper.readTree(body).fields().forEachRemaining(e -> store.set("operator/" + e.getKey(), e.getValue()));
					save();
				} else {
					ObjectNode found = mapper.createObjectNode();
					for (String id : query.getOrDefault("operatorId", List.of())) {
						if (store.has("operator/" + id)) {
							found.set(id, store.get("operator/" + id));
						}
					}
					answer(ex, found);
					return;
				}
			} else if (path.equals("/ouc/packet/metadata/v2")) {
				JsonNode envelope = mapper.readTree(body);
				ObjectNode packet = mapper.createObjectNode();
				packet.setAll((ObjectNode) envelope.path("metadata").path("enrolment"));
				// the operator of the session that saved it
				packet.put("operatorId", envelope.path("metadata").path("session").path("operatorId").asText(null));
				packet.put("time", LocalDateTime.now().toString());
				store.withArray("packets").add(packet);
				store.put("lastSignature", envelope.path("packetSignature").asText(""));
				save();
				LOGGER.info("Packet {} kept; {} waiting for upload", packet.get("eid"), store.withArray("packets").size());
			} else if (path.equals("/ouc/lastpacket/signature")) {
				send(ex, 200, store.path("lastSignature").asText("").getBytes(StandardCharsets.UTF_8));
				return;
			} else if (path.equals("/ouc/uploadactivity")) {
				JsonNode packets = store.withArray("packets");
				String today = LocalDateTime.now().toLocalDate().toString();
				int todays = 0;
				for (JsonNode p : packets) {
					todays += p.path("time").asText().startsWith(today) ? 1 : 0;
				}
				Map<String, Object> activity = new LinkedHashMap<>();
				activity.put("PendingUploadCount", packets.size());
				activity.put("PendingUploadCountForToday", todays);
				activity.put("LastUploadedPacketEid", null);
				activity.put("LastUploadedPacketTime", null);
				activity.put("OldestUnUploadedPacketEid", packets.size() == 0 ? null : packets.get(0).path("eid").asText(null));
				send(ex, 200, mapper.writeValueAsBytes(Map.of("UploadActivity", activity)));
				return;
			} else if (path.equals("/ouc/packetstatus/summary")) {
				Map<String, Object> summary = new LinkedHashMap<>();
				summary.put("ApprovedCount", 0);
				summary.put("SyncedCount", store.withArray("packets").size());
				summary.put("UploadedCount", 0);
				summary.put("RejectedCount", 0);
				summary.put("SkippedCount", 0);
				send(ex, 200, mapper.writeValueAsBytes(summary));
				return;
			} else if (path.equals("/ouc/enrollment/details")) { send(ex, 200, EnrolmentDetailsListing.answer(store, query, mapper)); return;
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
			send(ex, 200, new byte[0]);
		} catch (Exception e) {
			LOGGER.error("Request failed", e);
			send(ex, 500, new byte[0]);
		} finally {
			ex.close();
		}
	}

	private void keep(String key, JsonNode value) throws IOException {
		store.set(key, value);
		save();
	}

	/** What it was given under this key; 404 when it holds nothing. */
	private void answer(HttpExchange ex, JsonNode value) throws IOException {
		if (value == null) {
			send(ex, 404, new byte[0]);
		} else {
			send(ex, 200, mapper.writeValueAsBytes(value));
		}
	}

	/** What it was given under this key, over the empty form the client reads as "none yet" (no registration, zero GPS). */
	private ObjectNode orEmpty(String key) {
		ObjectNode value = key.equals("registration") ? mapper.createObjectNode().putNull("RegistrationDetails").putNull("RegistrationStatusDetails")
				: key.equals("station/gps") ? mapper.valueToTree(Map.of("latitude", 0, "longitude", 0, "altitude", 0, "speed", 0, "captureTime", 0))
				: mapper.createObjectNode();
		store.path(key).fields().forEachRemaining(e -> value.set(e.getKey(), e.getValue().isNull() ? value.get(e.getKey()) : e.getValue()));
		return value;
	}

	private void save() throws IOException {
		mapper.writerWithDefaultPrettyPrinter().writeValue(storeFile, store);
	}

	private static String first(Map<String, List<String>> query, String name) {
		List<String> values = query.get(name);
		return values == null || values.isEmpty() ? "" : values.get(0);
	}

	private static Map<String, List<String>> query(String raw) {
		Map<String, List<String>> values = new LinkedHashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>())
						.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
