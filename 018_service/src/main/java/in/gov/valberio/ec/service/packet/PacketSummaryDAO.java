/*
 * Maps packet lifecycle data to APP.PACKET_SUMMARY rows: one insert per saved packet, batched
 * updates that set status, upload flag, processing result or skip flag for many enrolment ids at
 * once, and queries for the screens. Times are stored as epoch milliseconds. A packet's latest
 * time is its last processing time or, before any processing, its creation time, and every
 * time-window query compares against that value.
 */
package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.autosyncupload.EnrolmentCreationInformation;
import in.gov.valberio.ec.service.autosyncupload.PacketSkipReason;
import in.gov.valberio.ec.service.autosyncupload.ProcessingStatus;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IPacketSummaryDAO on the runtime database.
 */
public class PacketSummaryDAO extends JdbcDaoSupport implements IPacketSummaryDAO {

	private static final String INSERT = "INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, PACKET_TYPE, RESIDENT_NAME, OPERATOR_ID, SUPERVISOR_ID,"
			+ " INTRODUCER_ID, APPOINTMENT_ID, IS_NRI, MOBILE, STATUS, PACKET_CREATION_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String STATUS_LIST = "SELECT ENROL_ID, PACKET_CREATION_DATE FROM APP.PACKET_SUMMARY WHERE STATUS <> ?";
	private static final String UPDATE_STATUS = "UPDATE APP.PACKET_SUMMARY SET STATUS = ? WHERE ENROL_ID = ?";
	private static final String MARK_UPLOADED = "UPDATE APP.PACKET_SUMMARY SET UPLOAD_STATUS = 1 WHERE ENROL_ID = ?";
	private static final String UPDATE_PROCESSING = "UPDATE APP.PACKET_SUMMARY SET PROCESSING_STATE = ?, PROCESSING_STATE_DESC = ?,"
			+ " HOLD_OR_REJECT_REASON_CODE = ?, HOLD_OR_REJECT_REASON_DESC = ?, SUB_REJECT_REASON_CODE = ?, SUB_REJECT_REASON_DESC = ?,"
			+ " LAST_PROCESSED_TIME = ? WHERE ENROL_ID = ?";
	private static final String UPDATE_SKIPPED = "UPDATE APP.PACKET_SUMMARY SET IS_AUTO_SYNC_UPLOAD_SKIPPED = ?, SKIP_REASON_CODE = ?,"
			+ " SKIP_REASON_DESCRIPTION = ? WHERE ENROL_ID = ?";
	/**
	 * A packet never processed has LAST_PROCESSED_TIME NULL and is judged by its creation date:
	 * created at 1000 and never processed, it is found by findByStatusBefore(status, 2000) and by
	 * a since-query from 500.
	 */
	private static final String LAST_TIME = "COALESCE(LAST_PROCESSED_TIME, PACKET_CREATION_DATE)";
	private static final String STATUS_BEFORE = "SELECT ENROL_ID FROM APP.PACKET_SUMMARY WHERE STATUS = ? AND " + LAST_TIME + " < ?";
	private static final String OPERATOR_STATUS_SINCE = "SELECT ENROL_ID FROM APP.PACKET_SUMMARY WHERE OPERATOR_ID = ? AND STATUS = ? AND "
			+ LAST_TIME + " >= ?";
	private static final String SUB_REJECT_REASONS = "SELECT ENROL_ID, SUB_REJECT_REASON_DESC FROM APP.PACKET_SUMMARY WHERE OPERATOR_ID = ?"
			+ " AND STATUS = ? AND " + LAST_TIME + " >= ? AND SUB_REJECT_REASON_DESC IS NOT NULL";
	/**
	 * SQL SUBSTR counts from 1, so this takes the eight characters starting at the fifteenth of
	 * ENROL_ID, the yyyyMMdd day; sorting that text also puts the days in time order.
	 */
	private static final String UPLOADED_BY_DATE = "SELECT SUBSTR(ENROL_ID, 15, 8) AS DAY, COUNT(*) AS CNT FROM APP.PACKET_SUMMARY"
			+ " WHERE UPLOAD_STATUS = 1 GROUP BY SUBSTR(ENROL_ID, 15, 8) ORDER BY DAY";

	@Override
	public void insert(PacketData p, String mobile, long creationTime) {
		// ENROL_ID gets getEnrolIdDate() and STATUS the status's int value, the same int that the
		// status queries below compare with.
		getJdbcTemplate().update(INSERT, p.getEnrolIdDate(), p.getType(), p.getResidentName(), p.getOpId(), p.getSupId(),
				p.getIntroId(), p.getAppointmentId(), p.getIsNRI(), mobile, p.getStatus().toIntValue(), creationTime);
	}

