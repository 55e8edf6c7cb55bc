/*
 * Brings a reference-document page into the enrollment's document manager in one of two ways: by
 * scanning it on a pool thread with the configured scanner, or by attaching a PDF chosen in a file
 * browser. Both paths read the current document type, wipe earlier pages for it, reset the
 * manager's override and upload-success flags, add the new image as the next page, and fire the
 * preview listener taken from the event context. The attach path also fetches regions of interest
 * before the preview. Collaborators arrive through the setters and populate callbacks, which must
 * run before any event. Failures clear the pages, show a localized error dialog, log, and post
 * telemetry with an error code.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.reference;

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
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers.ReferenceControllerUC;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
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

import javax.swing.JButton;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles scanning and attaching of reference documents.
 * 
 */

public class ReferenceControl implements IOnScreenDisplayAware, IEventContextAware {
	
	/**
	 * Used only to compose the digilocker popup and show it centered.
	 */
	private IOnScreenDisplay osd;

	/**
	 * Supplies the document manager, reference proofs, page byte map and transaction id used by
	 * every handler.
	 */
	protected EnrollmentService enrollmentService;

	private IResourceBundleContext enrolRbCtxt;

	/**
	 * Visual context of the latest scan or attach event, kept so the validation check can cancel
	 * the progress bar that scanDocument started.
	 */
	private IVisualExecutionContext veCtxt;

	/**
	 * Source of the last selected scanner and the last scan mode.
	 */
	private IOucDataStore oucDataStore;

	/**
	 * Looked up again from the event context at the start of each scan or attach, then fired with
	 * the original event once a page has been added.
	 */
	private ActionListener showPreviewListener;

	/**
	 * Set through populateEventContext; scanDocument and attachDocument read it, so it must be
	 * populated before those events arrive.
	 */
	private IEventContext eventContext;

