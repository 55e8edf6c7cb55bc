package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for GPS module.
 * 
 */
public enum LabelKeysGps {
	/**
	 * SAVE also exists in LabelKeysAction; the two are distinct types.
	 */
	START, SAVE;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
