package in.gov.valberio.ec.service.findaadhaar;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.CommonUtils;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.Result;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.AadhaarInfo;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRequest;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRes;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarException.ExceptionType;
import in.gov.valberio.ec.service.findaadhaar.model.AadhaarSearch;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Find/Print Aadhaar: sends the tab's resident search to the server (find-Aadhaar call), stores a
 * found resident's record as a PDF in the working folder, records each printed copy in
 * APP.FIND_AADHAAR_ATTEMPTS (read by the print Aadhaar report), deletes the PDFs at logout and
 * attempts older than the report's 30-day window at login.
 */
public class FindAadhaarService extends JdbcDaoSupport {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarService.class);

	private static final String PDF_FOLDER = "./data/printaadhaar";
	private static final long KEEP_DAYS = 30;
	private static final String INSERT_ATTEMPT = "INSERT INTO APP.FIND_AADHAAR_ATTEMPTS"
			+ " (UID, ENROL_ID, ENO, OPERATOR_ID, RESIDENT_NAME) VALUES (?, ?, ?, ?, ?)";
	private static final String DELETE_OLD = "DELETE FROM APP.FIND_AADHAAR_ATTEMPTS WHERE CREATED_TIME < ?";

	private ISessionService sessionService;
	private EcmpApiService ecmpApiService;
	private BiometricsAuthService biometricsAuthService;
	private AadhaarInfo storedInfo;
	private AadhaarSearch search;

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}

	/** A new, empty search for the tab; {@link #makeFindAadhaarRequest()} sends the latest one. */
	public AadhaarSearch newSearch(IResourceBundleContext rbCtxt) {
		search = new AadhaarSearch(rbCtxt);
		return search;
	}

	/**
	 * Sends the search with the resident's and the operator's captures and returns the record found.
	 * The server answers the record's XML in the reply's data as is.
	 */
	public FindAadhaarRes makeFindAadhaarRequest() throws FindAadhaarException {
		FindAadhaarRequest request = new FindAadhaarRequest();
		if (search.isIdentifierSelected()) {
			AadhaarSearch.IdentifierSearch id = search.getIdentifierSearch();
			if (id.isUidSelected()) {
				request.setIdType("uid");
				request.setId(id.getUid().getValue());
			} else {
				request.setIdType("eid");
				request.setId(id.getEnrolId().getValue() + serverTime(id.getEnrolmentDate().getValue()));
			}
		} else {
			AadhaarSearch.DemographicsSearch demo = search.getDemographicsSearch();
			request.setName(StringUtils.upperCase(demo.getName().getValue()));
			request.setGender(StringUtils.left(StringUtils.upperCase(demo.getGender().getValue()), 1));
			request.setYob(demo.getYob().getValue());
			request.setCareOf(demo.getCareOf().getValue());
			request.setMobile(demo.getMobile().getValue());
			request.setEmail(demo.getEmail().getValue());
			request.setPincode(demo.getPinCode().getValue());
			request.setDistrict(demo.getDistrict().getValue());
			request.setState(demo.getState().getValue());
		}
		if (sessionService != null && sessionService.getOperatorCredentials() != null) {
			request.setOperatorId(sessionService.getOperatorCredentials().getOperatorId());
		}
		request.setResidentPid(biometricsAuthService.getRdAuthBiometrics().getCapRdPid(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS));
		request.setOperatorPid(biometricsAuthService.getRdAuthBiometrics().getCapRdPid(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS));
		ApiResponseMessage reply;
		try {
			reply = ecmpApiService.makeFindAadhaarRequest(request);
		} catch (IOException e) {
			throw new FindAadhaarException(ExceptionType.NetworkError, e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new FindAadhaarException(ExceptionType.InternalServerError, e.getMessage(), e);
		}
		if (reply.getResult() == Result.FAILURE) {
			throw new FindAadhaarException(ExceptionType.ServerError, reply.getErrorMessage(), null);
		}
		try {
			FindAadhaarRes response = (FindAadhaarRes) CommonUtils.unmarshal(new ByteArrayInputStream(reply.getData()), FindAadhaarRes.class);
			if (response.getPrintData() == null) {
				throw new IllegalStateException("no record in the answer");
			}
			return response;
		} catch (Exception e) {
			throw new FindAadhaarException(ExceptionType.InternalError, e.getMessage(), e);
		}
	}

	/** ddMMyyyyHHmmss as typed to the enrolment id's yyyyMMddHHmmss. */
	private static String serverTime(String typed) throws FindAadhaarException {
		try {
			return new SimpleDateFormat(ECMPDateFormats.FULL_DATE_FORMAT.getFormat())
					.format(new SimpleDateFormat(ECMPDateFormats.FULL_DATE_FORMAT1.getFormat()).parse(typed));
		} catch (ParseException e) {
			throw new FindAadhaarException(ExceptionType.InternalError, e.getMessage(), e);
		}
	}

	/**
	 * Writes the resident's record to PDF_FOLDER/&lt;eno or uid&gt;.pdf and keeps it for
	 * {@link #storeAttemptInfo()}. False when there is no record or the file can't be written.
	 */
	public boolean storePdf(FindAadhaarRes response) {
		AadhaarInfo info = response == null ? null : response.getPrintData();
		if (info == null) {
			return false;
		}
		File folder = new File(PDF_FOLDER);
		folder.mkdirs();
		String name = StringUtils.isNotBlank(info.getEno()) ? info.getEno() : String.valueOf(info.getUid());
		File pdf = new File(folder, name.replaceAll("[^A-Za-z0-9_-]", "_") + ".pdf");
		Document document = new Document();
		try (OutputStream out = new FileOutputStream(pdf)) {
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(new Paragraph("Aadhaar: " + info.getUid()));
			addLine(document, "Enrolment No", info.getEno());
			addLine(document, "Name", info.getName());
			addLine(document, "Gender", info.getGender());
			addLine(document, "Date of birth", info.getDob());
			addLine(document, "Care of", info.getCareof());
			addLine(document, "Address", StringUtils.join(new String[] {info.getBuilding(), info.getStreet(),
					info.getLandmark(), info.getLocality(), info.getVtcName(), info.getDistrictName(), info.getStateName()}, ", "));
			addLine(document, "PIN code", info.getPincode());
			document.close();
		} catch (Exception e) {
			LOGGER.error("could not write " + pdf, e);
			return false;
		}
		storedInfo = info;
		return true;
	}

	private static void addLine(Document document, String label, String value) throws Exception {
		if (StringUtils.isNotBlank(value)) {
			document.add(new Paragraph(label + ": " + value));
		}
	}

	/**
	 * Records the copy last stored by {@link #storePdf}: the last four digits of the UID, the
	 * enrolment number (the record carries no enrolment id, so ENROL_ID stays empty), the logged-in operator and the resident's name.
	 */
	public void storeAttemptInfo() {
		if (storedInfo == null) {
			throw new IllegalStateException("no stored copy to record");
		}
		String uid = String.valueOf(storedInfo.getUid());
		String operatorId = sessionService == null || sessionService.getOperatorCredentials() == null ? null
				: sessionService.getOperatorCredentials().getOperatorId();
		getJdbcTemplate().update(INSERT_ATTEMPT, uid.substring(Math.max(0, uid.length() - 4)), null,
				storedInfo.getEno(), operatorId, StringUtils.left(storedInfo.getName(), 99));
		storedInfo = null;
	}

	/** Deletes the PDFs that {@link #storePdf} wrote. */
	public void cleanGeneratedFile() {
		File[] files = new File(PDF_FOLDER).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().endsWith(".pdf") && !file.delete()) {
				LOGGER.warn("Could not delete PDF file " + file);
			}
		}
	}

	/** Deletes attempts older than the 30 days that the print Aadhaar report covers. */
	public void cleanOldData() {
		long limit = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000;
		int rows = getJdbcTemplate().update(DELETE_OLD, new Timestamp(limit));
		LOGGER.debug("deleted " + rows + " old find Aadhaar attempt(s)");
	}
}
