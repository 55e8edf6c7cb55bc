/*
 * Shows a modal error dialog with an error message, error code and transaction id, plus sid,
 * operator id, client version and time when an EnrollmentService is supplied. Each constructor
 * builds one fixed absolute-position layout through initComponents. Callers then fill the labels
 * with a setMessage overload and show the dialog with setVisible. The five-argument setMessage
 * fills the session labels and then calls the four-argument one, so both paths set the same common
 * labels. The Close button and the window frame both dispose the dialog.
 */
package in.gov.valberio.swing.popup;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javax.swing.ImageIcon;

/*
 * This class is used to show the error message to the user.
 * 
 */
public class ErrorMsgPopup extends javax.swing.JDialog {

    private javax.swing.JButton btnClose;
    /**
     * The errorCode, transactionCode, errorName, sid, opId, clientVersion and timeStamp labels
     * hold values filled by setMessage; the fields ending in Label hold fixed captions set once in
     * initComponents.
     */
    private javax.swing.JLabel errorCode;
    private javax.swing.JLabel errorName;
    private javax.swing.JLabel trnxLabel;
    private javax.swing.JLabel errorCodeLabel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel mainPanel;
    /**
     * Used only for the Close button's text colour.
     */
    private final Color customBlue = new Color(19, 126, 178);
    private javax.swing.JLabel transactionCode;
    private javax.swing.JLabel sid;
    private javax.swing.JLabel opId;
    private javax.swing.JLabel clientVersion;
    private javax.swing.JLabel timeStamp;
    private javax.swing.JLabel sidLabel;
    private javax.swing.JLabel opIdLabel;
    private javax.swing.JLabel clientVersionLabel;
    private javax.swing.JLabel timeStampLabel;

    /**
     * Passing true makes the dialog modal to its owner, so setVisible(true) blocks the caller
     * until the dialog is disposed.
     */
    public ErrorMsgPopup(java.awt.Frame parent) {
        super(parent, true);
        initComponents();
    }

    public ErrorMsgPopup(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * JDialog's no-argument constructor gives a modeless dialog, so setVisible(true) on this form
     * returns without waiting for the user.
     */
    public ErrorMsgPopup() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();
        transactionCode = new javax.swing.JLabel();
        transactionCode.setName("TransactionCodeLabel");
        errorCode = new javax.swing.JLabel();
        errorCode.setName("ErrorCodeLabel");
        trnxLabel = new javax.swing.JLabel();
        errorCodeLabel = new javax.swing.JLabel();
        errorName = new javax.swing.JLabel();
        errorName.setName("ErrorMessageLabel");
        btnClose = new javax.swing.JButton();
        sid = new javax.swing.JLabel();
        sid.setName("SidLabel");
        sidLabel = new javax.swing.JLabel();
        opIdLabel = new javax.swing.JLabel();
        clientVersionLabel = new javax.swing.JLabel();
        opId = new javax.swing.JLabel();
        opId.setName("OperatorIdLabel");
        clientVersion = new javax.swing.JLabel();
        clientVersion.setName("ClientVersionLabel");
        timeStamp = new javax.swing.JLabel();
        timeStamp.setName("TimeStamp");
        timeStampLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Universal Client");
        setBackground(new java.awt.Color(255, 255, 255));
        setResizable(false);
        // AbsoluteLayout puts each child at the given x,y; a width or height of -1 means the
        // child's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setPreferredSize(new Dimension(600,320));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ClassLoader cl;
        cl = Thread.currentThread().getContextClassLoader();
        // requireNonNull turns a missing msg-error.png on the classpath into a
        // NullPointerException, so construction fails instead of showing a dialog without its
        // icon.
        Image img = new ImageIcon(Objects.requireNonNull(cl.getResource("uidlaf/images/msg-error.png"))).getImage();
        iconLabel.setIcon(new ImageIcon(img));
        mainPanel.add(iconLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        // Values sit at x=235 beside captions at x=121, one row every 32 pixels: error code y=85,
        // transaction 117, sid 149, operator 181, version 213, timestamp 245.
        transactionCode.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(transactionCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 117, -1, -1));

        errorCode.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(errorCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 85, -1, -1));

