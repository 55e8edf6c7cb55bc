package in.gov.valberio.ec.ui.opsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.EnrolStartProbe;
import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResult;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.service.presync.PreSyncDelegate;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.registration.RegisterStationDelegate;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.model.LoginContext;
import in.gov.valberio.ec.service.session.model.OperatorLoginDetails;
import in.gov.valberio.ec.ui.findaadhaar.IGetAadhaarTabConstants;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.IGpsListener;
import in.gov.valberio.eca.EnrolAdminStartTest;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.bio.RdServiceStandIn;
import standin.enrolserver.EnrolServerStandIn;

/**
 * The main window's operator sync (MainJobsContext: the client's own context and screens) against
 * the central server's stand-in at the client's address, on a station registered as the admin
 * client's Client Identity registers it, whose position was taken on the GPS screen: the toolbar's
 * sync pre-syncs and opens the centre details the server handed out, their OK sends the OTP, and the
 * OTP of the stand-in's log with the operator's capture (the RD service stand-in) opens the
 * operator's session; a wrong OTP is refused. The session's permission enables Print Aadhaar, and a
 * restarted client resumes the session with its resume password.
 */
public class OperatorSyncWidgetControllerTest {

	private static final String ADMIN = "999999990019";
	private static final String OPERATOR = "999999990027";

	private static EnrolServerStandIn central;
	private static boolean positionTaken;
	private static boolean synced;
	private static boolean loggedIn;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A stand-in of an interface: the named answers; String methods with arguments give back the first. */
	@SuppressWarnings("unchecked")
	public static <T> T stub(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			if (answers.containsKey(m.getName())) return answers.get(m.getName());
			if (m.getReturnType() == String.class && args != null && args.length > 0) return String.valueOf(args[0]);
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	/**
	 * The central server's stand-in at the client's address (application.properties: ECMP and gateway
	 * calls to 127.0.0.1:8441), its keys among the test classes (the client's cidr/), the RD service
	 * stand-in at the client's rd.dm address (127.0.0.1:11100; its captures' key wrapped with the
	 * central server's, as for the gateway's sign-in) and the GPS receiver's stand-in
	 * (stubs/gps/gps-pty.sh); one for the JVM, started before the client's context.
	 */
	public static synchronized EnrolServerStandIn centralServer() throws Exception {
		if (central == null) {
			// before the client's context: its registered-device manager looks the device up (the central server says
			// which type it is) when the context starts, then once a minute
			File finger = Files.createTempFile("finger", ".png").toFile();
			ImageIO.write(QssItvServerTest.slapImage(0, 0, 0), "png", finger);
			File classes = new File(OperatorSyncWidgetControllerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			RdServiceStandIn.main(new String[] { "--port", "11100", "--image", finger.getPath(), "--gateway-key",
					new File(classes, "cidr/PublicKeys.cer").getPath() });
			// the GPS receiver (a pseudo-terminal, socat) that the client's serial port library is pointed at
			File tty = new File(Files.createTempDirectory("gps").toFile(), "ttyGPS");
			Process receiver = new ProcessBuilder(new File(System.getProperty("basedir", ".."), "stubs/gps/gps-pty.sh").getPath(),
					tty.getPath()).start();
			Runtime.getRuntime().addShutdownHook(new Thread(receiver::destroy));
			for (int i = 0; i < 300 && !tty.exists(); i++) {
				Thread.sleep(100);
			}
			System.setProperty("gnu.io.rxtx.SerialPorts", tty.getPath());
			EcmpApiServiceStandInTest.forgetPublicKeys();
			central = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"),
					Files.createTempDirectory("central").toFile(), classes);
			central.start(8441);
			MainJobsContext.get();
		}
		return central;
	}

	/**
	 * Station 7 of agency A001 (registrar R001) registered on this machine as the admin client's Client
	 * Identity does it (CidControl.registerClient): its client identity, the first step, the admin's OTP,
	 * the second step, whose answer the delegate stores with the station's registration service; then
	 * its operator op1 pre-synced as the admin's onboarding pre-syncs an operator.
	 */
	public static void registerStation() throws Exception {
		EnrolServerStandIn server = centralServer();
		IRegistrationService registration = MainJobsContext.get().getBean("registrationService", IRegistrationService.class);
		if (registration.isRegistered()) {
			return;
		}
		ClientInformation admin = new ClientInformation();
		admin.setRegistrarId("R001");
		admin.setAgencyId("A001");
		admin.setStationId("7");
		admin.setMachineCode(registration.getSystemMachineCode());
		admin.setVersion(registration.getApplicationFullVersion());
		EcmpApiService adminClient = EcmpApiServiceStandInTest.clientOf("http://127.0.0.1:8441");
		adminClient.setClientInformation(admin);
		RegisterStationDelegate delegate = new RegisterStationDelegate(registration);
		for (boolean step1 : new boolean[] { true, false }) {
			RegisterStationRequest request = new RegisterStationRequest();
			request.setRegistrationData(delegate.prepareRegistrationDataForRegister(admin, step1));
			delegate.processServiceResponse(request, adminClient.makeRegistrationRequest(ADMIN, "", request), step1);
			if (step1) {
				adminClient.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(null));
				adminClient.registrationOtpVerify(EcmpApiServiceStandInTest.cidOtp(server.otpSentTo(ADMIN)));
			}
		}
		assertTrue("station registered", registration.isRegistered());
		// the station's operator as the admin's onboarding (OnboardControl) pre-syncs him: his details kept with the local service
		PreSyncDelegate preSync = MainJobsContext.get().getBean(PreSyncDelegate.class);
		PreSyncResponse answer = adminClient.preSyncClient(preSync.prepareServiceRequest("op1", new ArrayList<>(), false));
		preSync.storeOperatorDetails(answer);
		assertEquals(CIDRStatus.SUCCESS, preSync.processServiceResponse(answer));
	}

