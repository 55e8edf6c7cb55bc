/*
 * Stores per-activity sync versions and checksums in APP.SERVER_SYNC_DETAILS. Both writers try an
 * UPDATE first and INSERT only when no row matched, so a name's version and checksum share one row
 * whichever comes first.
 */
package in.gov.valberio.ec.service.presync;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IServerSyncDAO on the runtime database. ACTIVITY_NAME is unique, so
 * each write updates the activity's row or inserts it.
 */
public class ServerSyncDAO extends JdbcDaoSupport implements IServerSyncDAO {

	private static final String SELECT_VERSION = "SELECT SYNC_VERSION FROM APP.SERVER_SYNC_DETAILS WHERE ACTIVITY_NAME = ?";
	private static final String UPDATE_VERSION = "UPDATE APP.SERVER_SYNC_DETAILS SET SYNC_VERSION = ? WHERE ACTIVITY_NAME = ?";
	private static final String INSERT_VERSION = "INSERT INTO APP.SERVER_SYNC_DETAILS (SYNC_VERSION, ACTIVITY_NAME) VALUES (?, ?)";
	private static final String SELECT_CHECK_SUM = "SELECT CHECK_SUM FROM APP.SERVER_SYNC_DETAILS WHERE ACTIVITY_NAME = ? AND CHECK_SUM IS NOT NULL";
	private static final String UPDATE_CHECK_SUM = "UPDATE APP.SERVER_SYNC_DETAILS SET CHECK_SUM = ? WHERE ACTIVITY_NAME = ?";
	private static final String INSERT_CHECK_SUM = "INSERT INTO APP.SERVER_SYNC_DETAILS (CHECK_SUM, ACTIVITY_NAME) VALUES (?, ?)";

	/**
	 * Synchronized so two threads on this DAO can't both see zero rows updated and both insert the
	 * same ACTIVITY_NAME; writes from outside this object are not covered.
	 */
	@Override
	public synchronized void updateServerSyncDetails(long version, String appKey) {
		if (getJdbcTemplate().update(UPDATE_VERSION, version, appKey) == 0) {
			getJdbcTemplate().update(INSERT_VERSION, version, appKey);
		}
	}

	/**
	 * Returns 0 when nothing is recorded for the key.
	 */
	@Override
	public long getServerSyncDetails(String appKey) {
		// A list query gives an empty list instead of an exception when there is no row. A row
		// created by updateCheckSum has a NULL SYNC_VERSION and also reads as 0.
		List<Long> versions = getJdbcTemplate().queryForList(SELECT_VERSION, Long.class, appKey);
		return versions.isEmpty() || versions.get(0) == null ? 0 : versions.get(0);
	}

	@Override
	public CheckSumDetails getCheckSum(String checkSumName) {
		// A row inserted by updateServerSyncDetails has a NULL CHECK_SUM, and the IS NOT NULL
		// filter makes it read as no checksum.
		List<String> values = getJdbcTemplate().queryForList(SELECT_CHECK_SUM, String.class, checkSumName);
		if (values.isEmpty()) {
			return null;
		}
		CheckSumDetails details = new CheckSumDetails();
		details.setCheckSumValue(values.get(0));
		return details;
	}

	@Override
	public synchronized void updateCheckSum(String checkSumName, String checkSumValue) {
		if (getJdbcTemplate().update(UPDATE_CHECK_SUM, checkSumValue, checkSumName) == 0) {
			getJdbcTemplate().update(INSERT_CHECK_SUM, checkSumValue, checkSumName);
		}
	}
}
