package in.gov.valberio.ec.ui.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.OnboardingStatus;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.ui.enrol.references.ReferenceTabViewPeer;
import in.gov.valberio.ec.ui.main.IMainWinProvider;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrint;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.server.QssItvServerTest;
import in.gov.valberio.swing.DropDownToggleButton;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.confirm.VerificationStatus;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bio.DeviceRecords;
import standin.enrolserver.EnrolServerStandIn;

/**
 * The classic jobs of the main window as an operator does them on the screens, with the stand-ins of
 * the central server (at the client's own address), the devices and the scanner: a new enrolment
 * (hID_Enrol_ToolBut) entered on enrolView's tabs (name, gender by its key and from its list, date of
 * birth, address with its pin code's post office, proofs scanned, photograph, slaps, thumbs and
 * irises captured and quality-checked, the resident's duplicate check passed), the review's Confirm,
 * the operator's sign-off with a capture of the operator's finger (checked at the LVS against his
 * onboarding), the receipt printed (the html printer's file), the receipt and form scanned, Complete:
 * the packet is written, recorded in PACKET_SUMMARY and handed to the local service for the upload,
 * and the client goes on to the same job. The same for an update of a resident's address
 * (hID_Update_Enrol) and a document update (Document Update (Offline)). Once the resident's number is
 * typed, the central server's mandatory biometric update check chooses that update. The online update
 * and Document Update (Online) find the resident on the find screen, are signed off on the RD service
 * and are completed once the payment service validated a paid PAC (the session's PAC check).
 */