	/**
	 * The station's position as the main window's GPS screen takes it from the receiver: Start, a fix,
	 * Save (the position, checked by the central server, goes to the local enrolment service).
	 */
	static void capturePosition() throws Exception {
		CountDownLatch fix = new CountDownLatch(1);
		IGpsListener listener = new IGpsListener() {
			public void geoDataReceived(GeoData data) { fix.countDown(); }
			public void deviceRemoved() { }
			public void deviceConnected() { }
		};
		MainJobsContext.get().getBean("gpsControl", IGpsControl.class).addGpsListener(listener);
		MainJobsContext.click("eID_Gps_Toolbut");
		JButton start = MainJobsContext.find(JButton.class, b -> "Start".equals(b.getText()));
		SwingUtilities.invokeLater(start::doClick);
		MainJobsContext.answer(JOptionPane.OK_OPTION);
		assertTrue("a position from the receiver", fix.await(40, TimeUnit.SECONDS));
		JButton save = MainJobsContext.find(JButton.class, b -> "Save".equals(b.getText()) && b.getParent() == start.getParent());
		SwingUtilities.invokeLater(save::doClick);
		MainJobsContext.answer(JOptionPane.OK_OPTION);
	}

	private static boolean lvsAnswers() {
		try (Socket lvs = new Socket("127.0.0.1", 6374)) {
			return true;
		} catch (IOException none) {
			return false;
		}
	}

	/**
	 * The operator of the station's credentials (loaded as the client's start loads them) picked on the login window
	 * of a registered station, in the main window that follows the login; its position taken, the toolbar's sync,
	 * its button (pre-sync), the centre details' OK; returns the OTP window that opens.
	 */
	public static Dialog requestOtp(String operatorId) throws Exception {
		logIn(operatorId);
		return openSync();
	}

