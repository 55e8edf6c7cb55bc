package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for user-login module.
 * 
 */
public enum LabelKeysLogin {
	FINGER_VERIFICATION, IRIS_VERIFICATION, OP_ID, OP_NAME, RESUME_PASSWORD, LOGO, COPYRIGHT, AXN_LOGIN, AXN_NEXT, AXN_CANCEL,AXN_OPSYNC;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
