package standin.enrolserver;

/*
 * STAND-IN for the central server's resident search, the find-Aadhaar call (not the real server):
 * it looks the search up in the residents of its data file (resident.<uid>=...), whose address
 * parts come from the file's pincode look-ups, and answers the one record found. The call comes in
 * the encrypted envelope; the client reads the reply's envelope without decrypting it, so the
 * record's XML goes in the reply's data as is. Refused, with the error code as message: a station
 * it did not register (INVALID_DEVICE), a search without both captures (AUTH_FAILED), an unknown
 * kind of identifier (INVALID_IDTYPE_IN_REQUEST), no resident (ZERO_SEARCH_RESULTS) or several
 * (TOO_MANY_SEARCH_RESULTS).
 */

import com.sun.net.httpserver.HttpExchange;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiRequestMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.Result;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.AadhaarInfo;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRequest;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRes;
import in.gov.valberio.ec.ecmpapi.xml.security.SecurityParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ResidentSearch {

	static final String PATH = "/ecmp/findaadhaar";
	private static final Logger LOGGER = LoggerFactory.getLogger(ResidentSearch.class);

	/** The stand-in's decryption of one part of the envelope. */
	interface Decryption {
		byte[] decrypt(byte[] data) throws Exception;
	}

	private final Properties data;
	private final Predicate<String> registered;
	private final Decryption decryption;

	/** @param registered whether "registrar/agency/station" is a station it registered */
	ResidentSearch(Properties data, Predicate<String> registered, Decryption decryption) {
		this.data = data;
		this.registered = registered;
		this.decryption = decryption;
	}

	void answer(HttpExchange ex, byte[] body) throws Exception {
		ApiRequestMessage message = read(body, ApiRequestMessage.class);
		SecurityParameters sec = read(decryption.decrypt(message.getSecurityParameters()), SecurityParameters.class);
		FindAadhaarRequest request = read(decryption.decrypt(message.getData()), FindAadhaarRequest.class);
		ApiResponseMessage envelope = new ApiResponseMessage();
		String error = null;
		List<AadhaarInfo> found = new ArrayList<>();
		if (!registered.test(sec.getRegistrarCode() + "/" + sec.getAgencyCode() + "/" + sec.getStationCode())) {
			error = "INVALID_DEVICE";
		} else if (blank(request.getResidentPid()) || blank(request.getOperatorPid())) {
			error = "AUTH_FAILED";
		} else if (request.getIdType() != null && !request.getIdType().equals("uid") && !request.getIdType().equals("eid")) {
			error = "INVALID_IDTYPE_IN_REQUEST";
		} else {
			for (String name : data.stringPropertyNames()) {
				if (name.startsWith("resident.")) {
					String[] resident = data.getProperty(name).split(",", -1);
					AadhaarInfo info = record(name.substring(9), resident);
					if (matches(request, info, resident[0])) {
						found.add(info);
					}
				}
			}
			error = found.isEmpty() ? "ZERO_SEARCH_RESULTS" : found.size() > 1 ? "TOO_MANY_SEARCH_RESULTS" : null;
		}
		LOGGER.info("Resident search by {} of operator {}: {}", request.getIdType() == null ? "details" : request.getIdType(),
				request.getOperatorId(), error == null ? "found " + found.get(0).getUid() : error);
		if (error != null) {
			envelope.setResult(Result.FAILURE);
			envelope.setErrorMessage(error);
		} else {
			FindAadhaarRes res = new FindAadhaarRes();
			res.setPrintData(found.get(0));
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			JAXBContext.newInstance(FindAadhaarRes.class).createMarshaller().marshal(res, xml);
			envelope.setResult(Result.SUCCESS);
			envelope.setData(xml.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JAXBContext.newInstance(ApiResponseMessage.class).createMarshaller().marshal(
				new JAXBElement<>(new QName("", "ApiResponseMessage"), ApiResponseMessage.class, envelope), out);
		ex.getResponseHeaders().add("Content-Type", "application/xml");
		ex.sendResponseHeaders(200, out.size());
		try (OutputStream stream = ex.getResponseBody()) {
			stream.write(out.toByteArray());
		}
	}

	/**
	 * resident.&lt;uid&gt;=enrolment id (number and yyyyMMddHHmmss),name,gender,dob (yyyy-MM-dd),care of,
	 * house,street,locality,pincode,mobile,email,language code; the rest of the address from
	 * pincode.&lt;pin&gt;=state,district,sub-district,village,post office[;...]. Local names are the same.
	 */
	private AadhaarInfo record(String uid, String[] v) {
		AadhaarInfo info = new AadhaarInfo();
		info.setUid(Long.parseLong(uid));
		info.setEno(v[0].substring(0, 14));
		info.setName(v[1]);
		info.setLocalResName(v[1]);
		info.setGender(v[2]);
		info.setDob(v[3]);
		info.setCareof(blank(v[4]) ? null : "C/O: " + v[4]);
		info.setLocalCareof(info.getCareof());
		info.setBuilding(v[5]);
		info.setLocalBuilding(v[5]);
		info.setStreet(v[6]);
		info.setLocalStreet(v[6]);
		info.setLocality(v[7]);
		info.setLocalLocality(v[7]);
		info.setPincode(v[8]);
		info.setMobile(v[9]);
		info.setEmail(v[10]);
		info.setLangCode(v[11]);
		String[] place = data.getProperty("pincode." + v[8], ",,,,").split(",", -1);
		info.setStateName(place[0]);
		info.setLocalState(place[0]);
		info.setDistrictName(place[1]);
		info.setLocalDistrict(place[1]);
		info.setSubDistrictName(place[2]);
		info.setSubDistrictLocalName(place[2]);
		info.setVtcName(place[3]);
		info.setLocalVtc(place[3]);
		info.setPoName(place[4].split(";")[0].trim());
		info.setPoNameLocal(info.getPoName());
		return info;
	}

	/** By uid or enrolment id; by details: name and gender, and each other detail given. */
	private static boolean matches(FindAadhaarRequest q, AadhaarInfo r, String eid) {
		if ("uid".equals(q.getIdType())) {
			return String.valueOf(r.getUid()).equals(q.getId());
		}
		if ("eid".equals(q.getIdType())) {
			return eid.equals(q.getId());
		}
		return r.getName().equalsIgnoreCase(q.getName()) && r.getGender().equalsIgnoreCase(q.getGender())
				&& given(q.getYob(), r.getDob().substring(0, 4)) && given(q.getCareOf(), r.getCareof() == null ? "" : r.getCareof().substring(5))
				&& given(q.getMobile(), r.getMobile()) && given(q.getEmail(), r.getEmail()) && given(q.getPincode(), r.getPincode())
				&& given(q.getDistrict(), r.getDistrictName()) && given(q.getState(), r.getStateName());
	}

	private static boolean given(String asked, String value) {
		return blank(asked) || asked.trim().equalsIgnoreCase(value);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static <T> T read(byte[] xml, Class<T> type) throws Exception {
		return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StreamSource(new ByteArrayInputStream(xml)), type).getValue();
	}
}
