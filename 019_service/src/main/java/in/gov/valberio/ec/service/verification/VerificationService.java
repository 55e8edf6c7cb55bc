package in.gov.valberio.ec.service.verification;

import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.PingResponse;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.security.impl.JarIntegrityCheck;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * The checks that decide whether the client may start and an operator may work: integrity of the
 * jars and of the local verification data, the station's registration, the enrol service client,
 * and, before enrolments, the machine, the deregistration state, the server's shutdown order and
 * the operator's session.
 */
public class VerificationService {

	/**
	 * When the checks run: at start and before each enrolment, after an operator sync, before
	 * the enrolment details are shown.
	 */
	public enum Type {
		StartUp, OperatorSync, ViewEnrolmentDetails
	}

	private IRegistrationService registrationService;
	private ISessionService sessionService;
	private IPreSyncPreference preSyncPreference;
	private IServerSyncDAO serverSyncDAO;
	private IOnboardingService onboardingService;
	private EnrolServiceClientApiService enrolServiceClientApiService;

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setPreSyncPreference(IPreSyncPreference preSyncPreference) {
		this.preSyncPreference = preSyncPreference;
	}

	public void setServerSyncDAO(IServerSyncDAO serverSyncDAO) {
		this.serverSyncDAO = serverSyncDAO;
	}

	public void setOnboardingService(IOnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}

	public void setEnrolServiceClientApiService(EnrolServiceClientApiService enrolServiceClientApiService) {
		this.enrolServiceClientApiService = enrolServiceClientApiService;
	}

	public void verifyJarIntegrity() throws JarIntegrityCheckFailedException {
		if (!new JarIntegrityCheck().verifyJar(ApplicationVersion.VERSION)) {
			throw new JarIntegrityCheckFailedException();
		}
	}

	/**
	 * The onboarded users' templates must still give the checksum stored when they were onboarded.
	 * A station with no stored checksum has onboarded no one yet.
	 */
	public void isLVSCheckSumValid() throws LVSChecksumVerificationFailedException {
		if (serverSyncDAO.getCheckSum("LVS_CHECKSUM") == null) {
			return;
		}
		ArrayList<String> uids = onboardingService.getAllOnboardedUsers().stream().map(UserCredentials::getUid)
				.collect(Collectors.toCollection(ArrayList::new));
		if (!new ClientLvsChecksum().verifyLvsChecksum(registrationService, preSyncPreference, serverSyncDAO, uids)) {
			throw new LVSChecksumVerificationFailedException();
		}
	}

	public void isDeRegistered() throws DeRegisteredException {
		if (registrationService.isDeregistered()) {
			throw new DeRegisteredException();
		}
	}

	public void isRegistered() throws ClientNotRegisteredException {
		if (!registrationService.isRegistered()) {
			throw new ClientNotRegisteredException();
		}
	}

	/**
	 * The client version the server last told this station must be the running one.
	 */
	public void verifyAppVersion() throws ClientVersionMismatchException {
		String expected = preSyncPreference.getClientVersion();
		if (StringUtils.isNotBlank(expected) && !expected.equals(registrationService.getApplicationFullVersion())) {
			throw new ClientVersionMismatchException();
		}
	}

	public void verifyEnrolServiceClientStatus() throws EnrolServiceClientStatusVerificationException {
		PingResponse response;
		try {
			response = enrolServiceClientApiService.ping();
		} catch (RuntimeException e) {
			throw new EnrolServiceClientStatusVerificationException(e);
		}
		if (response == null) {
			throw new EnrolServiceClientStatusVerificationException("The enrol service client did not answer");
		}
	}

	public void verifyOnStartup(Type type) throws VerificationException, IOException, StationInfoStoreException {
		if (type == Type.ViewEnrolmentDetails) {
			verifyEnrolServiceClientStatus();
			return;
		}
		if (registrationService.hasMachineCodeChanged()) {
			throw new MachineCodeChangedException();
		}
		if (registrationService.isDeregistrationPrerequisitesInProgress()
				|| registrationService.isDeregistrationPrerequisitesCompleted()) {
			throw new DeRegistrationInProgressException();
		}
		if ("Y".equalsIgnoreCase(preSyncPreference.getClientForceShutdown())) {
			throw new ForceShutDownException();
		}
		if (!new ClientLvsChecksum().verifyClientChecksum(registrationService, preSyncPreference, serverSyncDAO)) {
			throw new ClientChecksumVerificationFailedException();
		}
		if (type == Type.StartUp) {
			verifySession();
		}
	}

	private void verifySession() throws VerificationException {
		if (sessionService.isOperatorSuspended()) {
			throw new OperatorSuspendedException();
		}
		if (sessionService.isOperatorInactive()) {
			throw new OperatorInactiveException();
		}
		if (!sessionService.hasSavedSession()) {
			throw new SessionNotFoundException(null);
		}
		if (!sessionService.isSessionValid()) {
			throw new SessionExpiredException(String.valueOf(Math.abs(sessionService.getSessionRemainingValidityInDays())),
					sessionService.getStartTime());
		}
	}
}
