/*
 * Runs VerificationService's start-up check against a registration client and preferences built
 * from the test's fields, changing one field per step and expecting the matching exception. Each
 * step leaves the earlier conditions in place, so the exception seen shows which check
 * verifyOnStartup applies first.
 */
package in.gov.valberio.ec.service.verification;

import static org.junit.Assert.fail;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.RegistrationInfo;
import in.gov.valberio.ec.service.presync.CheckSumDetails;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.registration.RegistrationService;
import in.gov.valberio.ec.service.session.SessionService;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.ObjectMapper;

public class VerificationServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Answers for the preference proxy, keyed by getter name.
	 */
	private final Map<String, Object> prefs = new HashMap<>();
	/**
	 * Machine code the registration client reports; null until the first service() call sets it to
	 * this machine's code.
	 */
	private String registeredMachine;
	private boolean deRegistering;

	/**
	 * Creates a new RegistrationService whose client rebuilds RegistrationInfo from the fields on
	 * each fetch, so changes made after construction are seen. The server sync DAO answers null to
	 * every call.
	 */
	private VerificationService service(SessionService session) {
		RegistrationService registration = new RegistrationService();
		registration.setEnrolServiceClientApiService(new EnrolServiceClientApiService() {
			@Override
			public RegistrationInfo fetchRegistrationInfo() {
				RegistrationInfo.Id id = new RegistrationInfo.Id();
				id.setStationId("S1");
				RegistrationInfo.MachineCodeDetails machine = new RegistrationInfo.MachineCodeDetails();
				machine.setRegisteredValue(registeredMachine);
				RegistrationInfo.RegistrationDetails details = new RegistrationInfo.RegistrationDetails();
				details.setId(id);
				details.setMachineCodeDetails(machine);
				RegistrationInfo.RegistrationStatusDetails status = new RegistrationInfo.RegistrationStatusDetails();
				status.setDeRegistrationInProgress(deRegistering);
				RegistrationInfo info = new RegistrationInfo();
				info.setRegistrationDetails(details);
				info.setRegistrationStatusDetails(status);
				return info;
			}
		});
		if (registeredMachine == null) {
			registeredMachine = registration.getSystemMachineCode();
		}
		VerificationService v = new VerificationService();
		v.setRegistrationService(registration);
		v.setSessionService(session);
		// Int getters answer 0 and all others read prefs, so any getter without an entry gives
		// null.
		v.setPreSyncPreference((IPreSyncPreference) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPreSyncPreference.class },
				(p, m, a) -> m.getReturnType() == int.class ? 0 : prefs.get(m.getName())));
		v.setServerSyncDAO((IServerSyncDAO) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IServerSyncDAO.class }, (p, m, a) -> (CheckSumDetails) null));
		return v;
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so a missing exception is not
	 * swallowed by the catch; an exception of another type is rethrown.
	 */
	private static void expect(Class<? extends Exception> type, VerificationService v) throws Exception {
		try {
			v.verifyOnStartup(VerificationService.Type.StartUp);
			fail("expected " + type.getSimpleName());
		} catch (Exception e) {
			if (!type.isInstance(e)) {
				throw e;
			}
		}
	}

	@Test
	public void startUpNeedsTheRegisteredMachineAndALiveSession() throws Exception {
		SessionService session = new SessionService();
		session.setSessionFolder(tmp.newFolder().getPath());
		// No session has been saved in the empty folder.
		expect(SessionNotFoundException.class, service(session));

		Map<String, Object> details = new HashMap<>();
		details.put("Key", "a2V5");
		// A session that expired a minute ago, with no id, start time or settings.
		details.put("ExpiryTime", LocalDateTime.now().minusMinutes(1).toString());
		Map<String, Object> json = new HashMap<>();
		json.put("details", details);
		ObjectMapper mapper = new ObjectMapper();
		session.saveSession(mapper.readValue(mapper.writeValueAsString(json), ApiSessionData.class));
		expect(SessionExpiredException.class, service(session));

		// Force shutdown wins over the expired session, deregistration in progress wins over force
		// shutdown, and a changed machine code wins over all of them.
		prefs.put("getClientForceShutdown", "Y");
		expect(ForceShutDownException.class, service(session));

		deRegistering = true;
		expect(DeRegistrationInProgressException.class, service(session));

		registeredMachine = "another machine";
		expect(MachineCodeChangedException.class, service(session));
	}
}