public class NewEnrolmentJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** op1's UID (the station's credentials file). */
	private static final String OPERATOR = "999999990027";

	private static EnrolServerStandIn server;
	private static Object[] heldEngines;

	/**
	 * The central server and its gateway at the client's own address (ecmp.services.url and
	 * ecmp.oauth.gateway.url, 127.0.0.1:8441), made before the client's context, which reads the
	 * request-signing key the stand-in writes beside its public key (cidr/ on the classpath); the device
	 * and RD service stand-ins and the quality-check server (with the LVS); the scanner stand-in's
	 * flatbed, a white page. Then the operator's day begins as the programs lead it, in ECMP mode only
	 * (no gateway sign-in: the pin codes come from the registrar database's postal directory): the
	 * station registered and op1 pre-synced and onboarded by the administration client (the LVS keeps
	 * the templates of his right hand), op1 picked on the login window, his sync, and today's
	 * disclosure that the main window then asks of an onboarded operator.
	 */
	@BeforeClass
	public static void operatorAtWork() throws Exception {
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first (the client checksum's SHA-256)
		server = OperatorSyncWidgetControllerTest.centralServer();
		ApplicationContext ctx = MainJobsContext.get();
		CaptureStepsJobTest.startDevices();
		heldEngines = BiometricDevicesTest.clientEngines();
		CaptureStepsJobTest.devicesFound();
		File scanners = tmp.newFolder();
		BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 850, 1100);
		ImageIO.write(page, "png", new File(scanners, "flatbed.png"));
		System.setProperty("morena.images", scanners.getPath());
		OperatorSyncWidgetControllerTest.registerStation();
		MainJobsContext.loadCredentials();
		onboard(ctx);
		MainJobsContext.logIn("op1");
		// an onboarded operator is asked for today's disclosure, which needs his session: he syncs first
		pressDisclosurePopupOk();
		OperatorSyncWidgetControllerTest.sync(OPERATOR);
		disclose(ctx);
		ecmpMenusAtNewEnrolment();
		closeLeftOver();
	}

	/**
	 * op1 onboarded as the administration client's onboarding button does once its jar integrity check (which stays in
	 * force) passed and the operator was pre-synced (OnboardControl, _OnboardDelegate): the templates of the captures on
	 * its tabs (his right hand, the one the device stand-in's single finger capture shows, and his eyes; the ISO form of
	 * an eye carries its sample) handed to the onboarding service with the LVS, which keeps them and has the central
	 * server authenticate him.
	 */
	public static void onboard(ApplicationContext ctx) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(CaptureStepsJobTest.operatorsHand(), "png", png);
		byte[] hand = png.toByteArray();
		ArrayList<BiometricTemplate> templates = new ArrayList<>(Qssitv.getInst().getFingerTemplate(hand, new ArrayList<>(), 0, false));
		ArrayList<BiometricTemplate> isoTemplates = new ArrayList<>(Qssitv.getInst().getFingerTemplate(hand, new ArrayList<>(), 0, true));
		// the right eye, then the left: the iris pattern turned from the resident's either way
		for (boolean left : new boolean[] { false, true }) {
			byte[] eye = DeviceRecords.eye(BiometricDevicesTest.eye(640, 480, (left ? -1 : 1) * Math.PI / 48), left);
			templates.addAll(Qssitv.getInst().getIrisTemplate(eye, false));
			for (BiometricTemplate iso : Qssitv.getInst().getIrisTemplate(eye, true)) {
				iso.setProbeTemplate(eye);
				isoTemplates.add(iso);
			}
		}
		IRegistrationService station = ctx.getBean("registrationService", IRegistrationService.class);
		ILocalVerificationService lvs = LVSLocator.instance();
		lvs.setClientInformation(station.getRegistrarId(), station.getAgencyId(), station.getStationId(), station.getRegisteredMachineCode(),
				station.getApplicationFullVersion());
		List<UserCredentials> users = ctx.getBean("onboardingService", IOnboardingService.class).getAllOnboardedUsers();
		UserCredentials op1 = new UserCredentials("op1");
		op1.setUid(OPERATOR);
		users.add(op1);
		assertEquals(OnboardingStatus.SUCCESS, ctx.getBean("onboardingService", IOnboardingAdminService.class).onboardUser(OPERATOR, "op1",
				"Operator", templates, isoTemplates, users, lvs));
	}

	/** The OK of the main window's popup that asks for today's disclosure: the disclosure screen opens. */
	public static void pressDisclosurePopupOk() throws Exception {
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof Dialog
				&& "Operator Disclosure".equals(((Dialog) SwingUtilities.getWindowAncestor(b)).getTitle()));
		MainJobsContext.press(ok);
		MainJobsContext.find(JButton.class, b -> "Disclosure".equals(b.getText()));
		// its handler composes the disclosure screen and clicks the toolbar's Operator Disclosure, whose handler composes it again
		MainJobsContext.settled();
	}

	/**
	 * Today's disclosure, asked once the sync ended: the popup's OK, then the disclosure screen's capture window. Its
	 * Disclosure button composes that window and then has the native station helper check this machine, which it
	 * refuses (the client ends): the window is composed here as that handler composes it before the helper's call. The
	 * operator's finger captured, OK: the central server verifies it and takes the day's count.
	 */
	public static void disclose(ApplicationContext ctx) throws Exception {
		pressDisclosurePopupOk();
		IOnScreenDisplay osd = ctx.getBean(IOnScreenDisplay.class);
		String mainScaf = ctx.getBean("mainWinControl", IMainWinProvider.class).getMainWinId();
		// off the event thread, as the handler composes it
		osd.display(osd.compose(mainScaf, "operatorBioWin", "operatorBioView"), ScaffoldPlacement.CENTERED);
		BiometricsNonRDField finger = MainJobsContext.find(BiometricsNonRDField.class, f -> f.isEnabled()
				&& "Operator Disclosure".equals(((Dialog) SwingUtilities.getWindowAncestor(f)).getTitle()));
		Window capture = SwingUtilities.getWindowAncestor(finger);
		clickThumbnail(finger);
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == capture);
		awaitTrue(() -> finger.getCaptureAttempt() != null && ok.isEnabled());
		SwingUtilities.invokeLater(ok::doClick);
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("The operator disclosure was recorded."));
	}

	/**
	 * After the disclosure the menus open in the ECMP layout, whatever mode the main window showed before: Appointment
	 * has Scan Appointment and not the universal client's Fetch Appointment, Process its one Logout; the main window
	 * goes on at a new enrolment.
	 */
	public static void ecmpMenusAtNewEnrolment() throws Exception {
		Map<String, IViewElement> menus = MainJobsContext.get().getBean(MainWinDecorator.class).getElementMap();
		awaitTrue(() -> Boolean.TRUE.equals(menus.get("eID_Enrol_BtnGrp").get("enable")));
		MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		awaitTrue(() -> "New Enrolment".equals(menus.get("hID_MainWin_Header").get("text")));
		awaitTrue(() -> Arrays.asList(true, false).equals(shownIn(LabelKeysMainWin.APPOINTMENT, "hID_Appointment_ScanBut", "hID_Appointment_ScanBut_UC"))
				&& Arrays.asList(true, false).equals(shownIn(LabelKeysMainWin.PROCESS, "eID_Logout_Toolbut", "eID_Logout_Toolbut_UC")));
	}

	/** The toolbar's drop-down with this label opened: whether each of these items shows in it; the drop-down closed again. */
	private static List<Boolean> shownIn(LabelKeysMainWin dropDown, String... items) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		String label = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(dropDown);
		Map<String, IViewElement> menus = ctx.getBean(MainWinDecorator.class).getElementMap();
		DropDownToggleButton button = MainJobsContext.find(DropDownToggleButton.class, b -> label.equals(b.getText()));
		List<Boolean> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			button.doClick();
			for (String item : items) {
				shown.add((Boolean) menus.get(item).get("visible"));
			}
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		return shown;
	}

	/** The session and today's disclosure that the operator's day left in the working folder are forgotten (the other tests start without them). */
	@AfterClass
	public static void stop() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
		Files.deleteIfExists(Paths.get("data/disclosure.dat"));
		BiometricDevicesTest.engines(heldEngines);
		BiometricDevicesTest.stop();
	}

	/** Closes what is left open, for the main window's next job (the operator's session stays). */
	@After
	public void nextJob() throws Exception {
		closeLeftOver();
	}

	private static void closeLeftOver() throws Exception {
		// a click elsewhere closes a list left open (the pin code's)
		SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
		closeMessages();
		closeResidentPopups();
		MainJobsContext.get().getBean(UnsavedTracker.class).reset();
	}

	@Test(timeout = 180000)
	public void newEnrolmentEnteredOnTheScreensToTheSavedPacketAndItsReceipt() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		showMainWin();
		MainJobsContext.click("hID_Enrol_ToolBut");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		assertEquals("Review", tabs.getTitleAt(5));
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		PersonalDetail resident = enrolment.getDemoPersonalDetails();
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		assertFalse("the review refuses to go on", confirm.isEnabled());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));

		type(demoField("namePanel", "fullNameField"), "Kavya Rao");
		type(demoField("namePanel", "locFullNameField"), "\u0915\u093e\u0935\u094d\u092f\u093e \u0930\u093e\u0935");
		assertEquals("Kavya Rao", resident.getName().english());
		assertTrue(resident.getName().isValid());

		// the gender by its key, then from its list: either way the classic screen's choice is the confirmed one
		JComboBox<?> gender = (JComboBox<?>) demoField("genderPanel", "genderField");
		SwingUtilities.invokeLater(() -> gender.dispatchEvent(new KeyEvent(gender, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_M, 'M')));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("MALE"));
		awaitTrue(() -> resident.getApplicantGender().getGender() == Gender.MALE && resident.getApplicantConfirmGender().isValid());
		SwingUtilities.invokeLater(() -> {
			gender.showPopup();
			gender.setSelectedItem(Gender.FEMALE);
			gender.hidePopup();
		});
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("FEMALE"));
		awaitTrue(() -> resident.getApplicantConfirmGender().getGender() == Gender.FEMALE);
		assertTrue(resident.getApplicantGender().isValid() && resident.getApplicantConfirmGender().isValid());

		// the date of birth
		JRadioButton dob = (JRadioButton) demoField("ageDobPanel", "dobOpt");
		SwingUtilities.invokeAndWait(dob::doClick);
		type(demoField("ageDobPanel", "dobDayField"), "25");
		type(demoField("ageDobPanel", "dobMonthField"), "07");
		type(demoField("ageDobPanel", "dobYearField"), "1994");
		assertTrue(resident.getAgeDob().isValid());

		// the address, its pin code's post office picked among those of the directory; the row of the sub-district
		// and the post office has its boxes in its label's order
		Address address = enrolment.getDemoContactDetails().getAddress();
		address(address, "12", "\u0967\u0968", "MG Road", "\u090f\u092e\u091c\u0940 \u0930\u094b\u0921", "Ashok Nagar",
				"\u0905\u0936\u094b\u0915 \u0928\u0917\u0930", "560001");
		assertEquals("Bangalore", address.getDistrict());
		Component subDistrict = (Component) demoField("addressPanel", "subDistField");
		Component postOffice = (Component) demoField("addressPanel", "postOffField");
		JLabel row = MainJobsContext.find(JLabel.class, l -> l.getParent() == subDistrict.getParent() && l.getY() == subDistrict.getY());
		assertEquals("Sub District, Post Office", row.getText());
		assertTrue(subDistrict.getY() == postOffice.getY() && subDistrict.getX() < postOffice.getX());
		// a pin code that the postal directory does not hold is refused and clears what the known one gave; that one
		// again fills the address
		type(demoField("addressPanel", "sPinCodeField"), "999999");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Enter a valid six digit PIN code."));
		awaitTrue(() -> address.getDistrict() == null && address.getState() == null && address.getPinCodeValue() == null
				&& address.getDistrictLocal().isEmpty() && address.getStateLocal().isEmpty() && address.getPinCodeLocal().isEmpty());
		assertFalse(address.isValid());
		address(address, "12", "\u0967\u0968", "MG Road", "\u090f\u092e\u091c\u0940 \u0930\u094b\u0921", "Ashok Nagar",
				"\u0905\u0936\u094b\u0915 \u0928\u0917\u0930", "560001");
		assertEquals("Bangalore", address.getDistrict());
		assertEquals("Bangalore GPO", address.getPoName());
		assertTrue(resident.isValid());
		assertTrue(enrolment.getDemographics().isValid());

		// the proofs: the passport, scanned as proof of identity, and taken over as proof of address
		passportAsProofs(tabs, enrolment);
		assertTrue(enrolment.getReferences().isValid());

		captures(tabs, enrolment, true);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		assertTrue("the review lets the enrolment go on to the sign-off", confirm.isEnabled());

		// the sign-off: another person's finger is refused, the operator's signs off
		EID eid = signOffPrintAndSave(confirm, QssItvServerTest.slapImage(5, 1, 4), "<td>Name</td><td>Kavya Rao</td>", "Kavya Rao");
		String receipt = new String(Files.readAllBytes(Paths.get("temp/print.html")), "UTF-8");
		// no mobile was given; the address with the district, state and pin code of the directory
		assertTrue(receipt.contains("<td>Mobile</td><td>Not given"));
		assertTrue(receipt, receipt.contains("12, MG Road, Ashok Nagar, Bangalore, Bangalore, Karnataka, 560001"));
		assertEquals("E", new JdbcTemplate(TestDatabases.runtime()).queryForObject("SELECT PACKET_TYPE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?",
				String.class, eid.toString()));
		nextResident(tabs);
		// Process > View Enrolment Details (leaving the next resident's enrolment): the packet's row names op1, who saved it
		MainJobsContext.click("eID_Vrol_ToolBut");
		MainJobsContext.answer(MsgKeysCommon.YES);
		JTable packets = MainJobsContext.find(JTable.class, t -> MainJobsContext.shows(t, eid.toString()));
		assertTrue(MainJobsContext.shows(packets, "op1") && MainJobsContext.shows(packets, "Test Operator"));
	}

	@Test(timeout = 180000)
	public void addressUpdateFromTheMenuToTheSavedPacketAndItsReceipt() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		showMainWin();
		MainJobsContext.click("hID_Uenrol_ToolBut");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		assertTrue(enrolment.isUpdateEnrollment());
		// the resident's number and name
		JFormattedTextField uid = (JFormattedTextField) demoField("aadhaarNoPanel", "aadhaarNoField");
		SwingUtilities.invokeAndWait(() -> {
			uid.setValue("234567890124");
			focusLost(uid);
		});
		// the central server's checks of the resident: no mandatory biometric update owed, the limits of the updates
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("BioCapture: Yes"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("restrictions on updating Name"));
		type(demoField("namePanel", "fullNameField"), "Asha Rao");
		type(demoField("namePanel", "locFullNameField"), "\u0906\u0936\u093e \u0930\u093e\u0935");
		assertTrue(enrolment.getDemoPersonalDetails().isValid());
		// the address marked as updated (the contact header's Edit)
		JToggleButton edit = (JToggleButton) demoField("contactHeaderPanel", "contactEditBut");
		SwingUtilities.invokeAndWait(edit::doClick);
		Address address = enrolment.getDemoContactDetails().getAddress();
		assertTrue(address.isUpdated());
		address(address, "7", "\u096d", "Janpath", "\u091c\u0928\u092a\u0925", "Connaught Place",
				"\u0915\u0928\u0949\u091f \u092a\u094d\u0932\u0947\u0938", "110001");
		assertEquals("New Delhi", address.getDistrict());

		// the photograph taken; the changed address asks for its proof: the review refuses to go on without it
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
		CaptureStepsJobTest.capture(tabs, 2, LabelKeysBio.CAPTURE_PHOTO, true);
		CaptureStepsJobTest.assertPassed(enrolment.getPhotograph().getPhoto());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		assertFalse("the review refuses a changed address without its proof", confirm.isEnabled());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		ReferenceTabViewPeer refTab = ((EnrolViewPeer) field(controlView(), "this$0")).getRefTab();
		pickScanner(refTab);
		proof(refTab, "poaPanel", "poaField", "Indian Passport", DocumentType.POA);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		assertTrue("the review lets the update go on to the sign-off", confirm.isEnabled());

		EID eid = signOffPrintAndSave(confirm, "<td>Address</td><td>C/O:  7, Janpath, Connaught Place, New Delhi, New Delhi, Delhi, 110001,",
				"Asha Rao");
		// the birth date, which the update leaves as it is, is not printed
		assertTrue(new String(Files.readAllBytes(Paths.get("temp/print.html")), "UTF-8").contains("<td>Date of Birth</td><td></td>"));
		assertEquals("U", new JdbcTemplate(TestDatabases.runtime()).queryForObject("SELECT PACKET_TYPE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?",
				String.class, eid.toString()));
		nextResident(tabs);
	}

	/**
	 * The update screen asks the central server, once the resident's number is typed, whether the resident owes
	 * a mandatory biometric update and how often the name, birth date and gender were updated: the operator is
	 * told both, and for a resident who owes it (an adult whose biometrics were never updated) the mandatory
	 * biometric update is chosen.
	 */
	@Test(timeout = 60000)
	public void mandatoryBiometricUpdateOwedIsChosenOnTheUpdateScreen() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		showMainWin();
		MainJobsContext.click("hID_Uenrol_ToolBut");
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		JFormattedTextField uid = (JFormattedTextField) demoField("aadhaarNoPanel", "aadhaarNoField");
		SwingUtilities.invokeAndWait(() -> {
			uid.setValue("999999990088");
			focusLost(uid);
		});
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("MBU: 2<br>FreeUpdate: No"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Name: 2<br>DOB: 1<br>Gender: 0"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("due for mandatory biometric update"));
		JCheckBox mandatory = (JCheckBox) demoField("updateTypeSelectionPanel", "mandatoryBioUpdateOption");
		// the choice reaches the enrolment state through the option's handler, after the box shows it
		for (int i = 0; i < 50 && !(mandatory.isSelected() && enrolment.isMandatoryBiometricUpdate()); i++) {
			Thread.sleep(100);
		}
		assertTrue(mandatory.isSelected() && mandatory.isEnabled());
		assertTrue(enrolment.isMandatoryBiometricUpdate());
		assertFalse(((JCheckBox) demoField("updateTypeSelectionPanel", "childUpdateOption")).isEnabled());
	}

	/**
	 * A document update (the main window's Document Update (Offline)): the resident's number and name, the proofs of
	 * identity and address scanned, the photograph; the review's Confirm, the sign-off, the receipt, Complete.
	 */
	@Test(timeout = 180000)
	public void documentUpdateFromTheMenuToTheSavedPacketAndItsReceipt() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		showMainWin();
		MainJobsContext.click("hID_OFFUDocument_ToolBut");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("This feature will only allow Document Update"));
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		assertTrue(enrolment.isUpdateEnrollment());
		JFormattedTextField uid = (JFormattedTextField) demoField("aadhaarNoPanel", "aadhaarNoField");
		SwingUtilities.invokeAndWait(() -> {
			uid.setValue("234567890124");
			focusLost(uid);
		});
		type(demoField("namePanel", "fullNameField"), "Asha Rao");
		type(demoField("namePanel", "locFullNameField"), "\u0906\u0936\u093e \u0930\u093e\u0935");
		passportAsProofs(tabs, enrolment);
		CaptureStepsJobTest.capture(tabs, 2, LabelKeysBio.CAPTURE_PHOTO, true);
		CaptureStepsJobTest.assertPassed(enrolment.getPhotograph().getPhoto());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		assertTrue("the review lets the update go on to the sign-off", confirm.isEnabled());
		EID eid = signOffPrintAndSave(confirm, "<td>Name</td><td>Asha Rao</td>", "Asha Rao");
		assertEquals("DU", new JdbcTemplate(TestDatabases.runtime()).queryForObject("SELECT PACKET_TYPE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?",
				String.class, eid.toString()));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("This feature will only allow Document Update"));
		nextResident(tabs);
	}

	/**
	 * Document Update (Online): after its warning, the Resident popup's OK asks the central server's document archive
	 * about the resident typed there; the operator is told which proofs to upload, the popup closes and the find screen
	 * follows. The resident found (the find screen's search), the passport scanned as proof of identity and taken over as
	 * proof of address; the review's Confirm, the sign-off on the RD service, the PAC paid for the document update
	 * validated, the receipt, Complete.
	 */
	@Test(timeout = 180000)
	public void onlineDocumentUpdateFromTheFindScreenToItsPacket() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		showMainWin();
		MainJobsContext.click("hID_OUDocument_ToolBut");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("This feature will only allow Document Update"));
		residentPopup("234567890124");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Kindly upload Proof of Address documents."));
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		awaitTrue(() -> !popup.isShowing());
		findResident("12345678901234", "15012020103000");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		assertTrue(enrolment.isDocumentUpdate());
		// the central server's checks of the resident
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("BioCapture: Yes"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("restrictions on updating Name"));
		passportAsProofs(tabs, enrolment);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		awaitTrue(confirm::isEnabled);
		rdSignOff(confirm);
		MainJobsContext.press("Validate PAC");
		JTextField code = MainJobsContext.find(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof Dialog
				&& "Validate PAC".equals(((Dialog) SwingUtilities.getWindowAncestor(f)).getTitle()));
		SwingUtilities.invokeAndWait(() -> code.setText("PAC2026000004"));
		MainJobsContext.press("Validate");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("PAC Validation Successful."));
		EID eid = printAndSave("<td>Name</td><td>Asha Rao</td>", "Asha Rao");
		assertEquals("DU", new JdbcTemplate(TestDatabases.runtime()).queryForObject("SELECT PACKET_TYPE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?",
				String.class, eid.toString()));
		// the client goes on to the next document update: its warning, the Resident popup
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("This feature will only allow Document Update"));
		MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		MainJobsContext.find(JButton.class, b -> "Find Aadhaar".equals(b.getText()));
	}

	/**
	 * An online update (the main window's item) at a station whose operator sync turned the PAC check on (the session's
	 * PacValidation, with the payment service's address, key and key version): the Resident popup, the find screen's
	 * search with the resident's and the operator's captures on the RD service, the update's tabs with the resident
	 * found, the review's Confirm and the sign-off with the operator's RD capture verified at the central server; its
	 * confirm step holds the receipt back until the resident's PAC is validated at the payment service (the stand-in's):
	 * a PAC it holds no payment for is refused, a paid one passes and the update is printed, attached and completed.
	 */
	@Test(timeout = 180000)
	public void onlineUpdateIsConfirmedWithAPaidPac() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		assertTrue(ctx.getBean("sessionService", ISessionService.class).isPacValidationSettingEnabled());
		showMainWin();
		// the online update's find screen, after its Resident popup (the resident's number, the document archive's answer)
		MainJobsContext.click("hID_OUenrol_ToolBut");
		residentPopup("234567890124");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Kindly upload Proof of Address documents."));
		findResident("12345678901234", "15012020103000");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		assertEquals("Asha Rao", enrolment.getDemoPersonalDetails().getName().english());
		// the central server's checks of the resident
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("BioCapture: Yes"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("restrictions on updating Name"));
		// the name corrected (its box ticked, the new name typed), its proof of identity scanned
		JCheckBox correction = (JCheckBox) demoField("namePanel", "nameCorrOpt");
		SwingUtilities.invokeAndWait(correction::doClick);
		type(demoField("namePanel", "newNameField"), "Asha Devi Rao");
		type(demoField("namePanel", "locNewNameField"), "\u0906\u0936\u093e \u0926\u0947\u0935\u0940 \u0930\u093e\u0935");
		assertTrue(enrolment.getDemographics().isUpdated());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		ReferenceTabViewPeer refTab = ((EnrolViewPeer) field(controlView(), "this$0")).getRefTab();
		pickScanner(refTab);
		proof(refTab, "poiPanel", "poiField", "Indian Passport", DocumentType.POI);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
		JButton confirm = MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		awaitTrue(confirm::isEnabled);
		rdSignOff(confirm);

		// the confirm step: no receipt before the PAC is validated
		String printText = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysPrint.ACTION_RECEIPT);
		JButton print = MainJobsContext.find(JButton.class, b -> printText.equals(b.getText()));
		assertFalse(print.isEnabled());
		MainJobsContext.press("Validate PAC");
		JTextField code = MainJobsContext.find(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof Dialog
				&& "Validate PAC".equals(((Dialog) SwingUtilities.getWindowAncestor(f)).getTitle()));
		SwingUtilities.invokeAndWait(() -> code.setText("PAC2099999999"));
		MainJobsContext.press("Validate");
		String refusal = MainJobsContext.answer(JOptionPane.OK_OPTION);
		assertTrue(refusal, refusal.contains("Unknown PAC PAC2099999999"));
		assertFalse(print.isEnabled());
		// a PAC paid for the update
		SwingUtilities.invokeAndWait(() -> code.setText("PAC2026000003"));
		MainJobsContext.press("Validate");
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("PAC Validation Successful."));
		awaitTrue(print::isEnabled);
		printAndSave("<td>Name</td><td>Asha Devi Rao</td>", "Asha Rao");
		// the client goes on to the next online update: the Resident popup over its find screen
		MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		MainJobsContext.find(JButton.class, b -> "Find Aadhaar".equals(b.getText()));
	}

	/**
	 * The find screen that the online items open: the resident's enrolment number and date typed, the resident's and
	 * the operator's fingers captured on the RD service (the stand-in), its Find Aadhaar; the central server finds the
	 * resident, whose record the update goes on with.
	 */
	private static void findResident(String enrolmentNumber, String enrolmentDate) throws Exception {
		JButton find = MainJobsContext.find(JButton.class, b -> "Find Aadhaar".equals(b.getText()));
		JRadioButton byEnrolmentId = MainJobsContext.find(JRadioButton.class, b -> "eid".equals(b.getName()));
		List<JFormattedTextField> fields = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : byEnrolmentId.getParent().getComponents()) {
				if (c instanceof JFormattedTextField) {
					fields.add((JFormattedTextField) c);
				}
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setValue(enrolmentNumber);
			focusLost(fields.get(0));
			fields.get(1).setValue(enrolmentDate);
			focusLost(fields.get(1));
		});
		List<BiometricsRDField> captures = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(SwingUtilities.getWindowAncestor(find), BiometricsRDField.class, f -> f.isShowing(), captures));
		for (BiometricsRDField capture : captures) {
			clickThumbnail(capture);
			awaitTrue(() -> capture.getCaptureAttempt() != null);
		}
		awaitTrue(find::isEnabled);
		SwingUtilities.invokeLater(find::doClick);
	}

	/**
	 * The review's Confirm of an online update opens its sign-off with the operator's capture on the RD service: the
	 * capture, Verify Biometrics (the central server verifies it), Save.
	 */
	private static void rdSignOff(JButton confirm) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		Window mainWin = SwingUtilities.getWindowAncestor(confirm);
		SwingUtilities.invokeLater(confirm::doClick);
		BiometricsRDField operatorFinger = MainJobsContext.find(BiometricsRDField.class, f -> f.isEnabled()
				&& SwingUtilities.getWindowAncestor(f) != mainWin);
		Window signOff = SwingUtilities.getWindowAncestor(operatorFinger);
		clickThumbnail(operatorFinger);
		JButton verify = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == signOff && b.isEnabled()
				&& "Verify Biometrics".equals(b.getText()));
		awaitTrue(() -> operatorFinger.getCaptureAttempt() != null);
		SwingUtilities.invokeLater(verify::doClick);
		String saveText = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.SAVE, new Object[0]);
		JButton save = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == signOff && saveText.equals(b.getText()));
		awaitTrue(save::isEnabled);
		SwingUtilities.invokeLater(save::doClick);
	}

	/** A click on the capture field's thumbnail, which starts its capture. */
	private static void clickThumbnail(Component field) throws Exception {
		CaptureThumbnail thumb = MainJobsContext.find(CaptureThumbnail.class, t -> SwingUtilities.isDescendingFrom(t, field));
		SwingUtilities.invokeLater(() -> thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
	}

	/** A pin code's start typed on a new enrolment's address, the Down key: its list opens, its first option chosen and the list focused. */
	private static UidComboField pinCodeList() throws Exception {
		showMainWin();
		MainJobsContext.click("hID_Enrol_ToolBut");
		MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		UidComboField pin = (UidComboField) demoField("addressPanel", "sPinCodeField");
		JList<?> list = (JList<?>) field(pin, "optionsList");
		JPopupMenu popup = (JPopupMenu) field(pin, "optionsPopup");
		// the list's window takes the focus as it shows, but not each time on a display without a window manager:
		// the operator closes the list and presses Down again
		Condition opened = () -> popup.isVisible() && list.getSelectedIndex() == 0 && list.hasFocus();
		for (int attempt = 0; attempt < 10 && !opened.holds(); attempt++) {
			SwingUtilities.invokeAndWait(() -> {
				popup.setVisible(false);
				pin.setText("56000");
				pin.getActionMap().get("DownArrow").actionPerformed(null);
			});
			for (int i = 0; i < 30 && !opened.holds(); i++) {
				Thread.sleep(100);
			}
		}
		assertTrue(opened.holds());
		return pin;
	}

	@Test(timeout = 60000)
	public void aPinCodeEditedToMatchNoOptionIsKeptByTheListsEnter() throws Exception {
		UidComboField pin = pinCodeList();
		JList<?> list = (JList<?>) field(pin, "optionsList");
		SwingUtilities.invokeAndWait(() -> {
			pin.setText("57");
			list.getActionMap().get("ListEnter").actionPerformed(null);
		});
		assertEquals("57", pin.getText());
	}

	@Test(timeout = 60000)
	public void thePinCodeListStaysOpenWhileTheOperatorTypesOnInIt() throws Exception {
		UidComboField pin = pinCodeList();
		JList<?> list = (JList<?>) field(pin, "optionsList");
		SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '1')));
		// the auto popup's delay (1 s) passes
		Thread.sleep(1500);
		assertTrue(((JPopupMenu) field(pin, "optionsPopup")).isVisible());
	}

	/** The Resident popup that the online items open: the resident's number typed, its OK. */
	private static void residentPopup(String uid) throws Exception {
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		JFormattedTextField number = MainJobsContext.find(JFormattedTextField.class, f -> SwingUtilities.getWindowAncestor(f) == popup && f.isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			number.setValue(uid);
			focusLost(number);
		});
		JButton ok = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == popup && "OK".equals(b.getText()));
		SwingUtilities.invokeLater(ok::doClick);
	}

	/** The main window of the logged-in operator, as he left it after his last job. */
	private static String showMainWin() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		String mainScaf = MainJobsContext.showMainWin();
		// maximized as a window manager would (the display here has none): the tabs lay their fields out in it
		Window frame = ctx.getBean(IOnScreenDisplay.class).getWindowForScaffold(mainScaf);
		SwingUtilities.invokeAndWait(() -> frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds()));
		return mainScaf;
	}

	/**
	 * The address typed, in English and the local language, and its pin code; of the post offices that the
	 * postal directory gives for it (a new list, not one an earlier pin code left), the operator picks the first
	 * (the list's first option is "Select").
	 */
	private static void address(Address address, String house, String houseLocal, String street, String streetLocal, String locality,
			String localityLocal, String pin) throws Exception {
		UidComboField postOffice = (UidComboField) demoField("addressPanel", "postOffField");
		Object earlier = postOffice.getOptions().size() < 2 ? null : postOffice.getOptions().get(1);
		String[][] typed = { { "houseField", house }, { "locHouseField", houseLocal }, { "streetField", street }, { "locStreetField", streetLocal },
				{ "localityField", locality }, { "locLocalityField", localityLocal }, { "sPinCodeField", pin } };
		for (String[] f : typed) {
			type(demoField("addressPanel", f[0]), f[1]);
		}
		for (int i = 0; i < 100 && (postOffice.getOptions().size() < 2 || postOffice.getOptions().get(1) == earlier); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			// as the option's choice in the field's list sets them: its name, then the option
			PostOffice picked = (PostOffice) postOffice.getOptions().get(1);
			postOffice.setText(picked.getName());
			postOffice.setSelectedOption(picked);
			focusLost(postOffice);
		});
		awaitTrue(address::isValid);
	}

	/** The references tab: the station's scanner picked, the passport scanned as proof of identity and taken over as proof of address. */
	private static void passportAsProofs(JTabbedPane tabs, EnrollmentService enrolment) throws Exception {
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		ReferenceTabViewPeer refTab = ((EnrolViewPeer) field(controlView(), "this$0")).getRefTab();
		pickScanner(refTab);
		proof(refTab, "poiPanel", "poiField", "Indian Passport", DocumentType.POI);
		JComboBox<?> poa = (JComboBox<?>) field(field(field(refTab, "verificationPanel"), "poaPanel"), "poaField");
		SwingUtilities.invokeAndWait(() -> poa.setSelectedItem(enrolment.getReferences().getPoi().getProof()));
	}

	/** The references tab's scanner list: the operator picks the station's scanner (the scanner stand-in's flatbed). */
	private static void pickScanner(ReferenceTabViewPeer refTab) throws Exception {
		JComboBox<?> scanners = (JComboBox<?>) field(field(refTab, "scannerConfigPanel"), "scannerList");
		SwingUtilities.invokeAndWait(() -> scanners.setSelectedItem("flatbed"));
	}

	/** The proof of its panel's list picked by its name, scanned, its preview saved. */
	private static void proof(ReferenceTabViewPeer refTab, String panelName, String listName, String document, DocumentType type) throws Exception {
		Object panel = field(field(refTab, "verificationPanel"), panelName);
		@SuppressWarnings("unchecked")
		JComboBox<ProofDocument> list = (JComboBox<ProofDocument>) field(panel, listName);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < list.getItemCount(); i++) {
				if (document.equals(list.getItemAt(i).getDocName())) {
					list.setSelectedIndex(i);
				}
			}
		});
		scan((JButton) field(panel, "scanDoc"), type);
	}

	/** Scan, then the preview's Save: the pages are kept as the document of that type. */
	private static void scan(JButton scanButton, DocumentType type) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		SwingUtilities.invokeLater(scanButton::doClick);
		Dialog preview = MainJobsContext.find(Dialog.class, d -> "Document Preview".equals(d.getTitle()));
		String save = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.SAVE);
		JButton saveBut = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == preview && save.equals(b.getText()));
		SwingUtilities.invokeLater(saveBut::doClick);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		awaitTrue(() -> !preview.isShowing() && enrolment.getDocManager().isDocumentSaved(type));
	}

	/**
	 * The photograph, both slaps, the thumbs (and, when asked, both irises) captured on their tabs through the
	 * device stand-in: each passes the quality check, and the resident's duplicate check asks nothing.
	 */
	private static void captures(JTabbedPane tabs, EnrollmentService enrolment, boolean irises) throws Exception {
		CaptureStepsJobTest.capture(tabs, 2, LabelKeysBio.CAPTURE_PHOTO, true);
		CaptureStepsJobTest.assertPassed(enrolment.getPhotograph().getPhoto());
		CaptureStepsJobTest.capture(tabs, 3, LabelKeysBio.CAPTURE_SLAP_RIGHT, false);
		CaptureStepsJobTest.assertPassed(enrolment.getFingerPrint().getRightSlap());
		CaptureStepsJobTest.capture(tabs, 3, LabelKeysBio.CAPTURE_SLAP_LEFT, false);
		CaptureStepsJobTest.assertPassed(enrolment.getFingerPrint().getLeftSlap());
		CaptureStepsJobTest.capture(tabs, 3, LabelKeysBio.CAPTURE_THUMBS, false);
		CaptureStepsJobTest.assertPassed(enrolment.getFingerPrint().getBothThumbs());
		if (irises) {
			CaptureStepsJobTest.capture(tabs, 4, LabelKeysBio.CAPTURE_IRIS_BOTH, true);
			CaptureStepsJobTest.assertPassed(enrolment.getIris().getBothIris().getLeftEye());
			CaptureStepsJobTest.assertPassed(enrolment.getIris().getBothIris().getRightEye());
		}
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				assertFalse("no question of the duplicate check", w.isShowing() && w instanceof JDialog
						&& ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
			}
		});
		assertTrue(enrolment.getFingerPrint().isValid());
	}

	/**
	 * The review's Confirm opens the sign-off (enrolOsiWin), where the operator's finger is captured and Save opens
	 * the confirm step: the receipt printed (showing the row), the receipt and the enrolment form scanned, Complete;
	 * the packet is written, recorded in PACKET_SUMMARY under the resident's name and handed to the local service.
	 */
	private static EID signOffPrintAndSave(JButton confirm, String receiptRow, String residentName) throws Exception {
		return signOffPrintAndSave(confirm, null, receiptRow, residentName);
	}

	/** The same, with another person's hand on the scanner first (if given), whose capture the sign-off refuses. */
	private static EID signOffPrintAndSave(JButton confirm, BufferedImage anothersHand, String receiptRow, String residentName) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrolServiceClientApiService localService = ctx.getBean(EnrolServiceClientApiService.class);
		int waiting = localService.fetchPacketStatusWiseSummary().getSyncedCount();
		signOff(confirm, anothersHand);
		EID eid = printAndSave(receiptRow, residentName);
		// the local service counts it among the packets waiting for the upload
		assertEquals(waiting + 1, (int) localService.fetchPacketStatusWiseSummary().getSyncedCount());
		return eid;
	}

	/** The client goes on to the same job for the next resident: another enrolment's tabs show. */
	private static void nextResident(JTabbedPane done) throws Exception {
		MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6 && t != done);
	}

	/**
	 * The review's Confirm, the operator's finger captured in the sign-off window and checked at the LVS against the
	 * templates his onboarding left (another person's hand first, if given: refused, Save stays off), its Save.
	 */
	private static void signOff(JButton confirm, BufferedImage anothersHand) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		Window mainWin = SwingUtilities.getWindowAncestor(confirm);
		SwingUtilities.invokeLater(confirm::doClick);
		BiometricsNonRDField operatorFinger = MainJobsContext.find(BiometricsNonRDField.class, f -> f.isEnabled()
				&& SwingUtilities.getWindowAncestor(f) != mainWin);
		Window signOff = SwingUtilities.getWindowAncestor(operatorFinger);
		JButton start = MainJobsContext.find(JButton.class, b -> "StartCapture".equals(b.getActionCommand())
				&& SwingUtilities.isDescendingFrom(b, operatorFinger));
		String saveText = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.SAVE, new Object[0]);
		JButton save = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == signOff && saveText.equals(b.getText()));
		if (anothersHand != null) {
			CaptureStepsJobTest.placeFinger(anothersHand);
			SwingUtilities.invokeLater(start::doClick);
			awaitTrue(() -> operatorFinger.getVerificationStatus() == VerificationStatus.ERROR);
			assertTrue(operatorFinger.getCaptureAttempt().isPass());
			assertFalse("another's finger does not sign off", save.isEnabled());
			CaptureStepsJobTest.placeFinger(CaptureStepsJobTest.operatorsHand());
			awaitTrue(start::isEnabled);
		}
		SwingUtilities.invokeLater(start::doClick);
		awaitTrue(save::isEnabled);
		assertEquals(VerificationStatus.OK, operatorFinger.getVerificationStatus());
		SwingUtilities.invokeLater(save::doClick);
	}

	/** The confirm step: the receipt printed (showing the row), the receipt and the enrolment form scanned, Complete. */
	private static EID printAndSave(String receiptRow, String residentName) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		IResourceBundleContext texts = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		// Print Receipt (on Linux the html printer: ./temp/print.html, handed to the browser's print)
		File receipt = new File("temp/print.html");
		receipt.delete();
		MainJobsContext.press(texts.getMessage(LabelKeysPrint.ACTION_RECEIPT));
		awaitTrue(() -> receipt.isFile() && new String(Files.readAllBytes(receipt.toPath()), "UTF-8").contains("</html>"));
		String printed = new String(Files.readAllBytes(receipt.toPath()), "UTF-8");
		assertTrue(printed, printed.contains(receiptRow));
		// its own texts ("printreceipt-labels:") resolve
		assertFalse(printed.contains("printreceipt-labels:"));
		// Attach Documents: the receipt and the enrolment form scanned, Save
		MainJobsContext.press("Attach Documents");
		Dialog attachWin = MainJobsContext.find(Dialog.class, d -> "Attach Documents".equals(d.getTitle()));
		String scanTip = texts.getMessage(LabelKeysDocuments.SCAN);
		MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == attachWin && scanTip.equals(b.getToolTipText()));
		List<JButton> scans = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(attachWin, JButton.class, b -> b.isShowing() && scanTip.equals(b.getToolTipText()), scans));
		// the receipt's row, then the enrolment form's
		scan(scans.get(0), DocumentType.RECEIPT);
		scan(scans.get(1), DocumentType.ENROL_FORM);
		String save = texts.getMessage(LabelKeysAction.SAVE);
		JButton saveBut = MainJobsContext.find(JButton.class, b -> b.isEnabled() && SwingUtilities.getWindowAncestor(b) == attachWin && save.equals(b.getText()));
		SwingUtilities.invokeLater(saveBut::doClick);

		// Complete: the packet is written, handed to the local service and recorded
		EID eid = enrolment.getEnrolId();
		JButton complete = MainJobsContext.find(JButton.class, b -> b.isEnabled() && texts.getMessage(LabelKeysPrint.ACTION_ENROL).equals(b.getText()));
		SwingUtilities.invokeLater(complete::doClick);
		JdbcTemplate db = new JdbcTemplate(TestDatabases.runtime());
		for (int i = 0; i < 400 && db.queryForObject("SELECT COUNT(*) FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", Integer.class, eid.toString()) == 0; i++) {
			closeMessages();
			Thread.sleep(100);
		}
		assertEquals(residentName, db.queryForObject("SELECT RESIDENT_NAME FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", String.class, eid.toString()));
		assertTrue(new File("data/autosync/tmp/" + eid + ".pkt.zip").length() > 0);
		return eid;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	/** Closes the messages the save shows (the packet's audit, when this machine is not the registered one). */
	private static void closeMessages() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					w.dispose();
				}
			}
		});
	}

	/** Closes the Resident popup of an online update left waiting for its resident. */
	private static void closeResidentPopups() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && "Resident".equals(((Dialog) w).getTitle())) {
					w.dispose();
				}
			}
		});
	}

	/** The operator types into the field and tabs out of it (its focus listeners; headless, focus can't be moved for real). */
	public static void type(Object field, String text) throws Exception {
		JTextComponent f = (JTextComponent) field;
		SwingUtilities.invokeAndWait(() -> {
			f.setText(text);
			focusLost(f);
		});
	}

	private static void focusLost(Component field) {
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 30 s for the condition (what the screens do in the background). */
	private static void awaitTrue(Condition condition) throws Exception {
		for (int i = 0; i < 300 && !condition.holds(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.holds());
	}

	/** The view that the enrolment control follows, once it follows the one shown. */
	private static Object controlView() throws Exception {
		ControlMembers members = (ControlMembers) field(MainJobsContext.get().getBean("enrolControl"), "members");
		for (int i = 0; i < 50 && (members.getView() == null || !((EnrolViewPeer) field(members.getView(), "this$0")).getTabbedPane().isShowing()); i++) {
			Thread.sleep(100);
		}
		return members.getView();
	}

	/** A field of one of the demographics tab's panels, of the view the control follows. */
	public static Object demoField(String panel, String field) throws Exception {
		EnrolViewPeer view = (EnrolViewPeer) field(controlView(), "this$0"); // the peer whose view it is
		return field(field(view.getDemoTab(), panel), field);
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// its superclass's
			}
		}
		throw new NoSuchFieldException(name);
	}
}
