package in.gov.valberio.ec.service.onboarding;

import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the station's users and onboards or removes their biometrics.
 */
public interface IOnboardingAdminService {

	/**
	 * Reads a user credentials file; with save, its users become the station's users. A file
	 * that cannot be read or holds no users throws.
	 */
	void load(URL credentials, boolean save) throws IOException;

	OnboardingStatus onboardUser(String uid, String userId, String userType, ArrayList<BiometricTemplate> templates,
			ArrayList<BiometricTemplate> isoTemplates, List<UserCredentials> users, ILocalVerificationService lvs)
			throws IOException, StationInfoStoreException;

	boolean unboardUser(String uid);
}
