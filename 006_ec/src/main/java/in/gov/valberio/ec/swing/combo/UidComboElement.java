package in.gov.valberio.ec.swing.combo;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.TextElement;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Exposes UidComboField properties by key. Keys are compared case-insensitively, and unknown keys
 * fall through to TextElement.
 */
public class UidComboElement extends TextElement
{
    /**
     * has-options and selectedIndex are read-only; set passes them to the superclass. set casts
     * options unchecked to a List, and a null value empties the list. get on options returns a
     * fresh copy.
     */
    public static final String KEY_OPTIONS         = "options";
    public static final String KEY_HAS_OPTIONS     = "has-options";
    public static final String KEY_SELECTED_OPTION = "selectedOption";
    public static final String KEY_SELECTED_INDEX  = "selectedIndex";

    private UidComboField theComp;

    /**
     * Instances are created through UidComboElementFactory.
     */
    protected UidComboElement(UidComboField comp, String name)
    {
        super(comp, name);

        theComp = comp;
    }

    /**
     * <p>Set the properties of the combo field element.  </p>
     *
     * <ul>
     *    <li><code>options</code> refers to the list of items to be set as elements in the
     *                            PopUp dropdown.</li>
     *
     *    <li><code>selectedOption</code> refers to the user selection; selected item from
     *                                 the popup dropdown.</li>
     * </ul>
     */
    @Override
    public IViewElement set(String key, Object value)
    {
        // blank key: nothing to set
        if (StringUtils.isBlank(key)) return this;

        // is this option?
        if (key.equalsIgnoreCase(KEY_OPTIONS))
            theComp.setOptions((List <Object>) value);

        // is this selectedOption?
        else if (key.equalsIgnoreCase(KEY_SELECTED_OPTION))
            theComp.setSelectedOption(value);

        // otherwise pass-over
        else
            super.set(key, value);

        // Returns this element, including for a blank key, so calls can be chained.
        return this;
    }

    /**
     * <p>Get the properties of the combo field element.  </p>
     *
     * <ul>
     *    <li><code>options</code> refers to the list of items to be set as elements in the
     *                            PopUp dropdown.</li>
     *
     *    <li><code>has-options</code> refers to a boolean flag that tells whether the
     *                                component has options.</li>
     *
     *    <li><code>selectedOption</code> refers to the user selection; selected item from
     *                                 the popup dropdown.</li>
     *
     *    <li><code>selectedIndex</code> refers to the index of the user selected option.</li>
     * </ul>
     */
    @Override
    public Object get(String key)
    {
        // blank key: return the element itself
        if (StringUtils.isBlank(key)) return this;

        // get the options status
        if (key.equalsIgnoreCase(KEY_HAS_OPTIONS))
            return theComp.hasOptions();

        // get the selected option
        else if (key.equalsIgnoreCase(KEY_SELECTED_OPTION))
            return theComp.getSelectedOption();

        // get the selected index of the option
        else if (key.equalsIgnoreCase(KEY_SELECTED_INDEX))
            return theComp.getSelectedIndex();

        // get the list of options/elements
        else if (key.equalsIgnoreCase(KEY_OPTIONS))
            return theComp.getElements();

        // rest to the super
        else
            return super.get(key);
    }
}
