/*
 * Reads the station's users from an XML credentials file and stores them through the user
 * credentials DAO, carrying each user's onboard flag over by operator id. The queries always
 * re-read the DAO and filter by type, by id or by the per-uid status the located LVS reports.
 * Onboarding hands templates to the LVS passed in, while unboarding and the onboarded-user query
 * use LVSLocator's LVS. After either one succeeds, the stored onboard flag is rewritten and
 * updateLvsChecksum recomputes the checksum from getAllOnboardedUsers. That checksum follows what
 * the LVS reports, not the stored flags.
 */
package in.gov.valberio.ec.service.onboarding;

import in.gov.valberio.ec.biometrics.lvs.LVSException;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.escapi.ChecksumInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.verification.ClientLvsChecksum;
import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.lvs.model.RegistrationStatus;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The station's users, read from the user credentials file (data/userCredentials.xml) and kept
 * with the user credentials DAO; their biometrics live in the local verification service (LVS).
 * The file holds one element per user:
 * {@code <userCredentials><user operatorId="" fullName="" uid="" type="0" eacode="" authId=""/></userCredentials>}
 * (type 0 is an operator, any other value a supervisor).
 */
public class OnboardingService implements IOnboardingService, IOnboardingAdminService {

	private static final Logger LOGGER = LoggerFactory.getLogger(OnboardingService.class);
	/**
	 * Key under which updateLvsChecksum records the checksum with the server-sync DAO.
	 */
	static final String LVS_CHECKSUM = "LVS_CHECKSUM";

	/**
	 * Set through the setters below; every query uses userCredentialsDAO without a null check,
	 * while updateLvsChecksum skips its work when registrationService, preSyncPreference,
	 * serverSyncDAO or oucDataStore is null.
	 */
	private IUserCredentialsDAO userCredentialsDAO;
	private IRegistrationService registrationService;
	private IPreSyncPreference preSyncPreference;
	private IServerSyncDAO serverSyncDAO;
	private IOucDataStore oucDataStore;

