/*
 * Hosts the OTP panel as a view and exports its text field as eID_Otp. Verify and Cancel forward
 * to the hID_Otp_Submit and hID_Otp_Escape handlers. A one-second java.util.Timer counts down on
 * the label until Resend is shown. Resend restarts the countdown and forwards its event to the
 * MOB_RESEND_OTP handler, and disposeImpl cancels any running timer.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OtpViewPeer extends StandardViewPeer implements IDemoTabConstants {

    @ExportViewElement(as = "eID_Otp", using = StandardSwingElementFactory.class)
    JTextField otpField;
    private IResourceBundleContext rbCtxt;
    private Timer buttonTimer;
    private JButton resendOtp;
    private int interval;
    private OtpValidationPanel otpPanel;

    @Override
    protected void prepareImpl() {

        otpPanel = new OtpValidationPanel();
        JLabel otpLabel = new JLabel("xxx");
         otpLabel.setBorder(new RoundedBorder().
                lineColor("#cccccc").
                lineThickness(1.0f).rounding(3, 3));
        otpField = otpPanel.otpTextField;
        setContentPane(otpPanel.mainPanel);

        otpPanel.btnVerify.addActionListener(getEventContext().
                getEventListener("hID_Otp_Submit", ActionListener.class));
        otpPanel.btnCancel.addActionListener(this.getEventContext().
                getEventListener("hID_Otp_Escape", ActionListener.class));
        setTimer();
        otpPanel.btnResend.addActionListener(this::resendListner);
    }

    private void setTimer() {
        buttonTimer = new Timer();
        // The count starts at 30. The first tick comes one second after scheduling and shows 29,
        // and the label reaches 0 after 29 ticks.
        interval = 30;
        buttonTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts work, so setInterval and its button changes run on
                // the Swing event thread.
                SwingUtilities.invokeLater(() -> otpPanel.resendLabel.setText("Resend OTP in "
                        + setInterval() + " Seconds."));
            }
        }, 1000, 1000);
    }

    private int setInterval() {
        // At 1 the timer is cancelled before the decrement, so the last text shown is 0 Seconds
        // and Resend becomes usable.
        if (interval == 1) {
            buttonTimer.cancel();
            otpPanel.btnResend.setEnabled(true);
            otpPanel.btnResend.setVisible(true);
        }
        return --interval;
    }

    private void resendListner(ActionEvent e) {
        // A new Timer is needed because the old one was cancelled at zero. The button is disabled
        // here but stays visible until the next countdown ends.
        setTimer();
        otpPanel.btnResend.setEnabled(false);
        getEventContext()
                .getEventListener(MOB_RESEND_OTP, ActionListener.class).actionPerformed(e);

    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void disposeImpl() {
        if (buttonTimer != null) {
            buttonTimer.cancel();
        }
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setRbCtxt(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }
}
