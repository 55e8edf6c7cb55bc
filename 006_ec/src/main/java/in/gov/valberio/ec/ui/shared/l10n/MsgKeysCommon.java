package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for the Common Pop up dialog.
 * 
 */
public enum MsgKeysCommon {
	/**
	 * OK, CANCEL and CLOSE here are separate from the same names in LabelKeysAction.
	 */
	TITLE, OK, CANCEL, CLOSE, YES, NO;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
