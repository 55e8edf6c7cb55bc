package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;

import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Element lets you access the available and missing biometric positions/data</p>
 *
 */
public class BioxElement extends ViewElement {

    public static final String KEY_AVAILABLE = "available";
    public static final String KEY_MISSING = "missing";
    public static final String AXN_RESET = "reset";

    private final transient IBioxField theComp;

    public BioxElement (final IBioxField comp, final String name) {
        super ((JComponent) comp, name);
        this.theComp = comp;
    }

    @Override
    public Object get (final String key) {
        // Keys match without regard to case. Any other key returns null and does not fall through
        // to ViewElement.
        if (StringUtils.equalsIgnoreCase (key, KEY_AVAILABLE)) {
            return this.theComp.available (null);
        } else if (StringUtils.equalsIgnoreCase (key, KEY_MISSING)) {
            return this.theComp.missing (null);
        }
        return null;
    }

    /**
     * Sets the value for supplied key.
     * @param key   The key value supplied
     * @param value The data to be stored into the object.
     * @see ViewElement#set(String, Object)
     */
    @Override
    public IViewElement set (final String key, final Object value) {
        if (StringUtils.equalsIgnoreCase (key, KEY_MISSING)) {
            this.theComp.setMissing ((List) value);
            return this;
        }
        // Only "missing" is handled here; "available" and every other key go to ViewElement.
        return super.set (key, value);
    }

    /**
     * Provides predefined operations that allow us to call reset command for the element
     */
    @Override
    public IViewElement call (final String action) {
        // Actions other than reset are ignored, and the element is still returned.
        if (StringUtils.equalsIgnoreCase (action, AXN_RESET)) {
            this.theComp.reset ();
        }
        return this;
    }
}
