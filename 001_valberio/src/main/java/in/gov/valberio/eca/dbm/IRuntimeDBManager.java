package in.gov.valberio.eca.dbm;

/**
 * interface to create and deploy the runtime database
 *
 */
public interface IRuntimeDBManager
{

	/**
	 * Builds a fresh runtime database and stages it for deployment.
	 */
	void createAndDeploy() throws Exception;
}
