package in.gov.valberio.ec.service.presync;

import in.gov.valberio.ec.icas.sync.IServerSyncLiteDAO;

/**
 * The SERVER_SYNC_DETAILS table: per activity name (LAST_SYNC, LVS_CHECKSUM, ...) the time or
 * version of its last sync and the checksum received with it.
 */
public interface IServerSyncDAO extends IServerSyncLiteDAO {

	/**
	 * Returns null when no checksum is stored under the name.
	 */
	CheckSumDetails getCheckSum(String checkSumName);

	void updateCheckSum(String checkSumName, String checkSumValue);
}
