/*
 * Handles the reference-document step, where a proof document is scanned or attached as a PDF,
 * stored as a page in the enrollment document manager and then shown in preview. A scan runs its
 * work on a shared thread pool behind a progress bar, while an attach runs entirely on the calling
 * thread. Both paths first clear any earlier pages for the current document type, reset the
 * validation override and upload flags, add the new image as the next page, and then fire the
 * "hID_ShowPreview" listener looked up from the event context. Before any handler runs, the
 * service, data store and event context must all be injected through the setters and populate
 * methods.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.document.Document;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.model.document.ScannedPage;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.ReferenceControllerUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for reference page
 *
 */
public class ReferenceControl  implements IOnScreenDisplayAware,IEventContextAware {

	/**
	 * Used only by displayDigilocker to compose and show the popup window.
	 */
	private IOnScreenDisplay osd;
	protected EnrollmentService enrollmentService;
	private IResourceBundleContext enrolRbCtxt;
	private IVisualExecutionContext veCtxt;
	private IOucDataStore oucDataStore;
	/**
	 * Looked up again from the event context on every scan or attach event, so it always refers to
	 * the most recent lookup.
	 */
	private ActionListener showPreviewListener;
	private IEventContext eventContext;
	private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceControllerUC.class);

	private static final String DOC_VALIDATE_TIP = "Document validated";
	private static final String DOC_NOT_VALIDATE_TIP = "Document validation failed";
	private static final String DOC_UPLOAD_AGAIN = "Upload document again";

	/**
	 * Set the resource bundle.
	 */
	public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
		this.enrolRbCtxt = rbCtxt;
	}

	/**
	 * Initialise the on screen display instance.
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	@EventHandler(name = "digilocker", method = "actionPerformed")
	public void displayDigilocker(ILiteEvent evt) {
		osd.display(osd.compose("digilockerPopupWin",
				"digilockerViewPeer"),
				ScaffoldPlacement.CENTERED);
	}

	/**
	 * This method handles the scan event for documents.
	 */
	@GenericEventHandler("scan_document")
	public void scanDocument(IVisualExecutionContext veCtxt, ActionEvent evt) {
		// Kept so that isScannerAndDocumentValid can cancel the progress bar from the background
		// task.
		this.veCtxt = veCtxt;
		// Read on the event thread before the task is submitted, so the task works on the document
		// type that was current when the button was clicked.
		DocumentType docType = enrollmentService.getDocManager().getCurrentOperatingDocType();
		showPreviewListener = eventContext.getEventListener("hID_ShowPreview", ActionListener.class);
		Utils.showProgressBar(veCtxt, "Scanning in progress, Please wait.");
		// Only the four failure types caught below are turned into dialogs. The finally block
		// cancels the progress bar on every exit, including the early return when validation
		// fails.
		ThreadPool.commonPool().submit(() -> {
			try {
				handleDocumentScanning(evt, docType);
			} catch (OnlineGatewayException e) {
				handleScanningException(e, evt, docType);
			} catch (OutOfMemoryError e) {
				handleOutOfMemoryError(e, evt, docType);
			} catch (StationInfoStoreException | IOException e) {
				handleScannerInfoError(e, evt, docType);
			} finally {
				Utils.cancelProgressBar(veCtxt);
			}
		});
	}


	@GenericEventHandler("attach_document")
	public void attachDocument(IVisualExecutionContext veCtxt, ActionEvent evt) {
		this.veCtxt = veCtxt;
		showPreviewListener = eventContext.getEventListener("hID_ShowPreview", ActionListener.class);
		DocumentType docType = enrollmentService.getDocManager().getCurrentOperatingDocType();
		// Clearing happens before the name check, so earlier pages for this type are discarded
		// even when the attach is then refused.
		clearDocument(docType);
		String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
		JButton parent = (JButton) evt.getSource();
		setStatusIcon(docType);
		// "Select" is the placeholder name and is compared without regard to case. For example,
		// "SELECT" or "select" both block the attach.
		if("Select".equalsIgnoreCase(docName)){
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Document name selection is mandatory to attach the document", parent.getRootPane());
			return;
		}
		DocumentsManager docMan = enrollmentService.getDocManager();
		docMan.setCurrentOperatingDocType(docType);
		// Clears the validation override and marks the upload for this type as not successful
		// before the new bytes are loaded.
		docMan.setDocValidationOverride(false);
		docMan.setDocumentUploadSuccessFalse(docType);
		try {

			File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(parent);
			// A null file ends the handler without a message and with nothing loaded.
			if (file == null) {
				return;
			}
			if (file != null) {
				docMan.setDocumentBytes(file);
				// Load problems are reported through the attached document's error text rather
				// than thrown. A non-blank error is rethrown so that the catch below handles it
				// like any other failure.
				String error = docMan.getAttachedDoc().getError();
				if (StringUtils.isNotBlank(error)) {
					throw new Exception(error);
				}
			}

		} catch (Exception e) {
			// Any failure shows its message, resets the document manager, and is logged and posted
			// to telemetry under UC_GEN_122.
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(e.getMessage(), parent);
			docMan.resetDocument();
			LOGGER.error("Failed to attach document. Exception:",e);
			TelemetryService.getTelemetryServiceInstance().postLogData(e,ErrorCodes.UC_GEN_122.getErrorCode());
			return;
		}
		try {
			BufferedImage bufferedImage = enrollmentService.getDocManager().getAttachedDoc().getBufferedImage();
			// Attached pages are added with the mode "BLACK", whereas scanned pages use the
			// scanner's last mode.
			enrollmentService.getDocManager().addNextDocument(bufferedImage, "BLACK");
		} catch (OutOfMemoryError e) {
			clearDocument(docType);
			LOGGER.error("System error - out of memory", e);
			TelemetryService.getTelemetryServiceInstance().postLogData(new Exception("Out of memory"), ErrorCodes.UC_GEN_123.getErrorCode());
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Unable to display the document (System error - out of memory)", (Component) evt.getSource());
			return;
		} catch (Throwable e) {
			clearDocument(docType);
			throw new RuntimeException("Failed to capture image", e);
		}

		// The preview opens only if the regions of interest were fetched. Otherwise the document
		// is cleared, and any dialog has already been shown by populateRoi.
		if (!populateRoi(docType)) {
			clearDocument(docType);
			return;
		}
		LOGGER.info("Starting Preview of Attached Document :");
		// Runs on the calling thread, unlike the scan path, which posts the preview to the Swing
		// event thread.
		showPreviewListener.actionPerformed(evt);
	}


	/**
	 * Runs on a pool thread. A checked exception thrown here reaches the matching handler through
	 * the catch blocks in scanDocument.
	 */
	private void handleDocumentScanning(ActionEvent evt, DocumentType docType) throws OnlineGatewayException,
			StationInfoStoreException, IOException {
		clearDocument(docType);
		setStatusIcon(docType);
		if (!isScannerAndDocumentValid(evt, docType)) {
			return;
		}
		// Timing starts after validation, so the metric covers the scan itself. For example, a
		// start at 10000 ms and an image at 11500 ms posts 1500 as SCAN_TIME.
		long startTime = System.currentTimeMillis();
		enrollmentService.getDocManager().setCurrentOperatingDocType(docType);
		enrollmentService.getDocManager().setDocValidationOverride(false);
		enrollmentService.getDocManager().setDocumentUploadSuccessFalse(docType);
		BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(ScanMode.COLOR, null, enrollmentService);
		// A null image is turned into a UC_GEN_008 gateway exception, which then goes to
		// handleScanningException.
		if(bufferedImage == null){
			LOGGER.error(ErrorCodes.UC_GEN_008.getReason());
			throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_008, enrollmentService.getTransactionId(),new Exception(ErrorCodes.UC_GEN_008.getReason()));
		}

		long responseTime = System.currentTimeMillis() - startTime;
		TelemetryService.getTelemetryServiceInstance().postMetricsData("UC-ScanTime", TelemetryMetrics.SCAN_TIME, responseTime);
		enrollmentService.getDocManager().addNextDocument(bufferedImage, oucDataStore.getScannerInfo().getLastMode());
		LOGGER.info("Starting Preview of Scan Document :");
		// The listener is copied into a local now, because a later event could reassign the field
		// before the queued task runs.
		ActionListener previewListener = showPreviewListener;
		SwingUtilities.invokeLater(() -> previewListener.actionPerformed(evt));
	}

	/**
	 * Unlike the other two handlers, this one also resets the whole document manager after
	 * clearing the type.
	 */
	private void handleScanningException(Exception e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		enrollmentService.getDocManager().resetDocument();
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_008.getReason(),(JButton) evt.getSource(),
				ErrorCodes.UC_GEN_008.getErrorCode(),
				enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(e,ErrorCodes.UC_GEN_008.getErrorCode());
		LOGGER.error("Error while Scanning document.",e);
	}

	private void handleOutOfMemoryError(OutOfMemoryError e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		LOGGER.error("*********************Out of memory*************************");
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_006.getReason(),(JButton) evt.getSource(),
				ErrorCodes.UC_GEN_006.getErrorCode(),enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_006.getReason()),ErrorCodes.UC_GEN_006.getErrorCode());
	}

	private void handleScannerInfoError(Exception e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		LOGGER.error("Scanner is not found");
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_009.getReason(),(JButton) evt.getSource(),
				ErrorCodes.UC_GEN_009.getErrorCode(),
				enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_009.getReason()),ErrorCodes.UC_GEN_009.getErrorCode());
	}

	/**
	 * Releases three stores for the type: the page list held in the service map (emptied in
	 * place), the manager's document bytes, and the pixel data of every scanned page. It then
	 * requests garbage collection so the large image buffers can be reclaimed.
	 */
	private void clearDocument(DocumentType docType) {
		if ((enrollmentService.getDocPagesBytesMap().get(docType) != null)) {
			((List) enrollmentService.getDocPagesBytesMap().get(docType)).clear();
		}
		if (enrollmentService.getDocManager().getDocumentBytes(docType) != null) {
			enrollmentService.getDocManager().resetDocument(docType);
		}
		if (enrollmentService.getDocManager().getScannedDoc() != null
				&& enrollmentService.getDocManager().getScannedDoc().getPages() != null) {
			enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
		}
		System.gc();
	}

	/**
	 * Reports false when the saved scanner is blank or "select", or when the document name is
	 * "select", ignoring case. For example, the scanner "Select" with any document name fails.
	 */
	private boolean isScannerAndDocumentValid(ActionEvent evt, DocumentType docType) throws StationInfoStoreException, IOException {
		String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
		ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
		String scanner = scannerInfo.getLastScanner();
		if (StringUtils.isBlank(scanner) || "select".equalsIgnoreCase(scanner) || "select".equalsIgnoreCase(docName)) {
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Scanner and Document name selection is mandatory" +
							" to scan the document",
					(JButton) evt.getSource());
			// The progress bar is cancelled here before returning, and the finally block in
			// scanDocument cancels it again.
			Utils.cancelProgressBar(veCtxt);
			return false;
		}
		return true;
	}


	/**
	 * Returns true only when a reference proof exists for the type and its regions of interest are
	 * fetched. A missing proof returns false without a message, and the caller then clears the
	 * document.
	 */
	private boolean  populateRoi(DocumentType docType) {
		// This panel serves only as the parent component of the error dialog below.
		TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
		ReferenceDocument referenceDoc = enrollmentService.getReferences().getProof(docType);
		if (referenceDoc != null) {
			// The document is found by its type and proof name, and its type value and id select
			// which regions to fetch.
			Document proofDetails = enrollmentService.getOnlineDocumentService().getDocument(docType, referenceDoc.getProof().getDocName());
			try {
				enrollmentService.fetchRegionsOfInterest(proofDetails.getDocType().value(), proofDetails.getDocumentId());
				return true;
			} catch (OnlineGatewayException e) {
				clearDocument(docType);
				TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
				L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), axnPanel,
						e.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
				return false;
			}
		}
		return false;
	}

	@Override
	public void populateEventContext(IEventContext eventContext) {
		this.eventContext = eventContext;
	}

	private void setStatusIcon(DocumentType docType) {
		boolean icon;
		boolean isDocSavedInDB = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType);
		boolean isUploadSuccessDPP = enrollmentService.getDocManager().isDocumentUploaded(docType);
		boolean isDvsPass = enrollmentService.getDocManager().getDvsResultMap().get(docType.value())  == null;
		icon = isDocSavedInDB && isUploadSuccessDPP && isDvsPass;
		String tooltip = isDocSavedInDB? (isUploadSuccessDPP ? (isDvsPass ? DOC_VALIDATE_TIP : DOC_NOT_VALIDATE_TIP) : DOC_UPLOAD_AGAIN) : DOC_UPLOAD_AGAIN;
		boolean isDvsFail = enrollmentService.getDocManager().getDvsResultMap().values().stream().anyMatch(error -> error.contains("Technical Error"));
		if(isDvsFail)
			tooltip = DOC_UPLOAD_AGAIN;
	}


}
