package in.gov.valberio.ec.ui.enrol.references;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AadhaarNo;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.enrol.ControlMembers;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Security;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;


/**
 * The references tab of a new classic enrolment (hID_Enrol_ToolBut, enrolView's second tab, its
 * ReferencesController): the operator picks the station's scanner (the Morena stand-in's image file)
 * and the proof of identity from its list, scans it, saves the preview (docScanPreviewWin): the proof
 * has its document attached as a PDF; the same document picked as proof of address takes over those
 * pages, and the review shows both proofs. Scanning before a document is picked is refused.
 */
public class ReferencesJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationContext ctx;
	private EnrollmentService enrolment;
	private JTabbedPane tabs;
	private ReferenceTabViewPeer refTab;

	@Before
	public void openReferencesTab() throws Exception {
		Security.addProvider(new BouncyCastleProvider()); // as EnrolMain does first (the client checksum's SHA-256)
		// op1 logged in and synced (his session; without one the main window opens only the sync), a classic enrolment
		// in the client's language, whatever an earlier test left
		MainJobsContext.startClassicEnrolment("op1");
		ctx = MainJobsContext.get();
		enrolment = ctx.getBean("enrollmentService", EnrollmentService.class);
		ctx.getBean(UnsavedTracker.class).reset();
		// the station's scanner "flatbed": a white page as the scanner stand-in's image file; none chosen yet
		File scanners = tmp.newFolder();
		BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 850, 1100);
		ImageIO.write(page, "png", new File(scanners, "flatbed.png"));
		System.setProperty("morena.images", scanners.getPath());
		IOucDataStore store = ctx.getBean("oucDataStore", IOucDataStore.class);
		store.setScannerInfo(new ScannerInfo());
		// the scan reads the station's store, as the client's context gives it to the shared DocumentUtils
		// (DocumentUtilsScanTest gives that instance a store of its own)
		DocumentUtils.getInstance().setOucDataStore(store);

		MainJobsContext.showMainWin();
		MainJobsContext.click("hID_Enrol_ToolBut");
		tabs = MainJobsContext.find(JTabbedPane.class, t -> t.getTabCount() == 6);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		refTab = refTab();
		// the operator picks the scanner from the tab's list: it becomes the station's last scanner
		@SuppressWarnings("unchecked")
		JComboBox<String> scannerList = (JComboBox<String>) field(refTab.scannerConfigPanel, "scannerList");
		SwingUtilities.invokeAndWait(() -> scannerList.setSelectedItem("flatbed"));
		assertEquals("flatbed", store.getScannerInfo().getLastScanner());
	}

	@After
	public void closeJob() throws Exception {
		ctx.getBean(UnsavedTracker.class).reset();
	}

	/** The session that op1's sync left in the client's session folder is forgotten (the other tests start without one). */
	@AfterClass
	public static void logout() throws Exception {
		MainJobsContext.get().getBean("sessionService", ISessionService.class).clearCurrentSession();
	}

	@Test(timeout = 60000)
	public void proofsPickedFromTheirListsAndScanned() throws Exception {
		JComboBox<ProofDocument> poiField = refTab.verificationPanel.poiPanel.poiField;
		ProofDocument passport = null;
		for (int i = 0; i < poiField.getItemCount(); i++) {
			if ("Indian Passport".equals(poiField.getItemAt(i).getDocName())) {
				passport = poiField.getItemAt(i);
			}
		}
		ProofDocument chosen = passport;
		SwingUtilities.invokeAndWait(() -> poiField.setSelectedItem(chosen));
		ReferenceDocument poi = enrolment.getReferences().getPoi();
		assertEquals(chosen, poi.getProof());
		assertFalse("a mandatory proof without its pages is refused", poi.isValid());

		// Scan, then the preview's Save: the page is kept as the proof's PDF
		SwingUtilities.invokeLater(refTab.verificationPanel.poiPanel.scanDoc::doClick);
		Dialog preview = MainJobsContext.find(Dialog.class, d -> "Document Preview".equals(d.getTitle()));
		String save = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.SAVE);
		JButton saveBut = MainJobsContext.find(JButton.class, b -> SwingUtilities.getWindowAncestor(b) == preview && save.equals(b.getText()));
		SwingUtilities.invokeLater(saveBut::doClick);
		DocumentsManager docs = enrolment.getDocManager();
		for (int i = 0; i < 100 && (preview.isShowing() || !docs.isDocumentSaved(DocumentType.POI)); i++) {
			Thread.sleep(100);
		}
		assertTrue(docs.isDocumentSaved(DocumentType.POI));
		assertEquals("%PDF", new String(Arrays.copyOf(docs.getDocumentBytes(DocumentType.POI), 4), "US-ASCII"));
		assertTrue(poi.isValid());
		assertEquals("Document attached", refTab.verificationPanel.poiPanel.statusLbl.getToolTipText());
		assertFalse("the address proof is still missing", enrolment.getReferences().isValid());

		// the same passport as proof of address: its pages are taken over, its own scan is not needed
		SwingUtilities.invokeAndWait(() -> refTab.verificationPanel.poaPanel.poaField.setSelectedItem(chosen));
		ReferenceDocument poa = enrolment.getReferences().getPoa();
		assertEquals(chosen, poa.getProof());
		assertArrayEquals(docs.getDocumentBytes(DocumentType.POI), docs.getDocumentBytes(DocumentType.POA));
		assertFalse(refTab.verificationPanel.poaPanel.scanDoc.isEnabled());
		assertTrue(enrolment.getReferences().isValid());

		// the review shows both proofs
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(5));
		Object review = field(refTab.reviewTabViewPeer, "verificationPanel");
		assertEquals("Indian Passport", ((JLabel) field(review, "identityProof")).getText());
		assertEquals("Indian Passport", ((JLabel) field(review, "addressProof")).getText());
	}

	@Test(timeout = 60000)
	public void aScanBeforeTheDocumentIsPickedIsRefused() throws Exception {
		assertEquals("Select", enrolment.getReferences().getPoi().getProof().getDocName());
		SwingUtilities.invokeLater(refTab.verificationPanel.poiPanel.scanDoc::doClick);
		assertTrue(MainJobsContext.answer(0).contains("Scanner and Document name selection is mandatory to scan the document"));
		assertFalse(enrolment.getDocManager().isDocumentSaved(DocumentType.POI));
		assertFalse(enrolment.getReferences().getPoi().isValid());
	}

	/** An update whose relative was given the resident's own number: once the resident's number is corrected, the relative's number is accepted. */
	@Test(timeout = 60000)
	public void theRelativesSameNumberErrorGoesWhenTheResidentsNumberChanges() throws Exception {
		EnrollmentService update = updateEnrolment();
		AadhaarNo resident = update.getDemographics().getPersonalDetail().getAadhaarNumber();
		ReferenceRelative relative = update.getReferences().getReferenceRelative();
		resident.setAadhaarNumber("234567890124");
		relative.setAadhaarNumberSelected(true);
		relative.setAadhaarNumber("234567890124");
		assertNotNull("the resident's own number", relative.getAadhaarNumberError());
		resident.setAadhaarNumber("999999990019");
		assertNull(relative.getAadhaarNumberError());
	}

	/** An update's relative named as the resident's spouse before his age is given: the age's list has no spouse, and the relationship is refused. */
	@Test(timeout = 60000)
	public void theRelationshipIsCheckedAgainstTheListOfTheResidentsNewAge() throws Exception {
		EnrollmentService update = updateEnrolment();
		ReferenceRelative relative = update.getReferences().getReferenceRelative();
		relative.setRelationshipType(RelationshipType.SPOUSE);
		relative.setName("Anil Kumar");
		assertNull(relative.getRelationshipTypeError());
		AgeDob ageDob = update.getDemographics().getPersonalDetail().getAgeDob();
		ageDob.setDobSelected(false);
		ageDob.setAge("30");
		assertFalse(update.getReferences().getAllowedRelationship().getAllowedRelationshipList().contains(RelationshipType.SPOUSE));
		assertNotNull(relative.getRelationshipTypeError());
	}

	/** An update enrolment of the client's services, apart from the one on the screen. */
	private EnrollmentService updateEnrolment() throws Exception {
		EnrollmentService update = new EnrollmentService();
		update.setResourceBundleContext(ctx.getBean("resourceBundleContext", IResourceBundleContext.class));
		update.setEnrollmentResourceBundleContext(new EnrollmentResourceBundleContext());
		update.setSessionService(ctx.getBean("sessionService", ISessionService.class));
		update.setDocumentService(ctx.getBean(DocumentService.class));
		update.setClientLangCode("06");
		update.initiateUpdateEnrollment(false, false, false);
		return update;
	}

	/** The references tab of the enrolment view that the control follows (once it follows the one shown). */
	private static ReferenceTabViewPeer refTab() throws Exception {
		ControlMembers members = (ControlMembers) field(MainJobsContext.get().getBean("enrolControl"), "members");
		for (int i = 0; i < 50 && (members.getView() == null || !((EnrolViewPeer) field(members.getView(), "this$0")).getTabbedPane().isShowing()); i++) {
			Thread.sleep(100);
		}
		return ((EnrolViewPeer) field(members.getView(), "this$0")).getRefTab(); // the peer whose view it is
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
