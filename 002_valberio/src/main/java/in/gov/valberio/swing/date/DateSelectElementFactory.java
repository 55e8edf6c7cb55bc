/*
 * Creates a DateSelectElement with the given name when the component is a DateSelectField, and
 * returns null for any other component.
 */
package in.gov.valberio.swing.date;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

public class DateSelectElementFactory
    implements IViewElementFactory
{
    @Override
    public IViewElement get(Object component, String name)
    {
        if (component instanceof DateSelectField)
            return new DateSelectElement((DateSelectField)component, name);
        else
            return null;
    }

}
