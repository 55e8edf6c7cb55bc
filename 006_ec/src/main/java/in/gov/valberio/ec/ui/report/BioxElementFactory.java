/*
 * Wraps any component implementing IBioxField in a BioxElement under the given name, and returns
 * null for any other component.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class BioxElementFactory implements IViewElementFactory {
	public IViewElement get(Object component, String name) {
		if (component instanceof IBioxField) {
			return new BioxElement((IBioxField)component, name);
		}
		return null;
	}
}
