package standin.enrolserver;

/**
 * STAND-IN for the local enrolment service's enrolment listing (not the real service): answers the
 * clients' GET /ouc/enrollment/details from the packets whose metadata the local service stand-in
 * kept, each a packet synced and waiting for upload, with the operator of its session named as the
 * operator details that the local service was given for him (pre-sync, sync). The client's searchKey
 * narrows it: ResidentName (names containing a searchValue), Status (that status) or IsSkipped (none:
 * nothing is skipped here).
 */

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class EnrolmentDetailsListing {

	private static final String STATUS = "SYNCED";

	private EnrolmentDetailsListing() {
	}

	static byte[] answer(ObjectNode store, Map<String, List<String>> query, ObjectMapper mapper) throws Exception {
		String key = query.containsKey("searchKey") ? query.get("searchKey").get(0) : "";
		List<String> values = query.getOrDefault("searchValue", List.of());
		ArrayNode list = mapper.createArrayNode();
		for (JsonNode p : store.withArray("packets")) {
			String name = p.path("residentName").asText("");
			boolean listed = key.equals("ResidentName") ? values.stream().anyMatch(v -> name.toLowerCase().contains(v.toLowerCase()))
					: key.equals("Status") ? values.stream().anyMatch(STATUS::equalsIgnoreCase)
					: !key.equals("IsSkipped");
			if (!listed) {
				continue;
			}
			ObjectNode row = list.addObject();
			row.put("Status", STATUS);
			row.put("EID", p.path("eid").asText(null));
			row.put("ResidentName", name);
			row.put("PacketType", p.path("enrolmentType").asText(""));
			row.put("OperatorID", p.path("operatorId").asText(null));
			row.put("OperatorName", store.path("operator/" + p.path("operatorId").asText()).path("operatorName").asText(null));
			row.put("AppointmentID", p.path("appointmentId").asText(null));
			row.put("SupervisorID", p.path("supervisorId").asText(null));
			row.put("IntroducerID", p.path("introducerId").asText(null));
			row.put("IsNRI", p.path("isNriEnrollment").asBoolean());
			row.put("IsPacketSkipped", false);
			row.put("PacketVerifyType", "");
			row.put("ProcessingState", "");
		}
		return mapper.writeValueAsBytes(list);
	}
}