        sid.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(sid, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 149, -1, -1));

        opId.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(opId, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 181, -1, -1));

        clientVersion.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(clientVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 213, -1, -1));

        timeStamp.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        mainPanel.add(timeStamp, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 245, -1, -1));

        trnxLabel.setText("Transaction ID : ");
        mainPanel.add(trnxLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 117, -1, -1));

        errorCodeLabel.setText("Error code       : ");
        mainPanel.add(errorCodeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 85, -1, -1));

        sidLabel.setText("Sid : ");
        mainPanel.add(sidLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 149, -1, -1));

        opIdLabel.setText("Operator Id : ");
        mainPanel.add(opIdLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 181, -1, -1));

        clientVersionLabel.setText("Client Version : ");
        mainPanel.add(clientVersionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 213, -1, -1));

        timeStampLabel.setText("TimeStamp : ");
        mainPanel.add(timeStampLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 245, -1, -1));

        errorName.setFont(new java.awt.Font("Segoe UI", Font.BOLD, 15)); // NOI18N
        // A fixed 430x60 box lets the HTML message set in setMessage wrap inside it instead of
        // widening the dialog.
        mainPanel.add(errorName, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 20, 430, 60));

        btnClose.setFont(new java.awt.Font("Nirmala UI", Font.BOLD, 12)); // NOI18N
        btnClose.setForeground(customBlue);
        btnClose.setText("CLOSE");
        btnClose.setToolTipText("close");
        btnClose.addActionListener((java.awt.event.ActionEvent evt) -> {
            dispose();
        });
        mainPanel.add(btnClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 270, 80, 33));

        // The panel is placed at (1,1) with a 650x310 box, while setPosition centres on its
        // 600x320 preferred size.
        getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 650, 310));

        // setPosition runs before pack and uses only mainPanel's preferred size, not the final
        // window size.
        setPosition();
        pack();
    }//GEN-END:initComponents
    // </editor-fold>

    public void setMessage(String message, String code, String trnx, Image winicon) {
        //For Error
        errorCode.setText(code);
        transactionCode.setText(trnx);
        setIconImage(winicon);
        // Wrapping the text in html tags makes the label render it as HTML, which allows wrapping;
        // any markup in message is interpreted rather than shown literally.
        errorName.setText("<html>"+message+"</html>");
    }

    /**
     * Fills the session labels and then calls the four-argument overload for the common ones.
     * Because MessagePopup reuses one dialog, a label whose source value is null keeps the text
     * from an earlier call (empty on a fresh dialog).
     */
    public void setMessage(String message, String code, String trnx, EnrollmentService enrollmentService,Image winicon) {

        if (enrollmentService.getSid() != null)
            sid.setText(enrollmentService.getSid());
        // The && chain stops at the first null, so later getters are never called on a null
        // session or operator object.
        if (enrollmentService.getOAuthSessionService() != null
            && enrollmentService.getOAuthSessionService().getOperatorDetails()!=null
            && enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId()!=null)
            opId.setText(enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
        if (enrollmentService.getRegistrationService().getApplicationFullVersion()!=null)
            clientVersion.setText(enrollmentService.getRegistrationService().getApplicationFullVersion());

        // Records the moment this method runs in the local zone, e.g. 14:05:09; the date is not
        // shown.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        timeStamp.setText(LocalTime.now().format(formatter));

        //set common data
        setMessage(message, code, trnx,winicon);
    }

    private void setPosition() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // Centres on screen: with a 1920x1080 screen and the 600x320 preferred size,
        // x=(1920-600)/2=660 and y=(1080-320)/2=380.
        int x = (int) ((screenSize.width - mainPanel.getPreferredSize().getWidth()) / 2);
        int y = (int) ((screenSize.height - mainPanel.getPreferredSize().getHeight()) / 2);
        setLocation(x, y);
    }
}
