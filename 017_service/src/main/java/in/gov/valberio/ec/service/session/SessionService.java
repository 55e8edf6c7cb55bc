/*
 * Persists the server-granted session as a properties file and answers session queries from a
 * lazily loaded, cached copy of it. saveSession writes the file and replaces the cache, while
 * clearCurrentSession and deleteSessionFiles drop both; each of these three then notifies the
 * registered listeners. Flags and strings look a name up first under the setting prefix, then
 * under the permission prefix. The class is also the LoginContext for the login models it creates.
 */
package in.gov.valberio.ec.service.session;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.ecmpapi.xml.presync.InActiveOperator;
import in.gov.valberio.ec.ecmpapi.xml.presync.InActiveOperators;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.model.LoginContext;
import in.gov.valberio.ec.service.session.model.OperatorLoginDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the session of the server's last operator sync in the session folder (file
 * session.properties), so that a restarted client can resume it. The server's permissions and
 * settings are kept under "permission." and "setting."; the flags below read these names (values
 * "Y" or "true"): NewEnrollmentDisabled, BiometricUpdateDisabled, FindAadhaarEnabled,
 * NrcMandatory, PacValidation, AgeValidation, DobValidation, GenderValidation, NameValidation;
 * strings: ConnectType (ONLINE for an online login), ResumeKey, PacApiUrl, PacApiKey,
 * PacApiKeyVersion. Start and expiry times are ISO-8601 or "yyyy-MM-dd HH:mm:ss".
 */
public class SessionService implements ISessionService, LoginContext {

	private static final Logger LOGGER = LoggerFactory.getLogger(SessionService.class);
	private static final String SESSION_FILE = "session.properties";
	private static final String ONLINE = "ONLINE";

	private final List<Consumer<ISessionService>> listeners = new CopyOnWriteArrayList<>();
	private String sessionFolder = "./data/session";
	private IResourceBundleContext resourceBundleContext;
	private IPreSyncPreference preSyncPreference;
	/**
	 * Built with this service as its LoginContext, so the login models read suspension, the resume
	 * key and messages from here.
	 */
	private OperatorLoginDetails operatorLoginDetails = new OperatorLoginDetails(this);
	/**
	 * Null means not yet loaded; session() fills it on first use, and the methods that change the
	 * folder or the files reset it to null so the next read reloads.
	 */
	private Properties session;

	public void setSessionFolder(String sessionFolder) {
		this.sessionFolder = sessionFolder;
		this.session = null;
	}

	public void setResourceBundleContext(IResourceBundleContext resourceBundleContext) {
		this.resourceBundleContext = resourceBundleContext;
	}

	public void setPreSyncPreference(IPreSyncPreference preSyncPreference) {
		this.preSyncPreference = preSyncPreference;
	}

	@Override
	public OperatorLoginDetails getOperatorLoginDetails() {
		return operatorLoginDetails;
	}

	@Override
	public void resetOperatorLoginDetails() {
		// Replaces the whole login model, so the chosen operator, the typed passwords, the count
		// of wrong resume attempts and the validator state all start over.
		operatorLoginDetails = new OperatorLoginDetails(this);
	}

	@Override
	public UserCredentials getOperatorCredentials() {
		return operatorLoginDetails.getCredentials();
	}

	@Override
	public boolean isOperatorOnboarded() {
		UserCredentials credentials = getOperatorCredentials();
		return credentials != null && credentials.isOnboard();
	}

	@Override
	public boolean isOperatorSuspended() {
		UserCredentials credentials = getOperatorCredentials();
		return credentials != null && isSuspended(credentials);
	}

	@Override
	public boolean isOperatorInactive() {
		UserCredentials credentials = getOperatorCredentials();
		return credentials != null && isInactive(credentials);
	}

