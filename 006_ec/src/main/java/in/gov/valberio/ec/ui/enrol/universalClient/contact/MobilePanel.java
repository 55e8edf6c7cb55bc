/*
 * Builds the mobile-number row of the contact form and routes its OTP button into the event
 * system. create() places an ISD label, the mobile field with inline validation, a disabled OTP
 * button and a hidden verified indicator, all at fixed coordinates. A click goes through
 * generateOtpWindow. In mobile-update mode that method first rejects an unchanged number or fires
 * the resend listener; it then fires the listener named generateOTP. setValid and setMandatory
 * adjust the indicator and the heading after creation. They and the getters need create() to have
 * run, because the widgets are null until then.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobilePanel implements IViewElementComposite {

    private static final Logger LOGGER = LoggerFactory.getLogger(MobilePanel.class);

    private JLabel isdHeading;

    private JLabel mobileHeading;

    /**
     * Exported as contactPanel, so the whole row is reachable by that id. Each create() call
     * assigns a new panel.
     */
    @ExportViewElement(as = "contactPanel", using = StandardSwingElementFactory.class)
    private JPanel mobilePanel;

    private JLabel isdList;

    private IEventContext eventContext;

    private IResourceBundleContext enrolRbctx;

    @ExportViewElement(as = "generateOTP", using = StandardSwingElementFactory.class)
    private JButton generateOtpButton;

    @ExportViewElement(as = "resMobile", using = StandardSwingElementFactory.class)
    private PlaceholderTextField mobileTextField;

    private EnrollmentService enrollmentService;

    private JLabel verifyIndicator;

    private JLabel verifyLabel;

    /**
     * The dependencies are only stored here; nothing is built until create() is called.
     */
    public MobilePanel(IEventContext eventContext, IResourceBundleContext enrolRbctx,
            EnrollmentService enrollmentService) {
        this.eventContext = eventContext;
        this.enrolRbctx = enrolRbctx;
        this.enrollmentService = enrollmentService;
    }

    public JComponent create() {
        mobilePanel = new JPanel();
        isdHeading = new JLabel();
        mobileHeading = new JLabel();
        isdList = new JLabel();
        mobileTextField = new PlaceholderTextField();
        generateOtpButton = new JButton("Validate OTP");
        verifyIndicator = new JLabel();
        verifyLabel = new JLabel();
        // Starts disabled and is never enabled within this class. getGenerateOtpButton exposes it
        // so its state can be changed.
        generateOtpButton.setEnabled(false);

        mobileHeading.setBackground(new Color(52, 73, 94));
        generateOtpButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));

        verifyIndicator.setVisible(false);
        verifyLabel.setVisible(false);

        mobilePanel.setBackground(Color.WHITE);
        mobilePanel.setLayout(new AbsoluteLayout());
        isdHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        isdHeading.setForeground(new java.awt.Color(52, 73, 94));
        isdHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ISD.toString(), new Object[0]));
        mobilePanel.add(isdHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 111, 20));

        mobileHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        mobileHeading.setForeground(new java.awt.Color(52, 73, 94));

        // The heading gets the mandatory marker when the stored contact details already hold a
        // non-empty mobile number. Otherwise it gets the plain text. setMandatory can change it
        // later.
        if (!enrollmentService.getDemoContactDetails().getMobile().number().isEmpty()) {
            mobileHeading.setText(CommonUtilsUC.setMandatoryText(
                    enrolRbctx.getMessage(LabelKeysDemoTab.MOBILE.toString(), new Object[0])));
        } else {
            mobileHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.MOBILE.toString(), new Object[0]));
        }
        mobilePanel.add(mobileHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 10, -1, 20));
        // The ISD area is a bordered label with fixed text. getIsdList exposes it.
        isdList.setText("Select");
        isdList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        isdList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        isdList.setForeground(new java.awt.Color(52, 73, 94));
        mobilePanel.add(isdList, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 130, 39));

        mobileTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        mobileTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        mobileTextField
                .setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_MOBILE.toString(), new Object[0]));
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        // Validation is applied first. The overlay-reset listener added next then fires on every
        // edit of the number.
        ilv.applyMobileILV(mobileTextField, null);
        mobileTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(mobileTextField));
        mobilePanel.add(mobileTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 30, 180, 39));
        // The button sits at x 350, just right of the 180-wide field that ends at x 330.
        mobilePanel.add(generateOtpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 30, 130, 39));
        // Clicks go to generateOtpWindow rather than straight to the event system, so the
        // update-mode checks run before any popup opens.
        generateOtpButton.addActionListener(this::generateOtpWindow);
        // MobileOtpController.generateOtp reads this command. Any value other than Email selects
        // the mobile popup.
        generateOtpButton.setActionCommand("Mobile");

        // The glyph code is drawn in the Material Icons font set next. Both this indicator and the
        // label below stay hidden until setValid(true).
        verifyIndicator.setText("\ue86c");
        verifyIndicator.setFont(new Font("Material Icons", Font.PLAIN, 20));
        verifyIndicator.setForeground(Color.decode("#27AE61"));
        verifyIndicator.setHorizontalAlignment(SwingConstants.CENTER);
        // Width and height of -1 make AbsoluteLayout use the component's preferred size.
        mobilePanel.add(verifyIndicator, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 75, -1, -1));

        verifyLabel.setText("Mobile number verified");
        verifyLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 12));
        verifyLabel.setForeground(Color.decode("#27AE61"));
        mobilePanel.add(verifyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(35, 75, -1, -1));

        return mobilePanel;
    }

    /**
     * Runs on each OTP button click. isValid is true when the entered number differs from the
     * existing one. Update mode holds only when the enrolment is an update and the mobile field is
     * flagged for update. Example: in update mode, existing X and entered X give isValid false, so
     * the method logs, posts telemetry with UC_MOB_001, shows a warning and returns without any
     * popup. Entering Y instead fires mobile_resend_otp and then generateOTP with the same event.
     * Outside update mode only generateOTP fires, and the number is not compared.
     */
    private void generateOtpWindow(ActionEvent e) {
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        boolean isValid = !mobile.getExistingNumber().equals(mobile.number());
        boolean isMobileUpdate = enrollmentService.isUpdateUC()
                && enrollmentService.getFieldsUpdateCount().getMobile().hasToBeUpdated();
        if (isMobileUpdate) {
            if (!isValid) {
                LOGGER.info("Invalid mobile number");
                TelemetryService.getTelemetryServiceInstance().postLogData(
                        new Exception("Entered same mobile number for mobile update"),
                        ErrorCodes.UC_MOB_001.getErrorCode(), new String[] {});
                L10nOptionPaneBuilder.getInstance().showWarningUC(
                        "Please enter different mobile number than existing mobile number", null);
                return;
            }
            eventContext.getEventListener("mobile_resend_otp", ActionListener.class)
                    .actionPerformed(e);
        }
        // generateOTP is the name MobileOtpController.generateOtp is bound to. The event's source
        // is still this button, so its Mobile command carries through.
        eventContext.getEventListener("generateOTP", ActionListener.class).actionPerformed(e);
    }

    /**
     * @return the mobileTextField
     */
    public JTextField getMobileTextField() {
        return mobileTextField;
    }

    public JLabel getIsdList() {
        return isdList;
    }

    /**
     * @return the generateOtpButton
     */
    public JButton getGenerateOtpButton() {
        return generateOtpButton;
    }

    /**
     * Shows or hides the tick and the verified text together.
     */
    public void setValid(boolean valid) {
        verifyIndicator.setVisible(valid);
        verifyLabel.setVisible(valid);
    }

    /**
     * Applies the same heading rule as create(), but the caller decides instead of the stored
     * number.
     */
    public void setMandatory(boolean isMandatory) {
        if (isMandatory) {
            mobileHeading.setText(CommonUtilsUC.setMandatoryText(
                    enrolRbctx.getMessage(LabelKeysDemoTab.MOBILE.toString(), new Object[0])));
        } else {
            mobileHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.MOBILE.toString(), new Object[0]));
        }
    }


}
