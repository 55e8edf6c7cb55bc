package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Print Transaction Screen.
 * 
 */
public enum LabelKeysPrint {
	STATUS_ENROL, STATUS_UENROL, EID, OPT_LOCAL, ACTION_ENROL, ACTION_UENROL, ACTION_RECEIPT,STATUS_DOCUPDATE,UPDATE_REQUEST_ID;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
