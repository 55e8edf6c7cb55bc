/*
 * Drives the preview dialog shown after a document page is scanned: it shows the scanned pages,
 * lets the operator scan more pages up to a per-document limit, straighten or rotate the last
 * page, and then save the whole document. The constructor takes the services and the view from the
 * peer, then initView wires the buttons into one of two flows, chosen by
 * enrollmentService.isUniversalClientTrnx(). Every edit works on the last scanned page held by the
 * enrollment service's DocumentsManager, which this controller shares with the rest of the
 * enrolment screens. Scanning and saving run off the Swing thread, and the visual execution
 * context, when present, shows a wait message until they finish.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.model.document.ScannedPage;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysDocuments;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.ImageIconCache;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocScanPreviewController extends ControllerBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(DocScanPreviewController.class);
	private final DocScanPreviewPeer viewElements;
	private final EnrollmentService enrollmentService;
	private final IVisualExecutionContext veCtxt;
	private final IOucDataStore oucDataStore;
	/**
	 * One-based index of the page on display in the universal client flow; 0 only when no scanned
	 * document existed at construction.
	 */
	private int currentPageNo;

	public DocScanPreviewController(DocScanPreviewPeer viewElements) {
		super(viewElements.getView());
		this.viewElements = viewElements;
		this.enrollmentService = this.viewElements.enrollmentService;
		this.oucDataStore = this.viewElements.oucDataStore;
		this.veCtxt = this.viewElements.getView().getVisualExecutionContext();
		// Starts on the last page, because the dialog opens right after a page has been scanned.
		if (this.enrollmentService.getDocManager().getScannedDoc() != null) {
			this.currentPageNo = this.enrollmentService.getDocManager().getScannedDoc().getTotalScannedPages();
		} else {
			this.currentPageNo = 0;
		}
		initView();
	}

	private void initView() {
		// Computed once here, so the visibility and enabled states set below reflect the page
		// count at the moment the dialog opens.
		boolean nextScanAllowed = isNextScanAllowed();
		if (this.enrollmentService.isUniversalClientTrnx()) {
			viewElements.pageNumber.setText("Page No. " + this.currentPageNo);

			DocumentType docType = this.enrollmentService.getDocManager().getPreviewDocType();
			// A document already present in the XML data keeps the scan button visible but
			// disabled, so no further pages can be added to it.
			boolean isDigilockerDocument = this.enrollmentService.getXmlData().containsKey(docType);

			viewElements.scanNextPage.setEnabled(nextScanAllowed && !isDigilockerDocument);
			viewElements.scanNextPage.setVisible(nextScanAllowed);

			addActionListener(viewElements.scanNextPage, e -> onClickScanPage());
			addActionListener(viewElements.nextPage, this::onClickNextPage);
			addActionListener(viewElements.prevPage, this::onClickPreviousPage);

			viewElements.nextPage.setEnabled(nextScanAllowed);
			viewElements.prevPage.setEnabled(nextScanAllowed);

			viewElements.nextPage.setVisible(nextScanAllowed);
			viewElements.prevPage.setVisible(nextScanAllowed);

			// Each page is set in turn, so the last page is the one left on screen; the page index
			// supplier reads the live total each time it is called.
			this.enrollmentService.getDocManager().getScannedDoc().getPages().forEach(scannedPage -> {
				viewElements.imageViewer.setImage(scannedPage.getOriginalScannedDocument());
				viewElements.imageViewer.setPageIndex(() -> this.enrollmentService.getDocManager().getScannedDoc().getTotalScannedPages());
			});
			addActionListener(viewElements.saveBut, this::onScanPreviewSaveButtonUC);
		} else {
			// For ECMP
			viewElements.imageViewer
					.setImage(this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().getOriginalScannedDocument());
			viewElements.pageNumber.setText("Page No. " + this.enrollmentService.getDocManager().getScannedDoc().getTotalScannedPages());

			viewElements.scanNextPage.setEnabled(isNextScanAllowed());
			addActionListener(viewElements.scanNextPage, e -> onClickNextPageForEcmp());
			addActionListener(viewElements.saveBut, this::onScanPreviewSaveButtonForEcmp);
		}

		// The alignment and rotation controls are only wired on Windows.
		if (OS.IsWindows()) {
			addActionListener(viewElements.fixAlignmentButton, e -> onDocFixAlignment());
			if (this.enrollmentService.isUniversalClientTrnx()) {
				addActionListener(viewElements.decrementAngle, e -> rotateDocument(1.0));
				addActionListener(viewElements.incrementAngle, e -> rotateDocument(-1.0));
			} else {
				addActionListener(viewElements.decrementAngle, e -> rotateDocument(0.0));
				addActionListener(viewElements.incrementAngle, e -> rotateDocument(0.0));
			}
			addActionListener(viewElements.rotate90Degree, e -> rotateDocument(-90.0));
			addFocusListener(viewElements.rotateAngle, this::rotateAngleFocusLost);
			addActionListener(viewElements.rotateAngle, e -> rotateDocument(getAngleToRotate()));
			addActionListener(viewElements.originalDocButton, e -> onShowOriginalImage());
			viewElements.decrementAngle.addMouseListener(mouseActionListener(false));
			viewElements.incrementAngle.addMouseListener(mouseActionListener(true));
			// Each ROI button marks only the label mapped to it in roiCaptureButtons.
			viewElements.roiCaptureButtons.keySet().forEach(button -> button.addActionListener(e -> captureROI(button, e)));

		}
	}

	/**
	 * Shows the compliance-ok icon on the label paired with the pressed button; no region is read
	 * from the image here.
	 */
	private void captureROI(JButton button, ActionEvent e) {
		JLabel jLabel = viewElements.roiCaptureButtons.get(button);
		jLabel.setIcon(ImageIconCache.getInst().getIcon("res/ecmp/images/compliance-ok.png"));
	}

	/**
	 * Measures skew on the original scan rather than the rotated copy, adds it to the page's
	 * angle, and then redraws with rotateDocument(0.0), which adds nothing and only renders the
	 * new total.
	 */
	private void onDocFixAlignment() {
		DocumentsManager docManager = this.enrollmentService.getDocManager();

		double skew = ImageTransformUtils.computeSkew(docManager.getScannedDoc().getLastScannedPage().getOriginalScannedDocument());
		docManager.getScannedDoc().getLastScannedPage().addRotateAngle(skew);
		double rotateAngle = docManager.getScannedDoc().getLastScannedPage().getRotateAngle();
		// The field shows the negated whole-number angle, for example -7.6 degrees shows as "7".
		viewElements.rotateAngle.setText(String.valueOf(-(int) rotateAngle));
		rotateDocument(0.0);
	}

	private void rotateAngleFocusLost(FocusEvent focusEvent) {
		// Temporary focus loss, such as switching windows, is ignored so the typed angle is not
		// applied twice.
		if (focusEvent.isTemporary()) {
			return;
		}
		rotateDocument(getAngleToRotate());
	}

	/**
	 * Calls resetRotateAngle before the typed value is added in rotateDocument, so a typed "5"
	 * replaces the previous angle rather than stacking on it and yields an angle of -5. A blank
	 * field gives 0; a non-numeric entry throws NumberFormatException here, before
	 * rotateDocument's try block is reached.
	 */
	private double getAngleToRotate() {
		this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().resetRotateAngle();
		String angle = viewElements.rotateAngle.getText();
		int userInput = 0;
		if (StringUtils.isNotBlank(angle)) {
			// rotating document to opposite direction to adjust alignment
			userInput = -Integer.parseInt(angle);
		}
		return userInput;
	}

	/**
	 * Rotation always starts from the original scan using the accumulated total, so three 90
	 * degree clicks apply one rotation of -270 rather than rotating an already rotated image. The
	 * result is stored as the page's updated image and shown, and any failure is only logged at
	 * debug level.
	 */
	private synchronized void rotateDocument(final double angleToRotate) {
		try {
			DocumentsManager docManager = this.enrollmentService.getDocManager();
			ScannedPage lastScannedPage = docManager.getScannedDoc().getLastScannedPage();
			docManager.getScannedDoc().getLastScannedPage().addRotateAngle(angleToRotate);
			double rotateAngle = docManager.getScannedDoc().getLastScannedPage().getRotateAngle();
			viewElements.rotateAngle.setText(String.valueOf(-(int) rotateAngle));
			BufferedImage originalScannedDocument = lastScannedPage.getOriginalScannedDocument();
			BufferedImage rotatedImage = ImageTransformUtils.rotateDocument(originalScannedDocument, rotateAngle);
			lastScannedPage.setUpdatedScannedDocument(rotatedImage);
			viewElements.imageViewer.setImage(rotatedImage);
		} catch (Exception e) {
			LOGGER.debug("Error while rotating the document.", e);
		}
	}

	/**
	 * Resets the angle, shows 0 in the field and makes the original image the page's updated image
	 * again, undoing all rotation and alignment.
	 */
	private void onShowOriginalImage() {
		try {
			DocumentsManager docManager = this.enrollmentService.getDocManager();
			ScannedPage lastScannedPage = docManager.getScannedDoc().getLastScannedPage();
			lastScannedPage.resetRotateAngle();
			viewElements.rotateAngle.setText(String.valueOf(0));
			BufferedImage originalScannedDocument = lastScannedPage.getOriginalScannedDocument();
			lastScannedPage.setUpdatedScannedDocument(originalScannedDocument);
			viewElements.imageViewer.setImage(originalScannedDocument);
		} catch (Exception e) {
			LOGGER.debug("Error while copying document for showing original document.", e);
		}
	}

	/**
	 * Universal client scan: the current last page is finalized before a new one is added, so its
	 * edits are fixed before it stops being the page that rotate and align act on.
	 */
	private void onClickScanPage() {

		this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().finalizeDocument();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(viewElements.resBundleCtxt.getMessage(MsgKeysDocuments.VEX_DOC_SCAN));
		}
		// Scanning blocks on the device, so it runs on the shared pool; the finally block always
		// dismisses the wait message.
		ThreadPool.commonPool().submit(() -> {
			DocumentsManager docManager = this.enrollmentService.getDocManager();
			try {
				ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
				BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(ScanMode.COLOR, null, this.enrollmentService);
				if (bufferedImage != null) {
					// After adding the page, the scan button is re-checked against the page limit
					// and the view jumps to the new last page.
					docManager.addNextDocument(bufferedImage, scannerInfo.getLastMode());
					viewElements.scanNextPage.setEnabled(isNextScanAllowed());
					viewElements.imageViewer.setImage(docManager.getScannedDoc().getLastScannedPage().getOriginalScannedDocument());
					this.currentPageNo = docManager.getScannedDoc().getTotalScannedPages();
					viewElements.pageNumber.setText("Page No. " + this.currentPageNo);
				} else {
					LOGGER.error("Error while Scanning document.");
					showErrorUC(viewElements.scanNextPage, MsgKeysDocuments.SCAN_ERROR.toString(), ErrorCodes.UC_GEN_008.getErrorCode(),
							this.enrollmentService.getTransactionId());
					// A null image or exception resets the document; an OutOfMemoryError only
					// shows the error and leaves the document as is.
					docManager.resetDocument();
				}
			} catch (final Exception e) {
				LOGGER.error("Error while Scanning document.", e);
				showErrorUC(viewElements.scanNextPage, MsgKeysDocuments.SCAN_ERROR.toString(), ErrorCodes.UC_GEN_005.getErrorCode(),
						this.enrollmentService.getTransactionId());
				docManager.resetDocument();
			} catch (final OutOfMemoryError e) {
				LOGGER.error("*********************Out of memory*************************");
				showErrorUC(viewElements.scanNextPage, MsgKeysDocuments.SCAN_ERROR.toString(), ErrorCodes.UC_GEN_006.getErrorCode(),
						this.enrollmentService.getTransactionId());
			} finally {
				if (veCtxt != null) {
					veCtxt.cancel();
				}
			}
		});
	}

	/**
	 * ECMP counterpart of onClickScanPage: a dedicated thread is started, the scan mode is left
	 * null, errors are shown without error codes, and currentPageNo is not updated.
	 */
	private void onClickNextPageForEcmp() {
		this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().finalizeDocument();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(viewElements.resBundleCtxt.getMessage(MsgKeysDocuments.VEX_DOC_SCAN));
		}
		new Thread(() -> {
			DocumentsManager docManager = this.enrollmentService.getDocManager();
			try {
				ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
				BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(null, null, this.enrollmentService);
				if (bufferedImage != null) {
					docManager.addNextDocument(bufferedImage, scannerInfo.getLastMode());
					viewElements.scanNextPage.setEnabled(isNextScanAllowed());
					viewElements.imageViewer.setImage(docManager.getScannedDoc().getLastScannedPage().getOriginalScannedDocument());
					viewElements.pageNumber.setText("Page No. " + docManager.getScannedDoc().getTotalScannedPages());
				} else {
					LOGGER.error("Error while Scanning document.");
					showError(viewElements.scanNextPage, MsgKeysDocuments.SCAN_ERROR);
					docManager.resetDocument();
				}
			} catch (final Exception e) {
				LOGGER.error("Error while Scanning document.", e);
				showError(viewElements.scanNextPage, MsgKeysDocuments.SCAN_ERROR);
				docManager.resetDocument();
			} finally {
				if (veCtxt != null) {
					veCtxt.cancel();
				}
			}
		}).start();
	}

	/**
	 * Steps forward only while currentPageNo is below the total; with 3 pages and page 2 shown it
	 * moves to page 3 and shows list index 2.
	 */
	private void onClickNextPage(ActionEvent event) {
		if (this.enrollmentService.getDocManager().getScannedDoc().getTotalScannedPages() != this.currentPageNo) {
			viewElements.nextPage.setEnabled(true);
			this.currentPageNo++;
			viewElements.pageNumber.setText("Page No. " + this.currentPageNo);
			// These paging buttons show getScannedPage(), while scanning and rotation show the
			// original or updated image.
			viewElements.imageViewer.setImage(this.enrollmentService.getDocManager().getScannedDoc().getPages().get(this.currentPageNo - 1).getScannedPage());
		}
	}

	/**
	 * Stops at page 1; from page 2 it shows list index 0.
	 */
	private void onClickPreviousPage(ActionEvent event) {
		if (this.currentPageNo != 1) {
			viewElements.nextPage.setEnabled(true);
			this.currentPageNo--;
			viewElements.pageNumber.setText("Page No. " + this.currentPageNo);
			viewElements.imageViewer.setImage(this.enrollmentService.getDocManager().getScannedDoc().getPages().get(this.currentPageNo - 1).getScannedPage());
		}
	}

	/**
	 * Allows another scan only while the page count is below the limit for the document; with a
	 * limit of 2, one scanned page returns true and two return false. A foreign-resident or NRI
	 * enrolment form in the universal client takes its limit from the online service. Other types
	 * need a reference document with a proof, whose name picks the limit; otherwise no further
	 * scan is allowed.
	 */
	private boolean isNextScanAllowed() {
		DocumentsManager docManager = this.enrollmentService.getDocManager();
		DocumentType docType = docManager.getCurrentOperatingDocType();
		ReferenceDocument referenceDoc = this.enrollmentService.getReferences().getReferenceDoc(docType);
		ForeignDetail foreignDetail = this.enrollmentService.getDemoPersonalDetails().getForeignDetail();

		if (docType == DocumentType.ENROL_FORM && this.enrollmentService.isUniversalClientTrnx() && (this.enrollmentService.isForeignResident() || this.enrollmentService.isNRIEnrolment())) {
			return docManager.getScannedDoc().getTotalScannedPages() < this.enrollmentService.getOnlineDocumentService().getPageCountForScan("EnrolForm", docType, this.enrollmentService.isForeignResident() || this.enrollmentService.isNRIEnrolment(), foreignDetail);
		}else if (referenceDoc != null && referenceDoc.getProof() != null) {
			if (this.enrollmentService.isUniversalClientTrnx()) {
				return docManager.getScannedDoc().getTotalScannedPages() < this.enrollmentService.getOnlineDocumentService().getPageCountForScan(referenceDoc.getProof().getDocName(), docType, false, foreignDetail);
			}
			return docManager.getScannedDoc().getTotalScannedPages() < this.enrollmentService.getDocumentService().getPageCountForScan(referenceDoc.getProof().getDocName(), docType);
		}
		return false;
	}

	/**
	 * While the button is held, the timer changes the angle by one degree every 75 ms, so about 13
	 * degrees per second. It only updates the text field, and the image is redrawn when the
	 * button's click action runs on release.
	 */
	private MouseAdapter mouseActionListener(final boolean rotateClockwise) {
		return new MouseAdapter() {

			final Timer timer = new Timer(75, e1 -> {
				ScannedPage lastScannedPage = DocScanPreviewController.this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage();
				// The sign is the opposite of the displayed value, matching the negation used in
				// the angle field.
				lastScannedPage.addRotateAngle(rotateClockwise ? -1 : 1);
				viewElements.rotateAngle.setText(String.valueOf(-(int) lastScannedPage.getRotateAngle()));
			});

			@Override
			public void mousePressed(MouseEvent e) {
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				timer.stop();
			}
		};
	}

	/**
	 * ECMP save: the window is disposed in the finally block whether or not the PDF conversion
	 * succeeded.
	 */
	private void onScanPreviewSaveButtonForEcmp(ActionEvent actionEvent) {

		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Saving the document. Please wait.");
		}
		new Thread(() -> {
			// Finalizing the last page comes before conversion so the PDF uses its final edited
			// image.
			this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().finalizeDocument();
			try {
				this.enrollmentService.getDocManager().convertToPdf();
			} catch (final Exception e) {
				LOGGER.error("Error while converting image to pdf ", e);
				showError(viewElements.saveBut, "Error while saving the document. " + e.getMessage());
			} finally {
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				SwingUtilities.getWindowAncestor((JButton) actionEvent.getSource()).dispose();
			}
		}).start();
	}

	/**
	 * Universal client save: annotations for the type are recorded and clearScannedPage is called
	 * on every page on the Swing thread, before the background save starts.
	 */
	private void onScanPreviewSaveButtonUC(ActionEvent actionEvent) {
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Saving the document. Please wait.");
		}
		this.enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
		DocumentType docType = this.enrollmentService.getDocManager().getCurrentOperatingDocType();
		// Acknowledgement slips and enrolment forms hide the dialog at once; other types keep it
		// visible until the save finishes and the finally block disposes it.
		if (docType == DocumentType.SIGNED_ACK_SLIP || docType == DocumentType.ENROL_FORM) {
			SwingUtilities.getWindowAncestor((JButton) actionEvent.getSource()).setVisible(false);
		}
		List<Annotation> annotations = this.enrollmentService.getDocManager().getAnnotations(docType);
		this.enrollmentService.getDocManager().addToDocAnnotations(docType, annotations);
		ThreadPool.commonPool().submit(() -> {
			this.enrollmentService.getDocManager().getScannedDoc().getLastScannedPage().finalizeDocument();
			try {
				this.enrollmentService.getDocManager().saveToJp2000();
				// The type is marked as compressed and saved only after saveToJp2000 returns
				// without an exception.
				this.enrollmentService.getDocManager().setDocumentCompressAndSaved(docType);
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				// Slips and forms report upload success directly, while every other type goes
				// through validateDocs.
				if (docType == DocumentType.SIGNED_ACK_SLIP || docType == DocumentType.ENROL_FORM) {
					this.enrollmentService.fireDocUploadSuccess();
				} else {
					this.enrollmentService.getDocManager().validateDocs(docType);
				}
			} catch (final Exception e) {
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				LOGGER.error("Error while converting image to jp2000 format ", e);
				showSimpleError(viewElements.saveBut, "Error while saving the document. " + e.getMessage());
			} finally {
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				// Runs after success or failure, so the dialog is always closed once the save
				// attempt ends.
				SwingUtilities.getWindowAncestor((JButton) actionEvent.getSource()).dispose();
			}
		});
	}

}
