package in.gov.valberio.ec.service.onboarding;

import java.util.List;

/**
 * The users (operators and supervisors) known to this station, kept in the USER_CREDENTIALS
 * table of the runtime database.
 */
public interface IUserCredentialsDAO {

	List<UserCredentials> getAllUsers();

	/**
	 * Replaces the stored users with the given ones (a loaded or synced credentials set).
	 */
	void saveAll(List<UserCredentials> users);
}
