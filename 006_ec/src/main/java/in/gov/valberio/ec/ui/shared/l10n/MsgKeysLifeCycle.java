package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for displaying mode of Lifecycle module.
 * 
 */
public enum MsgKeysLifeCycle {
	MODE_ENROL, MODE_PRINTAADHAAR, SHUTDOWN, MODE_LOGOUT, MODE_ENROL_LOGOUT, MODE_PRINTAADHAAR_LOGOUT;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
