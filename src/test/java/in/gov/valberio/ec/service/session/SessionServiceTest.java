/*
 * Exercises SessionService's operator login and saved-session handling, with the session stored in
 * a temporary folder and a proxy pre-sync preference listing one suspended UID. A first login
 * checks only the chosen operator. Once a session is saved, login moves to a second step that
 * wants the session's resume key, and three wrong tries lock that step until the login details are
 * reset.
 */
package in.gov.valberio.ec.service.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.model.LoginValidator;
import in.gov.valberio.ec.service.session.model.OperatorLoginDetails;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.ObjectMapper;

public class SessionServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SessionService service;

	/**
	 * A fresh service per test; the preference proxy answers getSuspendedOperatorIDs with one UID
	 * and null for every other method.
	 */
	@Before
	public void setUp() throws Exception {
		service = new SessionService();
		service.setSessionFolder(tmp.newFolder("session").getPath());
		service.setPreSyncPreference((IPreSyncPreference) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPreSyncPreference.class },
				(p, m, a) -> m.getName().equals("getSuspendedOperatorIDs") ? new String[] { "999988887777" } : null));
	}

	private static UserCredentials user(String id, String uid) {
		UserCredentials u = new UserCredentials(id);
		u.setUid(uid);
		return u;
	}

	/**
	 * Builds the session JSON as maps and lets Jackson read it into ApiSessionData, so the test
	 * needs no setters on that type. ResumeKey is the resume password, and NewEnrollmentDisabled Y
	 * sets the flag checked later.
	 */
	private void save(String expiry) throws Exception {
		Map<String, Object> details = new HashMap<>();
		details.put("Id", 7);
		details.put("Key", "c2Vzc2lvbmtleQ==");
		details.put("StartTime", LocalDateTime.now().toString());
		details.put("ExpiryTime", expiry);
		Map<String, Object> json = new HashMap<>();
		json.put("details", details);
		Map<String, String> settings = new HashMap<>();
		settings.put("ResumeKey", "secret");
		settings.put("NewEnrollmentDisabled", "Y");
		json.put("settings", settings);
		ObjectMapper mapper = new ObjectMapper();
		service.saveSession(mapper.readValue(mapper.writeValueAsString(json), ApiSessionData.class));
	}

	@Test
	public void firstLoginNeedsAnActiveOperator() {
		LoginValidator validator = service.getOperatorLoginDetails().getLoginValidator();
		// The Select entry is refused, the suspended UID yields the suspended-operator error, and
		// an active operator passes without starting step 2, because no session is saved.
		service.getOperatorLoginDetails().getOperatorDetails().setOperatorDetails(new UserCredentials("Select"));
		validator.validate(false);
		assertFalse(validator.isValid());

		service.getOperatorLoginDetails().getOperatorDetails().setOperatorDetails(user("op2", "999988887777"));
		validator.validate(false);
		assertEquals("msg-stat:Login.suspended.operator", validator.getLoginError());

		service.getOperatorLoginDetails().getOperatorDetails().setOperatorDetails(user("op1", "123456789012"));
		validator.validate(false);
		assertTrue(validator.isValid());
		assertFalse(validator.isStep2LoginStarted());
		assertEquals("op1", service.getOperatorCredentials().getOperatorId());
	}

	@Test
	public void savedSessionIsResumedWithItsPasswordOnly() throws Exception {
		// An expiry three days ahead gives 3 remaining days, and Id 7 comes back as the string
		// session id.
		save(LocalDateTime.now().plusDays(3).toString());
		assertTrue(service.isSessionValid());
		assertTrue(service.isNewEnrollmentDisabled());
		assertEquals(3, service.getSessionRemainingValidityInDays());
		assertEquals("7", service.getUserSessionId());

		OperatorLoginDetails login = service.getOperatorLoginDetails();
		login.getOperatorDetails().setOperatorDetails(user("op1", "123456789012"));
		// With a saved session, validating the UID starts step 2, which checks the resume
		// password.
		login.getOperatorDetails().validateUid("123456789012");
		LoginValidator validator = login.getLoginValidator();
		assertTrue(validator.isStep2LoginStarted());
		for (int i = 0; i < 3; i++) {
			login.getResumePassword().setPassword("wrong");
			validator.validate(false);
			assertFalse(validator.isValid());
		}
		// The fourth try has the right password but is still refused with the maximum-attempts
		// error: the count of wrong tries outlives a correct entry.
		login.getResumePassword().setPassword("secret");
		validator.validate(false);
		assertEquals("msg-stat:Login.max.invalid.resume.key.attempts", validator.getLoginError());

		// Resetting replaces the login details, and the attempt count with them, so the right
		// password now completes step 2.
		service.resetOperatorLoginDetails();
		login = service.getOperatorLoginDetails();
		login.getOperatorDetails().setOperatorDetails(user("op1", "123456789012"));
		login.getOperatorDetails().validateUid("123456789012");
		login.getResumePassword().setPassword("secret");
		login.getLoginValidator().validate(false);
		assertTrue(login.getLoginValidator().isStep2LoginCompleted());
	}

	@Test
	public void resumePasswordLocksOutWhileAnOperatorSyncOtpIsTyped() throws Exception {
		save(LocalDateTime.now().plusDays(3).toString());
		OperatorLoginDetails login = service.getOperatorLoginDetails();
		login.getOperatorDetails().setOperatorDetails(user("op1", "123456789012"));
		login.getOperatorDetails().validateUid("123456789012");
		// With an operator sync OTP set, validation does not complete step 2, and after three
		// wrong passwords the right one is still refused.
		login.getResumePassword().setOpSyncOtp("123456");
		LoginValidator validator = login.getLoginValidator();
		validator.validate(false);
		assertFalse(validator.isStep2LoginCompleted());
		for (int i = 0; i < 3; i++) {
			login.getResumePassword().setPassword("wrong");
			validator.validate(false);
		}
		login.getResumePassword().setPassword("secret");
		validator.validate(false);
		assertFalse(validator.isStep2LoginCompleted());
	}

	@Test
	public void expiredOrClearedSessionIsNotValid() throws Exception {
		// An expired session still counts as saved but not as valid; clearing a later, unexpired
		// one removes it entirely.
		save(LocalDateTime.now().minusHours(1).toString());
		assertTrue(service.hasSavedSession());
		assertFalse(service.isSessionValid());
		save(LocalDateTime.now().plusDays(1).toString());
		service.clearCurrentSession();
		assertFalse(service.hasSavedSession());
		assertFalse(service.isSessionValid());
	}
}
