/*
 * Drives OnboardingService through loading a credentials file, onboarding an operator against a
 * proxy verification service, and reloading a smaller file. The service's DAO is an anonymous
 * class over the list field stored, so what the service saves is what it later reads, and that
 * same list is also passed to onboardUser. The proxy answers PENDING_AUTH to every call except
 * authenticate, which takes the given status and logs its first two arguments into authenticated,
 * so the test checks both the outcome and the calls made.
 */
package in.gov.valberio.ec.service.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.lvs.model.RegistrationStatus;
import in.gov.valberio.lvs.spi.ILocalVerificationService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OnboardingServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read and written by the DAO below and passed to onboardUser; saveAll clears it before
	 * adding, so it holds the last saved set rather than a growing history.
	 */
	private final List<UserCredentials> stored = new ArrayList<>();
	private final OnboardingService service = new OnboardingService();
	{
		// Instance initializers run in textual order after the fields above them, so stored and
		// service both exist here.
		service.setUserCredentialsDAO(new IUserCredentialsDAO() {
			@Override
			public List<UserCredentials> getAllUsers() {
				// A copy is returned, so changes the service makes to the returned list leave
				// stored as it is until saveAll.
				return new ArrayList<>(stored);
			}

			@Override
			public void saveAll(List<UserCredentials> users) {
				stored.clear();
				stored.addAll(users);
			}
		});
	}

	private File file(String body) throws IOException {
		File f = tmp.newFile();
		// Wraps the body in the userCredentials root element, so an empty body still gives a
		// well-formed file with a root but no users.
		Files.write(f.toPath(), ("<userCredentials>" + body + "</userCredentials>").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * Filled by every proxy made with lvs, one "first second" argument string per authenticate
	 * call, and shared by all proxies in a test.
	 */
	private final List<String> authenticated = new ArrayList<>();

	/** An LVS that stores the templates pending authentication, then authenticates with the given answer. */
	private ILocalVerificationService lvs(RegistrationStatus authentication) {
		// A fresh RegistrationResult is built for each call, so a status set by authenticate never
		// carries over to a later call.
		return (ILocalVerificationService) Proxy.newProxyInstance(OnboardingServiceTest.class.getClassLoader(),
				new Class<?>[] { ILocalVerificationService.class }, (p, m, a) -> {
					RegistrationResult result = new RegistrationResult();
					result.setStatus(RegistrationStatus.PENDING_AUTH);
					if (m.getName().equals("authenticate")) {
						authenticated.add(a[0] + " " + a[1]);
						result.setStatus(authentication);
					}
					return result;
				});
	}

	@Test
	public void loadedUsersKeepTheirOnboardingAndSplitByType() throws Exception {
		// the station's credentials file as it ships (the working folder's data/)
		service.load(new File("data/userCredentials.xml").toURI().toURL(), true);
		assertEquals(3, service.getAllUsers().size());
		assertEquals(List.of("op1", "op2"), service.getAllOperators().stream().map(UserCredentials::getOperatorId).collect(Collectors.toList()));
		assertEquals("admin1", service.getAllSupervisors().get(0).getOperatorId());
		assertEquals("A001", service.getUser("op1").getEacode());
		// An operator id not in the file gives null rather than an exception.
		assertNull(service.getUser("nobody"));

		// the stored templates stay pending when the central server does not authenticate them
		assertEquals(OnboardingStatus.AUTH_FAILED_PARTIAL, service.onboardUser("999999990027", "op1", "Operator",
				new ArrayList<>(), new ArrayList<>(), stored, lvs(RegistrationStatus.AUTH_FAILED)));
		// A failed authentication leaves op1 not onboard, so the next call authenticates again,
		// which is why authenticated ends with two identical entries.
		assertFalse(service.getUser("op1").isOnboard());
		assertEquals(OnboardingStatus.SUCCESS, service.onboardUser("999999990027", "op1", "Operator",
				new ArrayList<>(), new ArrayList<>(), stored, lvs(RegistrationStatus.SUCCESS)));
		assertTrue(service.getUser("op1").isOnboard());
		// The "Operator" type argument reaches authenticate as a value whose text is OPERATOR.
		assertEquals(List.of("999999990027 OPERATOR", "999999990027 OPERATOR"), authenticated);

		// a newer file keeps the onboarding of the users it still names
		service.load(file("<user operatorId='op1' fullName='One again' uid='999999990027'/>").toURI().toURL(), true);
		// op1's onboard flag survives the reload although the new file doesn't carry it, while
		// users the file no longer names are dropped, leaving one.
		assertTrue(service.getUser("op1").isOnboard());
		assertEquals(1, service.getAllUsers().size());
	}

	@Test(expected = IOException.class)
	public void fileWithoutUsersIsRefused() throws Exception {
		// A root element with no user children makes load throw IOException; the second argument
		// is false here, unlike in the first test.
		service.load(file("").toURI().toURL(), false);
	}
}
