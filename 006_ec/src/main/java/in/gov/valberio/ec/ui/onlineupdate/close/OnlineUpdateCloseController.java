/*
 * Drives the closing screen of an online update or enrolment: it fetches the acknowledgement slip
 * over gRPC, lets the operator print it, attach or scan the signed slip and then the enrolment
 * form, and submits both in one generic document request. Slip bytes, per-type page lists and the
 * current operating document type live in the shared EnrollmentService and its DocumentsManager,
 * so every handler reads and writes that shared state. The UI unlocks in order: the signed-slip
 * panel once slip text is held, the enrolment form panel once the signed slip is present, and the
 * submit button once the form is present. Network and scanning work runs on the common thread pool
 * under a progress bar, and a successful save fires the completion listeners and clears the
 * session.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.documentapi.DocumentPages;
import in.gov.valberio.ec.print.impl.SimplePrint;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.model.document.ScannedPage;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * addActionListener and the showError, showErrorUC and showSimpleError dialogs used throughout are
 * inherited, since this class declares none of them.
 */
public class OnlineUpdateCloseController extends ControllerBase {

    private static final Logger    LOGGER = LoggerFactory.getLogger(OnlineUpdateCloseController.class);
    /**
     * The OK icon marks a document type whose bytes are held and the error icon marks one still
     * missing, as chosen in setStatusIcon.
     */
    private static final String    OK_ICON_PATH  = "res/ecmp/images/compliance-ok.png";
    private static final String    ERROR_ICON_PATH  = "res/ecmp/images/compliance-error.png";
    /**
     * Tooltip texts paired with the OK and error icons by setStatusIcon.
     */
    private static final String    DOC_ATTACH_TIP = "Document attached";
    private static final String    DOC_NOT_ATTACH_TIP = "Document not attached";

    private final EnrollmentService enrollmentService;
    private final OnlineUpdateCloseViewPeer view;
    private final SimplePrint simplePrint;
    private final IOucDataStore oucDataStore;
    /**
     * Looked up from the view's event context under "test_trnx2" and attached to the done button,
     * so handleGenericSuccessResponse can fire it through doClick.
     */
    private final ActionListener complete;
    /**
     * Not placed in any panel here; it exists so that doClick can deliver an ActionEvent to the
     * complete listener.
     */
    private JButton done;

    /**
     * Client used by the upload path; fetchAckSlip takes its own local reference from the same
     * getInst call.
     */
    GrpcService grpcService = GrpcService.getInst();


    public OnlineUpdateCloseController(OnlineUpdateCloseViewPeer view,
                                       EnrollmentService enrollmentService,
                                       SimplePrint simplePrint,
                                       IOucDataStore oucDataStore) {
        // addHandlers runs before the fetch is submitted, so the docManager change listener and
        // the scan-success listener are in place before any background work starts.
        super(view.getView());
        this.enrollmentService = enrollmentService;
        this.view = view;
        this.simplePrint = simplePrint;
        this.oucDataStore = oucDataStore;
        addHandlers();

        // SIGNED_ACK_SLIP is the initial current type, so a scanSuccess or docObtained before any
        // attach or scan updates the signed-slip label.
        enrollmentService.getDocManager().setCurrentOperatingDocType(DocumentType.SIGNED_ACK_SLIP);
        // Runs on the pool because fetchAckSlip can block for up to 25 seconds. The preview button
        // below also runs it on the pool when no slip bytes are held, and clicks preview again once
        // a slip has been fetched.
        ThreadPool.commonPool().submit(this::fetchAckSlip);
        // When slip bytes are already held, this listener does nothing and leaves the preview to
        // whatever else is registered on the button.
        view.onlineSplip.previewButton.addActionListener(evt -> {
            if (enrollmentService.getAckSlipBytes() == null || enrollmentService.getAckSlipBytes().length == 0) {
                ThreadPool.commonPool().submit(() -> {
                    fetchAckSlip();
                    if (enrollmentService.getAckSlipBytes() != null && enrollmentService.getAckSlipBytes().length > 0) {
                        // The re-click goes through invokeLater to reach the event thread; on that
                        // second click the bytes exist, so this listener skips the fetch and no
                        // loop forms.
                        SwingUtilities.invokeLater(view.onlineSplip.previewButton::doClick);
                    }
                });
            }
        });
        this.complete = view.evtCtxt.getEventListener("test_trnx2", ActionListener.class);
        done = new JButton();
        done.addActionListener(complete);
    }
    /**
     * Each scan button gets two handlers: one switches the card layout to the scan panel and one
     * starts scanDocument for the matching type.
     */
    private void addHandlers() {
        addActionListener(view.onlineSplip.printButton, e -> printAckSlip());
        addActionListener(view.onlineSplip.signedPanel.uploadButton, e -> attachAckSlip(e, true));
        addActionListener(view.onlineSplip.signedPanel.scanButton, e -> showAckSlipPanel());
        addActionListener(view.onlineSplip.enrolPanel.uploadButton, e -> attachAckSlip(e, false));
        addActionListener(view.onlineSplip.enrolPanel.scanButton, e -> showAckSlipPanel());
        // Submitted to the pool, and uploadSignedDocuments queues another pool task of its own, so
        // the click returns at once.
        addActionListener(view.onlineSplip.submitButton, e -> ThreadPool.commonPool().submit(this::uploadSignedDocuments));
        addActionListener(view.onlineSplip.signedPanel.scanButton, e -> scanDocument(e, DocumentType.SIGNED_ACK_SLIP));
        addActionListener(view.onlineSplip.enrolPanel.scanButton, e -> scanDocument(e, DocumentType.ENROL_FORM));
        addActionListener(view.scanAckSlipPanel.backButton, e -> showMainPanel());
        addActionListener(view.onlineSplip.pacViewPeer.verify, this::verifyPac);

        // docObtained reacts to any DocumentsManager change and scanSuccess to the enrollment
        // service's document-success callback; both refresh status labels and unlock the next
        // step.
        enrollmentService.getDocManager().addChangeListener(this::docObtained);
        enrollmentService.addOnDocSuccessListener(this::scanSuccess);
    }

