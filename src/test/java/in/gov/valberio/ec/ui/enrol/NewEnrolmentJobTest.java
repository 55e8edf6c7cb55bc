package in.gov.valberio.ec.ui.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.ICIDRPreference;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.HttpConnection;
import in.gov.valberio.ec.oauthapi.IGatewayPreference;
import in.gov.valberio.ec.oauthapi.OAuthGWRequestHandler;
import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.oauthapi.token.impl.OperatorLoginTokenHelper;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrint;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.kernel.EventContextFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.enrolserver.EnrolServerStandIn;

/**
 * A new enrolment from the main window's item (hID_New_Enrol, EnrolControl, with an operator's saved
 * session) through enrolView's classic tabs: the review refuses to go on while the resident's name is
 * empty, takes it once typed; after the sign-off, the confirm step prints the receipt (the html printer's
 * file), attaches the documents and completes: the packet is written and recorded in PACKET_SUMMARY.
 * The same for an update of a resident's address (hID_Update_Enrol): the new address, its pin code's
 * post offices looked up at the gateway; the review refuses the changed address until its proof is given.
 * Once the resident's number is typed, the central server's mandatory biometric update check chooses that update.
 * An online update at a station with the PAC check on is completed once the payment service validated a paid PAC.
 */
public class NewEnrolmentJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static EnrolServerStandIn server;

	/** Forgets the session saved here, for the main window's other jobs. */
	@After
	public void logout() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
	}

	@Test(timeout = 60000)
	public void newEnrolmentFromTheMenuToTheSavedPacketAndItsReceipt() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		String mainScaf = showMainWin();

		MainJobsContext.click("hID_Enrol_ToolBut");
		JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		assertEquals("Review", tabs.getTitleAt(5));
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		PersonalDetail resident = enrolment.getDemoPersonalDetails();
		// the age and gender as the demographics tab's listeners set them from its fields; the name left empty
		SwingUtilities.invokeAndWait(() -> {
			resident.getAgeDob().setAge("30");
			resident.getApplicantGender().setGender(Gender.FEMALE);
			resident.getApplicantConfirmGender().setGender(Gender.FEMALE);
		});
		assertFalse(resident.getName().isValid());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		JButton confirm = (JButton) MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
		assertFalse("the review refuses to go on", confirm.isEnabled());

		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
		JTextField name = nameField("fullNameField");
		JTextField local = nameField("locFullNameField");
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Kavya Rao");
			local.setText("\u0915\u093e\u0935\u094d\u092f\u093e \u0930\u093e\u0935");
			// the operator tabbing out of the field (its focus listeners; headless, focus can't be moved for real)
			for (FocusListener l : name.getFocusListeners()) {
				l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			}
		});
		assertEquals("Kavya Rao", resident.getName().english());
		assertTrue(resident.getName().isValid());

		File scan = proofsAndCaptures(new DocumentType[] { DocumentType.POI, DocumentType.POA }, enrolment.getPhotograph().getPhoto(),
				enrolment.getFingerPrint().getLeftSlap(), enrolment.getFingerPrint().getRightSlap(), enrolment.getFingerPrint().getBothThumbs(),
				enrolment.getIris().getBothIris().getLeftEye(), enrolment.getIris().getBothIris().getRightEye());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		assertTrue("the review lets the enrolment go on to the sign-off", confirm.isEnabled());

		signOffPrintAndSave(mainScaf, scan, "<td>Name</td><td>Kavya Rao</td>", "Kavya Rao");
		// no mobile was given
		assertTrue(new String(Files.readAllBytes(Paths.get("temp/print.html")), "UTF-8").contains("<td>Mobile</td><td>Not given"));
	}

	@Test(timeout = 60000)
	public void addressUpdateFromTheMenuToTheSavedPacketAndItsReceipt() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		String mainScaf = showMainWin();
		// the operator signed in at the gateway that the look-ups (pin codes) go to, here on a free port
		String gateway = "http://127.0.0.1:" + server.start(0);
		IGatewayPreference prefs = (IGatewayPreference) Proxy.newProxyInstance(IGatewayPreference.class.getClassLoader(), new Class<?>[] {
				IGatewayPreference.class }, (p, m, a) -> m.getName().equals("getOAuthGWServicesUrl") ? gateway
						: m.getName().equals("getOAuthGrantType") ? "authorization_code" : "standin-client");
		OperatorLoginTokenHelper helper = new OperatorLoginTokenHelper();
		helper.setGatewayPreference(prefs);
		TokenManager tokens = new TokenManager(new OAuthGWRequestHandler(), helper, "OPERATOR");
		signIn(tokens, gateway, "op1");
		OauthGWTransactionService lookups = ctx.getBean(OauthGWTransactionService.class);
		HttpConnection configured = lookups.getHttpConnection();
		lookups.setOpTokenManager(tokens);
		lookups.setHttpConnection(new HttpConnection(gateway));
		try {
			MainJobsContext.click("hID_Uenrol_ToolBut");
			JTabbedPane tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
			EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
			assertTrue(enrolment.isUpdateEnrollment());
			// the resident's number and name
			JFormattedTextField uid = (JFormattedTextField) demoField("aadhaarNoPanel", "aadhaarNoField");
			JTextField name = nameField("fullNameField");
			JTextField local = nameField("locFullNameField");
			SwingUtilities.invokeAndWait(() -> {
				uid.setValue("234567890124");
				name.setText("Asha Rao");
				local.setText("\u0906\u0936\u093e \u0930\u093e\u0935");
				focusLost(uid);
				focusLost(name);
			});
			assertTrue(enrolment.getDemoPersonalDetails().isValid());
			// the address marked as updated (the contact header's Edit)
			JToggleButton edit = (JToggleButton) demoField("contactHeaderPanel", "contactEditBut");
			SwingUtilities.invokeAndWait(edit::doClick);
			Address address = enrolment.getDemoContactDetails().getAddress();
			assertTrue(address.isUpdated());
			// the new address typed, in English and the local language; the pin code's post offices looked up
			String[][] typed = { { "houseField", "7" }, { "locHouseField", "\u096d" }, { "streetField", "Janpath" },
					{ "locStreetField", "\u091c\u0928\u092a\u0925" }, { "localityField", "Connaught Place" },
					{ "locLocalityField", "\u0915\u0928\u0949\u091f \u092a\u094d\u0932\u0947\u0938" }, { "sPinCodeField", "110001" } };
			for (String[] f : typed) {
				JTextField field = (JTextField) demoField("addressPanel", f[0]);
				SwingUtilities.invokeAndWait(() -> {
					field.setText(f[1]);
					focusLost(field);
				});
			}
			UidComboField postOffice = (UidComboField) demoField("addressPanel", "postOffField");
			for (int i = 0; i < 100 && postOffice.getOptions().size() < 3; i++) {
				Thread.sleep(100);
			}
			// the operator picks one of them (the first option is "Select")
			SwingUtilities.invokeAndWait(() -> {
				postOffice.setSelectedOption(postOffice.getOptions().get(1));
				postOffice.setText("Parliament Street");
				focusLost(postOffice);
			});
			for (int i = 0; i < 100 && !address.isValid(); i++) {
				Thread.sleep(100);
			}
			assertEquals("New Delhi", address.getDistrict());
			assertTrue(address.isValid());

			// the photo taken; the changed address asks for its proof: the review refuses to go on without it
			proofsAndCaptures(new DocumentType[0], enrolment.getPhotograph().getPhoto());
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
			JButton confirm = (JButton) MainJobsContext.find(JButton.class, b -> "Confirm".equals(b.getText()));
			assertFalse("the review refuses a changed address without its proof", confirm.isEnabled());
			File scan = proofsAndCaptures(new DocumentType[] { DocumentType.POA });
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
			assertTrue("the review lets the update go on to the sign-off", confirm.isEnabled());

			EnrolServiceClientApiService localService = ctx.getBean(EnrolServiceClientApiService.class);
			int waiting = localService.fetchPacketStatusWiseSummary().getSyncedCount();
			signOffPrintAndSave(mainScaf, scan, "<td>Address</td><td>C/O:  7, Janpath, Connaught Place, New Delhi, New Delhi, Delhi, 110001,", "Asha Rao");
			// the birth date, which the update leaves as it is, is not printed
			assertTrue(new String(Files.readAllBytes(Paths.get("temp/print.html")), "UTF-8").contains("<td>Date of Birth</td><td></td>"));
			assertEquals("U", new JdbcTemplate(TestDatabases.runtime()).queryForObject("SELECT PACKET_TYPE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?",
					String.class, enrolment.getEnrolId().toString()));
			// the local service counts it among the packets waiting for the upload
			assertEquals(waiting + 1, (int) localService.fetchPacketStatusWiseSummary().getSyncedCount());
		} finally {
			lookups.setOpTokenManager(ctx.getBean("operatorTokenManager", TokenManager.class));
			lookups.setHttpConnection(configured);
			server.stop();
		}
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
		// the client's central-server address: the stand-in, here on a free port
		String url = "http://127.0.0.1:" + server.start(0);
		EcmpApiService ecmp = ctx.getBean("ecmpApiService", EcmpApiService.class);
		Field pref = EcmpApiService.class.getDeclaredField("cidrPreference");
		pref.setAccessible(true);
		ICIDRPreference own = (ICIDRPreference) pref.get(ecmp);
		try {
			ecmp.setCidrPreference((ICIDRPreference) Proxy.newProxyInstance(ICIDRPreference.class.getClassLoader(),
					new Class<?>[] { ICIDRPreference.class }, (p, m, a) -> url));
			ecmp.afterPropertiesSet();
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
		} finally {
			ecmp.setCidrPreference(own);
			ecmp.afterPropertiesSet();
			server.stop();
			// the update left open: the main window's next job asks nothing
			ctx.getBean(UnsavedTracker.class).reset();
		}
	}

	/**
	 * An online update (the main window's item) at a station whose operator sync turned the PAC check on (the session's
	 * PacValidation, with the payment service's address, key and key version): its confirm step holds the receipt back
	 * until the resident's PAC is validated at the payment service (the stand-in's); a PAC it holds no payment for is
	 * refused, a paid one passes and the update is printed, attached and completed.
	 */
	@Test(timeout = 60000)
	public void onlineUpdateIsConfirmedWithAPaidPac() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		String mainScaf = showMainWin();
		Properties data = new Properties();
		try (InputStream in = new FileInputStream("../stubs/enrolserver/data.properties")) {
			data.load(in);
		}
		String[] key = data.getProperty("pac.key").split(",", 2);
		Map<String, String> pac = new HashMap<>();
		pac.put("PacValidation", "Y");
		pac.put("PacApiUrl", "http://127.0.0.1:" + server.start(0) + "/pac/validatePac");
		pac.put("PacApiKey", key[1]);
		pac.put("PacApiKeyVersion", key[0]);
		MainJobsContext.saveSession(pac);
		try {
			// the online update's find screen; its find (FindAadhaarJobTest) copies the resident found and goes on
			MainJobsContext.click("hID_OUenrol_ToolBut");
			MainJobsContext.find(JButton.class, b -> "Find Aadhaar".equals(b.getText()));
			// its popup for the resident's number (which asks the central server's document archive) closed
			Dialog uidPopup = MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
			SwingUtilities.invokeAndWait(uidPopup::dispose);
			EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
			SwingUtilities.invokeAndWait(() -> {
				PersonalDetail resident = enrolment.getDemoPersonalDetails();
				resident.setFullName("Asha Rao");
				resident.setFullNameLocal("\u0906\u0936\u093e \u0930\u093e\u0935");
				resident.getName().setMandatory(false);
				resident.setAadhaarNumber("234567890124");
			});
			IEventContext events = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext();
			events.setScaffoldId(mainScaf);
			SwingUtilities.invokeLater(() -> events.getEventListener("eID_Online_Enrol", ActionListener.class)
					.actionPerformed(new ActionEvent(new JButton(), 1, "found")));
			MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
			File scan = proofsAndCaptures(new DocumentType[0]);

			// the confirm step: no receipt before the PAC is validated
			signOff(mainScaf);
			String printText = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysPrint.ACTION_RECEIPT);
			JButton print = MainJobsContext.find(JButton.class, b -> printText.equals(b.getText()));
			assertFalse(print.isEnabled());
			MainJobsContext.press("Validate PAC");
			JTextField code = MainJobsContext.find(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof Dialog
					&& "Validate PAC".equals(((Dialog) SwingUtilities.getWindowAncestor(f)).getTitle()));
			SwingUtilities.invokeAndWait(() -> code.setText("PAC2099999999"));
			MainJobsContext.press("Validate");
			assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Unknown PAC PAC2099999999"));
			assertFalse(print.isEnabled());
			// a PAC paid for the update
			SwingUtilities.invokeAndWait(() -> code.setText("PAC2026000003"));
			MainJobsContext.press("Validate");
			assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("PAC Validation Successful."));
			for (int i = 0; i < 50 && !print.isEnabled(); i++) {
				Thread.sleep(100);
			}
			assertTrue(print.isEnabled());
			printAndSave(scan, "<td>Name</td><td>Asha Rao</td>", "Asha Rao");
		} finally {
			server.stop();
		}
	}

	/** The operator signs in at the gateway: its login page's code, taken by the token manager. */
	private static void signIn(TokenManager tokens, String gateway, String operator) throws Exception {
		String verifier = TokenUtils.randomString();
		HttpURLConnection c = (HttpURLConnection) new URL(gateway + "/access/oauth/authorize").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("operator=" + operator + "&code_challenge=" + URLEncoder.encode(TokenUtils.getCodeChallenge(verifier), "UTF-8")).getBytes("UTF-8"));
		}
		String location = c.getHeaderField("Location");
		tokens.accept(location.substring(location.indexOf("code=") + 5), verifier);
	}

	/** The operator tabbing out of the field (its focus listeners; headless, focus can't be moved for real). */
	private static void focusLost(Component field) {
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	/** The main window, for an operator with a saved session, in a classic enrolment in the client's language. */
	private static String showMainWin() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		// the central server's public key (cidr/PublicKeys.cer on the classpath) that the packet is encrypted with
		server = new EnrolServerStandIn(new File("../stubs/enrolserver/data.properties"), tmp.newFolder(),
				new File(NewEnrolmentJobTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first (the client checksum's SHA-256)
		MainJobsContext.startClassicEnrolment("op1");
		// onboarded, as its credentials file has it once synced: the update items are enabled for such an operator
		ctx.getBean("sessionService", ISessionService.class).getOperatorCredentials().setOnboard(true);
		return MainJobsContext.showMainWin();
	}

	/**
	 * The sign-off, then the confirm step: the receipt printed (showing the row), the documents attached,
	 * Complete; the packet is written and recorded in PACKET_SUMMARY under the resident's name.
	 */
	private static void signOffPrintAndSave(String mainScaf, File scan, String receiptRow, String residentName) throws Exception {
		signOff(mainScaf);
		printAndSave(scan, receiptRow, residentName);
	}

	/** The sign-off, which opens the confirm step. */
	private static void signOff(String mainScaf) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		// The sign-off window (enrolOsiWin, its own job) needs the operator's finger matched; its
		// controller, once signed off, sets the operator and raises hID_Osi_Confirm from its window
		// over the main window, as done here from a window put in its place.
		UserDetails operator = new UserDetails(enrolment);
		operator.setUserId("op1");
		operator.setFullName("Operator One");
		enrolment.getConfirmerDetails().setOperator(operator);
		IOnScreenDisplay osd = ctx.getBean(IOnScreenDisplay.class);
		String signOff = osd.compose(mainScaf, "pacWin", "pacView");
		IEventContext events = ctx.getBean("litef.eventHandlerRegistry", EventContextFactory.class).createContext();
		events.setScaffoldId(signOff);
		events.setViewId(osd.getScaffold(signOff).getViewId());
		events.getEventListener("hID_Osi_Confirm", ActionListener.class).actionPerformed(new ActionEvent(new JButton(), 1, "ok"));
	}

	/** The confirm step: the receipt printed (showing the row), the documents attached, Complete. */
	private static void printAndSave(File scan, String receiptRow, String residentName) throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		// the confirm step: Print Receipt (on Linux the html printer: ./temp/print.html, handed to the browser's print)
		File receipt = new File("temp/print.html");
		receipt.delete();
		MainJobsContext.press(ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysPrint.ACTION_RECEIPT));
		for (int i = 0; i < 100 && !(receipt.isFile() && new String(Files.readAllBytes(receipt.toPath()), "UTF-8").contains("</html>")); i++) {
			Thread.sleep(100);
		}
		String printed = new String(Files.readAllBytes(receipt.toPath()), "UTF-8");
		assertTrue(printed.contains(receiptRow));
		// its own texts ("printreceipt-labels:") resolve
		assertFalse(printed.contains("printreceipt-labels:"));
		// Attach Documents, the receipt and the enrolment form from files, Save
		MainJobsContext.press("Attach Documents");
		Dialog attachWin = MainJobsContext.find(Dialog.class, d -> "Attach Documents".equals(d.getTitle()));
		// its attach buttons are hidden (scanning only is offered) but keep their handlers: as the
		// scanner's own preview would, they take the pages, here the file chosen in their dialog
		List<JFileChooser> choosers = new ArrayList<>();
		for (JButton attach : hiddenButtons(attachWin)) {
			SwingUtilities.invokeLater(attach::doClick);
			JFileChooser chooser = MainJobsContext.find(JFileChooser.class, c -> !choosers.contains(c));
			choosers.add(chooser);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(scan);
				chooser.approveSelection();
			});
		}
		String save = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.SAVE);
		JButton saveBut = MainJobsContext.find(JButton.class, b -> b.isEnabled() && save.equals(b.getText()));
		SwingUtilities.invokeLater(saveBut::doClick);

		// Complete: the packet is written, handed to the local service and recorded
		EID eid = enrolment.getEnrolId();
		JButton complete = MainJobsContext.find(JButton.class, b -> b.isEnabled() && ctx.getBean("resourceBundleContext",
				IResourceBundleContext.class).getMessage(LabelKeysPrint.ACTION_ENROL).equals(b.getText()));
		SwingUtilities.invokeLater(complete::doClick);
		JdbcTemplate db = new JdbcTemplate(TestDatabases.runtime());
		for (int i = 0; i < 400 && db.queryForObject("SELECT COUNT(*) FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", Integer.class, eid.toString()) == 0; i++) {
			closeMessages();
			Thread.sleep(100);
		}
		assertEquals(residentName, db.queryForObject("SELECT RESIDENT_NAME FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?", String.class, eid.toString()));
		assertTrue(new File("data/autosync/tmp/" + eid + ".pkt.zip").length() > 0);
	}

	/**
	 * The proofs as the references tab's controller sets them from its lists (attached from a file, as chosen
	 * in its file dialog); the captures as the photo, finger and iris controllers add them once the devices
	 * answer and the quality check passes. Returns the scanned file.
	 */
	private static File proofsAndCaptures(DocumentType[] proofs, Biometrics... captures) throws Exception {
		EnrollmentService enrolment = MainJobsContext.get().getBean("enrollmentService", EnrollmentService.class);
		File scan = new File(tmp.newFolder(), "passport.pdf");
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage());
			pdf.save(scan);
		}
		SwingUtilities.invokeAndWait(() -> {
			for (DocumentType type : proofs) {
				ReferenceDocument proof = enrolment.getReferences().getReferenceDoc(type);
				proof.setProofDocument(new ProofDocument("DOC2315", "Indian Passport"));
				enrolment.getDocManager().setCurrentOperatingDocType(type);
				try {
					enrolment.getDocManager().setDocumentBytes(scan);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				proof.setDocumentAttached();
			}
			for (Biometrics b : captures) {
				CaptureAttempt attempt = new CaptureAttempt();
				attempt.setScore(80);
				attempt.setPass(true);
				b.addCaptureAttempt(attempt);
				b.setBestAttempt(attempt);
			}
		});
		return scan;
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

	private static List<JButton> hiddenButtons(Container c) {
		List<JButton> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && !child.isVisible()) {
				found.add((JButton) child);
			} else if (child instanceof Container) {
				found.addAll(hiddenButtons((Container) child));
			}
		}
		return found;
	}

	/** The demographics tab's full-name field (its NamePanel), of the view the control follows. */
	private static JTextField nameField(String field) throws Exception {
		return (JTextField) demoField("namePanel", field);
	}

	/** A field of one of the demographics tab's panels, of the view the control follows (once it follows the one shown). */
	private static Object demoField(String panel, String field) throws Exception {
		Object control = MainJobsContext.get().getBean("enrolControl");
		ControlMembers members = (ControlMembers) field(control, "members");
		for (int i = 0; i < 50 && (members.getView() == null || !((EnrolViewPeer) field(members.getView(), "this$0")).getTabbedPane().isShowing()); i++) {
			Thread.sleep(100);
		}
		EnrolViewPeer view = (EnrolViewPeer) field(members.getView(), "this$0"); // the peer whose view it is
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