	@Override
	public List<EnrolmentCreationInformation> getPacketStatusList() {
		return getJdbcTemplate().query(STATUS_LIST, (ResultSet rs, int n) -> {
			EnrolmentCreationInformation info = new EnrolmentCreationInformation();
			info.setEnrolId(rs.getString("ENROL_ID"));
			info.setPacketStatusEntryDate(rs.getLong("PACKET_CREATION_DATE"));
			return info;
		}, PacketStatusType.DELETED.toIntValue());
	}

	@Override
	public void updateStatus(List<String> enrolIds, PacketStatusType status) {
		List<Object[]> args = new ArrayList<Object[]>();
		for (String enrolId : enrolIds) {
			args.add(new Object[] {status.toIntValue(), enrolId});
		}
		// Each id gets its own parameter set in a single batch; an id with no row updates nothing
		// and raises no error.
		getJdbcTemplate().batchUpdate(UPDATE_STATUS, args);
	}

	@Override
	public void updateUploadStatus(List<String> enrolIds, PacketStatusType status) {
		// Any other status returns before touching the database, and UPLOAD_STATUS is never set
		// back to 0 here.
		if (status != PacketStatusType.UPLOADED) {
			return;
		}
		List<Object[]> args = new ArrayList<Object[]>();
		for (String enrolId : enrolIds) {
			args.add(new Object[] {enrolId});
		}
		getJdbcTemplate().batchUpdate(MARK_UPLOADED, args);
	}

	@Override
	public void updateProcessingState(List<String> enrolIds, ProcessingStatus ps) {
		// Without a timestamp, LAST_PROCESSED_TIME is written as NULL, so the time-window queries
		// time the packet by its creation date again.
		Long time = ps.getTimestamp() == null ? null : ps.getTimestampEpoch();
		List<Object[]> args = new ArrayList<Object[]>();
		for (String enrolId : enrolIds) {
			// Every listed id gets the same state, reasons and time.
			args.add(new Object[] {ps.getPacketState(), ps.getPacketStateDesc(), ps.getRejectReasonCode(),
					ps.getRejectReasonDescription(), ps.getSubRejectReasonCode(), ps.getSubRejectReasonDescription(), time, enrolId});
		}
		getJdbcTemplate().batchUpdate(UPDATE_PROCESSING, args);
	}

	@Override
	public void setAutoSyncUploadSkipped(Map<String, PacketSkipReason> packets, boolean skipped) {
		List<Object[]> args = new ArrayList<Object[]>();
		for (Map.Entry<String, PacketSkipReason> packet : packets.entrySet()) {
			// A null reason, or one without an error, writes NULL code and description, so
			// clearing a skip also drops its old reason; the flag is stored as 1 or 0.
			PacketSkipReason.Error error = packet.getValue() == null ? null : packet.getValue().getError();
			args.add(new Object[] {skipped ? 1 : 0, error == null ? null : error.getSkipReasonCode(),
					error == null ? null : error.getSkipReasonDescription(), packet.getKey()});
		}
		getJdbcTemplate().batchUpdate(UPDATE_SKIPPED, args);
	}

	@Override
	public List<String> findByStatusBefore(PacketStatusType status, long before) {
		return getJdbcTemplate().queryForList(STATUS_BEFORE, String.class, status.toIntValue(), before);
	}

	@Override
	public List<String> findByOperatorAndStatusSince(String operatorId, PacketStatusType status, long since) {
		return getJdbcTemplate().queryForList(OPERATOR_STATUS_SINCE, String.class, operatorId, status.toIntValue(), since);
	}

	@Override
	public List<Map<String, String>> getSubRejectReasons(String operatorId, long since) {
		// The status is fixed to REJECTED's int value, and the query leaves out rows without a
		// sub-reject description.
		return getJdbcTemplate().query(SUB_REJECT_REASONS, (ResultSet rs, int n) -> {
			Map<String, String> row = new HashMap<String, String>();
			row.put("ENROL_ID", rs.getString("ENROL_ID"));
			row.put("SUB_REJECT_REASON_DESC", rs.getString("SUB_REJECT_REASON_DESC"));
			return row;
		}, operatorId, PacketStatusType.REJECTED.toIntValue(), since);
	}

	@Override
	public List<Map<String, String>> getUploadedPacketsCountByDate() {
		return getJdbcTemplate().query(UPLOADED_BY_DATE, (ResultSet rs, int n) -> {
			Map<String, String> row = new HashMap<String, String>();
			row.put("1", rs.getString("DAY"));
			// The count is stored as text, so callers must parse it back.
			row.put("2", String.valueOf(rs.getInt("CNT")));
			return row;
		});
	}
}
