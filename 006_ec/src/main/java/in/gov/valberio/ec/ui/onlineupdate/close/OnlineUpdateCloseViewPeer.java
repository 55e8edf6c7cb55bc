/*
 * View peer for the online update close screen, which wires an OnlineSplipUI layout into the
 * framework's view lifecycle. The constructor decides from EnrollmentService whether the PAC row
 * is shown and clears any earlier PAC success. prepareImpl sets the step panels' initial enable
 * state, routes the preview button to the HID_ACK_SLIP_PREVIEW event, installs the layout as the
 * content pane with a modal execution context, and then hands itself to an
 * OnlineUpdateCloseController together with the services.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.print.impl.SimplePrint;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.CustomRoundedBorder;
import in.gov.valberio.ec.ui.utils.CommonStdViewPeer;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OnlineUpdateCloseViewPeer extends CommonStdViewPeer{
    public static final String MAIN_PANEL = "MAIN_PANEL";
    public static final String SCAN_PANEL = "SCAN_PANEL";
    
    private final IOucDataStore oucDataStore;
    private final EnrollmentService enrollmentService;
    private final SimplePrint simplePrint;
    
    final JPanel rootPanel;
    
    JButton      ackSlipPreviewButton;
    JButton      printAckSlipButton;
    JButton      attachAckSlipButton;
    JButton      scanAckSlipButton;
    JLabel       ackSlipStatusLabel;
    
    JButton      attachEnrolFormButton;
    JButton      scanEnrolFormButton;
    JLabel       enrolFormStatusLabel;
    
    final ScanAckSlipPanel scanAckSlipPanel;
    
    final JButton      uploadButton;
    
    JButton dummyCompleteEnrolButton;
    
    ActionListener showPreviewListener;
    final OnlineSplipUI onlineSplip;
    
    private final Color customBlue = new Color(19 , 126 , 178); //#137EB2

    final TokenManager consentTokenManager;

    CustomRoundedBorder roundedBorder = new CustomRoundedBorder( customBlue , 12 , false);
    
    public OnlineUpdateCloseViewPeer( ScanAckSlipPanel scanAckSlipPanel , EnrollmentService enrollmentService , SimplePrint simplePrint , IOucDataStore oucDataStore , TokenManager consentTokenManager ) {
        this.oucDataStore = oucDataStore;
        this.enrollmentService = enrollmentService;
        this.simplePrint = simplePrint;
        this.scanAckSlipPanel = scanAckSlipPanel;
        this.uploadButton = new JButton();
        this.rootPanel = new JPanel(new CardLayout());
        this.consentTokenManager = consentTokenManager;
        // The PAC row is shown only when PAC validation is required and the update is a UC update,
        // while PAC success is reset whenever validation is required, even if the row is hidden.
        onlineSplip = new OnlineSplipUI( enrollmentService.isPACValidationRequired() && enrollmentService.isUpdateUC() );
        if(enrollmentService.isPACValidationRequired())
            enrollmentService.getPacDetail().setPacSuccess( false );
    }

    @Override
    protected void prepareImpl() {
        // construct your view peer here
        ackSlipPreviewButton = new JButton();
        printAckSlipButton = new JButton();
        attachAckSlipButton = new JButton();
        scanAckSlipButton = new JButton();
        ackSlipStatusLabel = new JLabel();
        
        attachEnrolFormButton = new JButton();
        scanEnrolFormButton = new JButton();
        enrolFormStatusLabel = new JLabel();
                
        dummyCompleteEnrolButton = new JButton();
        // Starts disabled and raises the "test_trnx2" event when clicked; prepareImpl does not add
        // it to the content pane.
        dummyCompleteEnrolButton.setEnabled(false);
        dummyCompleteEnrolButton.setText( "Complete Enrolment" );
        dummyCompleteEnrolButton.addActionListener( getActionListener( "test_trnx2" ) );
        
        // Step 1 is enabled only when a non-null, non-empty acknowledgement slip exists; step 2
        // always starts disabled.
        onlineSplip.signedPanel.setEnable( enrollmentService.getAckSlip() != null && !enrollmentService.getAckSlip().isEmpty() );
        onlineSplip.enrolPanel.setEnable( false );
        // Uses the same event name that OnlineUpdateCloseControl.onShowAckSlip is registered for.
        onlineSplip.previewButton.addActionListener( getActionListener( IOUCConstants.HID_ACK_SLIP_PREVIEW ) );
        showPreviewListener = getActionListener( "hID_ShowPreview" );
        setContentPane(onlineSplip.mainPanel);
        // Must come after setContentPane, because getContentPane() has to return the OnlineSplipUI
        // main panel that the modal context covers.
        setVisualExecutionContext( new ModalVisualExecutionContext(getContentPane() , false ) );
        
        // Created last so that every field it may use is already set; the controller instance is
        // not kept in a field here.
        new OnlineUpdateCloseController( this , enrollmentService , simplePrint , oucDataStore );
    }

    @Override
    protected void enableImpl(boolean flag) {
        // Enable/Disable the implementation
    }

    @Override
    protected void disposeImpl() {
        // dispose your view peer dependencies here
    }
}
