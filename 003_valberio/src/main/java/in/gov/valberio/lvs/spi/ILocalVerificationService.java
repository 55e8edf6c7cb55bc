package in.gov.valberio.lvs.spi;

import in.gov.valberio.lvs.model.FingerprintSample;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.List;
import java.util.Map;

/**
 * Local biometric store keyed by UID. It registers templates, reports onboarding and registration
 * status, and verifies or identifies users against what is stored.
 */
public interface ILocalVerificationService {

	void ping();

	/*
	 * Adds biometrics to the local database.
	 * 
	 * parameters: id of the user, a list of biometric templates to be
	 * registered and a list of the same templates in ISO format.
	 * return: Registration status -
	 * success/failure for
	 * each (and all) biometric positions is returned.
	 */
	RegistrationResult addBiometrics(String UID, List<BiometricTemplate> biometrics, List<BiometricTemplate> isoTemplates);

	/**
	 * method to authenticate the user
	 * @param UID
	 * @param pidType
	 * @return
	 */
	RegistrationResult authenticate( String UID, String pidType );

	/*
	 * Lists all users with their statuses.
	 * 
	 * Returns: Map of users and their onboard statuses.
	 */
	Map<String, OnBoardingStatus> listUsers();

	/*
	 * Returns user's local database onboard status.
	 * 
	 * parameters: UID: id of the user.
	 * 
	 * return: onboard status, refer {link OnBoardingStatus}
	 */
	OnBoardingStatus getStatus(String UID);

	/**
	 * Returns user's local database registration status. return: registration
	 * status, refer {link RegistrationResult}
	 */
	RegistrationResult getRegistrationResult(String UID);

	boolean deleteUser(String UID);

	String identifyUser(List<BiometricTemplate> templates);

	/**
	 * Each sample carries its own position and missing-finger list. The authentication type and the
	 * flag for checking only the authenticated positions are passed per call.
	 */
	boolean verifyUser(String UID, List<FingerprintSample> samples, boolean authenticated, String authType);

	List<BiometricTemplate> getBioTemplatesForLoggedinUser(String UID);

	void setClientInformation(String registrarId, String agencyId,String stationId, String machineCode, String version);
}
