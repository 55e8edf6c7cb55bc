/*
 * Builds the OTP entry screen on a white panel with absolute layout. The panel holds a prompt, a
 * numeric OTP field, Verify and Cancel buttons, a countdown label and a Resend button. Every
 * component is placed at a fixed pixel position. The panel attaches no behaviour of its own;
 * OtpViewPeer reads the fields to wire listeners and to drive the countdown.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class OtpValidationPanel {

    /**
     * Fields are protected so that classes in this package, such as OtpViewPeer, can reach them to
     * attach listeners and update text.
     */
    protected JButton btnCancel;
    protected JButton btnResend;
    protected JButton btnVerify;
    protected JPanel mainPanel;
    protected JTextField otpTextField;
    private JLabel pleaseEnterLabel;
    protected JLabel resendLabel;

    public OtpValidationPanel() {
        initComponents();
    }

    private void initComponents() {
        String fontName = "Segoe UI";
        // These hold the shared left edge and row height for the constraints below, so each row is
        // compHeight pixels tall.
        int xMargin = 40;
        int compHeight = 30;

        mainPanel = new JPanel();
        pleaseEnterLabel = new JLabel();
        otpTextField = new JTextField();
        btnVerify = new JButton();
        btnCancel = new JButton();
        resendLabel = new JLabel();
        btnResend = new JButton();

        otpTextField.setFont(new java.awt.Font(fontName, Font.PLAIN, 14)); // NOI18N
        // The numeric document is given 6, the same count that OtpValidationDelegate requires as a
        // minimum length.
        otpTextField.setDocument(new FBNumericDocument(otpTextField, 6));

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pleaseEnterLabel.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 14)); // NOI18N
        pleaseEnterLabel.setText("Please enter the OTP received on new Mobile Number");

        btnVerify.setFont(new java.awt.Font(fontName, Font.BOLD, 13)); // NOI18N
        btnVerify.setForeground(new java.awt.Color(19, 126, 178));
        btnVerify.setText("Verify OTP");

        btnCancel.setFont(new java.awt.Font(fontName, Font.BOLD, 13)); // NOI18N
        btnCancel.setForeground(new java.awt.Color(220, 53, 69));
        btnCancel.setText("Cancel");

        resendLabel.setFont(new java.awt.Font(fontName, Font.PLAIN, 14)); // NOI18N
        resendLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // This is placeholder text; OtpViewPeer replaces it each second with its own countdown.
        resendLabel.setText("Resend OTP in 60 Seconds");

        btnResend.setFont(new java.awt.Font(fontName, Font.BOLD, 12)); // NOI18N
        btnResend.setForeground(new java.awt.Color(19, 126, 178));
        btnResend.setText("Resend");
        // The button starts disabled and hidden until OtpViewPeer's countdown ends. The calls that
        // follow drop its background fill and border so only the text shows.
        btnResend.setEnabled(false);
        btnResend.setVisible(false);
        btnResend.setOpaque(false);
        btnResend.setContentAreaFilled(false);
        btnResend.setBorderPainted(false);

        mainPanel.add(pleaseEnterLabel, new AbsoluteConstraints(xMargin, 30, 430, compHeight));
        mainPanel.add(otpTextField, new AbsoluteConstraints(xMargin, 70, 160, compHeight));
        // Verify starts at x 210, which is the field's 40 + 160 plus a 10-pixel gap; Cancel starts
        // at 320, which is 210 + 102 plus 8.
        mainPanel.add(btnVerify, new AbsoluteConstraints(210, 70, 102, compHeight));
        mainPanel.add(btnCancel, new AbsoluteConstraints(320, 70, 102, compHeight));
        mainPanel.add(resendLabel, new AbsoluteConstraints(xMargin, 120, 380, compHeight));
        mainPanel.add(btnResend, new AbsoluteConstraints(190, 160, 102, compHeight));
    }
}
