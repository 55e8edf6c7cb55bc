/*
 * Adapts a BiometricsNonRDField to ViewElement's string-keyed get, set and call, matching names
 * case-insensitively and passing unmatched ones to the superclass. The bioPos key is both read and
 * written, while uid is only written here, so get("uid") reaches super.get. The actions stop
 * capture or clear the current capture attempt.
 */
package in.gov.valberio.swing.bio.view;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.IConfirmPositions;

import org.apache.commons.lang.StringUtils;

public class BiometricsNonRDElement extends ViewElement {
	public static final String KEY_ATTEMPT = "captureAttempt";
	public static final String KEY_VERIFY_STAT = "verifyStat";
	public static final String KEY_BIO_POSITIONS = "bioPos";
	public static final String KEY_UID = "uid";

	public static final String AXN_STOP_CAPTURE = "stopCapture";
	public static final String AXN_CLEAR_CAPTURE = "clearCapture";

	private final BiometricsNonRDField theComp;

	/**
	 * @param comp
	 * @param name
	 */
	protected BiometricsNonRDElement(BiometricsNonRDField comp, String name) {
		super(comp, name);

		theComp = comp;
	}

	/**
	 * @param key
	 * @return
	 */
	@Override
	public Object get(String key) {

		// Blank keys return null without consulting the field or super.
		if (StringUtils.isBlank(key)) {
			return null;
		}

		if (key.equalsIgnoreCase(KEY_ATTEMPT)) {
			return theComp.getCaptureAttempt();
		} else if (key.equalsIgnoreCase(KEY_VERIFY_STAT)) {
			return theComp.getVerificationStatus();
		} else if (key.equalsIgnoreCase(KEY_BIO_POSITIONS)) {
			return theComp.getConfirmPositions();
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

		if (key.equalsIgnoreCase(KEY_BIO_POSITIONS)) {
			// The value is cast, so a value that is not an IConfirmPositions throws
			// ClassCastException before the field is touched; null casts without error and is
			// passed through.
			theComp.setConfirmPositions((IConfirmPositions) value);

			return this;
		} else if (key.equalsIgnoreCase(KEY_UID)) {
			// Also cast to String, so a value of another type throws instead of being converted
			// with toString.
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

		if (action.equalsIgnoreCase(AXN_STOP_CAPTURE)) {
			theComp.stopCapture();

			return this;
		} else if (action.equalsIgnoreCase(AXN_CLEAR_CAPTURE)) {
			theComp.clearCaptureAttempt();

			return this;
		} else {
			return super.call(action);
		}
	}
}
