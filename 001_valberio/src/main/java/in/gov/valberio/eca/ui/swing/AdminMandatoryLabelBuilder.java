/*
 * Creates labels for required fields: each shows a localized message followed by a star icon,
 * which is loaded once per builder.
 */
package in.gov.valberio.eca.ui.swing;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AdminMandatoryLabelBuilder {
	
	private static final String MANDATORY_ICON_PATH = "res/images/star.png";
	
	private IResourceBundleContext resBundleCtxt;
	
	private ImageIcon mandatoryIcon;
	
	public AdminMandatoryLabelBuilder(IResourceBundleContext ctxt) {
		this.resBundleCtxt = ctxt;
		
		// Load Mandatory Star Icon
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = AdminMandatoryLabelBuilder.class.getClassLoader();
		}
		mandatoryIcon = new ImageIcon(cl.getResource(MANDATORY_ICON_PATH));
	}
	
	public JLabel create(String text) {
		// The text is a message key looked up with no arguments. LEFT text position places the
		// text before the icon.
		final JLabel result = new JLabel(resBundleCtxt.getMessage(text, new Object[0]), mandatoryIcon, JLabel.LEFT);
		result.setHorizontalTextPosition(JLabel.LEFT);
		return result;
	}
}
