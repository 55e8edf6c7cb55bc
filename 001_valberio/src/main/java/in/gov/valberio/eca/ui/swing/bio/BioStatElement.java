/*
 * Adapts a BioStatField to the view-element key and action API, forwarding missing and
 * authenticated position lists and the reset action to the field.
 */
package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BioStatElement extends ViewElement {
	
	public static final String KEY_AUTH = "authenticated";
	
	public static final String KEY_MISSING = "missing";
	
	public static final String AXN_RESET = "reset";
	
	private final transient BioStatField theComp;
	
	public BioStatElement(BioStatField comp, String name) {
		super(comp, name);
		theComp = comp;
	}
	
	@Override
	public Object get(String key) {
		return super.get(key);
	}
	
	@Override
	public IViewElement set(String key, Object value) {
		// Keys match case-insensitively, and a null key matches neither and falls through to the
		// superclass. The value is cast to a List without checking its element type.
		if (StringUtils.equalsIgnoreCase(key, KEY_MISSING)) {
			theComp.setMissing((List<BiometricPosition>) value);
			return this;
		} else if (StringUtils.equalsIgnoreCase(key, KEY_AUTH)) {
			theComp.setAuthenticated((List<BiometricPosition>) value);
			return this;
		}
		return super.set(key, value);
	}
	
	@Override
	public IViewElement call(String action) {
		// Any action other than reset is ignored rather than passed on, and this element is
		// returned either way.
		if (StringUtils.equalsIgnoreCase(action, AXN_RESET)) {
			theComp.reset();
		}
		return this;
	}
}
