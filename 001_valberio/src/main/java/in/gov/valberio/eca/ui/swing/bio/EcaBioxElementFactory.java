/*
 * Wraps an EcaBioxField in an EcaBioxElement under the given name; any other component, or null,
 * yields null.
 */
package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class EcaBioxElementFactory implements IViewElementFactory {
	
	@Override
	public IViewElement get(Object component, String name) {
		if (component instanceof EcaBioxField) {
			return new EcaBioxElement((EcaBioxField) component, name);
		}
		return null;
	}
}
