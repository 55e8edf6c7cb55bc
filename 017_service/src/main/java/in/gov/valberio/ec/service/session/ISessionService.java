package in.gov.valberio.ec.service.session;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.session.model.OperatorLoginDetails;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * The operator's login and the session that the server grants with an operator sync: its key,
 * validity and the station's permissions and settings.
 */
public interface ISessionService {

	OperatorLoginDetails getOperatorLoginDetails();

	void resetOperatorLoginDetails();

	/**
	 * The logged-in operator.
	 */
	UserCredentials getOperatorCredentials();

	boolean isOperatorOnboarded();

	/**
	 * The logged-in operator is on the server's suspended list.
	 */
	boolean isOperatorSuspended();

	/**
	 * The logged-in operator is on the server's inactive list.
	 */
	boolean isOperatorInactive();

	/**
	 * A session from an earlier operator sync is kept, valid or not.
	 */
	boolean hasSavedSession();

	/**
	 * Keeps the session the server sent with a successful operator sync.
	 */
	void saveSession(ApiSessionData sessionData) throws IOException;

	boolean isSessionValid();

	void clearCurrentSession();

	void deleteSessionFiles();

	void addSessionDataChangeListener(Consumer<ISessionService> listener);

	byte[] getSessionKey();

	String getUserSessionId();

	String getStartTime();

	int getSessionRemainingValidityInDays();

	String getConnectTypeKey();

	boolean isNewEnrollmentDisabled();

	boolean isBiometricUpdateDisabledForStation();

	boolean isFindAadhaarEnabled();

	boolean isNrcMandatory();

	boolean isPacValidationSettingEnabled();

	boolean isAgeValidationEnabled();

	boolean isDobValidationEnabled();

	boolean isGenderValidationEnabled();

	boolean isNameValidationEnabled();

	String getPacApiUrl();

	String getPacApiKey();

	String getPacApiKeyVersion();
}
