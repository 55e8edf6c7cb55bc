package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Report screen.
 * 
 */
public enum LabelKeysReport {
	DATE_START, DATE_END, USER_TYPENAME;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
