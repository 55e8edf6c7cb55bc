package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysDocuments;
import in.gov.valberio.swing.ImageIconCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for this class is {@linkplain DocumentsControl} It performs attach
 * and scan document operation
 * 
 */
public class DocumentsAttachController extends ControllerBase {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentsAttachController.class);

    private static final String OK_ICON_PATH = "res/ecmp/images/compliance-ok.png";
    private static final String ERROR_ICON_PATH = "res/ecmp/images/compliance-error.png";

    private static final String DOC_ATTACH_TIP = "Document attached";
    private static final String DOC_NOT_ATTACH_TIP = "Document not attached";

    private final DocumentsAttachViewPeer viewElements;
    private final EnrollmentService enrollmentService;
    private final ActionListener showPreviewListener;
    private final IOucDataStore oucDataStore;

    /**
     * Runs initView at once, so the peer must already have its buttons, labels, services and event
     * context. DocumentsAttachViewPeer therefore builds this controller last in prepareImpl.
     */
    public DocumentsAttachController(final DocumentsAttachViewPeer view) {
        super(view.getView());
        this.viewElements = view;
        this.enrollmentService = view.enrollmentService;
        this.oucDataStore = view.oucDataStore;
        this.showPreviewListener = viewElements.evtCtxt
                .getEventListener(IScanPreviewConstants.HID_SHOW_PREVIEW,
                        ActionListener.class);
        initView();
    }

    /**
     * Paints the current state first, then listens for changes. A dialog opened over existing
     * documents shows their status before any change event arrives.
     */
    private void initView() {

        // Set current status of documents
        setIconStatus(DocumentType.RECEIPT);
        setIconStatus(DocumentType.ENROL_FORM);
        // Overrides the disabled state set in createNavArea when both documents already report no
        // error.
        setSaveButtonStatus();

        // Register change listener for status change of document.
        enrollmentService.getDocManager().addChangeListener(
                (evt) -> setIconStatus(DocumentType.RECEIPT));
        // Each change on the document manager refreshes both icons and the save button. Three
        // separate listeners are registered on the same manager.
        enrollmentService.getDocManager().addChangeListener(
                (evt) -> setIconStatus(DocumentType.ENROL_FORM));

        // Register change listeners for enable/disable save button
        enrollmentService.getDocManager().addChangeListener(
                (evt) -> setSaveButtonStatus());

        // Register action listener for generic attach and scan operation
        addActionListener(viewElements.receiptAttachBtn,
                (evt) -> attachDocument(evt, DocumentType.RECEIPT));
        addActionListener(viewElements.enrolFormAttachBtn,
                (evt) -> attachDocument(evt, DocumentType.ENROL_FORM));
        addActionListener(viewElements.receiptScanBtn,
                (evt) -> scanDocument(evt, DocumentType.RECEIPT));
        addActionListener(viewElements.enrolFormScanBtn,
                (evt) -> scanDocument(evt, DocumentType.ENROL_FORM));
    }

    /**
     * Action on attach button.
     * 
     * @param evt
     *            action event.
     * @param documentType
     *            document type to be attached.
     */
    public void attachDocument(final ActionEvent evt,
            final DocumentType documentType) {
        // Only JButtons are wired to this handler. The button is the parent for the file chooser
        // and the error dialog.
        final JButton parent = (JButton) evt.getSource();

        try {
            // select file
            File file = DocumentUtils.getInstance().selectPdfFileFromBrowser(
                    parent);
            // A null file means the chooser was cancelled. Nothing is reset and no error is shown.
            if (file != null) {
                // pass the file to plugin for validation.
                enrollmentService.getDocManager().setCurrentOperatingDocType(
                        documentType);
                DocumentsManager docMan = enrollmentService.getDocManager();
                // Resets before loading so an error or bytes from an earlier document cannot carry
                // over to this one.
                docMan.resetDocument();
                docMan.setDocumentBytes(file); // sets the doc
                String error = docMan.getAttachedDoc().getError();
                if (StringUtils.isNotBlank(error)) {
                    // Drops the rejected document, then reuses the catch block to show the
                    // validation message to the user.
                    docMan.resetDocument();
                    throw new Exception(error);
                }
            }
        } catch (final Exception e) {
            // Show error if any error while attaching document.
            showError(parent, e.getMessage());
            // Log error Attaching the document.
            LOGGER.error("Failed to attach document. " + e.getMessage());
        }
    }

    /**
     * Scan the document and open preview window.
     * 
     * @param evt
     *            action event fired to scan the document
     * @param docType
     *            document type for Scanning
     */
    private void scanDocument(final ActionEvent evt,
            final DocumentType docType) {
        try {
            // Read before scanning. Its last mode is stored with the captured image.
            ScannerInfo scannerInfo = oucDataStore.getScannerInfo();

            // Set the current operating document type
            enrollmentService.getDocManager()
                    .setCurrentOperatingDocType(docType);

            // Invoke scan method from document utils
            final BufferedImage bufferedImage = DocumentUtils.getInstance()
                    .acquireImage(null, null, enrollmentService);

            // Throw error on failure to capture the image.
            if (bufferedImage == null) {
                // A null image counts as a failed capture and goes through the same reset as any
                // other error.
                throw new Exception("Failed to capture image");
            }

            // Add the same image to plugin.
            enrollmentService
                    .getDocManager()
                    .addNextDocument(bufferedImage, scannerInfo.getLastMode());

            // show preview of the scanned document
            showPreviewListener.actionPerformed(evt);
        } catch (final Exception e) {
            // Any failure, including one from opening the preview, discards the partly added
            // document.
            enrollmentService.getDocManager().resetDocument();
            // show message to user.
            showError((JButton) evt.getSource(),
                    MsgKeysDocuments.SCAN_ERROR);
            // Log error
            LOGGER.error("Error while Scanning document.", e);
        }
    }

    /**
     * Enable/Disable save button for documents
     */
    private void setSaveButtonStatus() {
        // "Attached" means getError is null, empty or whitespace. Save is enabled only when both
        // documents pass.
        boolean isReceiptAttached = StringUtils.isBlank(enrollmentService
                .getDocManager().getError(DocumentType.RECEIPT));
        boolean isEnrolFormAttached = StringUtils.isBlank(enrollmentService
                .getDocManager().getError(DocumentType.ENROL_FORM));
        viewElements.saveButton.setEnabled(isReceiptAttached
                && isEnrolFormAttached);
    }

    /**
     * Set icon for status indicator
     * 
     * @param documentType
     */
    private void setIconStatus(DocumentType documentType) {

        boolean docAttached = StringUtils.isBlank(enrollmentService
                .getDocManager().getError(documentType));
        // Same rule as the save button, applied to one document. Other document types change no
        // label.
        String iconPath = ((docAttached) ? OK_ICON_PATH : ERROR_ICON_PATH);
        String toolTip = ((docAttached) ? DOC_ATTACH_TIP : DOC_NOT_ATTACH_TIP);

        if (documentType == DocumentType.RECEIPT) {
            viewElements.receiptStatusLbl.setIcon(ImageIconCache.getInst()
                    .getIcon(iconPath));
            viewElements.receiptStatusLbl.setToolTipText(toolTip);
        }
        if (documentType == DocumentType.ENROL_FORM) {
            viewElements.enrolFormStatusLbl.setIcon(ImageIconCache.getInst()
                    .getIcon(iconPath));
            viewElements.enrolFormStatusLbl.setToolTipText(toolTip);
        }
    }
}
