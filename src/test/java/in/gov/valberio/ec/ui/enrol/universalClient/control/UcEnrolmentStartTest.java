/*
 * Builds the start of a universal-client enrolment by hand, from real services joined by setters
 * and proxies, against a local EnrolServerStandIn and a GrpcGatewayStandIn that shares it. part()
 * answers for every interface the test does not drive. The event context is a proxy too: it gives
 * the consent listener to a renderConsent lookup and completes a future with the arguments of the
 * start update enrollment event. The test picks online mode, opens a session and an enrolment, and
 * calls SidHandler.generateSid. It then waits on that future and checks the SRN, the reference id
 * and the update type. The finally block closes the shared gRPC channel, stops both servers and
 * closes the telemetry context.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.registereddevice.IRdManagerPreference;
import in.gov.valberio.ec.biometrics.registereddevice.RegisteredDeviceManager;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.ProxyProperties;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenManagerStandInTest;
import in.gov.valberio.ec.oauthapi.token.impl.ConsentTokenHelper;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UcGatewayStandInTest;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.util.UiUpdateHandler;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.EventObject;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The start of a universal-client enrolment after the operator's online login: the transaction
 * begun as the online-update screens begin it, the "generate sid" handler gets the SRN from the
 * gateway stand-in, and consent (not asked for a new enrolment) hands over to the enrolment screens.
 */
public class UcEnrolmentStartTest {

