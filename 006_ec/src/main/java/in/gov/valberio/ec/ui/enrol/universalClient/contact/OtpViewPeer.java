/*
 * Runs a one-time-password entry view made of OtpPanel's digit boxes, a verify button and a resend
 * button with a countdown. Key listeners on the boxes drop non-digit keys, move focus forward on a
 * digit and back on backspace, and re-check isValidOtp to enable verify. Verify joins the digits
 * into the mobile or email exported field, chosen by the mobile flag, and fires the matching named
 * submit listener. setMobile and setEnrollmentService must be called before prepareImpl, which
 * passes both to OtpPanel.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OtpViewPeer extends StandardViewPeer {

    /**
     * Exported value holders: the verify handler writes the joined code here before it fires the
     * submit listener, so the submit handlers can read the code by these element names.
     */
    @ExportViewElement(as = "eID_Otp", using = StandardSwingElementFactory.class)
    JTextField otpField;
    @ExportViewElement(as = "eID_email_otp", using = StandardSwingElementFactory.class)
    JTextField emailOtpField;
    private IResourceBundleContext rbCtxt;

    private EnrollmentService enrollmentService;

    private OtpPanel otpPanel;
    private boolean mobile;
    /**
     * Countdown state shared by setTimer and setInterval. interval holds the seconds left and is
     * decremented inside invokeLater, so on the Swing thread.
     */
    private Timer buttonTimer;
    private int interval;

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    protected void prepareImpl() {
        otpPanel = new OtpPanel(mobile, enrollmentService);

        otpField = new JTextField();
        emailOtpField = new JTextField();
        // Gives each listener its box's position in otpPanel.fields, starting at 0, so focus can
        // move by position.
        int index = 0;

        for (JTextField field : otpPanel.fields) {
            field.setDocument(new FBNumericDocument(field, 1));
            field.addKeyListener(new DigitInputListener(index++));
        }

        otpPanel.verifyButton.addActionListener(e -> {
            if (otpPanel.isValidOtp()) {
                // Digits are joined in list order, so boxes holding 1,2,3,4,5,6 give "123456".
                String otp = "";
                for (JTextField field : otpPanel.fields) {
                    otp += field.getText();
                }
                if (mobile) {
                    otpField.setText(otp);
                    getEventContext().getEventListener("hID_Otp_Submit", ActionListener.class).actionPerformed(e);
                } else {
                    emailOtpField.setText(otp);
                    getEventContext().getEventListener("hID_Email_Otp_Submit", ActionListener.class).actionPerformed(e);

                }
            }
        });

        // The first countdown starts as soon as the view is prepared.
        setTimer();
        otpPanel.resendButton.addActionListener(this::resendListener);
        setContentPane(otpPanel.mainPanel);
    }

    private void resendListener(ActionEvent e) {
        otpPanel.fields.forEach(textField -> textField.setText(""));
        // The boxes were just cleared, so verify is enabled only if isValidOtp accepts the
        // now-empty input.
        otpPanel.verifyButton.setEnabled(otpPanel.isValidOtp());
        setTimer();
        // Resend stays disabled until setInterval re-enables it on the countdown's last tick.
        otpPanel.resendButton.setEnabled(false);
        getEventContext().getEventListener(mobile ? "mobile_resend_otp" : "email_resend_otp", ActionListener.class).actionPerformed(e);
    }

    private void setTimer() {
        buttonTimer = new Timer();
        interval = 60;
        // The first tick comes after one second and then one comes every second. run executes on
        // the timer thread, so the label update is handed to the Swing thread.
        buttonTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                SwingUtilities.invokeLater(() -> {
                    int remaining = setInterval();
                    // On the last tick setInterval returns 0 after writing the "Don't receive"
                    // text, and this check keeps that text from being overwritten.
                    if (remaining > 0) {
                        otpPanel.resendLabel.setText("Resend OTP in " + remaining + " Seconds.");
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Decrements and returns the remaining seconds, so the label shows 59 down to 1. On the tick
     * where interval is 1, the timer is cancelled and resend is enabled.
     */
    private int setInterval() {
        if (interval == 1) {
            buttonTimer.cancel();
            otpPanel.resendLabel.setText("Don't receive the OTP?");
            otpPanel.resendButton.setEnabled(true);
        }
        return --interval;
    }

    private class DigitInputListener implements KeyListener {

        private final int index;

        public DigitInputListener(int index) {
            this.index = index;

        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Check if the key pressed is a digit (0-9)
            if (!Character.isDigit(e.getKeyChar())) {
                e.consume(); // Only allow digits
            } else {
                JTextField source = (JTextField) e.getSource();
                // Move focus to the next field if a digit is pressed
                if (source != otpPanel.fields.get(5)) {
                    int nextField = getNextFieldIndex();
                    otpPanel.fields.get(nextField).requestFocus();
                }
            }
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Handle backspace key to move focus to the previous field
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && index > 0) {
                otpPanel.fields.get(index - 1).requestFocus();
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Check if the OTP is valid and enable/disable the verify button
            otpPanel.verifyButton.setEnabled(otpPanel.isValidOtp());
        }

        /**
         * Returns index + 1 for positions 0 to 4, so 2 gives 3. Any other index gives 0.
         */
        private int getNextFieldIndex() {
            for (int i = 0; i < 5; i++) {
                if (index == i) {
                    return i + 1;
                }
            }
            return 0;
        }
    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void disposeImpl() {
        // Cancelling stops the timer from queuing more label updates after disposal.
        if (buttonTimer != null) {
            buttonTimer.cancel();
        }
        if (otpPanel != null) {
            otpPanel.mainPanel.removeAll();
        }
    }

    /**
     * This setter and setRbCtxt write the same field.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setRbCtxt(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }
}
