package in.gov.valberio.ec.service.session.model;

import in.gov.valberio.ec.service.onboarding.UserCredentials;

/**
 * What the login models need from the session service.
 */
public interface LoginContext {

	String message(String key);

	boolean isSuspended(UserCredentials user);

	boolean isInactive(UserCredentials user);

	/**
	 * True when a session saved by an earlier operator sync is waiting to be resumed.
	 */
	boolean hasSavedSession();

	boolean isOnlineSession();

	String resumeKey();
}
