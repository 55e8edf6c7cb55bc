package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for QSS screen.
 * 
 */
public enum LabelKeysQSS {
	SCORE, COMPLIANCE, COMMENTS;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