	private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceControllerUC.class);

	private static final String DOC_VALIDATE_TIP = "Document validated";

	private static final String DOC_NOT_VALIDATE_TIP = "Document validation failed";

	private static final String DOC_UPLOAD_AGAIN = "Upload document again";
	
	public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
		this.enrolRbCtxt = rbCtxt;
	}

	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}


	/**
	 * Needs populateOnScreenDisplay to have run, since the display is used without a null check.
	 */
	@EventHandler(name = "digilocker", method = "actionPerformed")
	public void displayDigilocker(ILiteEvent evt) {
		osd.display(osd.compose("digilockerPopupWin", "digilockerViewPeer"), ScaffoldPlacement.CENTERED);
	}

	/**
	 * The document type and the preview listener are captured on the calling thread before the
	 * task is submitted, so the task works on the type that was current at click time. The
	 * progress bar shown here is cancelled in the finally block whatever the outcome.
	 */
	@GenericEventHandler("scan_document")
	public void scanDocument(IVisualExecutionContext veCtxt, final ActionEvent evt) {
		this.veCtxt = veCtxt;
		final DocumentType docType = enrollmentService.getDocManager().getCurrentOperatingDocType();
		showPreviewListener = eventContext.getEventListener("hID_ShowPreview", ActionListener.class);
		Utils.showProgressBar(veCtxt, "Scanning in progress, Please wait.");
		// Run the scan on the common thread pool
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

	/**
	 * Runs on the calling thread. Steps in order: clear old pages, reject the "Select" placeholder
	 * name (ignoring case), reset the manager flags, load the chosen PDF, add its image as a page,
	 * fetch regions of interest, then preview.
	 */
	@GenericEventHandler("attach_document")
	public void attachDocument(IVisualExecutionContext veCtxt, ActionEvent evt) {
		this.veCtxt = veCtxt;
		showPreviewListener = eventContext.getEventListener("hID_ShowPreview", ActionListener.class);
		final DocumentType docType = enrollmentService.getDocManager().getCurrentOperatingDocType();
		// Clear the document before processing
		clearDocument(docType);
		String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
		// The event source is cast to JButton; that button or its root pane parents the error
		// dialogs.
		final JButton parent = (JButton) evt.getSource();
		setStatusIcon(docType);
		if ("Select".equalsIgnoreCase(docName)) {
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(
					"Document name selection is mandatory to attach the document",
					parent.getRootPane());
			return;
		}
		// Prepare the document manager for the current document type
		DocumentsManager docMan = enrollmentService.getDocManager();
		docMan.setCurrentOperatingDocType(docType);
		docMan.setDocValidationOverride(false);
		docMan.setDocumentUploadSuccessFalse(docType);
		try {
			File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(parent);
			// A null file (cancelled chooser) skips loading and returns without opening the preview.
			if (file != null) {
				docMan.setDocumentBytes(file);
				// The manager reports a failed load through getError rather than by throwing. A
				// non-blank message is turned into an exception so the catch below handles it like
				// any other failure: dialog, manager reset, and telemetry code UC_GEN_122.
				String error = docMan.getAttachedDoc().getError();
				if (StringUtils.isNotBlank(error)) {
					throw new Exception(error);
				}
			} else {
				return;
			}
		} catch (Exception e) {
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(e.getMessage(), parent);
			docMan.resetDocument();
			LOGGER.error("Failed to attach document. Exception:", e);
			TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_122.getErrorCode());
			return;
		}

		try {
			// Add the attached image as the next document page
			BufferedImage bufferedImage = enrollmentService.getDocManager().getAttachedDoc().getBufferedImage();
			// The mode passed here is fixed as "BLACK", whereas the scan path passes the scanner's
			// last mode.
			enrollmentService.getDocManager().addNextDocument(bufferedImage, "BLACK");
		} catch (OutOfMemoryError e) {
			clearDocument(docType);
			LOGGER.error("System error - out of memory", e);
			TelemetryService.getTelemetryServiceInstance().postLogData(new Exception("Out of memory") ,ErrorCodes.UC_GEN_123.getErrorCode());
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Unable to display the document (System error - out of memory)", (Component) evt.getSource());
			return;
		} catch (Throwable e) {
			clearDocument(docType);
			throw new RuntimeException("Failed to capture image", e);
		}
		// The preview opens only when regions of interest were fetched. A false result, from no
		// proof for the type or a gateway error, clears the attached page.
		if(!populateRoi(docType)) {
			clearDocument(docType);
			return;
		}
		LOGGER.info("Starting Preview of Attached Document :");
		showPreviewListener.actionPerformed(evt);
	}

	/**
	 * Runs on the pool thread. It returns quietly after the validation dialog when the scanner or
	 * document name is missing. Otherwise it acquires a colour image and times it in milliseconds
	 * from just after the check; for example, a start at 1000 and an end at 3500 posts 2500. It
	 * then adds the image with the scanner's last mode and previews it. A null image becomes an
	 * OnlineGatewayException with UC_GEN_008, so scanDocument's catch reports it.
	 */
	private void handleDocumentScanning(ActionEvent evt, DocumentType docType)
			throws OnlineGatewayException, StationInfoStoreException, IOException {

		clearDocument(docType);
		setStatusIcon(docType);
		if (!isScannerAndDocumentValid(evt, docType)) {
			return;
		}
		long startTime = System.currentTimeMillis();
		// Prepare the document manager for the current document type
		enrollmentService.getDocManager().setCurrentOperatingDocType(docType);
		enrollmentService.getDocManager().setDocValidationOverride(false);
		enrollmentService.getDocManager().setDocumentUploadSuccessFalse(docType);
		BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(ScanMode.COLOR, null, enrollmentService);
		if (bufferedImage == null) {
			LOGGER.error(ErrorCodes.UC_GEN_008.getReason());
			throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_008, enrollmentService.getTransactionId(),
					new Exception(ErrorCodes.UC_GEN_008.getReason()));
		}
		long responseTime = System.currentTimeMillis() - startTime;
		TelemetryService.getTelemetryServiceInstance().postMetricsData("UC-ScanTime", TelemetryMetrics.SCAN_TIME, responseTime);
		enrollmentService.getDocManager().addNextDocument(bufferedImage, oucDataStore.getScannerInfo().getLastMode());
		LOGGER.info("Starting Preview of Scan Document :");
		showPreviewListener.actionPerformed(evt);
	}
	
	/**
	 * Gateway failures, including the null-image case, clear this type's pages, then reset the
	 * whole manager and show UC_GEN_008 with the transaction id.
	 */
	private void handleScanningException(Exception e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		enrollmentService.getDocManager().resetDocument();
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_008.getReason(), (JButton) evt.getSource(),
				ErrorCodes.UC_GEN_008.getErrorCode(), enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_008.getErrorCode());
		LOGGER.error("Error while Scanning document.", e);
	}
	
	/**
	 * Unlike the gateway handler, this one does not reset the manager; it only clears this type's
	 * pages and reports UC_GEN_006.
	 */
	private void handleOutOfMemoryError(OutOfMemoryError e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		LOGGER.error("*********************Out of memory*************************");
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_006.getReason(), (JButton) evt.getSource(), 
				ErrorCodes.UC_GEN_006.getErrorCode(), enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_006.getReason()), ErrorCodes.UC_GEN_006.getErrorCode());
	}
	
	/**
	 * Station-store and I/O failures raised while reading scanner info are reported as UC_GEN_009.
	 */
	private void handleScannerInfoError(Exception e, ActionEvent evt, DocumentType docType) {
		clearDocument(docType);
		LOGGER.error("Scanner is not found");
		L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_009.getReason(), (JButton) evt.getSource(), 
				ErrorCodes.UC_GEN_009.getErrorCode(), enrollmentService.getTransactionId());
		TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_009.getReason()), ErrorCodes.UC_GEN_009.getErrorCode());
	}
	
	/**
	 * Empties the page byte list for the type, resets the manager's bytes for it, and clears every
	 * page of the scanned document. Each step is skipped when its target is null, so it can run
	 * before anything has been captured. The gc call only requests a collection after these images
	 * are released.
	 */
	private void clearDocument(DocumentType docType) {
		if(enrollmentService.getDocPagesBytesMap().get(docType) != null)
			enrollmentService.getDocPagesBytesMap().get(docType).clear();
		if(enrollmentService.getDocManager().getDocumentBytes(docType) != null)
			enrollmentService.getDocManager().resetDocument(docType);
		if(enrollmentService.getDocManager().getScannedDoc()!= null &&
				 enrollmentService.getDocManager().getScannedDoc().getPages() != null) {
			enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
		}
		System.gc(); // request garbage collection
	}
	
	/**
	 * Returns false after showing an error when the last scanner is blank or the "select"
	 * placeholder, or when the document name is "select"; comparisons ignore case.
	 */
	private boolean isScannerAndDocumentValid(ActionEvent evt, DocumentType docType)
			throws StationInfoStoreException, IOException {
		String docName = enrollmentService.getReferences().getReferenceDoc(docType).getProof().getDocName();
		ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
		String scanner = scannerInfo.getLastScanner();
		if (StringUtils.isBlank(scanner) 
				|| "select".equalsIgnoreCase(scanner)
				|| "select".equalsIgnoreCase(docName)) {
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(
					"Scanner and Document name selection is mandatory to scan the document",
					(JButton) evt.getSource());
			Utils.cancelProgressBar(veCtxt);
			return false;
		}
		return true;
	}

	/**
	 * Finds the proof for the type, resolves its online document by name, and fetches regions of
	 * interest for that document's type value and id. It returns true only when the fetch
	 * succeeds. No proof gives false without a dialog; a gateway error clears the pages, posts
	 * telemetry with the exception's own code and shows its message.
	 */
	private boolean populateRoi(DocumentType docType) {
		TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
		ReferenceDocument refernceDoc = enrollmentService.getReferences().getProof(docType);
		if(refernceDoc != null) {
			Document proofDetails = enrollmentService.getOnlineDocumentService().getDocument(docType, refernceDoc.getProof().getDocName());
			try {
				enrollmentService.fetchRegionsOfInterest(proofDetails.getDocType().value(), proofDetails.getDocumentId());
				return true;
			} catch (OnlineGatewayException e) {
				clearDocument(docType);
				TelemetryService.getTelemetryServiceInstance().postLogData(e , e.getErrorCode());
				L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), axnPanel, e.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
				return false;
			}
		} 
		return false;
	}

	/**
	 * Supplies the context from which the preview listener is looked up on each scan or attach.
	 */
	@Override
	public void populateEventContext(IEventContext eventContext) {
		this.eventContext = eventContext;
	}

	private void setStatusIcon(DocumentType docType) {
		boolean icon = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) && enrollmentService.getDocManager().isDocumentUploaded(docType) && enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) == null;
		String tooltip = enrollmentService.getDocManager().isDocumentCompressAndSaved(docType) ? enrollmentService.getDocManager().isDocumentUploaded(docType) ? enrollmentService.getDocManager().getDvsResultMap().get(docType.value()) != null ? DOC_NOT_VALIDATE_TIP : DOC_VALIDATE_TIP : DOC_UPLOAD_AGAIN : DOC_UPLOAD_AGAIN;
		boolean isDvsFail= enrollmentService.getDocManager().getDvsResultMap().values().stream().anyMatch(error -> error.contains("Technical Error"));
		tooltip = isDvsFail ? DOC_UPLOAD_AGAIN : tooltip;
	}

}
