/*
 * Answers the three operator-limit counts with single-value SQL queries on APP.PACKET_SUMMARY,
 * binding status codes as integers from PacketStatusType and times as epoch milliseconds.
 */
package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.packet.PacketStatusType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IEodReportSearch on APP.PACKET_SUMMARY of the runtime database.
 */
public class EodReportSearch extends JdbcDaoSupport implements IEodReportSearch {

	/**
	 * Shared tail of the two un-uploaded queries; its two placeholders take the APPROVED and
	 * SYNCED codes.
	 */
	private static final String UN_UPLOADED = " FROM APP.PACKET_SUMMARY WHERE UPLOAD_STATUS = 0 AND STATUS IN (?, ?)";
	private static final String COUNT_UN_UPLOADED = "SELECT COUNT(*)" + UN_UPLOADED;
	private static final String OLDEST_UN_UPLOADED = "SELECT MIN(PACKET_CREATION_DATE)" + UN_UPLOADED;
	private static final String COUNT_MADE_BETWEEN = "SELECT COUNT(*) FROM APP.PACKET_SUMMARY WHERE PACKET_CREATION_DATE >= ?"
			+ " AND PACKET_CREATION_DATE < ? AND STATUS <> ?";

	@Override
	public int getUnUploadedPacketsCount() {
		return getJdbcTemplate().queryForObject(COUNT_UN_UPLOADED, Integer.class,
				PacketStatusType.APPROVED.toIntValue(), PacketStatusType.SYNCED.toIntValue());
	}

	@Override
	public long getDaysOfOldestUnUploadedPacket() {
		Long oldest = getJdbcTemplate().queryForObject(OLDEST_UN_UPLOADED, Long.class,
				PacketStatusType.APPROVED.toIntValue(), PacketStatusType.SYNCED.toIntValue());
		// MIN over no rows gives SQL NULL, so an empty queue yields 0.
		if (oldest == null) {
			return 0;
		}
		// Truncates to whole days: a packet made 36 hours ago gives 1.
		return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - oldest);
	}

	@Override
	public int getCountOfEnrolmentsAsOn(String date) {
		Calendar day = Calendar.getInstance();
		try {
			// Parsed in the default time zone, so the window runs from that local day's midnight
			// to the next.
			day.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyyMMdd date: " + date, e);
		}
		long start = day.getTimeInMillis();
		// Adding a calendar day rather than a fixed 86,400,000 ms keeps the upper bound at the
		// next local midnight even on a 23- or 25-hour day; the query excludes that bound.
		day.add(Calendar.DATE, 1);
		return getJdbcTemplate().queryForObject(COUNT_MADE_BETWEEN, Integer.class, start, day.getTimeInMillis(),
				PacketStatusType.DELETED.toIntValue());
	}
}
