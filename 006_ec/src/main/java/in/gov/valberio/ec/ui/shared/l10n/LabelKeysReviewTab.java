package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Review screen.
 * 
 */
public enum LabelKeysReviewTab {
	DECL_MINOR, DECL_NAME, DECL_CONSENT, DECL_UPDATE;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
