/*
 * Handles the named events of the document workflow through the EventHandler and
 * GenericEventHandler annotations. Opening the documents window disables the
 * eID_CompleteEnrollment element on the calling view and composes the window under the caller's
 * scaffold. Saving climbs back through that scaffold's parent to re-enable the element, then
 * disposes the window. Other handlers show the scan preview, a single-document image preview and
 * the scanner configuration window, and closing the scan preview resets the current document. The
 * on-screen display, resource context and enrollment service are injected before any handler runs.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysDocuments;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Control for the {@linkplain DocumentsAttachViewPeer}. Event handlers are registered
 * to this control using annotations like {@linkplain EventHandler} and {@linkplain GenericEventHandler}.
 *
 */

public class DocumentsControl implements IOnScreenDisplayAware, IDocumentsConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentsControl.class);

    /**
     * Supplied by the framework through populateOnScreenDisplay; every handler uses it without a
     * null check.
     */
    private IOnScreenDisplay osd;
    private IResourceBundleContext rbCtxt;
    private EnrollmentService enrollmentService;

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    public void setResourceBundleContext(IResourceBundleContext rbc) {
        this.rbCtxt = rbc;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService){
        this.enrollmentService =enrollmentService;
    }

    /**
     * Open document window for attaching and scanning.
     * @param evt : Event that is received from the controlling view.
     */
    @EventHandler(name = HID_SHOW_DOC_DIALOGUE, method = "actionPerformed")
    public void onDocDialogueLoad(final ILiteEvent evt){
        final ILiteView printView = osd.getView(evt.getViewId());
        final Component parent = osd.getWindowForScaffold(evt.getScaffoldId());

        final Map<String, IViewElement> eMap =  osd.getView(evt.getViewId()).getElementMap();
        // disable the button before going to document preview window
        eMap.get("eID_CompleteEnrollment").set("enable", false);

        final IVisualExecutionContext veCtxt = printView.getVisualExecutionContext();
        // A progress message is shown while the window loads; the finally block cancels it whether
        // display succeeds or throws.
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt
                    .getMessage(MsgKeysDocuments.VEX_DOCWIN_LOAD));
        }
        try {
            /** create instance*/
            String sId = osd.compose(evt.getScaffoldId(),
                    "docAttachWin", "documentAttachView");
            osd.display(sId, ScaffoldPlacement.CENTERED);
        } catch (final Exception e) {
            // A failure is shown to the user as a localized error over the caller's window and is
            // logged only at debug level.
            L10nOptionPaneBuilder.getInstance().showError(
                    MsgKeysDocuments.WIN_LOAD_ERROR, parent);
            LOGGER.debug("Error while loading documents attachment window", e);
        } finally {
            if (veCtxt != null) {
                veCtxt.cancel();
            }
        }
    }

    /**
     * Save the documents and enable form complete button. This event handler is invoked on
     * document window after either attaching or scanning the document.
     * @param evt : Action event fired on controlling view
     */
    @EventHandler(name = HID_DOCUMENTS_ATTACH_SAVE, method = "actionPerformed")
    public void onDocumentsSave(final ILiteEvent evt) {
        // The save event comes from the documents window. That window's parent scaffold is the one
        // that raised HID_SHOW_DOC_DIALOGUE, and the parent's view holds the complete-enrollment
        // element.
        String printScafId = osd.getScaffold(evt.getScaffoldId()).getParentId();
        String packetConfirmViewId = osd.getScaffold(printScafId).getViewId();
        final Map<String, IViewElement> eMap = osd.getView(packetConfirmViewId).getElementMap();
        final IVisualExecutionContext veCtxt = osd.getView(evt.getViewId()).getVisualExecutionContext();
        if(veCtxt != null){
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt.getMessage(MsgKeysDocuments.VEX_DOC_SAVE));
        }

        // Errors here, such as a missing element, are logged and swallowed, so the dispose call
        // below still runs.
        try {
            eMap.get("eID_CompleteEnrollment").set("enable", true);
        }catch(Exception e){
            LOGGER.error("", e);
        }
        finally {
        	if(veCtxt != null) {
        		veCtxt.cancel();
            }
        }
        osd.dispose(evt.getScaffoldId());
    }

    /**
     * Show preview of selected document.
     * @param evt : event that is received from the controlling view.
     */
    @EventHandler(name = IScanPreviewConstants.HID_SHOW_PREVIEW, method = "actionPerformed")
    public void showPreview(ILiteEvent evt){
        // Composed without a parent scaffold id, unlike the documents window.
        String scafID = osd.compose("docScanPreviewWin","docScanPreview");
        osd.display(scafID, ScaffoldPlacement.CENTERED);
    }

    /**
     * Dispose the preview window.
     * @param evt : event that is received from the controlling view.
     */
    @EventHandler(name=IScanPreviewConstants.HID_SCAN_PREVIEW_CLOSE, method = "windowClosing")
    public void onScanPreviewCloseButton(ILiteEvent evt){
        osd.dispose(evt.getScaffoldId());
        // Closing the preview discards the current document unless the service is in online-update
        // mode; the null check covers a service that has no document manager.
        if(!enrollmentService.isOnlineUpdate() && enrollmentService.getDocManager() != null){
            enrollmentService.getDocManager().resetDocument();
        }
    }

    @GenericEventHandler(IScanPreviewConstants.PREVIEW)
    public void previewDocument(DocumentType docType){
        // The bytes for the requested type are read first and handed unchanged to the image
        // element, which displays them with AUTO_FIT.
        byte[] document = enrollmentService.getDocManager()
                .getDocumentBytes(docType);

    	String scaffoldId = osd.compose(
                "displayPreviewImageWin", "displayImageView");

        // The element is reached through the new scaffold's view id, so it is set after compose
        // has created the view and before display shows it.
        osd.getView(osd.getScaffold(scaffoldId).getViewId()).getElementMap().get("eID_display_image_preview")
                .set("image", document)
                .set("displayMode", DisplayMode.AUTO_FIT);

        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    @EventHandler(name = IScanPreviewConstants.SCAN_CONFIG, method = "actionPerformed")
    public void scanConfig(ILiteEvent event){
        // Opens the scanner configuration window centered, with no parent scaffold.
        String scaffoldId = osd.compose("scanConfigWin", "scannerConfigViewPeer");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }
}