    /**
     * Delegates to the "validate_pac_uc" listener only when PAC validation is required, the flow
     * is an update and the field is non-empty. If any of the three is false, including PAC not
     * being required, it posts UC_PAC_001 to telemetry and shows that error.
     */
    private void verifyPac(ActionEvent event) {
        if(enrollmentService.isPACValidationRequired() && enrollmentService.isUpdateUC() && !view.onlineSplip.pacViewPeer.getPacTextField().getText().isEmpty()) {
            // The typed code is stored in the shared PAC detail before the event is dispatched.
            enrollmentService.getPacDetail().setPacCode(view.onlineSplip.pacViewPeer.getPacTextField().getText());
            view.evtCtxt.<ActionListener> getEventListener(
                    "validate_pac_uc",
                    ActionListener.class
            ).actionPerformed(event);
        } else {
            TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(), ErrorCodes.UC_PAC_001.name());
            showErrorUC(view.getContentPane(), ErrorCodes.UC_PAC_001.getReason(), ErrorCodes.UC_PAC_001.name(),
                    enrollmentService.getOauthGwApiService().getTransactionId());
        }
    }

    private void showAckSlipPanel() {
        // The cast needs rootPanel to use a CardLayout, and "SCAN_PANEL" must match the card name
        // the view registered.
        CardLayout layout = (java.awt.CardLayout) view.rootPanel.getLayout();
        layout.show(view.rootPanel, "SCAN_PANEL");
    }

    private void showMainPanel() {
        // "MAIN_PANEL" must match the card name registered for the main panel; attach, scan and
        // the back button all return here.
        CardLayout layout = (java.awt.CardLayout) view.rootPanel.getLayout();
        layout.show(view.rootPanel, "MAIN_PANEL");
    }

    /**
     * Sends the held slip bytes to the printer. A false result leaves the buttons unchanged, and a
     * RuntimeException is logged and shown as a message.
     */
    private void printAckSlip() {
        LOGGER.info("Printing acknowledgement slip");
        try {
            byte[] pdfBytes = enrollmentService.getAckSlipBytes();
            boolean isPrinted = simplePrint.print(pdfBytes);
            // allow scan or upload button to be active only if printing is done
            if (isPrinted) {
                view.scanAckSlipButton.setEnabled(true);
                view.attachAckSlipButton.setEnabled(true);
                view.onlineSplip.signedPanel.statusLabel.setVisible(true);
                // The signed-slip label starts with the error icon after printing, because no
                // signed copy is attached yet.
                view.onlineSplip.signedPanel.statusLabel.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));
            }
        } catch(RuntimeException e) {
            LOGGER.error("Exception occurred while printing ack slip", e);
            showError(view.getContentPane(), "Couldn't print acknowledgment slip");
        }
    }

    /**
     * The document type is set first, because setDocumentBytes and setStatusIcon act on the
     * current operating type. A cancelled chooser returns null and the method returns without
     * changes. Every failure there resets the document, shows an error and returns before the
     * image step.
     */
    private void attachAckSlip(ActionEvent evt, boolean isSlipUpload) {

        DocumentsManager docMan = enrollmentService.getDocManager();

        if(isSlipUpload)
            docMan.setCurrentOperatingDocType(DocumentType.SIGNED_ACK_SLIP);
        else
            docMan.setCurrentOperatingDocType(DocumentType.ENROL_FORM);

        try {
            File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(view.getContentPane());
            if(file != null) {
                docMan.setDocumentBytes(file);
                // setDocumentBytes reports content problems through the attached document's error
                // text rather than by throwing, so a non-blank error is turned into an
                // IllegalStateException to reach the matching catch below.
                String error = docMan.getAttachedDoc().getError();
                if(StringUtils.isNotBlank(error)) {
                    throw new IllegalStateException(error);
                }
                setStatusIcon(docMan.getCurrentOperatingDocType());
                if(isSlipUpload) {
                    // Attaching the slip opens the enrolment form panel with an error icon, and
                    // attaching the form enables submit, which is the same unlocking done by
                    // scanSuccess.
                    view.onlineSplip.enrolPanel.setEnable(true);
                    view.onlineSplip.enrolPanel.statusLabel.setVisible(true);
                    view.onlineSplip.enrolPanel.statusLabel.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));
                } else {
                    view.onlineSplip.submitButton.setEnabled(true);
                }
            } else {
                return;
            }
        }
        catch (IOException e){
            docMan.resetDocument();
            String msg = "Error occurred while reading attached document";
            LOGGER.error(msg, e);
            showSimpleError(view.getContentPane(), msg);
            return;
        }
        catch (IllegalStateException e) {
            docMan.resetDocument();
            // The attached document's error text is appended, so the operator sees why the file
            // was rejected.
            String msg = "Failed to attach document: " + e.getMessage();
            LOGGER.error(msg, e);
            showSimpleError(view.getContentPane(), msg);
            return;
        } catch(Exception e){
            docMan.resetDocument();
            String msg = "Failed to attach document";
            LOGGER.error(msg, e);
            showSimpleError(view.getContentPane(), msg);
            return;
        }

        // Runs only after the block above attached a document.
        try {
            // The attached PDF's image is appended as the next page in "BLACK" mode, while
            // scanning passes the scanner's last stored mode instead.
            BufferedImage bufferedImage = enrollmentService.getDocManager().getAttachedDoc().getBufferedImage();
            enrollmentService.getDocManager().addNextDocument(bufferedImage, "BLACK");
        }catch(OutOfMemoryError e){
            clearDocument(isSlipUpload?DocumentType.SIGNED_ACK_SLIP:DocumentType.ENROL_FORM);
            LOGGER.error("System error - out of memory", e);
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Unable to display the document" +
                    " (System error - out of memory)", (Component)evt.getSource());
            return;
        }catch(Throwable e){
            clearDocument(isSlipUpload?DocumentType.SIGNED_ACK_SLIP:DocumentType.ENROL_FORM);
            // Any other failure is rethrown unchecked after clearing, so neither the preview nor
            // the main card is shown.
            throw new RuntimeException("Failed to capture image");
        }

        // Preview and the main card are reached only when attaching and adding the page both
        // succeeded.
        view.showPreviewListener.actionPerformed(evt);
        showMainPanel();
    }

    private void scanDocument(ActionEvent evt, DocumentType docType) {
        // The progress bar is shown on the calling thread and the scan runs on the pool. Each
        // failure type goes to its own handler, finally cancels the bar, and the main card is
        // shown after any caught outcome.
        view.showProgressBar("Scanning in progress, Please wait");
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
                view.cancelProgressBar();
            }
            showMainPanel();
            });
    }
    /**
     * Checks the stored scanner name: a blank name or the placeholder "select" in any case shows
     * an error, cancels the bar and returns false, so handleDocumentScanning stops before
     * acquiring.
     */
    private boolean isScannerAndDocumentValid() throws StationInfoStoreException, IOException {
        ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
        if (StringUtils.isBlank(scannerInfo.getLastScanner()) || "select".equalsIgnoreCase(scannerInfo.getLastScanner())) {
            showSimpleError(view.getContentPane(), "Scanner name selection is mandatory");
            view.cancelProgressBar();
            return false;
        }
        return true;
    }
    /**
     * Handles the null-image case thrown by handleDocumentScanning and any other gateway error.
     * Besides clearing this type, it resets the manager's current document and reports UC_GEN_008,
     * with the dialog anchored on the event source cast to JButton.
     */
    private void handleScanningException(Exception e, ActionEvent evt, DocumentType docType) {
        clearDocument(docType);
        enrollmentService.getDocManager().resetDocument();
        showErrorUC((JButton) evt.getSource(), ErrorCodes.UC_GEN_008.getReason(), ErrorCodes.UC_GEN_008.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_008.getErrorCode());
        LOGGER.error("Error while Scanning document.", e);
    }

    /**
     * Clears the type's pages and reports UC_GEN_006; telemetry gets a new Exception built from
     * the reason text, not the error itself.
     */
    private void handleOutOfMemoryError(OutOfMemoryError e, ActionEvent evt, DocumentType docType) {
        clearDocument(docType);
        LOGGER.error("*********************Out of memory*************************");
        showErrorUC((JButton) evt.getSource(), ErrorCodes.UC_GEN_006.getReason(), ErrorCodes.UC_GEN_006.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_006.getReason()), ErrorCodes.UC_GEN_006.getErrorCode());
    }
    /**
     * Reached when the scanner-info store fails or an IOException occurs; both are reported as
     * UC_GEN_009 after clearing the type.
     */
    private void handleScannerInfoError(Exception e, ActionEvent evt, DocumentType docType) {
        clearDocument(docType);
        LOGGER.error("Scanner is not found");
        showErrorUC((JButton) evt.getSource(), ErrorCodes.UC_GEN_009.getReason(), ErrorCodes.UC_GEN_009.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_009.getReason()), ErrorCodes.UC_GEN_009.getErrorCode());
    }
    private void handleDocumentScanning(ActionEvent evt, DocumentType docType) throws OnlineGatewayException, StationInfoStoreException, IOException {
        // Because the type is cleared first, the setStatusIcon call that follows shows the label
        // for the cleared state before scanning starts.
        clearDocument(docType); //clear any earlier image
        setStatusIcon(docType);
        if (!isScannerAndDocumentValid()) {
            return;
        }

        long startTime = System.currentTimeMillis();
        // The operating type is set before acquiring, because scanSuccess and docObtained read it
        // to pick which label and next step to update.
        enrollmentService.getDocManager().setCurrentOperatingDocType(docType);
        BufferedImage bufferedImage = DocumentUtils.getInstance().acquireImage(ScanMode.COLOR, null, enrollmentService);

        // A null image means nothing was captured; it becomes a UC_GEN_008 gateway exception so
        // scanDocument handles it like any other scan failure.
        if (bufferedImage == null) {
            LOGGER.error(ErrorCodes.UC_GEN_008.getReason());
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_008, enrollmentService.getTransactionId(), new Exception(ErrorCodes.UC_GEN_008.getReason()));
        } else {
            enrollmentService.getDocManager().addNextDocument(bufferedImage, oucDataStore.getScannerInfo().getLastMode());
            // Measured from after scanner validation to after the page is added; for example, a
            // start at 1000 ms and a finish at 4500 ms posts 3500 as the UC-ScanTime metric.
            long responseTime = System.currentTimeMillis() - startTime;
            LOGGER.info("Time taken to scan in UC Reference Screen: " + responseTime);
            TelemetryService.getTelemetryServiceInstance().postMetricsData("UC-ScanTime", TelemetryMetrics.SCAN_TIME, responseTime);
            view.showPreviewListener.actionPerformed(evt);
            view.cancelProgressBar();
        }
    }

    private void fetchAckSlip()
    {
        // The call is skipped when slip bytes are already held, which is how the constructor's
        // fetch and the preview button's fetch avoid asking twice.
        if (enrollmentService.getAckSlipBytes() == null || enrollmentService.getAckSlipBytes().length == 0) {
            view.showProgressBar("Obtaining Acknowledgement slip");

            GrpcService grpcService = GrpcService.getInst();
            UcDemographicServiceProto.AcknowledgementSlipRequest ackSlipRequest = UcDemographicServiceProto.AcknowledgementSlipRequest.newBuilder()
                    .setSid(enrollmentService.getSid())
                    .build();

            // One count, released by whichever callback runs first, success or error. The await
            // below returns on that release or after 25 seconds, and its result is not checked.
            CountDownLatch ackSlipFetchCompleted = new CountDownLatch(1);
            grpcService.getAckSlip(ackSlipRequest, ackSlipResponse -> {
                LOGGER.info("Get Acknowledgement Slip Call Successful !");
                // The slip is stored both as UTF-8 text and as raw bytes; the text feeds the
                // isEmpty check below and the bytes feed printing and preview.
                String ackSlip = ackSlipResponse.getAckSlip().toStringUtf8();
                enrollmentService.setAckSlip(ackSlip);
                enrollmentService.setAckSlipBytes(ackSlipResponse.getAckSlip().toByteArray());
                ackSlipFetchCompleted.countDown();
                view.cancelProgressBar();

            }, errorResponse -> {
                LOGGER.info(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
                view.cancelProgressBar();
                ackSlipFetchCompleted.countDown();
                view.cancelProgressBar();
                showErrorUC(
                        view.getContentPane(),
                        CommonUtilsUC.getErrorMessage(errorResponse),
                        errorResponse.getErrorCode(),
                        enrollmentService.getOauthGwApiService().getTransactionId());
            });

            try {
                ackSlipFetchCompleted.await(25, TimeUnit.SECONDS);
                view.cancelProgressBar();
            } catch (InterruptedException e) {
                // Interruption is rethrown wrapped in a RuntimeException, which ends this pool
                // task.
                throw new RuntimeException(e);
            }
        }
        // The signed-slip panel is enabled on the event thread only when slip text is held,
        // whether it came from this call or an earlier one.
        if (!enrollmentService.getAckSlip().isEmpty()) {
            SwingUtilities.invokeLater(() -> view.onlineSplip.signedPanel.setEnable(true));
        }
    }

    /**
     * Chooses the next step from which types hold bytes. Both present enables submit. Slip only
     * opens the form panel with an error icon. Any other case, including form without slip,
     * disables submit.
     */
    private void docObtained(DocumentsManager docMan) {
        byte[] slipDocumentBytes = docMan.getDocumentBytes(DocumentType.SIGNED_ACK_SLIP);
        byte[] enrolFormDocumentBytes = docMan.getDocumentBytes(DocumentType.ENROL_FORM);

        //both doc available
        if(slipDocumentBytes != null && enrolFormDocumentBytes != null) {
            // Only the label of the current operating type is refreshed here, not both labels.
            setStatusIcon(enrollmentService.getDocManager().getCurrentOperatingDocType());
            view.onlineSplip.submitButton.setEnabled(true);
        }
        else if(slipDocumentBytes != null) { // only slip
            setStatusIcon(enrollmentService.getDocManager().getCurrentOperatingDocType());
            view.onlineSplip.enrolPanel.setEnable(true);
            view.onlineSplip.enrolPanel.statusLabel.setVisible(true);
            view.onlineSplip.enrolPanel.statusLabel.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));
        } else {
            view.onlineSplip.submitButton.setEnabled(false);
        }
    }

    private void uploadSignedDocuments() {
        view.showProgressBar("Uploading Documents");
        ThreadPool.commonPool().submit(() -> {
            try {
                // The save is refused when PAC validation applies to an update and has not yet
                // succeeded; verifyPac must have run successfully first.
                if(enrollmentService.isPACValidationRequired() && enrollmentService.isUpdateUC() && !enrollmentService.getPacDetail().isPacSuccess()){
                    view.cancelProgressBar();
                    TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(), ErrorCodes.UC_PAC_001.name());
                    showErrorUC(view.getContentPane(), ErrorCodes.UC_PAC_001.getReason(), ErrorCodes.UC_PAC_001.name(),
                            enrollmentService.getOauthGwApiService().getTransactionId());
                } else {
                    // The success callback hands off to handleGenericSuccessResponse, and errors
                    // go to handleException; both close the progress bar opened above.
                    grpcService.genericDocSave(createSaveGenericDocumentRequest(), successResponse -> {
                        handleGenericSuccessResponse();
                    }, this::handleException);
                }
            } catch (OnlineGatewayException e) {
                // A gateway exception raised inside the try is shown with the same document-name
                // prefix that handleException uses.
                String msg = " signed ack slip | Enrolment Form";
                LOGGER.error(msg, e);
                view.cancelProgressBar();
                showErrorUC(view.getContentPane(), msg+" " + e.getDisplayMessage(), e.getErrorCode(),
                        enrollmentService.getOauthGwApiService().getTransactionId());
            }
        });
    }
    private void handleGenericSuccessResponse() {
        // Runs on the event thread. The sid is read for the message before it is cleared, and
        // done.doClick fires the complete listener only after the transaction id, consent token
        // and enrollment memory are cleared.
        SwingUtilities.invokeLater(() -> {
            view.cancelProgressBar();
            if(enrollmentService.isNewEnrollmentUC()) {
                LOGGER.info("Enrolment request accepted for sid :: " + enrollmentService.getSid());
               L10nOptionPaneBuilder.getInstance().showInfoUC("Enrolment request accepted for sid :: " + enrollmentService.getSid());
            } else {
                LOGGER.info("Online update request accepted for sid :: " + enrollmentService.getSid());
                L10nOptionPaneBuilder.getInstance().showInfoUC("Online update request accepted for sid :: " + enrollmentService.getSid());
            }
            enrollmentService.setSid("");
            // Each listener of the dummy button is called directly with an ActionEvent whose
            // source is that button.
            final ActionEvent jButtonEvent = new ActionEvent(view.dummyCompleteEnrolButton, ActionEvent.ACTION_PERFORMED, "Anything", System.currentTimeMillis(), 0);
            for (ActionListener actionListener : view.dummyCompleteEnrolButton.getActionListeners()) {
                actionListener.actionPerformed(jButtonEvent);
            }
            enrollmentService.getOauthGwApiService().clearTransactionId();
            view.consentTokenManager.invalidate();
            grpcService.removeConsentToken();
            enrollmentService.clearMemory();
            done.doClick();
        });
    }

    /**
     * Error callback of genericDocSave: it cancels the bar, logs, posts telemetry under the
     * gateway's error code, and shows the message prefixed with both document names.
     */
    private void handleException(UosResponse errorResponse) {
        view.cancelProgressBar();
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse));
        String msg = " signed ack slip | Enrolment Form";
        TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(CommonUtilsUC.getErrorMessage(errorResponse)), errorResponse.getErrorCode());
        showErrorUC(view.getContentPane(), msg+" " + CommonUtilsUC.getErrorMessage(errorResponse), errorResponse.getErrorCode(),
                enrollmentService.getOauthGwApiService().getTransactionId());
    }

    /**
     * Always sends two documents, "AckSlip" first and then "EnrolForm", each built from that
     * type's page list in the doc pages map; the request id is the transaction id.
     */
    private UcDocumentServiceProto.DocumentGenericRequest createSaveGenericDocumentRequest() {
        List<UcDocumentServiceProto.GenericDocument> genericDocuments = new ArrayList<>();
        // Add signed ack slip to the request
        genericDocuments.add(buildGenericDocument(
                enrollmentService.getDocPagesBytesMap().get(DocumentType.SIGNED_ACK_SLIP), "AckSlip"
        ));
        // Add enrolment form to the request
        genericDocuments.add(buildGenericDocument(
                enrollmentService.getDocPagesBytesMap().get(DocumentType.ENROL_FORM), "EnrolForm"
        ));

        return UcDocumentServiceProto.DocumentGenericRequest.newBuilder()
                .setRequestId(enrollmentService.getTransactionId())
                .setDocumentGenericHeader(buildDocumentGenericHeader())
                .addAllGenericDocuments(genericDocuments)
                .build();
    }

    /**
     * Pages carry 1-based indexes from convertPages, and the document is labelled with mime type
     * application/jp2000.
     */
    private UcDocumentServiceProto.GenericDocument buildGenericDocument(List<byte[]> pages, String documentName) {
        List<UcDocumentServiceProto.Page> pageList = convertPages(pages);
        return UcDocumentServiceProto.GenericDocument.newBuilder()
                .addAllDocumentPages(pageList)
                .setDocumentName(documentName)
                .setMimeType("application/jp2000")
                .build();
    }

    /**
     * The header carries the current sid and reference id, so it must be built before
     * handleGenericSuccessResponse clears the sid.
     */
    private UcDocumentServiceProto.DocumentGenericHeader buildDocumentGenericHeader() {
        return UcDocumentServiceProto.DocumentGenericHeader.newBuilder()
                .setSid(enrollmentService.getSid())
                .setRefId(enrollmentService.getRefId())
                .build();
    }

    private void setStatusIcon(DocumentType docType) {
        // Icon and tooltip use the same test: non-null bytes give the OK icon with "Document
        // attached", and null bytes give the error icon with "Document not attached".
        String iconPath = enrollmentService.getDocManager().getDocumentBytes(docType)!= null?OK_ICON_PATH: ERROR_ICON_PATH;
        String tooltip = enrollmentService.getDocManager().getDocumentBytes(docType) != null?DOC_ATTACH_TIP : DOC_NOT_ATTACH_TIP;
        setStatusIcon(docType, iconPath, tooltip);
    }

    /**
     * Uses the current operating type to choose the step: after the slip it unlocks the form panel
     * with an error icon, and after any other type it enables submit.
     */
    private void scanSuccess() {
        setStatusIcon(enrollmentService.getDocManager().getCurrentOperatingDocType());
        if (enrollmentService.getDocManager().getCurrentOperatingDocType() == DocumentType.SIGNED_ACK_SLIP) {
            view.onlineSplip.enrolPanel.setEnable(true);
            view.onlineSplip.enrolPanel.statusLabel.setVisible(true);
            view.onlineSplip.enrolPanel.statusLabel.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));
        }
        else
            view.onlineSplip.submitButton.setEnabled(true);
    }

    private void setStatusIcon(DocumentType docType, String iconPath, String tooltip) {
        JLabel docFieldLbl = null;
        // Only SIGNED_ACK_SLIP and ENROL_FORM map to a label; any other type falls to default and
        // leaves all labels untouched.
        switch (docType) {
            case SIGNED_ACK_SLIP:
                docFieldLbl = view.onlineSplip.signedPanel.statusLabel;
                break;
            case ENROL_FORM:
                docFieldLbl = view.onlineSplip.enrolPanel.statusLabel;
                break;
            default:
                break;
        }
        if (docFieldLbl != null) {
            docFieldLbl.setIcon(ImageIconCache.getInst().getIcon(iconPath));
            docFieldLbl.setToolTipText(tooltip);
        }
    }

    /**
     * Each step is null-guarded: it empties the type's page list, resets its bytes in the manager,
     * then clears every page of the manager's scanned document whatever docType is.
     */
    private void clearDocument(DocumentType docType){
        if(enrollmentService.getDocPagesBytesMap().get(docType) != null)
            enrollmentService.getDocPagesBytesMap().get(docType).clear();

        if(enrollmentService.getDocManager().getDocumentBytes(docType) != null)
            enrollmentService.getDocManager().resetDocument(docType);

        if (enrollmentService.getDocManager().getScannedDoc() != null && enrollmentService.getDocManager().getScannedDoc().getPages() != null)
            enrollmentService.getDocManager().getScannedDoc().getPages().forEach(ScannedPage::clearScannedPage);
    }

    /**
     * Builds base64-encoded pages with 1-based indexes; for example, two byte arrays become array
     * slots 0 and 1 with indexes 1 and 2.
     */
    private DocumentPages[] convertToDocPages(List<byte[]> docPagesBytes) {
        var documentPages = new DocumentPages[docPagesBytes. size()];
        for (int i=0; i<docPagesBytes.size(); i++) {
            DocumentPages docPage = new DocumentPages();
            // Set data
            docPage.setData(Base64.getEncoder().encodeToString(docPagesBytes.get(i)));
            // Set index
            docPage.setIndex(i + 1);
            documentPages[i] = docPage;
        }
        return documentPages;
    }

    /**
     * ByteString.copyFrom copies each page's bytes, so later changes to the source arrays do not
     * reach the request; a page's index is its list position plus one.
     */
    private List<UcDocumentServiceProto.Page> convertPages(List<byte[]> pageBytes) {
        List<UcDocumentServiceProto.Page> pages = new ArrayList<>();
        for (int i=0; i<pageBytes.size(); i++) {
            pages.add(UcDocumentServiceProto.Page.newBuilder()
                    .setData(ByteString.copyFrom(pageBytes.get(i)))
                    .setIndex(i + 1)
                    .build());
        }
        return pages;
    }

}
