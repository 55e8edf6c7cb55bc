package in.gov.valberio.ec.ui.enrol.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenManagerStandInTest;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.OperatorWebSignInJobTest;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;


import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The resident's consent for an update of the universal client: the consent step ("renderConsent",
 * ConsentHandler) opens the consent window, whose ConsentController loads the gateway's consent page
 * (the enrolment-server stand-in at the preferences' address) for the transaction with the signed-in
 * operator's token; the resident gives consent there and the controller trades the page's code for
 * the consent token.
 */
public class ConsentWebViewJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private EnrolServerStandIn server;
	private EnrollmentService enrolment;

	@Test
	public void residentGivesConsentOnTheGatewayPage() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		OperatorWebSignInJobTest.jdkTlsInitialised();
		String gateway = ctx.getBean(OauthGWService.class).getGatewayPreference().getOAuthGWServicesUrl();
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), tmp.newFolder(),
				tmp.newFolder());
		server.start(new URL(gateway).getPort());
		String mainWin = MainJobsContext.showMainWin();
		EventContextFactory events = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class);
		// the main window's event that the steps go on from, as the mode selection hands it on ("get_event")
		ILiteEvent main = (ILiteEvent) Proxy.newProxyInstance(ILiteEvent.class.getClassLoader(), new Class<?>[] { ILiteEvent.class },
				(p, m, a) -> m.getName().equals("getScaffoldId") ? mainWin : m.getName().equals("getEvent")
						? new ActionEvent(new JButton(), 1, "mode_selection") : null);
		events.createContext().fireGenericEvent("get_event", main);
		// the operator is signed in at the gateway
		String verifier = TokenUtils.randomString();
		String location = TokenManagerStandInTest.signIn(gateway, "op1", TokenUtils.getCodeChallenge(verifier));
		ctx.getBean("operatorTokenManager", TokenManager.class).accept(location.substring(location.indexOf("code=") + 5), verifier);
		// an update of an active resident's record, in its transaction
		enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		enrolment.initiateUCOnline();
		enrolment.initiateUcEnrollment(false);
		enrolment.getEnuState().setNewEnrollment(false);
		enrolment.setAadhaarActive(true);
		enrolment.setSid("SRN-CONSENT-1");

		ActionListener consent = (ActionListener) events.createContext().getEventListener("renderConsent", ActionListener.class);
		SwingUtilities.invokeLater(() -> consent.actionPerformed(new ActionEvent(new JButton(), 1, "actionPerformed")));
		OperatorWebSignInJobTest.awaitPage("resident", "the consent page did not load");
		OperatorWebSignInJobTest.onFx(() -> OperatorWebSignInJobTest.engine().executeScript("document.getElementById('resident').value = '999999990074'; document.forms[0].submit(); true"));

		TokenManager consentTokens = ctx.getBean("consentTokenManager", TokenManager.class);
		for (int i = 0; !consentTokens.isValid(); i++) {
			assertTrue("no consent token", i < 300);
			Thread.sleep(100);
		}
		assertEquals("999999990074", consentTokens.getClaims(consentTokens.getAccessToken()).get("uid"));
		// with consent the update goes on to the enrolment screens in the main window
		IOnScreenDisplay osd = ctx.getBean(IOnScreenDisplay.class);
		for (int i = 0; !String.valueOf(osd.getScaffold(mainWin).getViewId()).startsWith("enrolView:"); i++) {
			assertTrue("the enrolment screens did not open", i < 300);
			Thread.sleep(100);
		}
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
		if (enrolment != null && enrolment.isUniversalClientTrnx()) {
			enrolment.setSid("");
			enrolment.clearEnuState();
		}
	}

	@AfterClass
	public static void javaFxEnded() throws Exception {
		OperatorWebSignInJobTest.javaFxEnded();
	}
}
