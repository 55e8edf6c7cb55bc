/*
 * Wraps components implementing IBioxField in BioxElement view elements and returns null for any
 * other component.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class BioxElementFactory implements IViewElementFactory {
    @Override
    public IViewElement get (final Object component, final String name) {
        if (component instanceof IBioxField) {
            return new BioxElement ((IBioxField) component, name);
        }

        return null;
    }
}
