package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for OSI headers.
 * 
 */
public enum LabelKeysOSI {
	OPERATOR, SUPERVISOR, INTRODUCER,HOF,NOT_AVAILABLE;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
