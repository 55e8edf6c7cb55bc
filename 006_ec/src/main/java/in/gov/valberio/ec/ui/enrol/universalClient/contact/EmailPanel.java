/*
 * Builds the email row of the contact form and routes its OTP button. create() lays out the
 * heading, an email field with auto-suggest and inline email checks, a disabled button, and a
 * hidden verified indicator below the field. Pressing the button runs generateOtpWindow. That
 * method reads the enrollment service to decide whether to block the request, to also request a
 * resend, or just to forward the event to the generateOTP listener from the event context.
 * setValid() and setMandatory() adjust the row afterwards and need create() to have run first,
 * since they touch components it creates.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.AutoSuggestDecorator;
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

public class EmailPanel implements IViewElementComposite {


    /**
     * Created in create(); setMandatory() rewrites its text later.
     */
    private JLabel heading;
    private IEventContext eventContext;
    private IResourceBundleContext enrolRbctx;
    @ExportViewElement(as = "generateOTP", using = StandardSwingElementFactory.class)
    private JButton generateOtpButton;

    @ExportViewElement(as = "resEmail", using = StandardSwingElementFactory.class)
    private PlaceholderTextField emailTextField;

    private JLabel verifyIndicator;
    private JLabel verifyLabel;

    private final EnrollmentService enrollmentService;


    EmailPanel(IEventContext eventContext, IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService) {
        this.eventContext = eventContext;
        this.enrolRbctx = enrolRbctx;
        this.enrollmentService = enrollmentService;
    }

    /**
     * emailPresent only picks the heading style, by the same rule that setMandatory() applies
     * later.
     */
    public JComponent create(boolean emailPresent) {
        JPanel emailPanel = new JPanel();
        heading = new JLabel();
        generateOtpButton = new JButton("Validate OTP");
        // Starts disabled; nothing in this class enables it.
        generateOtpButton.setEnabled(false);
        generateOtpButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
        verifyIndicator = new JLabel();
        verifyLabel = new JLabel();
        emailTextField = new PlaceholderTextField();

        // Both stay hidden until setValid(true) is called.
        verifyIndicator.setVisible(false);
        verifyLabel.setVisible(false);

        emailPanel.setBackground(Color.WHITE);
        emailPanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
        heading.setForeground(new Color(52, 73, 94));
        if (emailPresent) {
            heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EMAIL.toString())));
        } else
            heading.setText( enrolRbctx.getMessage(LabelKeysDemoTab.EMAIL.toString()));
        emailPanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));
        emailTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
        emailTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));

        emailTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_EMAIL.toString()));
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        new AutoSuggestDecorator(emailTextField).name("email").delimiters("@");
        ilv.applyEmailILV(emailTextField);
        emailTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(emailTextField));
        // The field spans x 10 to 332 and the button x 347 to 490, both at y 30 with height 39, so
        // the verify row at y 75 sits just below them.
        emailPanel.add(emailTextField, new AbsoluteConstraints(10, 30, 322, 39));
        emailPanel.add(generateOtpButton, new AbsoluteConstraints(347, 30, 143, 39));

        // Material Icons "check circle" glyph
        verifyIndicator.setText("\ue86c");
        verifyIndicator.setFont(new java.awt.Font("Material Icons", Font.PLAIN, 20));
        verifyIndicator.setForeground(Color.decode("#27AE61"));
        verifyIndicator.setHorizontalAlignment(SwingConstants.CENTER);
        emailPanel.add(verifyIndicator, new AbsoluteConstraints(10, 75, -1, -1));
        verifyLabel.setText("Email id verified");
        verifyLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 12.0f));
        verifyLabel.setForeground(Color.decode("#27AE61"));
        // The label starts at x 35 so it clears the 20pt glyph placed at x 10.
        emailPanel.add(verifyLabel, new AbsoluteConstraints(35, 75, -1, -1));

        // The action command Email lets listeners that receive this event tell that it came from
        // the email button.
        generateOtpButton.addActionListener(this::generateOtpWindow);
        generateOtpButton.setActionCommand("Email");
        return emailPanel;
    }

    /**
     * Chooses the flow from service state. isEmailUpdate is true only in an update flow where the
     * email is flagged for update. isValidEmail is true when the existing email differs from the
     * entered one. If it is an update and the email is unchanged, this logs UC_GEN_010 to
     * telemetry, shows its error anchored on the button, and returns without generating an OTP. If
     * it is an update with a new email, it submits email_resend_otp to the common pool and then
     * falls through. In every other case only generateOTP fires, on the calling thread.
     */
    private void generateOtpWindow(ActionEvent e) {
        boolean isEmailUpdate = enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getEmail().hasToBeUpdated();
        // equals is called on the existing email, so that value has to be non-null here.
        boolean isValidEmail = !(enrollmentService.getDemoContactDetails().getEmail().getExistingEmail().equals(enrollmentService.getDemoContactDetails().getEmail().email()));
        if (isEmailUpdate) {
            if (!isValidEmail) {
                TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_010.getReason()), ErrorCodes.UC_GEN_010.getErrorCode());
                L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_010.getReason(), (JComponent) e.getSource(), ErrorCodes.UC_GEN_010.getErrorCode(), enrollmentService.getTransactionId());
                return;
            } else {
                // Runs on a pool thread, so it may finish before or after the generateOTP call
                // below; both listeners receive the same event.
                ThreadPool.commonPool().submit(() -> eventContext.getEventListener("email_resend_otp", ActionListener.class).actionPerformed(e));
            }
        }
        eventContext.getEventListener("generateOTP", ActionListener.class).actionPerformed(e);
    }

    public JTextField getEmailTextField() {
        return emailTextField;
    }

    public JButton getGenerateOtpButton() {
        return generateOtpButton;
    }

    /**
     * Shows or hides the check glyph and its label together.
     */
    public void setValid(boolean valid) {
        verifyIndicator.setVisible(valid);
        verifyLabel.setVisible(valid);
    }
    /**
     * Uses the same rule as the heading in create(): the mandatory form passes the EMAIL message
     * through setMandatoryText.
     */
    public void setMandatory(boolean isMandatory){
        if(isMandatory)
            heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EMAIL.toString())));
        else
            heading.setText( enrolRbctx.getMessage(LabelKeysDemoTab.EMAIL.toString()));
    }
}
