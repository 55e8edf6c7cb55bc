package in.gov.valberio.ec.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;

import java.awt.Dialog;
import java.io.File;
import java.security.Security;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The main window's appointment slip scan (hID_Appointment_ScanButSel, appointmentScanControl):
 * the slip scanned with the station's scanner (the Morena stand-in: an image file) is previewed and
 * has its QR code read by appointmentService, and Continue opens the enrolment pre-filled from it; an attached PDF
 * without a QR code is refused and Continue stays disabled.
 */
public class AppointmentScanJobTest {

	private static final String SLIP = "{\"appointmentType\":\"UPDATE\",\"updateEnrolment\":{\"appointmentId\":\"APT2001\","
			+ "\"aadhaarId\":\"999999990074\",\"fullName\":\"Ravi Kumar\",\"biometricUpdate\":\"\",\"newAddress\":{\"careOfName\":\"Mohan Kumar\","
			+ "\"houseNo\":\"9\",\"street\":\"Janpath\",\"landmark\":\"Near Park\",\"area\":\"Janpath\",\"vtc\":\"New Delhi\",\"vtcCode\":\"1\",\"postOfficeName\":\"Connaught Place\",\"postOfficeCode\":\"2\","
			+ "\"district\":\"New Delhi\",\"districtCode\":\"3\",\"state\":\"Delhi\",\"stateCode\":\"4\",\"pincode\":\"110001\"}}}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationContext ctx;
	private IResourceBundleContext labels;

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

	/** The session that op1's sync left in the client's session folder is forgotten (the other tests start without one). */
	@AfterClass
	public static void logout() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
	}

	@Test(timeout = 60000)
	public void aScannedSlipPreFillsTheUpdate() throws Exception {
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

	/** Clicks the showing icon button with this tooltip, without waiting. */
	private static void tooltip(String text) throws Exception {
		AbstractButton button = MainJobsContext.find(AbstractButton.class, b -> text.equals(b.getToolTipText()));
		SwingUtilities.invokeLater(button::doClick);
	}
}
