/*
 * Drives the find and print screen and FindAadhaarService against a local EnrolServerStandIn over
 * HTTP. start() registers the station with that server through EcmpApiService. It then builds one
 * Spring context from registered singletons plus four bean definitions copied from the XML files.
 * Every test shares that context and server, and stop() closes both. The screen tests fill
 * FetchAadhaarDetailsViewPeer on the Swing thread, record biometric captures with captured(), and
 * click search through clickAndAwait, which waits for the search's worker thread. Results are then
 * read from the runtime database, the PDF folder or the EnrollmentService.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.FindAadhaarInfo;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarException;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarService;
import in.gov.valberio.ec.service.findaadhaar.model.AadhaarSearch;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.l10n.IL10nPreference;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.enrolserver.EnrolServerStandIn;

/**
 * Print Aadhaar as the client wires it (findAadhaarService and eaadhaarView of the Spring XML): the
 * tab's resident search goes to the enrolment server stand-in, which finds the resident of its data
 * file, and the record is stored as a PDF copy with its attempt row; a search the server can't
 * answer with one resident fails with its error code.
 */
public class FindAadhaarJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both are set once in start() and used by every test until stop().
	 */
	private static EnrolServerStandIn server;
	private static GenericApplicationContext ctx;

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, Object answer) {
		// A call gets the given answer where the return type accepts it, which a null answer never
		// is. Otherwise boolean gives false, a String method with arguments gives its first
		// argument as text, List gives an empty list, and anything else gives null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
				m.getReturnType().isInstance(answer) ? answer : m.getReturnType() == boolean.class ? Boolean.FALSE
						: m.getReturnType() == String.class && a != null ? String.valueOf(a[0])
						: m.getReturnType() == List.class ? Collections.emptyList() : null);
	}

	@BeforeClass
	public static void start() throws Exception {
		File classes = new File(FindAadhaarJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		EcmpApiServiceStandInTest.forgetPublicKeys();
		server = new EnrolServerStandIn(new File("../stubs/enrolserver/data.properties"), tmp.newFolder(), classes);
		String url = "http://127.0.0.1:" + server.start(0);
		EcmpApiService api = EcmpApiServiceStandInTest.clientOf(url);
		// the station registered as the admin client registers it: its admin's OTP, then the second step
		api.makeRegistrationRequest("999999990019", "", EcmpApiServiceStandInTest.registration());
		// The first verify sends no OTP; only after it is otpSentTo read for the admin's number,
		// and the same registration is then requested again.
		api.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(null));
		api.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(server.otpSentTo("999999990019")));
		api.makeRegistrationRequest("999999990019", "", EcmpApiServiceStandInTest.registration());
		api.setTokenManagerDAO(stub(in.gov.valberio.ec.ecmpapi.ITokenProvider.class, null));

		UserCredentials operator = new UserCredentials();
		operator.setOperatorId("op1");
		IResourceBundleContext rb = stub(IResourceBundleContext.class, null);
		ctx = new GenericApplicationContext();
		ctx.getBeanFactory().registerSingleton("ecmpApiService", api);
		ctx.getBeanFactory().registerSingleton("ds.runtime", TestDatabases.runtime());
		// Any ISessionService method that can return UserCredentials gives operator, whose id is
		// op1.
		ctx.getBeanFactory().registerSingleton("sessionService", stub(ISessionService.class, operator));
		ctx.getBeanFactory().registerSingleton("resourceBundleContext", rb);
		// Registered with no collaborators; the online-update test sets them itself.
		ctx.getBeanFactory().registerSingleton("enrollmentService", new EnrollmentService());
		ctx.getBeanFactory().registerSingleton("pinCodeService", stub(IPinCodeService.class, null));
		ctx.getBeanFactory().registerSingleton("clientDeviceManager", stub(IClientDeviceManager.class, null));
		DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
		// The XML definitions are read into a separate factory only so they can be copied; nothing
		// in it is created.
		new XmlBeanDefinitionReader(xml).loadBeanDefinitions("conf/context/domain.spring.xml", "res/ecmp/conf/mainjobs.spring.xml");
		ctx.registerBeanDefinition("biometricsAuthService", xml.getBeanDefinition("biometricsAuthService"));
		ctx.registerBeanDefinition("documentService", xml.getBeanDefinition("documentService"));
		ctx.registerBeanDefinition("findAadhaarService", xml.getBeanDefinition("findAadhaarService"));
		ctx.registerBeanDefinition("eaadhaarView", xml.getBeanDefinition("eaadhaarView"));
		// Only at refresh are the four copied beans created, with the singletons above already in
		// place.
		ctx.refresh();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closed before the server stops, the reverse of start()'s order.
		ctx.close();
		server.stop();
		EcmpApiServiceStandInTest.forgetPublicKeys();
	}

	private static void captured(String residentPid) {
		captured(ctx.getBean(BiometricsAuthService.class), residentPid);
	}

	private static void captured(BiometricsAuthService bio, String residentPid) {
		// The resident's attempt carries the given PID text, and the operator's always carries
		// "<Pid op/>". A null residentPid gives the AUTH_FAILED case in the last search test.
		bio.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS, new CaptureAttempt(), residentPid);
		bio.getRdAuthBiometrics().setCapturedAttempt(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS, new CaptureAttempt(), "<Pid op/>");
	}

	/** The field holds the value as typed, then loses focus. */
	private static void type(JFormattedTextField field, String value) {
		field.setValue(value);
		// The listeners are called directly instead of moving focus, so their focus-loss work runs
		// at once on the calling thread.
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	@Test
	public void printAadhaarStoresTheFoundResidentAsPdf() throws Exception {
		// The option-pane builder is one shared instance, set up before the view shows any message
		// box.
		L10nOptionPaneBuilder.getInstance().setL10nPreference(stub(IL10nPreference.class, null));
		L10nOptionPaneBuilder.getInstance().setResourceBundleContext(ctx.getBean(IResourceBundleContext.class));
		FetchAadhaarDetailsViewPeer view = ctx.getBean("eaadhaarView", FetchAadhaarDetailsViewPeer.class);
		view.setUIPreference(stub(IUIPreference.class, null));
		view.setEventContext(stub(IEventContext.class, null));
		// Deleted first, so the size check at the end passes only for a file this search writes.
		// delete() returns false when there is no file yet, and that result is ignored.
		File pdf = new File("data/printaadhaar/12345678901234.pdf");
		pdf.delete();
		SwingUtilities.invokeAndWait(() -> {
			view.prepare();
			view.identifierBasedSearchArea.uidRbt.doClick();
			captured("<Pid res/>");
			type(view.identifierBasedSearchArea.uidField, "234567890124");
		});
		// Read after invokeAndWait has returned, so the listeners run by type() have finished.
		assertTrue("search valid and both captured", view.searchBtn.isEnabled());
		assertEquals("Print Aadhaar", view.searchBtn.getText());

		clickAndAwait(view);
		// The row is found by 0124, the last four digits of the number typed, and by the enrolment
		// number the PDF is named after.
		List<String> names = new JdbcTemplate(TestDatabases.runtime()).queryForList(
				"SELECT RESIDENT_NAME FROM APP.FIND_AADHAAR_ATTEMPTS WHERE UID = '0124' AND ENO = ?", String.class, "12345678901234");
		// length() is 0 for a missing file, so this fails if nothing was written.
		assertTrue("PDF copy " + pdf.getAbsolutePath(), pdf.length() > 0);
		assertEquals(Collections.singletonList("Asha Rao"), names);
	}

	@Test
	public void findInAnOnlineUpdateCopiesTheResidentIntoTheEnrolment() throws Exception {
		// The singleton from start(), which is wired here by hand because ctx set none of its
		// properties.
		EnrollmentService enrolment = ctx.getBean(EnrollmentService.class);
		enrolment.setResourceBundleContext(ctx.getBean(IResourceBundleContext.class));
		enrolment.setSessionService(ctx.getBean(ISessionService.class));
		enrolment.setClientLangCode("06");
		enrolment.setDocumentService(ctx.getBean(DocumentService.class));
		enrolment.setEnrollmentResourceBundleContext(new EnrollmentResourceBundleContext());
		enrolment.initiateUpdateEnrollment(true, false, false); // what the online update's menu item starts
		CountDownLatch onlineEnrol = new CountDownLatch(1);
		ActionListener start = e -> onlineEnrol.countDown();
		FetchAadhaarDetailsViewPeer view = ctx.getBean("eaadhaarView", FetchAadhaarDetailsViewPeer.class);
		view.setUIPreference(stub(IUIPreference.class, null));
		// Any event-context method whose return type accepts an ActionListener returns start, so
		// every listener the view looks up counts down onlineEnrol.
		view.setEventContext(stub(IEventContext.class, start));
		SwingUtilities.invokeAndWait(() -> {
			view.prepare();
			captured("<Pid res/>");
			type(view.identifierBasedSearchArea.enrolId, "12345678901234");
			type(view.identifierBasedSearchArea.enrolDate, "15012020103000");
		});
		assertEquals("Find Aadhaar", view.searchBtn.getText());
		assertTrue("search valid and both captured", view.searchBtn.isEnabled());

		clickAndAwait(view);
		// The detail is taken first, and the state is cleared before the assertions, so the shared
		// service is reset even if one of them fails.
		PersonalDetail person = enrolment.getDemographics().getPersonalDetail();
		enrolment.clearEnrollmentState();
		assertEquals("the online enrolment goes on", 0, onlineEnrol.getCount());
		assertEquals("Asha Rao", person.getName().english());
		assertEquals("234567890124", person.getAadhaarNumber().getAadhaarNumber());
	}

	/** The universal client's search with PAC required: the PAC typed after the resident's number lets the search go on. */
	@Test
	public void aPacTypedLastMakesTheSearchValid() {
		EnrollmentService enrolment = new EnrollmentService();
		enrolment.setResourceBundleContext(ctx.getBean(IResourceBundleContext.class));
		FindAadhaarInfo search = new FindAadhaarInfo(enrolment);
		search.setPacRequire(true);
		search.setAadhaarNumber("234567890124");
		// With a PAC required, the Aadhaar number alone does not make the search valid.
		assertFalse("the PAC is still missing", search.isValid());
		search.setPacNumber("PAC0001");
		assertTrue(search.isValid());
	}

	@Test
	public void searchMatchingSeveralOrNoResidentsFails() throws Exception {
		FindAadhaarService service = new FindAadhaarService(); // its own captures: the screens' searches clear theirs
		// Made with new rather than by ctx, so afterPropertiesSet is called here by hand.
		BiometricsAuthService bio = new BiometricsAuthService();
		bio.afterPropertiesSet();
		service.setBiometricsAuthService(bio);
		service.setEcmpApiService(ctx.getBean(EcmpApiService.class));
		AadhaarSearch search = service.newSearch(ctx.getBean(IResourceBundleContext.class));
		search.selectDemoGraphics();
		// Name, gender and PIN code together match a single resident, whose street is Janpath.
		search.getDemographicsSearch().getName().setValue("Ravi Kumar");
		search.getDemographicsSearch().getGender().setValue("Male");
		search.getDemographicsSearch().getPinCode().setValue("110001");
		captured(bio, "<Pid res/>");
		assertEquals("Janpath", service.makeFindAadhaarRequest().getPrintData().getStreet());

		// A null value drops that criterion: without the PIN but with a district and a year of
		// birth, nobody matches.
		search.getDemographicsSearch().getPinCode().setValue(null);
		search.getDemographicsSearch().getDistrict().setValue("Mumbai");
		search.getDemographicsSearch().getYob().setValue("1985");
		assertEquals("ZERO_SEARCH_RESULTS", failure(service).getMessage());

		// Only name and gender are left, and they match more than one resident.
		search.getDemographicsSearch().getDistrict().setValue(null);
		search.getDemographicsSearch().getYob().setValue(null);
		assertEquals("TOO_MANY_SEARCH_RESULTS", failure(service).getMessage());

		// The criteria stay the same but the resident PID is null, so the server refuses
		// authentication.
		captured(bio, null);
		assertEquals("AUTH_FAILED", failure(service).getMessage());
	}

	/**
	 * Returns the exception once it is confirmed as a server error; a request that returns
	 * normally fails the test.
	 */
	private static FindAadhaarException failure(FindAadhaarService service) {
		try {
			service.makeFindAadhaarRequest();
		} catch (FindAadhaarException e) {
			assertEquals(FindAadhaarException.ExceptionType.ServerError, e.getExceptionType());
			return e;
		}
		throw new AssertionError("found a resident");
	}

	/** Clicks search and waits for the worker thread it starts to end, closing the message boxes it shows. */
	private static void clickAndAwait(FetchAadhaarDetailsViewPeer view) throws Exception {
		// Threads alive before the click; only threads absent from this set are taken for the
		// search's worker.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		SwingUtilities.invokeAndWait(view.searchBtn::doClick);
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			// A worker is a new, live thread with a default Thread- name. Each round disposes of
			// the message boxes shown so far, then joins for 100 ms, so a worker is waited on for
			// at most 300 rounds, about 30 s.
			for (int i = 0; i < 300 && !before.contains(worker) && worker.getName().startsWith("Thread-") && worker.isAlive(); i++) {
				closeDialogs();
				worker.join(100);
			}
		}
	}

	private static void closeDialogs() throws Exception {
		// Runs on the Swing thread and disposes of each showing JDialog, leaving frames and other
		// windows open.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
		});
	}
}