	@Override
	public void saveSession(ApiSessionData data) throws IOException {
		Properties p = new Properties();
		// Null fields are skipped because Properties rejects null values; a skipped key later
		// reads back as null.
		put(p, "id", data.getId() == null ? null : String.valueOf(data.getId()));
		put(p, "stationType", data.getStationType() == null ? null : String.valueOf(data.getStationType()));
		put(p, "key", data.getKey());
		put(p, "startTime", data.getStartTime());
		put(p, "expiryTime", data.getExpiryTime());
		put(p, "registrationSequenceNumber", data.getRegistrationSequenceNumber());
		putAll(p, "permission.", data.getPermissions());
		putAll(p, "setting.", data.getSettings());
		File folder = new File(sessionFolder);
		FileUtils.forceMkdir(folder);
		// The file is written before the cache is replaced, so if writing fails the IOException
		// propagates, the in-memory session keeps its previous contents and no listener is told.
		try (OutputStream os = new FileOutputStream(new File(folder, SESSION_FILE))) {
			p.store(os, "operator session");
		}
		session = p;
		fireChange();
	}

	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}

	private static void putAll(Properties p, String prefix, Map<String, String> values) {
		if (values != null) {
			values.forEach((k, v) -> put(p, prefix + k, v));
		}
	}

	private Properties session() {
		if (session == null) {
			session = new Properties();
			File file = new File(sessionFolder, SESSION_FILE);
			// With no file the cached session stays empty, so queries report no key, no validity
			// and all flags off; a load failure is logged, whatever was read stays cached, and the
			// load is not retried until the cache is reset.
			if (file.isFile()) {
				try (InputStream is = new FileInputStream(file)) {
					session.load(is);
				} catch (IOException e) {
					LOGGER.error("Unable to read the saved session", e);
				}
			}
		}
		return session;
	}

	private String value(String name) {
		String v = session().getProperty("setting." + name);
		return v != null ? v : session().getProperty("permission." + name);
	}

	private boolean flag(String name) {
		String v = value(name);
		// The match ignores case, so Y, y, TRUE and true all enable; a missing value or any other
		// text, such as N, gives false.
		return "Y".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
	}

	@Override
	public boolean isSessionValid() {
		LocalDateTime expiry = parse(session().getProperty("expiryTime"));
		// Needs a key and a readable expiry, and compares with the local clock; parse drops any
		// offset, so an expiry written with an offset is compared as its wall-clock time.
		return session().getProperty("key") != null && expiry != null && LocalDateTime.now().isBefore(expiry);
	}

	/**
	 * Forgets the current session, in memory and on disk.
	 */
	@Override
	public void clearCurrentSession() {
		// The result of delete is ignored; if removal fails, the cache is still cleared and the
		// next read loads the file again.
		new File(sessionFolder, SESSION_FILE).delete();
		session = null;
		fireChange();
	}

	@Override
	public void deleteSessionFiles() {
		try {
			// Removes the whole folder, not only the session file; a failure is logged, and the
			// cache is still reset and listeners are still told.
			FileUtils.deleteDirectory(new File(sessionFolder));
		} catch (IOException e) {
			LOGGER.error("Unable to delete the session folder " + sessionFolder, e);
		}
		session = null;
		fireChange();
	}

	@Override
	public void addSessionDataChangeListener(Consumer<ISessionService> listener) {
		listeners.add(listener);
	}

	private void fireChange() {
		listeners.forEach(l -> l.accept(this));
	}

	@Override
	public byte[] getSessionKey() {
		String key = session().getProperty("key");
		// With no key this gives an empty array rather than null; a stored key is Base64 text and
		// is decoded again on every call.
		return key == null ? new byte[0] : Base64.getDecoder().decode(key);
	}

	@Override
	public String getUserSessionId() {
		return session().getProperty("id");
	}

	@Override
	public String getStartTime() {
		return session().getProperty("startTime");
	}

	/**
	 * Whole days from today to the expiry day; negative once the session has expired.
	 */
	@Override
	public int getSessionRemainingValidityInDays() {
		LocalDateTime expiry = parse(session().getProperty("expiryTime"));
		// Counts calendar days between dates and ignores the time of day: an expiry tomorrow at
		// 00:01 gives 1, and an expiry earlier today gives 0 even though isSessionValid is already
		// false; a missing or unreadable expiry also gives 0.
		return expiry == null ? 0 : (int) ChronoUnit.DAYS.between(LocalDate.now(), expiry.toLocalDate());
	}

	/**
	 * Tries three forms in order: ISO-8601 with an offset (the offset is discarded), local ISO
	 * with a space allowed in place of T, then day-month-year with a space before the time;
	 * anything else is logged and gives null, as null input does.
	 */
	static LocalDateTime parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return OffsetDateTime.parse(time).toLocalDateTime();
		} catch (DateTimeParseException e) {
			try {
				return LocalDateTime.parse(time.replace(' ', 'T'));
			} catch (DateTimeParseException e2) {
				try {
					return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
				} catch (DateTimeParseException e3) {
					LOGGER.warn("Unreadable session time " + time);
					return null;
				}
			}
		}
	}

	@Override
	public String getConnectTypeKey() {
		return value("ConnectType");
	}

	@Override
	public boolean isNewEnrollmentDisabled() {
		return flag("NewEnrollmentDisabled");
	}

	@Override
	public boolean isBiometricUpdateDisabledForStation() {
		return flag("BiometricUpdateDisabled");
	}

	@Override
	public boolean isFindAadhaarEnabled() {
		return flag("FindAadhaarEnabled");
	}

	@Override
	public boolean isNrcMandatory() {
		return flag("NrcMandatory");
	}

	@Override
	public boolean isPacValidationSettingEnabled() {
		return flag("PacValidation");
	}

	@Override
	public boolean isAgeValidationEnabled() {
		return flag("AgeValidation");
	}

	@Override
	public boolean isDobValidationEnabled() {
		return flag("DobValidation");
	}

	@Override
	public boolean isGenderValidationEnabled() {
		return flag("GenderValidation");
	}

	@Override
	public boolean isNameValidationEnabled() {
		return flag("NameValidation");
	}

	@Override
	public String getPacApiUrl() {
		return value("PacApiUrl");
	}

	@Override
	public String getPacApiKey() {
		return value("PacApiKey");
	}

	@Override
	public String getPacApiKeyVersion() {
		return value("PacApiKeyVersion");
	}

	// ---- LoginContext ----

	@Override
	public String message(String key) {
		return resourceBundleContext == null ? key : resourceBundleContext.getMessage(key);
	}

	/**
	 * The pre-sync's suspended list holds operator UIDs.
	 */
	@Override
	public boolean isSuspended(UserCredentials user) {
		// UIDs are compared as exact strings; with no preference or no list the operator is not
		// suspended.
		return preSyncPreference != null && contains(preSyncPreference.getSuspendedOperatorIDs(), user.getUid());
	}

	/**
	 * The pre-sync's inactive list holds "uid;userCode" entries.
	 */
	@Override
	public boolean isInactive(UserCredentials user) {
		if (preSyncPreference == null) {
			return false;
		}
		// Only the user code is set, to the operator id, so the match depends on how
		// InActiveOperator compares the entries parsed from the ';'-separated preference string.
		InActiveOperator op = new InActiveOperator();
		op.setUserCode(user.getOperatorId());
		return InActiveOperators.getInActiveOperatorList(preSyncPreference.getInactiveOperatorList(), ";").contains(op);
	}

	private static boolean contains(String[] ids, String id) {
		return ids != null && Arrays.asList(ids).contains(id);
	}

	@Override
	public boolean hasSavedSession() {
		return session().getProperty("key") != null;
	}

	@Override
	public boolean isOnlineSession() {
		return ONLINE.equalsIgnoreCase(getConnectTypeKey());
	}

	@Override
	public String resumeKey() {
		// Looked up like the other values, setting before permission; ResumePassword.verify
		// compares the typed password with it exactly.
		return value("ResumeKey");
	}
}
