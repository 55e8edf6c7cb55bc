/*
 * Adapts an EcaBioxField to the view-element API: it reads the available and missing positions
 * from the field, writes the missing list, and forwards reset.
 */
package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EcaBioxElement extends ViewElement {
	
	public static final String KEY_AVAILABLE = "available";
	
	public static final String KEY_MISSING = "missing";
	
	public static final String AXN_RESET = "reset";
	
	private final transient EcaBioxField theComp;
	
	public EcaBioxElement(EcaBioxField comp, String name) {
		super(comp, name);
		theComp = comp;
	}
	
	@Override
	public Object get(String key) {
		// Both reads pass null to the field and return its result unchanged. Keys match
		// case-insensitively, and other keys go to the superclass.
		if (StringUtils.equalsIgnoreCase(key, KEY_AVAILABLE)) {
			return theComp.available(null);
		} else if (StringUtils.equalsIgnoreCase(key, KEY_MISSING)) {
			return theComp.missing(null);
		}
		return super.get(key);
	}
	
	@Override
	public IViewElement set(String key, Object value) {
		// Only missing is writable here. Available, other keys and null go to the superclass, and
		// the value is cast to a List unchecked.
		if (StringUtils.equalsIgnoreCase(key, KEY_MISSING)) {
			theComp.setMissing((List<BiometricPosition>) value);
			return this;
		}
		return super.set(key, value);
	}
	
	@Override
	public IViewElement call(String action) {
		// Actions other than reset are silently ignored, and this element is always returned.
		if (StringUtils.equalsIgnoreCase(action, AXN_RESET)) {
			theComp.reset();
		}
		return this;
	}
}