	public void setUserCredentialsDAO(IUserCredentialsDAO userCredentialsDAO) {
		this.userCredentialsDAO = userCredentialsDAO;
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setPreSyncPreference(IPreSyncPreference preSyncPreference) {
		this.preSyncPreference = preSyncPreference;
	}

	public void setServerSyncDAO(IServerSyncDAO serverSyncDAO) {
		this.serverSyncDAO = serverSyncDAO;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	@Override
	public List<UserCredentials> getAllUsers() {
		return userCredentialsDAO.getAllUsers();
	}

	@Override
	public List<UserCredentials> getAllOperators() {
		// Operators and supervisors split on type 0 against any other value, so the two lists
		// together hold every user exactly once.
		return getAllUsers().stream().filter(u -> u.getType() == 0).collect(Collectors.toList());
	}

	@Override
	public List<UserCredentials> getAllSupervisors() {
		return getAllUsers().stream().filter(u -> u.getType() != 0).collect(Collectors.toList());
	}

	/**
	 * Empty when the LVS cannot be reached.
	 */
	@Override
	public List<UserCredentials> getAllOnboardedUsers() {
		Map<String, OnBoardingStatus> statuses;
		try {
			// Any failure of the call, checked or runtime, is logged and turned into an empty
			// list, so callers cannot tell an unreachable LVS from an LVS with no onboarded users.
			statuses = LVSLocator.instance().listUsers();
		} catch (LVSException | RuntimeException e) {
			LOGGER.error("Unable to list the users of the LVS", e);
			return new ArrayList<>();
		}
		// A uid missing from the map gives null and is dropped, as is any status but ONBOARD.
		// Example: users with uids A and B, and a map holding only A as ONBOARD, give only A's
		// user.
		return getAllUsers().stream().filter(u -> statuses.get(u.getUid()) == OnBoardingStatus.ONBOARD)
				.collect(Collectors.toList());
	}

	@Override
	public UserCredentials getUser(String operatorId) {
		// Linear search over a fresh DAO read; with duplicate ids the first in DAO order wins, and
		// StringUtils.equals is null-safe, so a null id matches a user whose id is null.
		return getAllUsers().stream().filter(u -> StringUtils.equals(operatorId, u.getOperatorId())).findFirst()
				.orElse(null);
	}

	@Override
	public void load(URL credentials, boolean save) throws IOException {
		// The file is parsed and checked before the store is touched, so a bad file throws with
		// stored users unchanged; with save false the call only checks the file.
		List<UserCredentials> users = read(credentials);
		if (save) {
			// Users keep the onboarding state already recorded for them.
			List<UserCredentials> known = userCredentialsDAO.getAllUsers();
			for (UserCredentials user : users) {
				// indexOf relies on UserCredentials.equals, which compares operatorId only, so a
				// user keeps its flag even when name, uid or type change in the file. Example:
				// stored op1 (onboarded) and op2, file op1 and op3, gives op1 true and op3 false.
				int i = known.indexOf(user);
				user.setOnboard(i >= 0 && known.get(i).isOnboard());
			}
			userCredentialsDAO.saveAll(users);
		}
	}

	/**
	 * Returns the users in document order. IOExceptions, including the missing-id one thrown in
	 * the loop, pass through unchanged. Every other exception is wrapped in one IOException naming
	 * the URL: parser configuration errors, XML parse errors, and a NumberFormatException from a
	 * non-numeric type.
	 */
	static List<UserCredentials> read(URL credentials) throws IOException {
		List<UserCredentials> users = new ArrayList<>();
		try (InputStream is = credentials.openStream()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Secure processing and refusing any DOCTYPE stop the parser from reading a DTD or
			// expanding its entities; a parser that lacks either feature throws here, and the file
			// is reported as unreadable.
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// getElementsByTagName searches all descendants, so user elements nested anywhere
			// under the root are read, not only direct children.
			NodeList nodes = dbf.newDocumentBuilder().parse(is).getDocumentElement().getElementsByTagName("user");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// A DOM getAttribute returns an empty string for a missing attribute, so fullName
				// may be empty rather than null, while eacode and authId become null through
				// trimToNull.
				UserCredentials user = new UserCredentials(e.getAttribute("operatorId"));
				user.setFullName(e.getAttribute("fullName"));
				user.setUid(e.getAttribute("uid"));
				// A missing or blank type means operator. Example: type="1" gives a supervisor,
				// while type=" 1" is not blank and makes parseInt throw, so the whole file is
				// rejected.
				user.setType(StringUtils.isBlank(e.getAttribute("type")) ? 0 : Integer.parseInt(e.getAttribute("type")));
				user.setEacode(StringUtils.trimToNull(e.getAttribute("eacode")));
				user.setAuthId(StringUtils.trimToNull(e.getAttribute("authId")));
				// One entry without operatorId or uid rejects the whole file; the message counts
				// entries from 1.
				if (StringUtils.isBlank(user.getOperatorId()) || StringUtils.isBlank(user.getUid())) {
					throw new IOException("user " + (i + 1) + " has no operatorId or uid");
				}
				users.add(user);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("unreadable user credentials file " + credentials, e);
		}
		// A root with no user elements is refused too, so load never saves an empty user list.
		if (users.isEmpty()) {
			throw new IOException("no users in " + credentials);
		}
		return users;
	}

	/**
	 * Hands the templates to the LVS, which stores them pending authentication; the LVS then
	 * authenticates the user (user type as the pid type) against the central server. On success the
	 * user is recorded as onboarded and the LVS checksum of all onboarded users is stored, with the
	 * enrol service client and locally; a failed authentication leaves the user partially onboarded.
	 */
	@Override
	public OnboardingStatus onboardUser(String uid, String userId, String userType,
			ArrayList<BiometricTemplate> templates, ArrayList<BiometricTemplate> isoTemplates,
			List<UserCredentials> users, ILocalVerificationService lvs) throws IOException, StationInfoStoreException {
		// Only a PENDING_AUTH answer leads to authentication; any other answer, null included,
		// goes straight to OnboardingStatus.of.
		RegistrationResult result = lvs.addBiometrics(uid, templates, isoTemplates);
		if (result != null && result.getStatus() == RegistrationStatus.PENDING_AUTH) {
			RegistrationResult auth = lvs.authenticate(uid, StringUtils.upperCase(userType));
			// Only a SUCCESS authentication replaces the stored result. A failed or null one keeps
			// PENDING_AUTH, which becomes AUTH_FAILED_PARTIAL. A null userType stays null through
			// upperCase.
			result = auth != null && auth.getStatus() == RegistrationStatus.SUCCESS ? auth : result;
		}
		OnboardingStatus status = OnboardingStatus.of(result == null ? null : result.getStatus());
		if (status == OnboardingStatus.SUCCESS) {
			// The flag is saved first; an exception from updateLvsChecksum then reaches the caller
			// with the user already recorded as onboarded.
			setOnboard(uid, true);
			updateLvsChecksum();
		}
		return status;
	}

	@Override
	public boolean unboardUser(String uid) {
		try {
			// The local flag is cleared only after the LVS confirms the delete; a false answer or
			// an LVSException leaves everything as it was.
			if (!LVSLocator.instance().deleteUser(uid)) {
				return false;
			}
		} catch (LVSException e) {
			LOGGER.error("Unable to remove user from the LVS", e);
			return false;
		}
		setOnboard(uid, false);
		try {
			// Checksum failures are only logged, because the user is already gone from the LVS and
			// the flag is cleared, so the method still reports true.
			updateLvsChecksum();
		} catch (IOException | StationInfoStoreException e) {
			LOGGER.error("Unable to store the LVS checksum", e);
		}
		return true;
	}

	private void setOnboard(String uid, boolean onboard) {
		// Reads, changes and rewrites the whole list; every entry with the uid is changed, and an
		// unknown uid still rewrites the list unchanged.
		List<UserCredentials> all = userCredentialsDAO.getAllUsers();
		all.stream().filter(u -> StringUtils.equals(uid, u.getUid())).forEach(u -> u.setOnboard(onboard));
		userCredentialsDAO.saveAll(all);
	}

	private void updateLvsChecksum() throws IOException, StationInfoStoreException {
		if (registrationService == null || preSyncPreference == null) {
			return;
		}
		// The uids come from getAllOnboardedUsers, so they match the located LVS; if it cannot be
		// listed, the checksum is computed over an empty list.
		ArrayList<String> uids = getAllOnboardedUsers().stream().map(UserCredentials::getUid)
				.collect(Collectors.toCollection(ArrayList::new));
		String checksum = new ClientLvsChecksum().calculateLVSChecksum(registrationService, preSyncPreference, uids);
		if (checksum == null) {
			return;
		}
		// The two stores are updated independently and either may be absent; an existing
		// ChecksumInfo keeps its other fields, and only its LVS checksum is replaced.
		if (oucDataStore != null) {
			ChecksumInfo info = oucDataStore.getCheckSumInfo();
			if (info == null) {
				info = new ChecksumInfo();
			}
			info.setLvsChecksum(checksum);
			oucDataStore.setCheckSumInfo(info);
		}
		if (serverSyncDAO != null) {
			serverSyncDAO.updateCheckSum(LVS_CHECKSUM, checksum);
		}
	}
}
