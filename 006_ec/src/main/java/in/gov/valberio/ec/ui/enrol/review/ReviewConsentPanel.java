/*
 * Builds one label holding the resident's declaration text, read from the resource bundle with no
 * arguments. Update enrolments get the update-declaration key and all others get the consent key.
 * The box and label are kept in fields for other code in the package.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysReviewTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A view element composite for rendering resident consent declaration.
 * 
 */
public class ReviewConsentPanel implements IViewElementComposite {
	private final IResourceBundleContext rbCtxt;
	
	protected TransparentBox consentDeclaration;
	protected JLabel declaration;

	ReviewConsentPanel(IResourceBundleContext rbCtxt) {
		this.rbCtxt = rbCtxt;
	}
	
	/**
	 * Each call creates new components and replaces both fields, so earlier references point to
	 * components that are no longer current.
	 */
	public JComponent create(boolean isUpdateEnrollment) {
		consentDeclaration = new TransparentBox(new BorderLayout(0,0));
		
		// The empty argument array means the message is fetched with no placeholder values.
		declaration = new JLabel(
				rbCtxt.getMessage(
						isUpdateEnrollment ? LabelKeysReviewTab.DECL_UPDATE : 
											 LabelKeysReviewTab.DECL_CONSENT, new Object[0]));
		consentDeclaration.add(declaration, BorderLayout.CENTER);
		consentDeclaration.setVisible(true);
		
		return consentDeclaration;
	}
}
