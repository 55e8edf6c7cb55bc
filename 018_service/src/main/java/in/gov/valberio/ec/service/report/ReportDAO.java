/*
 * Runs the report queries through Spring's JdbcTemplate and maps rows into the report beans. The
 * EOD-style reports share one packet query, widened by SQL suffixes, mapped by packetRow and
 * passed through report() for daily totals. The print report takes two calls:
 * getPrintAadhaarReportData stores its period in fields, and getPrintAadhaarDateWiseSummary reuses
 * it, so the second call must follow the first on the same instance.
 */
package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.findaadhaar.FindAadhaarAttempt;
import in.gov.valberio.ec.service.packet.EnrolSummary;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.service.packet.UenrolSummary;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IReportDAO on the runtime database.
 */
public class ReportDAO extends JdbcDaoSupport implements IReportDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReportDAO.class);

	/**
	 * BETWEEN includes both ends of the period; the EOD methods bind epoch milliseconds from
	 * Date.getTime(), while the print queries bind Timestamps.
	 */
	private static final String PACKET_COLUMNS = "SELECT ENROL_ID, APPOINTMENT_ID, PACKET_TYPE, IS_ONLY_MANDATORY_BIOMETRIC_UPDATE, IS_NRI,"
			+ " OPERATOR_ID, SUPERVISOR_ID, RESIDENT_NAME, MOBILE, STATUS, PROCESSING_STATE_DESC, HOLD_OR_REJECT_REASON_DESC,"
			+ " IS_AUTO_SYNC_UPLOAD_SKIPPED, BIO_EXCEPTION FROM APP.PACKET_SUMMARY WHERE PACKET_CREATION_DATE BETWEEN ? AND ?";
	private static final String ORDER = " ORDER BY PACKET_CREATION_DATE";
	/**
	 * Keeps rows whose exception text holds a '0' anywhere; packetRow reads a '0' as a missing
	 * iris or finger.
	 */
	private static final String WITH_EXCEPTION = " AND BIO_EXCEPTION LIKE '%0%'";
	private static final String OF_OPERATOR = " AND OPERATOR_ID = ?";
	/**
	 * Appended after the period, so the bind order is from, to, status code, then the re-enrolled
	 * flag.
	 */
	private static final String INTEGRITY_FAILED = " AND STATUS = ? AND RE_ENROLLED = ?";
	private static final String MARK_RE_ENROLLED = "UPDATE APP.PACKET_SUMMARY SET RE_ENROLLED = 1 WHERE ENROL_ID = ?";
	private static final String BIO_EXCEPTION = "SELECT BIO_EXCEPTION FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ? AND BIO_EXCEPTION IS NOT NULL";
	private static final String PRINT_ATTEMPTS = "SELECT UID, ENROL_ID, ENO, OPERATOR_ID, RESIDENT_NAME, CREATED_TIME"
			+ " FROM APP.FIND_AADHAAR_ATTEMPTS WHERE CREATED_TIME BETWEEN ? AND ? ORDER BY CREATED_TIME";
	private static final String PRINT_DAYS = "SELECT DATE(CREATED_TIME) AS DAY, COUNT(*) AS CNT FROM APP.FIND_AADHAAR_ATTEMPTS"
			+ " WHERE CREATED_TIME BETWEEN ? AND ? GROUP BY DATE(CREATED_TIME) ORDER BY DAY";

	/**
	 * Period of the last getPrintAadhaarReportData call; both stay 0 until that method runs.
	 */
	private long printFrom;
	private long printTo;

	@Override
	public EODReportData loadEODReport(Date from, Date to) {
		return report(queryPackets(PACKET_COLUMNS + ORDER, from.getTime(), to.getTime()));
	}

	@Override
	public EODReportData loadBEEODReport(Date from, Date to, String userId) {
		// A null user id is treated like "ALL" and drops the operator filter.
		if (userId == null || "ALL".equals(userId)) {
			return report(queryPackets(PACKET_COLUMNS + WITH_EXCEPTION + ORDER, from.getTime(), to.getTime()));
		}
		return report(queryPackets(PACKET_COLUMNS + WITH_EXCEPTION + OF_OPERATOR + ORDER, from.getTime(), to.getTime(), userId));
	}

	@Override
	public EODReportData loadBEEODReportSummary(Date from, Date to, List<SupervisorBeSummaryReport> users) {
		// Loads every packet of the period, not only those with an exception, so each user's total
		// covers all of that user's packets.
		EODReportData data = report(queryPackets(PACKET_COLUMNS + ORDER, from.getTime(), to.getTime()));
		for (SupervisorBeSummaryReport user : users) {
			int total = 0;
			int withException = 0;
			for (EODDetailsSummary row : data.getDetailsSummary()) {
				// A user with a null id matches no row and ends with 0 and 0; otherwise the id is
				// compared with the row's operator id.
				if (user.getSupervisorId() != null && user.getSupervisorId().equals(row.getOpId())) {
					total++;
					if (row.getMissingFingerCount() + row.getMissingIrisCount() > 0) {
						withException++;
					}
				}
			}
			// The list passed in is changed in place and then attached to the report as the same
			// list.
			user.setToatlCount(total);
			user.setBeCount(withException);
		}
		data.setOperatorBeSummaryReport(users);
		return data;
	}

	@Override
	public HoldRejectReportData loadIntegrityFailedReport(long from, long to, boolean reEnrolled) {
		// A one-element array gives the lambda a counter it can change; the mapper runs once per
		// row in result order, numbering rows 1, 2, 3 and on.
		final int[] serial = {1};
		List<HoldRejectDetailsSummary> rows = getJdbcTemplate().query(PACKET_COLUMNS + INTEGRITY_FAILED + ORDER,
				(ResultSet rs, int n) -> {
					HoldRejectDetailsSummary row = new HoldRejectDetailsSummary();
					row.setSerialNum(serial[0]++);
					row.setEnrolIdDate(rs.getString("ENROL_ID"));
					row.setName(rs.getString("RESIDENT_NAME"));
					row.setMobile(rs.getString("MOBILE"));
					row.setStatus(PacketStatusType.fromIntValue(rs.getInt("STATUS")));
					return row;
				}, from, to, PacketStatusType.PKTINTG_FAILED.toIntValue(), reEnrolled ? 1 : 0);
		HoldRejectReportData data = new HoldRejectReportData();
		data.setDetailsSummary(rows);
		return data;
	}

	@Override
	public void updateReEnrolledStatusPktStatus(String enrolId) {
		// Updates every row with that ENROL_ID; an unknown id changes 0 rows without raising an
		// error, and only the logged count shows it.
		int rows = getJdbcTemplate().update(MARK_RE_ENROLLED, enrolId);
		LOGGER.debug("marked " + rows + " packet(s) of " + enrolId + " re-enrolled");
	}

	@Override
	public List<FindAadhaarAttempt> getPrintAadhaarReportData(long from, long to) {
		printFrom = from;
		printTo = to;
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return getJdbcTemplate().query(PRINT_ATTEMPTS, (ResultSet rs, int n) -> {
			FindAadhaarAttempt attempt = new FindAadhaarAttempt();
			attempt.setUid(rs.getString("UID"));
			attempt.setEid(rs.getString("ENROL_ID"));
			attempt.setEno(rs.getString("ENO"));
			attempt.setOperatorId(rs.getString("OPERATOR_ID"));
			attempt.setResidentName(rs.getString("RESIDENT_NAME"));
			attempt.setCreatedTimestamp(format.format(rs.getTimestamp("CREATED_TIME")));
			return attempt;
		}, new Timestamp(from), new Timestamp(to));
	}

	@Override
	public List<PrintAadhaarDateWiseSummary> getPrintAadhaarDateWiseSummary() {
		final int[] serial = {1};
		return getJdbcTemplate().query(PRINT_DAYS, (ResultSet rs, int n) -> {
			PrintAadhaarDateWiseSummary day = new PrintAadhaarDateWiseSummary();
			day.setSerialNum(serial[0]++);
			day.setDate(new Date(rs.getDate("DAY").getTime()));
			day.setCount(rs.getInt("CNT"));
			return day;
		}, new Timestamp(printFrom), new Timestamp(printTo));
	}

	@Override
	public EnrolSummary getBioException(String enrolId) {
		return bioException(enrolId, new EnrolSummary());
	}

	@Override
	public UenrolSummary getBioExceptionForEnrolment(String enrolId) {
		return bioException(enrolId, new UenrolSummary());
	}

	/** Fills the summary with the packet's stored exception, or gives null when there is none. */
	private <T extends EnrolSummary> T bioException(String enrolId, T summary) {
		// Null here covers both an unknown packet and a null exception, because the query skips
		// null values.
		String bioException = bioException(enrolId);
		if (bioException == null) {
			return null;
		}
		summary.setEnrolId(enrolId);
		summary.setBioException(bioException);
		return summary;
	}

	private String bioException(String enrolId) {
		List<String> found = getJdbcTemplate().queryForList(BIO_EXCEPTION, String.class, enrolId);
		// Only the first row is used when the same ENROL_ID appears more than once.
		return found.isEmpty() ? null : found.get(0);
	}

	private static EODReportData report(List<EODDetailsSummary> rows) {
		EODReportData data = new EODReportData();
		// Setting the rows also builds the date-wise summary, so that step is not repeated here.
		data.setDetailsSummary(rows);
		return data;
	}

	private List<EODDetailsSummary> queryPackets(String sql, Object... args) {
		final int[] serial = {1};
		// A fresh counter per query, so serial numbers restart at 1 in each report.
		return getJdbcTemplate().query(sql, (ResultSet rs, int n) -> packetRow(rs, serial[0]++), args);
	}

	/**
	 * Positions 0 and 1 of the exception string are the irises, 2 to 11 the fingers.
	 */
	private static EODDetailsSummary packetRow(ResultSet rs, int serialNum) throws SQLException {
		EODDetailsSummary row = new EODDetailsSummary();
		row.setSerialNum(serialNum);
		row.setEnrolIdDate(rs.getString("ENROL_ID"));
		row.setAppointmentId(rs.getString("APPOINTMENT_ID"));
		row.setType(rs.getString("PACKET_TYPE"));
		row.setOnlyMandatoryBiometricUpdate(rs.getString("IS_ONLY_MANDATORY_BIOMETRIC_UPDATE"));
		row.setIsNRI(rs.getString("IS_NRI"));
		row.setOpId(rs.getString("OPERATOR_ID"));
		row.setSupervisorId(rs.getString("SUPERVISOR_ID"));
		row.setResidentName(rs.getString("RESIDENT_NAME"));
		row.setStatus(PacketStatusType.fromIntValue(rs.getInt("STATUS")));
		row.setProcessingStateDesc(rs.getString("PROCESSING_STATE_DESC"));
		row.setRejectReasonDesc(rs.getString("HOLD_OR_REJECT_REASON_DESC"));
		// getInt turns SQL NULL into 0, so a null flag also reads "No".
		row.setIsPacketSkipped(rs.getInt("IS_AUTO_SYNC_UPLOAD_SKIPPED") == 1 ? "Yes" : "No");
		String bioException = rs.getString("BIO_EXCEPTION");
		if (bioException != null) {
			int irises = 0;
			int fingers = 0;
			// Reads at most the first 12 characters, and a shorter string counts only what it has.
			// For example, "011111111100" gives 1 missing iris (position 0) and 2 missing fingers
			// (positions 10 and 11).
			for (int i = 0; i < bioException.length() && i < 12; i++) {
				if (bioException.charAt(i) == '0') {
					if (i < 2) {
						irises++;
					} else {
						fingers++;
					}
				}
			}
			// Set only when the column is non-null; otherwise both counts keep their default of 0.
			row.setMissingIrisCount(irises);
			row.setMissingFingerCount(fingers);
		}
		return row;
	}
}
