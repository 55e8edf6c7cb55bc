/*
 * Adapts a BiometricsCaptureField to the string-keyed get, mset and call methods inherited from
 * ViewElement. Each method compares the key or action name case-insensitively against its
 * constants, forwards the first match to the wrapped field, and hands any unmatched name to the
 * superclass. Reads cover the current position's attempts and, through the MultiPos keys, those of
 * every position. The only write is a delete, and the only actions are stopping capture and
 * clearing.
 */
package in.gov.valberio.swing.bio.view;

import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ViewElement;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;

import org.apache.commons.lang.StringUtils;

public class BiometricsCaptureElement extends ViewElement {
	public static final String KEY_ALL_ATTEMPTS = "allAttempts";
	public static final String KEY_BEST_ATTEMPT = "bestAttempt";
	public static final String KEY_CURRENT_ATTEMPT = "currentAttempt";
	public static final String KEY_ALL_ATTEMPTS_MULTIPOS = "allAttemptsMultiPos";
	public static final String KEY_BEST_ATTEMPT_MULTIPOS = "bestAttemptMultiPos";
	public static final String KEY_CURRENT_ATTEMPT_MULTIPOS = "currentAttemptMultiPos";
	public static final String KEY_QUALITY_PASS = "qualityPass";
	public static final String KEY_DELETE = "delete";

	public static final String AXN_STOP_CAPTURE = "stopCapture";
	public static final String AXN_CLEAR = "clear";

	/**
	 * The same object passed to super, kept with its concrete type so the field's capture methods
	 * can be called without casting.
	 */
	private final BiometricsCaptureField theComp;

	/**
	 * @param comp
	 * @param name
	 */
	protected BiometricsCaptureElement(BiometricsCaptureField comp, String name) {
		super(comp, name);

		this.theComp = comp;
	}

	/**
	 * @param key
	 * @return
	 */
	@Override
	public Object get(String key) {

		// A blank key (null, empty or whitespace only) yields null here and is never passed to
		// super.get.
		if (StringUtils.isBlank(key)) {
			return null;
		}

		// Matching ignores case, so get("BESTATTEMPT") returns the best attempt just as
		// "bestAttempt" does.
		if (key.equalsIgnoreCase(KEY_ALL_ATTEMPTS)) {
			return theComp.getCaptureAttempts();
		} else if (key.equalsIgnoreCase(KEY_BEST_ATTEMPT)) {
			return theComp.getBestAttempt();
		} else if (key.equalsIgnoreCase(KEY_CURRENT_ATTEMPT)) {
			return theComp.getCurrentAttempt();
		} else if (key.equalsIgnoreCase(KEY_QUALITY_PASS)) {
			return theComp.isQualityPassed();
		} else if (key.equalsIgnoreCase(KEY_ALL_ATTEMPTS_MULTIPOS)) {
			return theComp.getAllCaptureAttempts();
		} else if (key.equalsIgnoreCase(KEY_BEST_ATTEMPT_MULTIPOS)) {
			return theComp.getAllBestAttempts();
		} else if (key.equalsIgnoreCase(KEY_CURRENT_ATTEMPT_MULTIPOS)) {
			return theComp.getAllCurrentAttempts();
		} else {
			return super.get(key);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @return
	 */
	@Override
	public IViewElement mset(String key, Object... values) {

		if (StringUtils.isBlank(key)) {
			return this;
		}

		// Every non-null value is turned into a string for delete, so mset("delete", "a", null, 7)
		// calls delete("a") and then delete("7"). A null array or null entries are skipped, and
		// this key is never passed on to super.mset.
		if (StringUtils.equalsIgnoreCase(key, KEY_DELETE)) {

			if (values != null) {

				for (Object value : values) {

					if (value != null) {
						theComp.delete(value.toString());
					}
				}
			}

			return this;
		}

		return super.mset(key, values);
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
		} else if (action.equalsIgnoreCase(AXN_CLEAR)) {
			theComp.clear();

			return this;
		} else {
			return super.call(action);
		}
	}
}
