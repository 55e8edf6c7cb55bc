package in.gov.valberio.ec.ui.enrol.universalClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.EcmpApiServiceStandInTest;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.ui.enrol.CaptureStepsJobTest;
import in.gov.valberio.ec.ui.enrol.operator.FieldTransactionTypePanel;
import in.gov.valberio.ec.ui.enrol.operator.TransactionType;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.oponlinelogin.OperatorWebSignInJobTest;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.kernel.EventContextFactory;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.bio.BiometricsFieldBase;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.translit.TransliterationSetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import standin.enrolserver.EnrolServerStandIn;
import standin.enrolserver.GrpcGatewayStandIn;

/**
 * A universal-client new enrolment on a registered, pre-synced station (the pre-sync hands over its
 * centre): the operator signs in on the gateway's page, picks the adult enrolment among the transaction
 * types and goes on from the resident's details, which gets the SRN ("Generating Sid") and opens
 * enrolView's universal-client tabs in the main window; the tabs' own controllers take the resident
 * through basic details (refused while the name is empty), contact details, the disclosure (the
 * demographics submitted to the gateway) and the references, where a scanned proof of address is saved
 * and validated at the gateway (SaveAndValidate); then the biometrics, the review and the operator's
 * sign-off of it (BioConfirmViewPeer, the gateway's auth16; with an RD device, UcRdSignOffJobTest), where
 * the gateway takes only the finger that the operator signed in with.
 */
