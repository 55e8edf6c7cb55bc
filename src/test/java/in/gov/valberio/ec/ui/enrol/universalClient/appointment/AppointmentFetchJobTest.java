package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.HttpConnection;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenManagerStandInTest;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.swing.popup.ErrorMsgPopup;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Dialog;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The appointment fetch of the main window (hID_Appointment_FeildButSel): its popup takes the
 * appointment id, appointmentApiControl fetches the appointment from the gateway (its stand-in,
 * started here, with the operator signed in there) and pre-fills the enrolment, whose SRN it then
 * asks for.
 */
public class AppointmentFetchJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationContext ctx;
	private EnrolServerStandIn server;
	private GrpcGatewayStandIn grpc;
	private EnrollmentService enrolment;
	private IGatewayPreference configured;
	private HttpConnection configuredConnection;

	@Before
	public void signIn() throws Exception {
		// the transliteration system, as the client's start sets it up before its context
		new TransliterationSetup().loadAll();
		ctx = MainJobsContext.get();
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), tmp.newFolder(),
				new File(AppointmentFetchJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String base = "http://127.0.0.1:" + server.start(0);
		grpc = new GrpcGatewayStandIn(server);
		String grpcUrl = "http://127.0.0.1:" + grpc.start(0);
		// the operator signs in at the gateway (its login page gives the code after his biometric step)
		IGatewayPreference prefs = (IGatewayPreference) Proxy.newProxyInstance(IGatewayPreference.class.getClassLoader(),
				new Class<?>[] { IGatewayPreference.class }, (p, m, a) -> m.getName().equals("getOAuthGWServicesUrl") ? base
						: m.getName().equals("getGrpcServicesUrl") ? grpcUrl : m.getName().equals("getOAuthGrantType") ? "authorization_code" : "standin-client");
		OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
		helper.setGatewayPreference(prefs);
		TokenManager tokens = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");
		String verifier = TokenUtils.randomString();
		String location = TokenManagerStandInTest.signIn(base, "op1", TokenUtils.getCodeChallenge(verifier));
		tokens.accept(location.substring(location.indexOf("code=") + 5), verifier);
		GrpcService.getInst().closeChannel();
		GrpcService.getInst().setGrpcConfigUOS(grpcUrl);
		GrpcService.getInst().setTokenManager(tokens);
		// the look-ups (pin codes, proof documents) go to this gateway too, for this operator
		OauthGWTransactionService lookups = ctx.getBean(OauthGWTransactionService.class);
		configured = lookups.getGatewayPreference();
		configuredConnection = lookups.getHttpConnection();
		lookups.setGatewayPreference(prefs);
		lookups.setOpTokenManager(tokens);
		lookups.setHttpConnection(new HttpConnection(base));
		ctx.getBean(OauthGWService.class).setGatewayPreference(prefs);
		ctx.getBean(OauthGWService.class).afterPropertiesSet();
		ctx.getBean(OauthGWService.class).setOpTokenManager(tokens);

		// from the main window, online, the operator's session
		MainJobsContext.showMainWin();
		enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		enrolment.setClientLangCode("1");
		enrolment.initiateUCOnline();
		OperatorDetails operator = new OperatorDetails();
		operator.setOperatorId("op1");
		enrolment.initiateNewSession(operator);
	}

	@After
	public void stop() throws Exception {
		TokenManager own = ctx.getBean("operatorTokenManager", TokenManager.class);
		OauthGWTransactionService lookups = ctx.getBean(OauthGWTransactionService.class);
		lookups.setGatewayPreference(configured);
		lookups.setOpTokenManager(own);
		lookups.setHttpConnection(configuredConnection);
		ctx.getBean(OauthGWService.class).setGatewayPreference(configured);
		ctx.getBean(OauthGWService.class).afterPropertiesSet();
		ctx.getBean(OauthGWService.class).setOpTokenManager(own);
		if (enrolment != null && enrolment.isUniversalClientTrnx()) {
			enrolment.setSid("");
			// the gateway's documents are kept for the JVM: none of this stand-in's stay for the next test
			enrolment.getOnlineDocumentService().getDigilockerList().clear();
			enrolment.getOnlineDocumentService().getVerifiableDocumentsList().clear();
			for (DocumentType type : DocumentType.values()) {
				enrolment.getOnlineDocumentService().clearDocuments(type);
			}
			// and no online transaction stays open in the shared enrolment service
			enrolment.clearEnuState();
		}
		GrpcService.getInst().closeChannel();
		grpc.stop();
		server.stop();
	}

	private void fetch(String appointmentId) throws Exception {
		MainJobsContext.click("hID_Appointment_ScanBut_UC");
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		JFormattedTextField field = MainJobsContext.find(JFormattedTextField.class, f -> SwingUtilities.getWindowAncestor(f) == popup);
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == popup);
		SwingUtilities.invokeAndWait(() -> field.setText(appointmentId));
		SwingUtilities.invokeLater(ok::doClick);
	}

	@Test(timeout = 60000)
	public void aBookedAppointmentPreFillsTheEnrolment() throws Exception {
		fetch("APT1001");
		// then it asks for the SRN: on this machine no station is registered, so the SRN request's
		// audit (machine code, centre, location) fails and says so; the enrolment stays pre-filled
		MainJobsContext.find(ErrorMsgPopup.class, d -> true);
		MainJobsContext.press("CLOSE");
		assertEquals("APT1001", enrolment.getAppointment().getAppointmentId());
		assertEquals("Kavya Shetty", enrolment.getDemoPersonalDetails().getName().english());
		assertTrue(enrolment.isAdultEnrollment() && enrolment.isDocumentBasedEnrollment());
		assertEquals("9999900007", enrolment.getDemoContactDetails().getMobile().number());
		Address address = enrolment.getDemoContactDetails().getAddress();
		assertEquals("560001", address.getPinCode());
		assertEquals("Near Museum", address.getLandmark());
	}

	@Test(timeout = 60000)
	public void anUnknownAppointmentIsRefusedWithTheGatewaysMessage() throws Exception {
		fetch("APT9999");
		MainJobsContext.find(JLabel.class, l -> "UC_APP_404".equals(l.getText()));
		MainJobsContext.find(JLabel.class, l -> l.getText() != null && l.getText().contains("Unknown appointment APT9999"));
		MainJobsContext.press("CLOSE");
	}
}
