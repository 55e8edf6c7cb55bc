/*
 * Adapts a DateSelectField to the IViewElement get/set interface. The dateValue key, matched
 * ignoring case, reads or writes the field's date as a Date. Every other key goes to
 * FormattedTextElement, which acts on the inner text field.
 */
package in.gov.valberio.swing.date;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.FormattedTextElement;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * For plugging into litef package
 */
public class DateSelectElement
    extends FormattedTextElement
{
    public static final String KEY_DATE_VALUE   = "dateValue";

    private final transient DateSelectField theComp;

    protected DateSelectElement(DateSelectField comp, String name)
    {
        // The superclass works on the formatted text field, not on the compound component.
        super(comp.getTextField(), name);
        this.theComp = comp;
    }

    @Override
    public IViewElement set(String key, Object value)
    {
        // An empty key or a null value is ignored, and the element is returned unchanged.
        if (StringUtils.isEmpty(key) || value == null)
            return this;

        if (key.equalsIgnoreCase(KEY_DATE_VALUE))
        {
            // Values of any other type are dropped without an error.
            if (value instanceof Date)
                theComp.setDate((Date)value);

        }   else {
            super.set(key, value);
        }

        return this;
    }

    @Override
    public Object get(String key)
    {
        if (StringUtils.isEmpty(key))
            return null;

        // Returns the result of getDate, which is the current date when the text does not parse.
        if (key.equalsIgnoreCase(KEY_DATE_VALUE))
           return theComp.getDate();
        else
            return super.get(key);
    }
}
