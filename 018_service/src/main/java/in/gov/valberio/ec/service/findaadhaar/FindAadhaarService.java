package in.gov.valberio.ec.service.findaadhaar;

import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.AadhaarInfo;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRes;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Print Aadhaar: stores a found resident's record as a PDF in the working folder, records each
 * printed copy in APP.FIND_AADHAAR_ATTEMPTS (read by the print Aadhaar report), deletes the PDFs at
 * logout and attempts older than the report's 30-day window at login.
 */
public class FindAadhaarService extends JdbcDaoSupport {

	private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarService.class);

	private static final String PDF_FOLDER = "./data/printaadhaar";
	private static final long KEEP_DAYS = 30;
	private static final String INSERT_ATTEMPT = "INSERT INTO APP.FIND_AADHAAR_ATTEMPTS"
			+ " (UID, ENROL_ID, ENO, OPERATOR_ID, RESIDENT_NAME) VALUES (?, ?, ?, ?, ?)";
	private static final String DELETE_OLD = "DELETE FROM APP.FIND_AADHAAR_ATTEMPTS WHERE CREATED_TIME < ?";

	private ISessionService sessionService;
	private AadhaarInfo storedInfo;

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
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