	/**
	 * Shared by the class; each newFolder() call gives the server a fresh directory under it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** A part of the client that this test does not drive: the given answer where it fits, else false, zero or null. */
	private static <T> T part(Class<T> type, Object answer) {
		// Each call is answered by its return type. A non-null answer the type accepts is returned
		// as it is, boolean gives false, other non-void primitives give the boxed int 0, and
		// everything else gives null. For example, part(IRegistrationService.class, "MC-UCSTART")
		// answers that string from any method typed String or Object.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer != null
				&& m.getReturnType().isInstance(answer) ? answer : m.getReturnType() == boolean.class ? Boolean.FALSE
						: m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null));
	}

	/**
	 * Every method whose return type accepts source, such as one typed EventObject or Object,
	 * returns that source; the others answer as part() does.
	 */
	private static ILiteEvent event(EventObject source) {
		return part(ILiteEvent.class, source);
	}

	/**
	 * The limit covers the server start-up as well as the 20 s wait for the enrolment screens'
	 * event.
	 */
	@Test(timeout = 60000)
	public void aNewEnrolmentGetsItsSrnAndGoesOnToTheEnrolmentScreens() throws Exception {
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
				tmp.newFolder(), new File(UcEnrolmentStartTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		// start(0) gives back the port it listens on, and the base URL is built from it; prefs
		// uses it for two of its addresses.
		String base = "http://127.0.0.1:" + server.start(0);
		GrpcGatewayStandIn grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		// the gateway channel is one for the JVM: a client context built by an earlier test opened it to the configured gateway
		GrpcService.getInst().closeChannel();
		IGatewayPreference prefs = UcGatewayStandInTest.prefs(base, grpcUrl);
		GenericApplicationContext context = TokenManagerStandInTest.telemetryContext(prefs);
		// The new instance is discarded, so only its constructor's effects count.
		new ProxyProperties();
		try {
			// the operator signs in at the gateway (its login page gives the code)
			TokenManager opTokens = UcGatewayStandInTest.operatorTokens(prefs, base);
			ConsentTokenHelper consentHelper = new ConsentTokenHelper();
			consentHelper.setGatewayPreference(prefs);
			// Resident-side tokens, kept apart from opTokens; the same consentTokens go both to
			// the gateway service and to ConsentHandler.
			TokenManager consentTokens = new TokenManager(new OAuthGWRequestHandler(), consentHelper, "RESIDENT");

			// the services as domain.spring.xml joins them
			OauthGWService gateway = new OauthGWService();
			gateway.setGatewayPreference(prefs);
			gateway.setOpTokenManager(opTokens);
			gateway.setConsentTokenManager(consentTokens);
			// Called by hand after all three setters, the point at which a Spring container would
			// call it.
			gateway.afterPropertiesSet();
			IRegistrationService station = part(IRegistrationService.class, "MC-UCSTART");
			// Every lookup returns its first argument as text, so a message key comes back as
			// itself; a call with no arguments gives "null".
			IResourceBundleContext rb = (IResourceBundleContext) Proxy.newProxyInstance(IResourceBundleContext.class.getClassLoader(),
					new Class<?>[] { IResourceBundleContext.class }, (p, m, a) -> String.valueOf(a == null ? null : a[0]));
			EnrollmentService enrolment = new EnrollmentService();
			enrolment.setResourceBundleContext(rb);
			enrolment.setEnrollmentResourceBundleContext(new EnrollmentResourceBundleContext());
			enrolment.setRegistrationService(station);
			enrolment.setOauthGwApiService(gateway);
			DocumentService documents = new DocumentService();
			documents.setSessionService(part(ISessionService.class, null));
			enrolment.setDocumentService(documents);
			enrolment.setClientLangCode("1");
			// the main window's part
			enrolment.setUiUpdateHandler(part(UiUpdateHandler.class, null));

			// the handlers as enrol.spring.xml builds them, and their event context
			IOnScreenDisplay osd = part(IOnScreenDisplay.class, null);
			// Built for its constructor's effects only; no reference to it is kept.
			new CountHandler(enrolment, osd, rb, opTokens);
			ConsentHandler consent = new ConsentHandler(enrolment, osd, consentTokens, rb, null);
			RegisteredDeviceManager devices = new RegisteredDeviceManager();
			devices.setRdManagerPreference(part(IRdManagerPreference.class, "S"));
			GpsInfo gps = new GpsInfo();
			gps.setLatitude(1258.2f);
			gps.setLongitude(7735.9f);
			// Through part(), any IOucDataStore method typed GpsInfo returns gps, and any
			// IClientDeviceManager method that can return a RegisteredDeviceManager returns
			// devices.
			SidHandler sid = new SidHandler(enrolment, station, part(IOucDataStore.class, gps), osd, part(IClientDeviceManager.class, devices), rb);
			CompletableFuture<Object[]> enrolmentScreens = new CompletableFuture<>();
			IEventContext events = (IEventContext) Proxy.newProxyInstance(IEventContext.class.getClassLoader(), new Class<?>[] { IEventContext.class },
					(p, m, a) -> {
						// The name is checked first, so a[1] is cast only for this one event;
						// every other fireGenericEvent call is ignored.
						if (m.getName().equals("fireGenericEvent") && "start update enrollment".equals(a[0])) {
							enrolmentScreens.complete((Object[]) a[1]);
						}
						// Only a renderConsent lookup gets a listener; it wraps the Swing event
						// with event() and passes it to consent.displayConsent. Every other call
						// returns null.
						return m.getName().equals("getEventListener") && "renderConsent".equals(a[0])
								? (ActionListener) e -> consent.displayConsent(event(e)) : null;
					});
			sid.populateEventContext(events);
			consent.populateEventContext(events);

			// online mode chosen (its event is the main event), the operator's login, then a new adult enrolment
			ILiteEvent main = event(new ActionEvent(new JButton(), 1, "mode_selection"));
			consent.getMainEvent(main);
			enrolment.initiateUCOnline();
			OperatorDetails operator = new OperatorDetails();
			operator.setOperatorId("op1");
			enrolment.initiateNewSession(operator);
			enrolment.initiateUcEnrollment(enrolment.isPACValidationRequired());
			FieldInfoUtils.setIsEnrollment(true);
			enrolment.setAdultEnrollment(true);

			// The result is awaited through the future rather than read when this call returns.
			sid.generateSid(event(new ActionEvent(new JButton(), 1, "generate sid")));

			assertSame(main, enrolmentScreens.get(20, TimeUnit.SECONDS)[0]);
			assertTrue(enrolment.getSid().matches("\\d{28}"));
			// REF is followed by the SRN from index 18, its last ten digits: an SRN ending
			// 0000000007 gives REF0000000007.
			assertEquals("REF" + enrolment.getSid().substring(18), enrolment.getRefId());
			assertEquals(UpdateType.UC_ENROLLMENT, enrolment.getUpdateType());
		} finally {
			// Closed again before the gRPC gateway stops, so a later test does not find the shared
			// channel still open to this port.
			GrpcService.getInst().closeChannel();
			grpc.stop();
			server.stop();
			context.close();
		}
	}
}
