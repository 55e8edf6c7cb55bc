/*
 * Adapts a BiometricsRDField to ViewElement's string-keyed get, set and call, matching names
 * case-insensitively and passing unmatched ones to the superclass. Unlike the non-RD element, uid
 * is both readable and writable, and the selected position and captured RD data are exposed. The
 * only action handled is clearCapture, so stopCapture goes to super.call.
 */
package in.gov.valberio.swing.bio.view;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

import org.apache.commons.lang.StringUtils;

public class BiometricsRDElement extends ViewElement {
	public static final String KEY_ATTEMPT = "captureAttempt";
	public static final String AXN_CLEAR_CAPTURE = "clearCapture";
	public static final String KEY_UID = "uid";
	public static final String BIO_POS_SEL = "bioPosition";
	public static final String KEY_CAPTURED_RD = "captureRdAttempt";

	private final BiometricsRDField theComp;

	/**
	 * @param comp
	 * @param name
	 */
	protected BiometricsRDElement(BiometricsRDField comp, String name) {
		super(comp, name);

		theComp = comp;
	}

	/**
	 * @param key
	 * @return
	 */
	@Override
	public Object get(String key) {

		if (StringUtils.isBlank(key)) {
			return null;
		}

		if (key.equalsIgnoreCase(KEY_ATTEMPT)) {
			return theComp.getCaptureAttempt();
		} else if (key.equalsIgnoreCase(KEY_UID)) {
			return theComp.getConfirmUid();
		} else if (key.equalsIgnoreCase(BIO_POS_SEL)) {
			// Reads the position from the field's current selection object rather than from the
			// field itself.
			return theComp.getPositionSel().getBiometricPosition();
		} else if (key.equalsIgnoreCase(KEY_CAPTURED_RD)) {
			return theComp.getCapturedRd();
		} else {
			return super.get(key);
		}
	}

	/**
	 * @param key
	 * @param value
	 * @return
	 */
	@Override
	public IViewElement set(String key, Object value) {

		if (StringUtils.isBlank(key)) {
			return this;
		}

		if (key.equalsIgnoreCase(KEY_UID)) {
			// Cast to String, so a value of another type throws ClassCastException; null passes
			// through to the field.
			theComp.setConfirmUid((String) value);

			return this;
		} else {
			return super.set(key, value);
		}
	}

	/**
	 * @param action
	 * @return
	 */
	@Override
	public IViewElement call(String action) {

		if (StringUtils.isBlank(action)) {
			return this;
		}

		// This branch does not return by itself but falls through to the shared return this below.
		if (action.equalsIgnoreCase(AXN_CLEAR_CAPTURE)) {
			theComp.clearCaptureAttempt();
		} else {
			return super.call(action);
		}

		return this;
	}
}
