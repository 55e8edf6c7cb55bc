/*
 * Turns a field's value and its export name into a view element.
 */
package in.gov.valberio.litef.beans.stdview;

import in.gov.valberio.litef.devapi.IViewElement;

public interface IViewElementFactory {
	public IViewElement get(Object component, String elementName);
}
