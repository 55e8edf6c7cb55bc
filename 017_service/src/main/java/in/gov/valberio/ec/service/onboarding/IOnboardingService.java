package in.gov.valberio.ec.service.onboarding;

import java.util.List;

/**
 * The users of this station.
 */
public interface IOnboardingService {

	List<UserCredentials> getAllUsers();

	/**
	 * Users of type 0.
	 */
	List<UserCredentials> getAllOperators();

	/**
	 * Users of any type but 0.
	 */
	List<UserCredentials> getAllSupervisors();

	/**
	 * Users whose biometrics the local verification service holds in full.
	 */
	List<UserCredentials> getAllOnboardedUsers();

	/**
	 * Null when no user has the id.
	 */
	UserCredentials getUser(String operatorId);
}
