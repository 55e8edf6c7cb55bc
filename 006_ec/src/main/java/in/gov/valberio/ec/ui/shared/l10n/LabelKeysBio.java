/*
 * Lists the localisation label keys for biometric screens, covering photo, slap, thumb and iris
 * capture and the confirmation steps for each role. Each constant's toString hands the constant to
 * _KeyToStringBuilder, so the text used as the key comes from that builder.
 */
package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Biometric screen.
 * 
 */
public enum LabelKeysBio {
	CAPTURE_PHOTO, CAPTURE_BIOX, CAPTURE_SLAP_LEFT, CAPTURE_SLAP_RIGHT, CAPTURE_THUMBS, CAPTURE_IRIS_BOTH, CAPTURE_IRIS_LEFT, CAPTURE_IRIS_RIGHT, CAPTURE_IRIS_MODE, CONFIRM_GENERIC, CONFIRM_FINGER, CONFIRM_IRIS, CONFIRM_OPERATOR, CONFIRM_SUPERVISOR, CONFIRM_INTRODUCER, CONFIRM_RESIDENT, CONFIRM_RELATIVE, CONFIRM_GUARDIAN, CONFIRM_REPORTER, OPERATOR_IRIS, SUPERVISOR_IRIS, INTRODUCER_IRIS, HOF_IRIS, OPERATOR_FINGER, SUPERVISOR_FINGER, HOF_FINGER, RESIDENT_IRIS, RESIDENT_FINGER, INTRODUCER_FINGER;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
