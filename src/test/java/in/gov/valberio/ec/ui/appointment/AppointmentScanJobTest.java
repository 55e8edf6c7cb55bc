package in.gov.valberio.ec.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.biometrics.BiometricDevicesTest;
import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.enrol.CaptureStepsJobTest;
import in.gov.valberio.ec.ui.enrol.NewEnrolmentJobTest;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.oponlinelogin.OperatorWebSignInJobTest;
import in.gov.valberio.ec.ui.opsync.OperatorSyncWidgetControllerTest;
import in.gov.valberio.ec.ui.sessionlogout.SessionLogoutJobTest;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Dialog;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.springframework.context.ApplicationContext;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import standin.enrolserver.GrpcGatewayStandIn;

/**
 * The main window's appointment slip scan (hID_Appointment_ScanButSel, appointmentScanControl):
 * the slip scanned with the station's scanner (the Morena stand-in: an image file) is previewed and
 * has its QR code read by appointmentService, and Continue opens the enrolment pre-filled from it; an attached PDF
 * without a QR code is refused and Continue stays disabled. The classic jobs, the slip among them, open as such once
 * the operator left universal-client work for ECMP, with the ECMP menus after his day's disclosure.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppointmentScanJobTest {

	private static final String SLIP = "{\"appointmentType\":\"UPDATE\",\"updateEnrolment\":{\"appointmentId\":\"APT2001\","
			+ "\"aadhaarId\":\"999999990074\",\"fullName\":\"Ravi Kumar\",\"biometricUpdate\":\"\",\"newAddress\":{\"careOfName\":\"Mohan Kumar\","
			+ "\"houseNo\":\"9\",\"street\":\"Janpath\",\"landmark\":\"Near Park\",\"area\":\"Janpath\",\"vtc\":\"New Delhi\",\"vtcCode\":\"1\",\"postOfficeName\":\"Connaught Place\",\"postOfficeCode\":\"2\","
			+ "\"district\":\"New Delhi\",\"districtCode\":\"3\",\"state\":\"Delhi\",\"stateCode\":\"4\",\"pincode\":\"110001\"}}}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationContext ctx;
	private IResourceBundleContext labels;
	/** the gateway's gRPC stand-in of a universal-client sign-in, up until the class ends (its message polling goes on) */
	private static GrpcGatewayStandIn grpc;

	@Before
	public void openScanScreen() throws Exception {
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first (the client checksum's SHA-256)
		// op1 logged in and synced (his session; without one the main window opens only the sync), a classic enrolment
		MainJobsContext.startClassicEnrolment("op1");
		ctx = MainJobsContext.get();
		labels = ctx.getBean("resourceBundleContext", IResourceBundleContext.class);
		// no job left open by an earlier test (its question would come first)
		ctx.getBean(UnsavedTracker.class).reset();
		// the station's scanner "slip", chosen before: the printed slip as the scanner stand-in's image file
		File scanners = tmp.newFolder();
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(SLIP, BarcodeFormat.QR_CODE, 500, 500), "png",
				new File(scanners, "slip.png").toPath());
		System.setProperty("morena.images", scanners.getPath());
		ScannerInfo scanner = new ScannerInfo();
		scanner.setLastScanner("slip");
		scanner.setLastMode("BLACK");
		ctx.getBean("oucDataStore", IOucDataStore.class).setScannerInfo(scanner);
		// the scan reads it from the station's store, as the client's context gives it to the shared DocumentUtils
		// (DocumentUtilsScanTest gives that instance a store of its own)
		DocumentUtils.getInstance().setOucDataStore(ctx.getBean("oucDataStore", IOucDataStore.class));
		MainJobsContext.showMainWin();
		MainJobsContext.click("hID_Appointment_ScanBut");
	}

	@After
	public void closeJob() throws Exception {
		ctx.getBean(UnsavedTracker.class).reset();
		new File("scannedImage.jpg").delete();
	}

	/**
	 * The session that op1's sync left in the client's session folder and today's disclosure in the working folder are
	 * forgotten (the other tests start without them).
	 */
	@AfterClass
	public static void logout() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
		Files.deleteIfExists(Paths.get("data/disclosure.dat"));
		if (grpc != null) {
			grpc.stop();
		}
		OperatorWebSignInJobTest.javaFxEnded();
	}

	@Test(timeout = 60000)
	public void aScannedSlipPreFillsTheUpdate() throws Exception {
		scannedSlipPreFillsTheUpdate();
	}

	/**
	 * op1, at work on ECMP, is onboarded on the station by the administration client (the device stand-in connected)
	 * and logs out (Process > Logout). He signs in at the gateway (the mode selection's universal client, his finger on
	 * the station's device): the transaction types. He signs out there, which leads to the mode selection: ECMP, his
	 * login, today's disclosure that the main window asks of him, his sync and the disclosure: the menus are the ECMP
	 * ones, and New Enrolment and Update (Offline) open the classic screens. An appointment fetch, which the gateway
	 * refuses without his token, ends the transaction it began: the report's Go answers from the station's packets
	 * (none) and the scanned slip pre-fills the classic update. Process > Logout logs him out again (the test runs
	 * last: the others need his first session).
	 */
	@Test(timeout = 300000)
	public void leavingUniversalClientWorkForEcmpOpensTheClassicJobs() throws Exception {
		CaptureStepsJobTest.startDevices();
		BiometricDevicesTest.clientEngines();
		CaptureStepsJobTest.devicesFound();
		NewEnrolmentJobTest.onboard(ctx);
		SessionLogoutJobTest.logOut();
		grpc = new GrpcGatewayStandIn(OperatorSyncWidgetControllerTest.centralServer());
		grpc.start(new URL(ctx.getBean(OauthGWService.class).getGatewayPreference().getGrpcServicesUrl()).getPort());
		OperatorWebSignInJobTest.signIn("op1");
		MainJobsContext.find(JLabel.class, l -> "Adult Enrolment (18 Years and above)".equals(l.getText()));

		// the universal client's logout, then the mode selection's ECMP, his login, the disclosure's popup, his sync
		OperatorWebSignInJobTest.logOut();
		MainJobsContext.press("ECMP");
		MainJobsContext.logIn("op1");
		NewEnrolmentJobTest.pressDisclosurePopupOk();
		OperatorSyncWidgetControllerTest.sync("999999990027");
		// today's disclosure; the main window then goes on at a new enrolment, with the ECMP menus
		NewEnrolmentJobTest.disclose(ctx);
		NewEnrolmentJobTest.ecmpMenusAtNewEnrolment();
		Map<String, IViewElement> menus = ctx.getBean(MainWinDecorator.class).getElementMap();
		// the classic tabs under the classic header, then again from Enrolment > New Enrolment, and Update (Offline)
		JTabbedPane classic = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6 && "Review".equals(t.getTitleAt(5)));
		awaitHeader(menus, "New Enrolment");
		MainJobsContext.click("hID_Enrol_ToolBut");
		MainJobsContext.answer(MsgKeysCommon.YES);
		MainJobsContext.find(JTabbedPane.class, t -> t != classic && t.getTabCount() == 6 && "Review".equals(t.getTitleAt(5)));
		awaitHeader(menus, "New Enrolment");
		MainJobsContext.click("hID_Uenrol_ToolBut");
		MainJobsContext.answer(MsgKeysCommon.YES);
		awaitHeader(menus, "Update (Offline)");

		// Appointment > Fetch Appointment: the gateway refuses it (the operator signed out there)
		MainJobsContext.click("hID_Appointment_ScanBut_UC");
		Dialog popup = MainJobsContext.find(Dialog.class, d -> "Resident".equals(d.getTitle()));
		JFormattedTextField field = MainJobsContext.find(JFormattedTextField.class, f -> SwingUtilities.getWindowAncestor(f) == popup);
		JButton ok = MainJobsContext.find(JButton.class, b -> "OK".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == popup);
		SwingUtilities.invokeAndWait(() -> field.setText("APT1001"));
		SwingUtilities.invokeLater(ok::doClick);
		MainJobsContext.find(JLabel.class, l -> "UC_AUTH_001".equals(l.getText()));
		MainJobsContext.press("CLOSE");

		// Process > Report, the end-of-day report's Go; then Appointment > Scan Appointment
		MainJobsContext.click("eID_Report_ToolBut");
		MainJobsContext.answer(MsgKeysCommon.YES);
		MainJobsContext.press(labels.getMessage(LabelKeysAction.GO));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("There are no records for this report."));
		MainJobsContext.click("hID_Appointment_ScanBut");
		scannedSlipPreFillsTheUpdate();
		SessionLogoutJobTest.logOut();
	}

	/** The slip scanned, its preview closed, Continue: the update opens pre-filled from the slip. */
	private void scannedSlipPreFillsTheUpdate() throws Exception {
		tooltip(labels.getMessage(LabelKeysDocuments.SCAN));
		MainJobsContext.find(JTextField.class, f -> "APT2001".equals(f.getText()));
		// the scan's preview, closed
		Dialog preview = MainJobsContext.find(Dialog.class, d -> "Scan Preview".equals(d.getTitle()));
		JButton close = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == preview
				&& labels.getMessage(LabelKeysAction.CLOSE).equals(b.getText()));
		SwingUtilities.invokeLater(close::doClick);
		MainJobsContext.press(labels.getMessage(LabelKeysAction.CONTINUE));
		EnrollmentService enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		// the enrolment screen opens on the update
		MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() > 1 && "Review".equals(t.getTitleAt(t.getTabCount() - 1)));
		assertEquals("APT2001", enrolment.getAppointmentId());
		assertEquals("Ravi Kumar", enrolment.getDemoPersonalDetails().getName().english());
		Address address = enrolment.getDemoContactDetails().getAddress();
		assertTrue("the new address is the update", address.isUpdated());
		assertEquals("Janpath", address.getStreet());
		assertEquals("110001", address.getPinCode());
		// the central server's answers on the resident's mandatory biometric update and his update counts, closed
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Mandatory Biometric Response"));
		assertTrue(MainJobsContext.answer(JOptionPane.OK_OPTION).contains("Updated count"));
	}

	@Test(timeout = 60000)
	public void anAttachedPdfWithoutQrCodeIsRefused() throws Exception {
		File blank = tmp.newFile("slip.pdf");
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage());
			pdf.save(blank);
		}
		tooltip(labels.getMessage(LabelKeysDocuments.ATTACH));
		JFileChooser chooser = MainJobsContext.find(JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(blank);
			chooser.approveSelection();
		});
		assertTrue(MainJobsContext.answer(0).contains("does not contain correct QR Code"));
		JButton next = (JButton) MainJobsContext.find(AbstractButton.class, b -> labels.getMessage(LabelKeysAction.CONTINUE).equals(b.getText()));
		assertFalse(next.isEnabled());
	}

	/** Waits (up to 30 s) for the main window's header. */
	private static void awaitHeader(Map<String, IViewElement> menus, String header) throws Exception {
		for (int i = 0; i < 300 && !header.equals(menus.get("hID_MainWin_Header").get("text")); i++) {
			Thread.sleep(100);
		}
		assertEquals(header, menus.get("hID_MainWin_Header").get("text"));
	}

	/** Clicks the showing icon button with this tooltip, without waiting. */
	private static void tooltip(String text) throws Exception {
		AbstractButton button = MainJobsContext.find(AbstractButton.class, b -> text.equals(b.getToolTipText()));
		SwingUtilities.invokeLater(button::doClick);
	}
}
