package in.gov.valberio.ec.ui.oponlinelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.ui.enrol.CaptureStepsJobTest;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.gps.WebViewWrapper;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.swing.bio.BiometricsFieldBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;

import javax.net.ssl.SSLContext;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;

/**
 * The operator's web sign-in for the universal client: the login event ("login", OperatorLoginControl)
 * opens operatorLoginWin, whose OperatorLoginController loads the gateway's sign-in page (the
 * enrolment-server stand-in at the preferences' address) in the embedded WebView; the operator types
 * his id there, the page asks for his biometric step (startBioAuth), whose capture popup takes his
 * finger from the station's device and sends it to the gateway (bioAuth 1.6); then the page hands the
 * code to the controller, which trades it for the operator's tokens, begins the operator's session and
 * shows the transaction types; the universal client's logout then ends the operator's tokens at the
 * gateway. An operator it does not know, or one who gives another operator's finger, is refused and the
 * page closes the login window.
 */
public class OperatorWebSignInJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private EnrolServerStandIn server;
	private Object[] heldEngines;

	@Test
	public void operatorSignsInOnTheGatewayPageAndOut() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		// the gateway's key (cidr/PublicKeys.cer on the classpath) that the capture is encrypted with
		EcmpApiServiceStandInTest.forgetPublicKeys();
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), tmp.newFolder(),
				new File(OperatorWebSignInJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.start(gatewayPort());
		// the station's fingerprint device (the device stand-in) and the quality check of its captures
		CaptureStepsJobTest.startDevices();
		heldEngines = BiometricDevicesTest.clientEngines();
		CaptureStepsJobTest.devicesFound();
		signIn("op1");

		MainJobsContext.find(JLabel.class, l -> "Adult Enrolment (18 Years and above)".equals(l.getText()));
		TokenManager tokens = ctx.getBean("operatorTokenManager", TokenManager.class);
		assertEquals("op1", tokens.getOperatorId());
		assertTrue(tokens.isUniversalClientTransaction());
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		for (int i = 0; enrolment.getOAuthSessionService() == null; i++) {
			assertTrue("no operator session", i < 100);
			Thread.sleep(100);
		}
		OperatorDetails operator = enrolment.getOAuthSessionService().getOperatorDetails();
		assertEquals("op1", operator.getOperatorId());
		assertEquals("Test Operator", operator.getOpName());
		// the operator's UC state, made at the login, whose communication the new session starts
		for (int i = 0; enrolment.getUcState().getUcCommunication() == null; i++) {
			assertTrue("no UC communication", i < 100);
			Thread.sleep(100);
		}

		// the universal client's logout, Yes: the gateway ends the operator's tokens, and the client forgets them
		String token = tokens.getAccessToken();
		logOut();
		assertTrue(tokens.getAccessToken() == null || tokens.getAccessToken().isEmpty());
		HttpURLConnection again = (HttpURLConnection) new URL(ctx.getBean(OauthGWService.class).getGatewayPreference().getOAuthGWServicesUrl()
				+ "/access/oauth/logout?refresh_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)).openConnection();
		again.setRequestMethod("POST");
		assertEquals("the gateway ended the token", 401, again.getResponseCode());

		// op1's finger, still on the device, is refused at another operator's sign-in: the page closes the login window
		Window login = typeOperatorId("op2");
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Biometric Authentication".equals(d.getTitle()) && d.isShowing());
		captured(popup);
		authenticate(popup);
		MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("The finger is the one operator 999999990027 signed in with"));
		MainJobsContext.press("CLOSE");
		for (int i = 0; i < 300 && login.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the login window closed", login.isShowing());
		assertFalse(tokens.isValid());
	}

	/** The sign-in page refuses an operator it does not know and closes the login window (closePopup). */
	@Test
	public void anUnknownOperatorsSignInClosesTheLoginWindow() throws Exception {
		server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), tmp.newFolder(),
				tmp.newFolder());
		server.start(gatewayPort());
		Window login = typeOperatorId("op9");
		for (int i = 0; i < 300 && login.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the login window closed", login.isShowing());
		assertFalse(MainJobsContext.get().getBean("operatorTokenManager", TokenManager.class).isValid());
	}

	/** The port of the gateway's address in the client's preferences (ecmp.oauth.gateway.url). */
	public static int gatewayPort() throws Exception {
		return new URL(MainJobsContext.get().getBean(OauthGWService.class).getGatewayPreference().getOAuthGWServicesUrl()).getPort();
	}

	/**
	 * The operator signs in (typeOperatorId) and gives his finger in the biometric step's popup, on the
	 * station's device (the device stand-in, or the RD stand-in once the client found it); returns the login window.
	 */
	public static Window signIn(String operatorId) throws Exception {
		Window login = typeOperatorId(operatorId);
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Biometric Authentication".equals(d.getTitle()) && d.isShowing());
		captured(popup);
		authenticate(popup);
		return login;
	}

	/** In this window (the sign-in's biometric popup, the sign-off): its capture started, until the capture enabled its Authenticate. */
	public static void captured(Window window) throws Exception {
		BiometricsFieldBase field = MainJobsContext.find(BiometricsFieldBase.class, f -> SwingUtilities.getWindowAncestor(f) == window);
		JLabel authenticate = MainJobsContext.find(JLabel.class, l -> "Authenticate".equals(l.getText()) && SwingUtilities.getWindowAncestor(l) == window);
		Color enabled = new Color(19, 126, 178);
		assertFalse(enabled.equals(authenticate.getParent().getBackground()));
		JButton start = MainJobsContext.find(JButton.class, b -> "StartCapture".equals(b.getActionCommand()) && SwingUtilities.isDescendingFrom(b, field));
		SwingUtilities.invokeLater(start::doClick);
		for (int i = 0; i < 300 && !enabled.equals(authenticate.getParent().getBackground()); i++) {
			Thread.sleep(100);
		}
		assertEquals("the capture enabled Authenticate", enabled, authenticate.getParent().getBackground());
	}

	/** Authenticate pressed in this window: the capture goes to the gateway. */
	public static void authenticate(Window window) throws Exception {
		Component save = MainJobsContext.find(JLabel.class, l -> "Authenticate".equals(l.getText()) && SwingUtilities.getWindowAncestor(l) == window).getParent();
		SwingUtilities.invokeLater(() -> {
			save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * The main window's login event (after the mode selection's), with the gateway (its stand-in) at the address of the client's
	 * preferences: the sign-in page shows in the login window's WebView, where the operator types the id
	 * and signs in; returns the login window.
	 */
	public static Window typeOperatorId(String operatorId) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		jdkTlsInitialised();
		String mainWin = MainJobsContext.showMainWin();
		// the online mode chosen on the mode selection (LoginControl, out of the test context): its event handed on, then the login
		ILiteEvent modeSelection = (ILiteEvent) Proxy.newProxyInstance(ILiteEvent.class.getClassLoader(), new Class<?>[] { ILiteEvent.class },
				(p, m, a) -> m.getName().equals("getScaffoldId") ? mainWin : m.getName().equals("getEvent")
						? new ActionEvent(new JButton(), 1, "mode_selection") : null);
		IEventContext events = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext();
		events.fireGenericEvent("get_event", modeSelection);
		ActionListener login = events.getEventListener("login", ActionListener.class);
		SwingUtilities.invokeLater(() -> login.actionPerformed(new ActionEvent(new JButton(), 1, "actionPerformed")));
		awaitPage("operator", "the sign-in page did not load");
		Window window = SwingUtilities.getWindowAncestor(MainJobsContext.find(JFXPanel.class, p -> true));
		onFx(() -> engine().executeScript("document.getElementById('operator').value = '" + operatorId + "'; document.forms[0].submit(); true"));
		return window;
	}

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		EcmpApiServiceStandInTest.forgetPublicKeys();
		if (heldEngines != null) {
			BiometricDevicesTest.engines(heldEngines);
			BiometricDevicesTest.stop();
		}
		// the operator goes back to the mode selection ("mode_select"), which ends this universal-client start
		ActionListener modeSelect = MainJobsContext.get().getBean("litef.eventHandlerRegistry", EventContextFactory.class)
				.createContext().getEventListener("mode_select", ActionListener.class);
		SwingUtilities.invokeLater(() -> modeSelect.actionPerformed(new ActionEvent(new JButton(), 1, "actionPerformed")));
		MainJobsContext.find(AbstractButton.class, b -> "ECMP".equals(b.getText()));
	}

	/**
	 * JavaFX ends before the JVM does: WebKit, still dispatching on the JavaFX thread when the test JVM
	 * exits, crashed it once.
	 */
	@AfterClass
	public static void javaFxEnded() throws Exception {
		Platform.exit();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("JavaFX Application Thread".equals(thread.getName())) {
				thread.join(10000);
			}
		}
	}

	/**
	 * The WebView's loader asks the JDK's default TLS context for its parameters. The client puts
	 * Conscrypt first among the providers (GrpcService) when its context starts, after which the JDK's
	 * TLS classes, if not yet initialised, fail on Conscrypt's EC parameters; the client's own start
	 * order leaves them usable, but an earlier test in this JVM may have taken the JDK's default TLS
	 * context first. They are initialised here as they would be without Conscrypt, which then goes
	 * back to its place.
	 */
	public static void jdkTlsInitialised() throws Exception {
		Provider first = Security.getProviders()[0];
		if ("Conscrypt".equals(first.getName())) {
			Security.removeProvider(first.getName());
			try {
				SSLContext.getDefault().getDefaultSSLParameters();
			} finally {
				Security.insertProviderAt(first, 1);
			}
		}
	}

	public static WebEngine engine() {
		return WebViewWrapper.getWebViewWrapper().getWebView().getEngine();
	}

	/**
	 * Waits up to a minute for the WebView to show a page with this element (JavaFX may still be starting).
	 * The WebView is looked at once its panel shows: JavaFX's first classes, loaded while the panel is
	 * added, and a WebView made on the JavaFX thread at that time wait for each other for good.
	 */
	public static void awaitPage(String elementId, String failure) throws Exception {
		MainJobsContext.find(JFXPanel.class, p -> true);
		long end = System.currentTimeMillis() + 60000;
		while (!pageShows(elementId)) {
			assertTrue(failure, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/** Whether the WebView shows a page with this element (false while JavaFX is starting or busy). */
	private static boolean pageShows(String elementId) throws Exception {
		try {
			return onFx(() -> engine().getDocument() != null && engine().getDocument().getElementById(elementId) != null);
		} catch (IllegalStateException | TimeoutException notYet) {
			return false;
		}
	}

	public static <T> T onFx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * The universal client's Logout, Yes: the sign-in's reminder that the operator is logged out (the tokens ended), then
	 * the logout's message, each closed.
	 */
	public static void logOut() throws Exception {
		MainJobsContext.click("eID_Logout_Toolbut_UC");
		MainJobsContext.press("Yes");
		MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("Operator is logged out"));
		MainJobsContext.press("CLOSE");
		MainJobsContext.find(JLabel.class, l -> String.valueOf(l.getText()).contains("Operator logged out successfully"));
		MainJobsContext.press("CLOSE");
	}
}