public class UcNewEnrolmentJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationContext ctx;
	private EnrolServerStandIn server;
	private GrpcGatewayStandIn grpc;
	private EnrollmentService enrolment;
	private Object[] heldEngines;
	private boolean scannerChosen;
	/** the image file of the station's fingerprint device that the operator's captures come from (the finger on it) */
	File fingerFile;

	/** These steps for another job's test: the client's context, its enrolment service, and the test's folder. */
	public static UcNewEnrolmentJobTest stepsFor(TemporaryFolder tmp) throws Exception {
		UcNewEnrolmentJobTest steps = new UcNewEnrolmentJobTest();
		steps.tmp = tmp;
		steps.ctx = MainJobsContext.get();
		steps.enrolment = steps.ctx.getBean("enrollmentService", EnrollmentService.class);
		return steps;
	}

	@Before
	public void openTheEnrolmentScreens() throws Exception {
		serversAndDevices();
		signedInToTheTabs();
	}

	/**
	 * The gateway's stand-ins (HTTP and gRPC) for a registered, pre-synced station, its devices (the device
	 * stand-in) and the quality check of their captures.
	 */
	public void serversAndDevices() throws Exception {
		// the transliteration system, as the client's start sets it up before its context
		new TransliterationSetup().loadAll();
		ctx = MainJobsContext.get();
		enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		// in the client's language (06, hi_IN, whose screen font ships)
		enrolment.setClientLangCode("06");
		// the gateway's key (cidr/PublicKeys.cer on the classpath) that the captures' uploads are encrypted with
		EcmpApiServiceStandInTest.forgetPublicKeys();
		server = registeredStationsServer(tmp.newFolder(), "op1");
		grpc = new GrpcGatewayStandIn(server);
		grpc.start(new URL(ctx.getBean(OauthGWService.class).getGatewayPreference().getGrpcServicesUrl()).getPort());
		// the devices' stand-in and the quality check, as the classic capture steps have them
		CaptureStepsJobTest.startDevices();
		fingerFile = CaptureStepsJobTest.fingerFile;
		heldEngines = BiometricDevicesTest.clientEngines();
		CaptureStepsJobTest.devicesFound();
	}

	/**
	 * The operator op1 signs in at the gateway, his finger on the station's device: the transaction types; an adult
	 * enrolment, the resident's details as they come, Next: the enrolment's tabs.
	 */
	public void signedInToTheTabs() throws Exception {
		OperatorWebSignInJobTest.signIn("op1");
		FieldTransactionTypePanel adult = MainJobsContext.find(FieldTransactionTypePanel.class, f -> f.getTransactionType() == TransactionType.ADULT_ENROL);
		SwingUtilities.invokeAndWait(() -> adult.dispatchEvent(new MouseEvent(adult, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1,
				false, MouseEvent.BUTTON1)));
		JButton types = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b.isEnabled());
		SwingUtilities.invokeLater(types::doClick);
		JButton details = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && b != types && b.isEnabled());
		// its Next: the SRN ("Generating Sid"), then the enrolment's tabs
		SwingUtilities.invokeLater(details::doClick);
		MainJobsContext.find(JTabbedPane.class, t -> "hID_Foreign_TabPane".equals(t.getName()));
		assertTrue(enrolment.getSid().matches("\\d{28}"));
	}

	/**
	 * The central server's stand-in (state in the folder), started at the address of the client's
	 * preferences, for this station registered as its registration leaves it at both ends (the server's
	 * station list, the client's registration record), and the operator's pre-sync with it, which hands
	 * over the station's centre.
	 */
	public static EnrolServerStandIn registeredStationsServer(File state, String operatorId) throws Exception {
		IRegistrationService station = MainJobsContext.get().getBean("registrationService", IRegistrationService.class);
		String machine = station.getSystemMachineCode();
		station.storeRegistration("R001", "Stand-in Registrar", "A001", "Stand-in Agency", "10001", machine);
		Files.write(new File(state, "stations.properties").toPath(), ("R001/A001/10001=" + machine + "\n").getBytes(StandardCharsets.ISO_8859_1));
		EnrolServerStandIn server = new EnrolServerStandIn(new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties"), state,
				new File(UcNewEnrolmentJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.start(OperatorWebSignInJobTest.gatewayPort());
		MainJobsContext.login(operatorId);
		assertEquals(CIDRStatus.SUCCESS, MainJobsContext.get().getBean("operatorSyncService", OperatorSyncService.class).makePreSyncRequest());
		return server;
	}

	/** The review's WebView: JavaFX ends before the JVM does. */
	@AfterClass
	public static void javaFxEnded() throws Exception {
		OperatorWebSignInJobTest.javaFxEnded();
	}

	@After
	public void closeTheEnrolment() throws Exception {
		// the windows this test leaves (the main window with its capture fields, the slip, the errors of the gateway's
		// answers to calls still in flight): the next job opens its own
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing()) {
						w.dispose();
					}
				}
			});
		}
		System.clearProperty("morena.images");
		TokenManager own = ctx.getBean("operatorTokenManager", TokenManager.class);
		if (enrolment != null && enrolment.isUniversalClientTrnx()) {
			enrolment.setSid("");
			// the gateway's documents are kept for the JVM: none of this stand-in's stay for the next test
			enrolment.getOnlineDocumentService().getDigilockerList().clear();
			enrolment.getOnlineDocumentService().getVerifiableDocumentsList().clear();
			for (DocumentType type : DocumentType.values()) {
				enrolment.getOnlineDocumentService().clearDocuments(type);
			}
			enrolment.clearEnuState();
		}
		// the operator's universal-client mode and UC state (its message polling) end with the test
		own.setUniversalClientTransaction(false);
		if (enrolment != null) {
			enrolment.clearUcState();
		}
		// the operator goes back to the mode selection, where the next sign-in starts
		ActionListener modeSelect = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext()
				.getEventListener("mode_select", ActionListener.class);
		SwingUtilities.invokeLater(() -> modeSelect.actionPerformed(new ActionEvent(new JButton(), 1, "actionPerformed")));
		MainJobsContext.find(AbstractButton.class, b -> "ECMP".equals(b.getText()));
		GrpcService.getInst().closeChannel();
		if (grpc != null) {
			grpc.stop();
		}
		server.stop();
		EcmpApiServiceStandInTest.forgetPublicKeys();
		if (heldEngines != null) {
			BiometricDevicesTest.engines(heldEngines);
			BiometricDevicesTest.stop();
		}
	}

	@Test(timeout = 60000)
	public void basicDetailsGoOnlyOnceTheNameIsGiven() throws Exception {
		JButton next = basicDetailsWithoutTheName();
		assertFalse("the empty name keeps the basic details from going on", next.isEnabled());
		assertFalse(enrolment.getDemoPersonalDetails().getName().isValid());

		type(named(JTextField.class, "NameField"), "Kavya Rao");
		assertTrue(next.isEnabled());
		JTabbedPane steps = named(JTabbedPane.class, "hID_Foreign_TabPane");
		SwingUtilities.invokeAndWait(next::doClick);
		assertEquals("Contact Details", steps.getTitleAt(steps.getSelectedIndex()));
	}

	@Test(timeout = 90000)
	public void contactDisclosureAndAScannedProofReachTheGateway() throws Exception {
		toTheReferences();
		JComboBox<?> poa = choose("PoaPanel", "Electricity Bill", DocumentType.POA);
		assertEquals("Electricity Bill", String.valueOf(poa.getSelectedItem()));
		aScannedPage();
		SwingUtilities.invokeLater(named(JButton.class, "PoaAttach")::doClick);
		assertTrue("saved and validated at the gateway", savedInThePreview(DocumentType.POA));
		assertTrue(enrolment.getReferences().getPoa().isValid());
	}

	@Test(timeout = 90000)
	public void aPassportIsVerifiedBeforeItsScanIsSavedAsTheProofOfIdentity() throws Exception {
		toTheReferences();
		assertTrue("saved and verified at the gateway", passport("PoiPanel", "PoiAttach", DocumentType.POI));
		Component poiRow = named(JComboBox.class, "PoiPanel").getParent();
		JButton poiPreview = MainJobsContext.find(JButton.class, b -> b.getParent() == poiRow && "Document preview".equals(b.getToolTipText()));
		for (int i = 0; i < 100 && !poiPreview.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(enrolment.getReferences().getPoi().isValid());
		assertNull("the name's region and the passport matched", enrolment.getDocManager().getDvsResultMap().get(DocumentType.POI.value()));
	}

	@Test(timeout = 240000)
	public void photographFingerprintsAndIrisesAreCapturedAndUploadedThenTheOperatorSignsOffAnotherOperatorRefused() throws Exception {
		capturedSignedOffToTheSlip(BiometricsNonRDField.class);
	}

	/**
	 * The captures to the review, then its Confirm: the operator's sign-off, with the capture field of
	 * this type (the auth16 capture, or the RD device's for auth25): another finger on the device than the
	 * one op1 signed in with (another operator's) refused, op1's own accepted; Confirm again: the
	 * acknowledgement slip.
	 */
	public void capturedSignedOffToTheSlip(Class<? extends BiometricsFieldBase> captureField) throws Exception {
		JButton confirm = capturedToTheReview();
		JTabbedPane tabs = named(JTabbedPane.class, "hID_Enrol_TabPane");
		// another operator's finger on the device, while op1 is signed in
		byte[] own = Files.readAllBytes(fingerFile.toPath());
		ImageIO.write(QssItvServerTest.slapImage(1.5, 2.0, 0.8), "png", fingerFile);
		Dialog refused = signOffCaptured(confirm, captureField);
		OperatorWebSignInJobTest.authenticate(refused);
		String why = "The finger is not the one operator 999999990027 signed in with";
		JComponent error = MainJobsContext.find(JComponent.class, c -> c.isShowing() && (c instanceof JLabel && String.valueOf(((JLabel) c).getText())
				.contains(why) || c instanceof JTextComponent && String.valueOf(((JTextComponent) c).getText()).contains(why)));
		assertTrue("the sign-off stays open", refused.isShowing());
		assertTrue("not confirmed", tabs.isEnabled());
		// the error and the sign-off closed (its Close)
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
		Component close = MainJobsContext.find(JLabel.class, l -> "Close".equals(l.getText()) && SwingUtilities.getWindowAncestor(l) == refused).getParent();
		SwingUtilities.invokeAndWait(() -> close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 10, 1, false,
				MouseEvent.BUTTON1)));
		for (int i = 0; i < 100 && refused.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(refused.isShowing());
		// op1's own finger on the device again
		Files.write(fingerFile.toPath(), own);
		signedOffToTheSlip(confirm, captureField);
	}

	/**
	 * The review's Confirm: the operator's sign-off, with the signed-in operator's finger (op1 of the data file) on the
	 * device of the capture field of this type; then Confirm again: the acknowledgement slip.
	 */
	public void signedOffToTheSlip(JButton confirm, Class<? extends BiometricsFieldBase> captureField) throws Exception {
		JTabbedPane tabs = named(JTabbedPane.class, "hID_Enrol_TabPane");
		Dialog signOff = signOffCaptured(confirm, captureField);
		OperatorWebSignInJobTest.authenticate(signOff);
		for (int i = 0; i < 300 && (signOff.isShowing() || tabs.isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertFalse("the sign-off window closed", signOff.isShowing());
		assertFalse("confirmed: the steps locked", tabs.isEnabled());
		// Confirm again: the acknowledgement slip
		SwingUtilities.invokeLater(confirm::doClick);
		assertTrue(MainJobsContext.find(Dialog.class, d -> "Acknowledgement Slip".equals(d.getTitle())).isShowing());
	}

	/** The photograph, fingerprints and irises captured and uploaded, then the review: returns its Confirm, enabled. */
	private JButton capturedToTheReview() throws Exception {
		// maximized as a window manager would (the display here has none): the capture tabs lay their fields out in it
		Window frame = SwingUtilities.getWindowAncestor(named(JTabbedPane.class, "hID_Foreign_TabPane"));
		SwingUtilities.invokeAndWait(() -> frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds()));
		JTabbedPane tabs = toTheBiometrics();
		// the photograph: the capture started, forced by a click on the preview; the quality-checked capture goes up (faceUpload)
		capture(tabs, MainJobsContext.find(BiometricsCaptureField.class, f -> SwingUtilities.isDescendingFrom(f, tabs.getSelectedComponent())));
		for (int i = 0; i < 300 && !enrolment.getPhotograph().isValid(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the photograph captured, passed and uploaded", enrolment.getPhotograph().isValid());
		// the fingerprints: each slap of the tab in turn, completed by the device (fingerUpload); then the irises (irisUpload)
		next(tabs);
		assertEquals(3, tabs.getSelectedIndex());
		for (BiometricsCaptureField field : fields(tabs)) {
			JButton start = MainJobsContext.find(JButton.class, b -> "StartCapture".equals(b.getActionCommand()) && SwingUtilities.isDescendingFrom(b, field));
			SwingUtilities.invokeLater(start::doClick);
			Thread.sleep(4000);
		}
		for (int i = 0; i < 300 && !enrolment.getFingerPrint().isValid(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the fingerprints captured and uploaded", enrolment.getFingerPrint().isValid());
		next(tabs);
		assertEquals(4, tabs.getSelectedIndex());
		for (BiometricsCaptureField field : fields(tabs)) {
			capture(tabs, field);
			Thread.sleep(4000);
		}
		for (int i = 0; i < 300 && !enrolment.getIris().isValid(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the irises captured and uploaded", enrolment.getIris().isValid());
		// the review rendered, every part valid: its Confirm (the operator's sign-off) enabled
		next(tabs);
		assertEquals(6, tabs.getTabCount());
		assertEquals(5, tabs.getSelectedIndex());
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()) && SwingUtilities.isDescendingFrom(b, tabs.getSelectedComponent()));
		for (int i = 0; i < 100 && !confirm.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(confirm.isEnabled());
		return confirm;
	}

	/** Confirm opens the sign-off, with a capture field of this type; the capture from the device enables its Authenticate. */
	private Dialog signOffCaptured(JButton confirm, Class<? extends BiometricsFieldBase> captureField) throws Exception {
		// a new window: the classic sign-off (enrolOsiWin) has the same title
		List<Window> before = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeLater(confirm::doClick);
		Dialog signOff = MainJobsContext.find(Dialog.class, d -> "Operator Confirmation".equals(d.getTitle()) && d.isShowing() && !before.contains(d));
		assertEquals(captureField, MainJobsContext.find(BiometricsFieldBase.class, f -> SwingUtilities.getWindowAncestor(f) == signOff).getClass());
		OperatorWebSignInJobTest.captured(signOff);
		return signOff;
	}

	/** The selected tab's Next. */
	private static void next(JTabbedPane tabs) throws Exception {
		JButton next = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && SwingUtilities.isDescendingFrom(b, tabs.getSelectedComponent()));
		SwingUtilities.invokeAndWait(next::doClick);
	}

	/** The capture fields showing in the selected tab. */
	private static List<BiometricsCaptureField> fields(JTabbedPane tabs) throws Exception {
		MainJobsContext.find(BiometricsCaptureField.class, f -> SwingUtilities.isDescendingFrom(f, tabs.getSelectedComponent()));
		List<BiometricsCaptureField> found = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(tabs.getSelectedComponent(), found));
		return found;
	}

	private static void collect(Component c, List<BiometricsCaptureField> found) {
		if (c instanceof BiometricsCaptureField && c.isShowing() && c.isEnabled()) {
			found.add((BiometricsCaptureField) c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, found);
			}
		}
	}

	/** The references completed, Next: the biometric tabs rendered; returns the enrolment's tabs. */
	private JTabbedPane toTheBiometrics() throws Exception {
		// the references complete: address (scanned), identity and birth (the passport, verified)
		toTheReferences();
		choose("PoaPanel", "Electricity Bill", DocumentType.POA);
		aScannedPage();
		SwingUtilities.invokeLater(named(JButton.class, "PoaAttach")::doClick);
		assertTrue(savedInThePreview(DocumentType.POA));
		assertTrue(passport("PoiPanel", "PoiAttach", DocumentType.POI));
		if (enrolment.getReferences().getPob().isMandatory()) {
			assertTrue(passport("PobPanel", "PobAttach", DocumentType.POB));
		}
		for (int i = 0; i < 100 && !enrolment.getReferences().isValid(); i++) {
			Thread.sleep(100);
		}
		assertTrue("the references complete", enrolment.getReferences().isValid());
		JTabbedPane tabs = named(JTabbedPane.class, "hID_Enrol_TabPane");
		JButton next = MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()) && SwingUtilities.isDescendingFrom(b, tabs.getSelectedComponent()));
		SwingUtilities.invokeAndWait(next::doClick);
		for (int i = 0; i < 100 && tabs.getSelectedIndex() != 2; i++) {
			Thread.sleep(100);
		}
		assertEquals("the biometric tabs rendered, the photograph's open", 2, tabs.getSelectedIndex());
		return tabs;

	}

	/** The field's capture started, then forced by a click on the preview that takes the tab while it runs. */
	private static void capture(JTabbedPane tabs, BiometricsCaptureField field) throws Exception {
		JButton start = MainJobsContext.find(JButton.class, b -> "StartCapture".equals(b.getActionCommand()) && SwingUtilities.isDescendingFrom(b, field));
		SwingUtilities.invokeLater(start::doClick);
		AbstractPreviewPlayer preview = MainJobsContext.find(AbstractPreviewPlayer.class, p -> SwingUtilities.isDescendingFrom(p, tabs.getSelectedComponent()));
		SwingUtilities.invokeLater(() -> preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, false,
				MouseEvent.BUTTON1)));
	}

	/** Basic details, contact and the disclosure, as the operator fills them, up to the references' lists refreshed. */
	private void toTheReferences() throws Exception {
		JButton next = basicDetailsWithoutTheName();
		type(named(JTextField.class, "NameField"), "Kavya Rao");
		SwingUtilities.invokeAndWait(next::doClick);

		// contact: care of, house, the pin code's address from the gateway's look-up, one of its post offices
		type(named(JTextField.class, "eID_DemoTab_CareOf"), "Ravi Rao");
		type(named(JTextField.class, "eID_DemoTab_House"), "12");
		UidComboField pin = named(UidComboField.class, "eID_DemoTab_SPinCode");
		SwingUtilities.invokeAndWait(() -> {
			pin.setText("560001");
			pin.getActionMap().get("DownArrow").actionPerformed(new ActionEvent(pin, 1, "down"));
		});
		JList<?> addresses = MainJobsContext.find(JList.class, l -> l.getModel().getSize() > 0);
		SwingUtilities.invokeAndWait(() -> addresses.getActionMap().get("ListEnter").actionPerformed(new ActionEvent(addresses, 1, "enter")));
		tabOut(pin);
		UidComboField po = named(UidComboField.class, "eID_DemoTab_PostOff");
		for (int i = 0; i < 100 && po.getOptions().size() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals("Bangalore GPO", String.valueOf(po.getOptions().get(1)));
		SwingUtilities.invokeAndWait(() -> {
			po.setText("Bangalore GPO");
			po.setSelectedOption(po.getOptions().get(1));
		});
		tabOut(po);
		for (int i = 0; i < 100 && !enrolment.getDemoContactDetails().isValid(); i++) {
			Thread.sleep(100);
		}
		assertEquals("Bangalore", enrolment.getDemoContactDetails().getAddress().getDistrict());
		// the local-language care-of label that the submitted address carries
		assertEquals("C/O", enrolment.getDemoContactDetails().getAddress().getCareOfLocal());
		assertTrue(next.isEnabled());
		SwingUtilities.invokeAndWait(next::doClick);

		// the disclosure agreed: the demographics go to the gateway, then the references tab opens
		JCheckBox agreed = MainJobsContext.find(JCheckBox.class, c -> true);
		SwingUtilities.invokeAndWait(agreed::doClick);
		SwingUtilities.invokeLater(next::doClick);
		// (the tab pane gets its second tab before it selects it)
		MainJobsContext.find(JTabbedPane.class, t -> "hID_Enrol_TabPane".equals(t.getName()) && t.getTabCount() == 2 && t.getSelectedIndex() == 1);

		// references: the lists refreshed from the gateway's documents
		SwingUtilities.invokeAndWait(named(JButton.class, "Refresh")::doClick);
		listsFilled();
	}

	/**
	 * The tab's own fill of the lists and the Refresh's run side by side on the client's two pool threads
	 * (both are done once two waits hold both threads at once), their document queries on the common
	 * fork-join pool; then the screen has their changes.
	 */
	public static void listsFilled() throws Exception {
		CountDownLatch both = new CountDownLatch(2);
		List<Future<Boolean>> waits = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			waits.add(ThreadPool.commonPool().submit(() -> {
				both.countDown();
				return both.await(60, TimeUnit.SECONDS);
			}));
		}
		for (Future<Boolean> wait : waits) {
			assertTrue("the lists' fills did not end", wait.get(90, TimeUnit.SECONDS));
		}
		assertTrue("the document queries did not end", ForkJoinPool.commonPool().awaitQuiescence(60, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The document chosen in the reference's list (the refresh fills the lists from the pool: chosen again until the choice stays). */
	public JComboBox<?> choose(String list, String document, DocumentType type) throws Exception {
		JComboBox<?> proofs = named(JComboBox.class, list);
		for (int i = 0; i < 100 && !document.equals(String.valueOf(enrolment.getReferences().getReferenceDoc(type).getProof())); i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (int item = 0; item < proofs.getItemCount(); item++) {
					if (document.equals(String.valueOf(proofs.getItemAt(item)))) {
						proofs.setSelectedIndex(item);
					}
				}
			});
			Thread.sleep(200);
		}
		return proofs;
	}

	/** The passport chosen as the reference, its details given in the verify window, scanned and saved; true once uploaded. */
	private boolean passport(String list, String scan, DocumentType type) throws Exception {
		choose(list, "Passport", type);
		aScannedPage();
		// the passport is a verifiable document: its scan first asks for its details in the verify window
		SwingUtilities.invokeLater(named(JButton.class, scan)::doClick);
		JButton verify = MainJobsContext.find(JButton.class, b -> "VERIFY DOCUMENT".equals(b.getText()));
		assertFalse(verify.isEnabled());
		String[][] details = { { "pspNumber", "K1234567" }, { "useCase", "ENROLMENT" }, { "applFirstName", "Kavya" }, { "applLastName", "Shetty" },
				{ "dob", "1996-02-14" }, { "PlaceofIssue", "Bengaluru" }, { "DateOfExpiry", "2036-05-31" } };
		for (String[] detail : details) {
			type(named(JTextField.class, detail[0]), detail[1]);
		}
		assertTrue("every detail given", verify.isEnabled());
		// verified: the scan goes on, and its save sends the pages with the passport's details (SaveAndVerifyPassport)
		SwingUtilities.invokeLater(verify::doClick);
		return savedInThePreview(type);
	}

	/**
	 * An A4 page (the scanner stand-in's 300 dpi) with the resident's name on the flatbed (an image file of
	 * the scanner stand-in); the first time, the operator picks that scanner in the main window's Select Scanner.
	 */
	public void aScannedPage() throws Exception {
		File scans = tmp.newFolder();
		BufferedImage page = new BufferedImage(2480, 3508, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 2480, 3508);
		g.setColor(Color.BLACK);
		g.drawString("Kavya Rao", 1000, 2600);
		ImageIO.write(page, "png", new File(scans, "flatbed.png"));
		System.setProperty("morena.images", scans.getPath());
		if (!scannerChosen) {
			MainJobsContext.click("hID_Scanner_ToolBut");
			Dialog settings = MainJobsContext.find(Dialog.class, d -> "Scanner Settings".equals(d.getTitle()));
			JComboBox<?> scanners = MainJobsContext.find(JComboBox.class, c -> SwingUtilities.getWindowAncestor(c) == settings);
			SwingUtilities.invokeAndWait(() -> scanners.setSelectedItem("flatbed"));
			JButton connect = MainJobsContext.find(JButton.class, b -> "Connect".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == settings);
			SwingUtilities.invokeAndWait(connect::doClick);
			for (int i = 0; i < 100 && settings.isShowing(); i++) {
				Thread.sleep(100);
			}
			assertEquals("flatbed", ctx.getBean("oucDataStore", IOucDataStore.class).getScannerInfo().getLastScanner());
			scannerChosen = true;
		}
	}

	/** Save pressed in the document preview; true once the document is marked uploaded. */
	public boolean savedInThePreview(DocumentType type) throws Exception {
		Dialog preview = MainJobsContext.find(Dialog.class, d -> "Document Preview".equals(d.getTitle()));
		JButton save = MainJobsContext.find(JButton.class, b -> "Save".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == preview);
		SwingUtilities.invokeLater(save::doClick);
		for (int i = 0; i < 200 && !enrolment.getDocManager().isDocumentUploaded(type); i++) {
			Thread.sleep(100);
		}
		return enrolment.getDocManager().isDocumentUploaded(type);
	}

	/** The basic details but the name, as the operator fills them; returns the tab's Next. */
	private JButton basicDetailsWithoutTheName() throws Exception {
		type(named(JTextField.class, "Age"), "30");
		type(named(JTextField.class, "Confirm Age"), "30");
		JComboBox<?> gender = named(JComboBox.class, "Gender");
		JComboBox<?> confirmGender = named(JComboBox.class, "Confirm Gender");
		SwingUtilities.invokeAndWait(() -> gender.setSelectedItem(Gender.FEMALE));
		SwingUtilities.invokeAndWait(() -> confirmGender.setSelectedItem(Gender.FEMALE));
		return MainJobsContext.find(JButton.class, b -> "Next".equals(b.getText()));
	}

	private static <T extends Component> T named(Class<T> type, String name) throws Exception {
		return MainJobsContext.find(type, c -> name.equals(c.getName()));
	}

	/** Types into the field and tabs out of it. */
	public static void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
		tabOut(field);
	}

	/** The operator tabbing out of the field (its focus listeners; headless, focus can't be moved for real). */
	public static void tabOut(Component field) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (FocusListener l : field.getFocusListeners()) {
				l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
		});
	}
}
