/*
 * Handles the events raised by the online update close screen: finishing the enrolment, previewing
 * the acknowledgement slip, reopening the close view, and validating the PAC code. Each handler
 * takes the event's scaffold and view ids from the ILiteEvent to find windows and contexts through
 * the on-screen display. Slip preview renders the first PDF page into a PNG and shows it in an
 * image window. PAC validation reports success or failure through logs, telemetry and a dialog,
 * and on success it locks the static PAC controls of PacViewPeer.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.pac.PaymentAuthException;
import in.gov.valberio.ec.service.pac.PaymentAuthService;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineUpdateCloseControl {

    private static final Logger LOGGER = LoggerFactory.getLogger( OnlineUpdateCloseControl.class );
    private final EnrollmentService enrollmentService;
    private final UnsavedTracker tracker;
    private final IEventContext eventContext;
    private final IOnScreenDisplay osd;
    private final IResourceBundleContext ctxt;
    private final PaymentAuthService paymentAuthService;

    public OnlineUpdateCloseControl( EnrollmentService enrollmentService,  UnsavedTracker tracker , IEventContext eventContext , IOnScreenDisplay osd , IResourceBundleContext ctxt, PaymentAuthService paymentAuthService) {
        this.enrollmentService = enrollmentService;
        this.tracker = tracker;
        this.eventContext = eventContext;
        this.osd = osd;
        this.ctxt = ctxt;
        this.paymentAuthService = paymentAuthService;

    }
    
    @SuppressWarnings("unused")
    @EventHandler(name = IOUCConstants.HID_COMPLETE_ENROLMENT, method = "actionPerformed")
    public void onCompleteEnrolment( ILiteEvent event ) {
        LOGGER.debug( "Completing online update enrolment" );
        enrollmentService.fireDisableAllTabs();
        tracker.reset();
        closeWin( event.getScaffoldId() , event.getViewId() );
        Utils.openEnrolEvent( eventContext ,  UpdateType.NEW_ENROLLMENT );
    }

    @EventHandler(name = IOUCConstants.HID_ACK_SLIP_PREVIEW, method = "actionPerformed")
    public void onShowAckSlip( final ILiteEvent event ) {
        // An empty slip string means there is nothing to preview, so the handler returns silently.
        if (!enrollmentService.getAckSlip().isEmpty()) {
            IVisualExecutionContext veCtxt = new ModalVisualExecutionContext( null , false , new L10nDecorator( ctxt , false ) );
            try {
                Utils.showProgressBar( veCtxt , "Acknowledgement Slip will be rendered, Please wait..." );
                // Rendering runs while the progress bar is visible, and the bar is cancelled on
                // both the success path and the IOException path.
                final byte[] ackSlipImg = pdfToImageAckSlip(enrollmentService.getAckSlip());
                Utils.cancelProgressBar( veCtxt );
                // Composes a new image window under the event's scaffold and looks up its preview
                // element by id before displaying it centred.
                String scaffoldId = osd.compose(event.getScaffoldId(), "displayImageWin", "displayImageView");
                final IViewElement imgViewElem = osd.getView(osd.getScaffold(scaffoldId).getViewId()).getElementMap().get("eID_display_image_preview");
                imgViewElem.set("image", ackSlipImg).set("displayMode", DisplayMode.AUTO_FIT);
                osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
            }
            catch ( IOException e ) {
                Utils.cancelProgressBar(veCtxt);
                final String msg = "Error occurred while parsing ack slip";
                LOGGER.error(msg , e );
                // Reports the failure to telemetry with error code UC_GEN_143 and shows the
                // message in a dialog owned by the caller's window.
                TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_143.getErrorCode(), new String[0]);
                L10nOptionPaneBuilder.getInstance().showError(msg, osd.getWindowForScaffold(event.getScaffoldId()));
            }
        }
    }
    
    @EventHandler(name = IOUCConstants.HID_ACK_SLIP_PANEL_DISPLAY, method = "actionPerformed")
    public void showAckSlipPanel( ILiteEvent evt ) {
        // Composes the close view window with its peer and shows it centred; the event itself is
        // not read.
        osd.display(osd.compose("ouCloseViewWin", "ouCloseViewPeer"), ScaffoldPlacement.CENTERED);
    }
    
    /**
     * Disposes the scaffold before the view.
     */
    private void closeWin(final String scaffoldId , final String viewId) {
        osd.dispose(scaffoldId);
        osd.disposeView( viewId );
    }

    /**
     * Reads the PDF from enrollmentService.getAckSlipBytes() and renders page index 0 only, at 300
     * DPI in RGB; PDF units are 1/72 inch, so a 595-point-wide page becomes about 595 * 300 / 72 ≈
     * 2479 pixels wide.
     */
    private byte[] pdfToImageAckSlip(final String pdf) throws IOException {
        final byte[] pdfBytes = enrollmentService.getAckSlipBytes();
        final PDDocument document = PDDocument.load(pdfBytes);
        try {
            final PDFRenderer pdfRenderer = new PDFRenderer(document);
            final BufferedImage bufferedImage = pdfRenderer.renderImageWithDPI(0,  300.0f  , ImageType.RGB );
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(bufferedImage, "png", baos);
            return baos.toByteArray();
        } finally {
            // Closing in finally releases the PDDocument even when rendering or PNG encoding
            // throws.
            document.close();
        }
    }

    @EventHandler(name = IOUCConstants.VALIDATE_PAC_UC, method = "actionPerformed")
    public void validatePac(ILiteEvent event) {
        // The view may have no visual execution context, so every use of veCtxt below is guarded
        // by a null check.
        final IVisualExecutionContext veCtxt = osd.getView( event.getViewId() ).getVisualExecutionContext();
        if(veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage( "Validating Pac code."+"Please wait." );
        }
        try {
            // On success, the static fields of PacViewPeer are disabled, and these refer to
            // whichever PacViewPeer instance was constructed last.
            final Boolean isSuccess = paymentAuthService.makePacValidateUC();
            if(isSuccess) {
                LOGGER.info("Pac code validate successfully");
                PacViewPeer.verify.setEnabled(false);
                PacViewPeer.textField.setEnabled(false);
                L10nOptionPaneBuilder.getInstance().showInfoUC( "Pac code validate successfully" );
            }
            else {
                // A false result and a PaymentAuthException are both reported under UC_PAC_002,
                // with the transaction id passed to the error dialog; the exception path also
                // appends the exception type to the message.
                LOGGER.error(ErrorCodes.UC_PAC_002.getReason());
                TelemetryService.getTelemetryServiceInstance().postLogData(new Exception( ErrorCodes.UC_PAC_002.getReason()), ErrorCodes.UC_PAC_002.name(), new String[0]);
                L10nOptionPaneBuilder.getInstance().showErrorUC( ErrorCodes.UC_PAC_002.getReason() , osd.getWindowForScaffold(event.getScaffoldId())  , ErrorCodes.UC_PAC_002.name()  ,enrollmentService.getTransactionId() ); }
        } catch (PaymentAuthException e) {
            if(veCtxt != null)
                veCtxt.cancel();
            LOGGER.error(e.getExceptionType().toString() + " : " + e.getMessage());
            TelemetryService.getTelemetryServiceInstance().postLogData(new Exception( ErrorCodes.UC_PAC_002.getReason() ), ErrorCodes.UC_PAC_002.name(), new String[0]);
            L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_PAC_002.getReason() + " : " + e.getExceptionType().toString(), osd.getWindowForScaffold(event.getScaffoldId())  , ErrorCodes.UC_PAC_002.name()  ,enrollmentService.getTransactionId());

        } finally {
            // Cancels the progress context on every path, including after a successful validation.
            if(veCtxt != null)
                veCtxt.cancel();
         
        }
    }
}
