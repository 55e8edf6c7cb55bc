/*
 * Builds the email input row of the demographics tab. create() makes a new text field with
 * auto-suggest split on "@", email inline validation and an overlay-reset listener. It then picks
 * one of four row layouts from the update flag and the service's demo-update state.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The Class EmailPanel.
 */
public class EmailPanel implements IViewElementComposite {

	/** The rb ctxt. */
	private final IResourceBundleContext rbCtxt;

	/** The email field. */
	protected JTextField emailField;
	/**
	 * Edit checkbox, created only when create() runs in update mode; otherwise it stays null.
	 */
	protected JCheckBox emailEditOpt;
	private final EnrollmentService enrollmentService;

	/**
	 * Instantiates a new email panel.
	 *
	 * @param rbc
	 *            the rbc
	 * @param enrollmentService
	 *            the enrollment service
	 */
	public EmailPanel(IResourceBundleContext rbc, EnrollmentService enrollmentService) {
		rbCtxt = rbc;
		this.enrollmentService = enrollmentService;
	}

	/**
	 * Creates the email panel.
	 *
	 * @return the j component
	 */
	public JComponent create(boolean isUpdateEnrollment) {
		emailField = new JTextField();

		// In update mode the field starts disabled next to an edit checkbox labelled with the
		// email key.
		if (isUpdateEnrollment) {
			emailEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.EMAIL.toString(), 2, rbCtxt);
			emailField.setEnabled(false);
		}
		// Demo-update mode uses a 14-point plain font of the field's current family.
		if(enrollmentService.isDemoUpdate()) {
			Font font = emailField.getFont();
			emailField.setFont(new Font(font.getName(), Font.PLAIN, 14));
			
		}

		InlineValidations ilv = new InlineValidations(rbCtxt);
		new AutoSuggestDecorator(emailField).name("email").delimiters("@");
		ilv.applyEmailILV(emailField);

		emailField.getDocument().addDocumentListener(new OverlayResetDocumentListener(emailField));
		// Branch order matters: a demo update with no stored email gets an empty label key, a demo
		// update with an email gets the email label, plain enrolment uses the builder with false,
		// and only a non-demo update uses the edit checkbox layout.
		if(enrollmentService.isDemoUpdate() && enrollmentService.getDemographics().getContact().getEmail().getEmailForDisplay().isEmpty()) {
			return new PanelBuilder().createPanel("", emailField, rbCtxt);
		}
		else if (enrollmentService.isDemoUpdate()) {
			return new PanelBuilder().createPanel(LabelKeysDemoTab.EMAIL.toString(), emailField, rbCtxt);
		}else if(!isUpdateEnrollment){
			return new PanelBuilder().createPanel(LabelKeysDemoTab.EMAIL.toString(), emailField,false, rbCtxt);
		}else {
			return new PanelBuilder().createPanel(emailEditOpt, emailField);
		}
	}

}
