package in.gov.valberio.swing.bio;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus order inside a biometrics field (a focus-cycle root): its controls in layout order, with
 * the field itself as the first and default stop, since the field handles the capture keys.
 */
@SuppressWarnings("serial")
class _BiometricsFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	@Override
	public Component getDefaultComponent(Container root) {
		return (root.isFocusable() && root.isEnabled()) ? root : super.getDefaultComponent(root);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return (root.isFocusable() && root.isEnabled()) ? root : super.getFirstComponent(root);
	}
}
