/*
 * Handles OTP popup events by name. The generateOTP handler opens a centered email or mobile
 * verification popup, chosen from the clicked button's action command. The escape handler resets
 * the retry counter and closes the popup. populateOnScreenDisplay must run before either handler,
 * because both use osd.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.IDemoTabUCConstants;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import javax.swing.JButton;

public class MobileOtpController implements IDemoTabUCConstants, IOnScreenDisplayAware {

    /**
     * Static, so every controller instance shares it. In this class it is only ever set back to 0.
     */
    private static int retryOtpCount = 0;

    private IOnScreenDisplay osd;

    private IResourceBundleContext enrolRbCtxt;

    public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
        enrolRbCtxt = rbCtxt;
    }

    @EventHandler(name = "generateOTP", method = "actionPerformed")
    public void generateOtp(ILiteEvent evt) {
        JButton button = (JButton) evt.getEvent().getSource();
        // "Email" in any letter case picks the email popup and view. Any other command, such as
        // the "Mobile" that MobilePanel sets, picks the mobile ones.
        String viewType = button.getActionCommand().equalsIgnoreCase("Email") ? "otpViewPeerEmail"
                : "otpViewPeerMobile";
        String scaffoldId = osd.compose(button.getActionCommand().equalsIgnoreCase("Email") ? "verifyResidentEmailPopupWin"
                : "verifyResidentMobilePopupWin", viewType);
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    @EventHandler(name = "hID_Otp_Escape", method = "actionPerformed")
    public void onEscCloseWin(ILiteEvent evt) {
        retryOtpCount = 0;
        osd.dispose(evt.getScaffoldId());
    }

    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }
}
