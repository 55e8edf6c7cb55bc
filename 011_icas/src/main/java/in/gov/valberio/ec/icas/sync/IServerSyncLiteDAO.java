/*
 * Contract for storing and reading back a long sync version kept for each application key string.
 */
package in.gov.valberio.ec.icas.sync;

public interface IServerSyncLiteDAO {

	public void updateServerSyncDetails(long version, String appKey);
	public long getServerSyncDetails(String appKey);
	
	static final String APPLICATION_VERSION = "APPLICATION_VERSION";
	
}