	/**
	 * The station registered, its credentials loaded as the client's start loads them (their check asks the LVS, the
	 * quality-check server: started as the README does when it is not up, with the client's engines as EnrolMain
	 * registers them, until this JVM ends), the operator picked on the login window; the main window follows. Once in
	 * this JVM: the operator then stays logged in.
	 */
	private static synchronized void logIn(String operatorId) throws Exception {
		if (loggedIn) {
			return;
		}
		registerStation();
		if (!lvsAnswers()) {
			BiometricDevicesTest.clientEngines();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				BiometricDevicesTest.stop();
				// the next test JVM must not find the port of a server that is going away
				for (int i = 0; i < 300 && lvsAnswers(); i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}));
			// its port answers before its LVS does
			for (int i = 0; i < 600 && LVSLocator.instance() == null; i++) {
				Thread.sleep(100);
			}
		}
		MainJobsContext.loadCredentials();
		MainJobsContext.logIn(operatorId);
		// the main window that follows opens the sync screen, a station's only job without a session
		MainJobsContext.find(JButton.class, b -> b.getActionListeners().length > 0 && "Operator Sync".equals(b.getText()));
		loggedIn = true;
	}

	/**
	 * In the main window of the logged-in operator on a registered station: the station's position (taken once), the
	 * toolbar's sync, its button (pre-sync), the centre details' OK; returns the OTP window that opens.
	 */
	static Dialog openSync() throws Exception {
		if (!positionTaken) {
			capturePosition();
			positionTaken = true;
		}
		MainJobsContext.click(IOpSyncConstants.EID_OP_SYNC_TOOLBUT);
		MainJobsContext.press(MainJobsContext.find(JButton.class, b -> b.getActionListeners().length > 0 && "Operator Sync".equals(b.getText())).getText());
		Dialog details = MainJobsContext.find(Dialog.class, d -> "Operator Sync".equals(d.getTitle()) && d.isShowing());
		return pressOk(details);
	}

	/** The details window's OK; returns the OTP window it opens. */
	static Dialog pressOk(Dialog details) throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == details);
		for (int i = 0; i < 100 && !ok.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the centre details are complete", ok.isEnabled());
		SwingUtilities.invokeLater(ok::doClick);
		return MainJobsContext.find(Dialog.class, d -> "Operator Sync".equals(d.getTitle()) && d.isShowing() && !before.contains(d));
	}

	/**
	 * The OTP typed, the operator's finger captured (on the RD service stand-in, or on the device stand-in when the
	 * station has a device connected without RD), OK pressed.
	 */
	public static void submitOtp(Dialog otpWin, String otp) throws Exception {
		JFormattedTextField field = MainJobsContext.find(JFormattedTextField.class, f -> SwingUtilities.getWindowAncestor(f) == otpWin);
		SwingUtilities.invokeAndWait(() -> {
			field.setText(otp);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
		});
		JComponent finger = MainJobsContext.find(JComponent.class, f -> SwingUtilities.getWindowAncestor(f) == otpWin && f.isEnabled()
				&& (f instanceof BiometricsRDField || f instanceof BiometricsNonRDField));
		CaptureThumbnail thumb = MainJobsContext.find(CaptureThumbnail.class, t -> SwingUtilities.isDescendingFrom(t, finger));
		SwingUtilities.invokeLater(() -> thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == otpWin);
		for (int i = 0; i < 300 && !ok.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue("OTP and capture taken", ok.isEnabled());
		SwingUtilities.invokeLater(ok::doClick);
	}

	/**
	 * Operator op1's sync through the screens with the OTP of the stand-in's log, once in this JVM (a
	 * session saved by an earlier run is not his); it ends when its OTP window closes.
	 */
	public static void synced() throws Exception {
		synced("op1");
	}

	/**
	 * Unless an operator synced in this JVM: the operator picked on the login window of the registered station and
	 * his sync through the screens with the OTP of the stand-in's log (sent to the UID of his credentials).
	 */
	public static synchronized void synced(String operatorId) throws Exception {
		if (!synced) {
			logIn(operatorId);
			sync(session().getOperatorLoginDetails().getOperatorDetails().getOperatorDetails().getUid());
		}
	}

	/** The logged-in operator's sync (of this UID) through the screens with the OTP of the stand-in's log; it ends when its OTP window closes. */
	public static void sync(String uid) throws Exception {
		Dialog otpWin = openSync();
		submitOtp(otpWin, centralServer().otpSentTo(uid));
		MainJobsContext.answer(JOptionPane.OK_OPTION);
		ended(otpWin);
	}

	/** Waits for the sync to end: its OTP window closes after the checks that follow the session. */
	private static void ended(Dialog otpWin) throws Exception {
		for (int i = 0; i < 300 && otpWin.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the OTP window closes; windows: " + MainJobsContext.showingWindows(), otpWin.isShowing());
		synced = true;
	}

	/**
	 * The session the sync left in the client's session folder (or a sync that failed after it saved one) is forgotten
	 * (the other tests start without one).
	 */
	@AfterClass
	public static void forgetSession() throws Exception {
		if (synced || loggedIn) {
			session().clearCurrentSession();
		}
	}

	private static ISessionService session() throws Exception {
		centralServer();
		return MainJobsContext.get().getBean("sessionService", ISessionService.class);
	}

	@Test(timeout = 180000)
	public void syncCompletesWithTheLoggedOtpAndAWrongOtpIsRefused() throws Exception {
		EnrolServerStandIn server = centralServer();
		Dialog otpWin = requestOtp("op1");
		// the centre details that the pre-sync handed out, shown on the first open
		Dialog details = MainJobsContext.find(Dialog.class, d -> "Operator Sync".equals(d.getTitle()) && d.isShowing() && d != otpWin);
		MainJobsContext.find(JTextField.class, f -> "Bangalore North".equals(f.getText()) && SwingUtilities.getWindowAncestor(f) == details);

		String otp = server.otpSentTo(OPERATOR);
		submitOtp(otpWin, otp.equals("000000") ? "000001" : "000000");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("OTP not matched"));
		assertFalse(session().isSessionValid());

		Dialog again = pressOk(details);
		submitOtp(again, server.otpSentTo(OPERATOR));
		MainJobsContext.answer(JOptionPane.OK_OPTION);
		assertTrue(session().isSessionValid());
		// the session's settings: the station's connect type (checked against conf/connect.type), its PAC check
		assertEquals("wl", session().getConnectTypeKey());
		assertTrue(session().isPacValidationSettingEnabled());
		// the sync ends (its OTP window closes) after the station's position passed the central server's check, which
		// leaves the session's menus (with Print Aadhaar: the session permits it) enabled and leads to the disclosure
		// popup for an onboarded operator (op1 is not onboarded here)
		ended(again);
		assertEquals(Boolean.TRUE, MainJobsContext.get().getBean(MainWinDecorator.class).getElementMap()
				.get(IGetAadhaarTabConstants.EID_PAADHAAR_TOOLBUT).get("enable"));
	}

	/**
	 * An OTP submit that the central server refuses as an authentication failure (AUTH_FAILED) shows the refusal and
	 * leaves the OTP window open for another try.
	 */
	@Test(timeout = 180000)
	public void authenticationFailureKeepsTheOtpWindowOpen() throws Exception {
		centralServer();
		OperatorCenterSyncResult result = new OperatorCenterSyncResult();
		result.setErrorCode(OperatorCenterSyncErrorCode.AUTH_FAILED);
		result.setErrorMessage("Biometric authentication failed");
		OperatorCenterSyncResponse refused = new OperatorCenterSyncResponse();
		refused.setResult(Result.FAILURE);
		refused.getOperatorCenterSyncResults().add(result);
		OperatorLoginDetails login = new OperatorLoginDetails(stub(LoginContext.class, Map.of()));
		login.getResumePassword().setOpSyncOtp("123456");
		OperatorSyncWidgetController control = new OperatorSyncWidgetController();
		control.setSessionService(stub(ISessionService.class, Map.of("getOperatorLoginDetails", login)));
		control.setOperatorSyncService(new OperatorSyncService() {
			@Override
			public OperatorCenterSyncResponse makeOTPSubmitCall() {
				return refused;
			}
		});
		List<Object> disposed = new ArrayList<>();
		ILiteView view = stub(ILiteView.class, Map.of());
		control.populateOnScreenDisplay((IOnScreenDisplay) Proxy.newProxyInstance(IOnScreenDisplay.class.getClassLoader(),
				new Class<?>[] { IOnScreenDisplay.class }, (p, m, args) -> {
					if ("dispose".equals(m.getName())) disposed.add(args[0]);
					return "getView".equals(m.getName()) ? view : null;
				}));
		Thread submit = new Thread(() -> control.otpSubmit(stub(ILiteEvent.class, Map.of("getScaffoldId", "otpWin", "getViewId", "otpView"))));
		submit.start();
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Biometric authentication failed"));
		submit.join();
		assertEquals(new ArrayList<>(), disposed);
	}

	/**
	 * The session's permission (FindAadhaarEnabled for the station's agency) enables Print Aadhaar with its demographic search,
	 * whose states, and the districts of the state chosen, come from the registrar database's postal directory.
	 */
	@Test(timeout = 180000)
	public void printAadhaarIsEnabledForAPermittedStation() throws Exception {
		synced();
		assertTrue(session().isFindAadhaarEnabled());
		MainJobsContext.click(IGetAadhaarTabConstants.EID_PAADHAAR_TOOLBUT);
		String demographic = MainJobsContext.get().getBean("resourceBundleContext", IResourceBundleContext.class)
				.getMessage(LabelKeysPrintAadhaarTab.DEMOGRAPHIC_DETAILS);
		JRadioButton demographicSearch = MainJobsContext.find(JRadioButton.class, b -> demographic.equals(b.getText()));
		assertTrue(demographicSearch.isEnabled());
		SwingUtilities.invokeAndWait(demographicSearch::doClick);
		JComboBox<?> states = MainJobsContext.find(JComboBox.class, c -> items(c).contains("Karnataka"));
		JComboBox<?> districts = MainJobsContext.find(JComboBox.class, c -> items(c).contains("Mumbai"));
		assertEquals(Arrays.asList("Select", "Delhi", "Karnataka", "Maharashtra"), items(states));
		SwingUtilities.invokeAndWait(() -> states.setSelectedItem("Delhi"));
		assertEquals(Arrays.asList("Select", "New Delhi"), items(districts));
		// the operator leaves Print Aadhaar for the sync screen, the search unsaved
		MainJobsContext.click(IOpSyncConstants.EID_OP_SYNC_TOOLBUT);
		MainJobsContext.answer(MsgKeysCommon.YES);
	}

	private static List<Object> items(JComboBox<?> list) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getItemCount(); i++) {
			items.add(list.getItemAt(i));
		}
		return items;
	}

	/**
	 * A restarted client (EnrolStartProbe: a new JVM in this working folder, behind the integrity check) finds the
	 * saved session: its login window asks for op1's UID and resume password, refuses a wrong one and opens the
	 * main window with the one the stand-in logged.
	 */
	@Test(timeout = 180000)
	public void restartedClientResumesTheSessionWithItsPassword() throws Exception {
		synced();
		String password = centralServer().resumePasswordOf(OPERATOR);
		String log = EnrolAdminStartTest.probe(tmp, new File("."), EnrolStartProbe.class, 90, OPERATOR, "x" + password, password);
		assertTrue(log, log.contains("PROBE refused The resume password is not correct."));
		String in = log.substring(log.indexOf("PROBE logged in"));
		assertFalse(log, in.contains("PROBE window Operator Login"));
		assertTrue(log, in.contains("PROBE window Aadhaar Enrolment Client"));
		// the session resumed: the main window's first job, not the sync that a client without a session opens
		assertTrue(log, in.contains("PROBE header New Enrolment"));
	}
}
