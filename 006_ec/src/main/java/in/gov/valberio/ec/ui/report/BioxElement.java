/*
 * Adapts a biometric field component to the generic view-element interface, so callers can read
 * its available or missing positions by key, push in a missing list, and trigger a reset; all key
 * and action matching ignores case.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public class BioxElement extends ViewElement {
	public static final String KEY_AVAILABLE	= "available";
	public static final String KEY_MISSING		= "missing";
	public static final String AXN_RESET		= "reset";
	private final transient IBioxField theComp;
	public BioxElement(IBioxField comp, String name) {
		super((JComponent)comp, name);
		this.theComp = comp;
	}
	/**
	 * Passing null to available and missing makes the field build a fresh list, so each read
	 * returns a new list; any other key yields null.
	 */
	@Override public Object get(String key) {
		if (StringUtils.equalsIgnoreCase(key, KEY_AVAILABLE)) {
			return theComp.available(null);
		}
		if (StringUtils.equalsIgnoreCase(key, KEY_MISSING)) {
			return theComp.missing(null);
		}
		return null;
	}
	@SuppressWarnings("unchecked")
	@Override public IViewElement set(String key, Object value) {
		if (StringUtils.equalsIgnoreCase(key, KEY_MISSING)) {
			theComp.setMissing((List<BiometricPosition>) value);
			return this;
		}
		return super.set(key, value);
	}
	/**
	 * Unrecognised actions are ignored and still return this element.
	 */
	@Override public IViewElement call(String action) {
		if (StringUtils.equalsIgnoreCase(action, AXN_RESET)) {
			theComp.reset();
		}
		return this;
	}
}
