/*
 * Wraps a UidComboField in a UidComboElement that has the given name; for any other component type
 * it returns null.
 */
package in.gov.valberio.ec.swing.combo;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class UidComboElementFactory implements IViewElementFactory
{
    public IViewElement get(Object component, String name)
    {
        if (component instanceof UidComboField)
            return new UidComboElement((UidComboField) component, name);

        // Null means this factory makes no element for the component.
        return null;
    }
}
