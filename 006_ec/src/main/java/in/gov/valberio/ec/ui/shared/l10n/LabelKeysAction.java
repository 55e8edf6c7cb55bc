package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Action text.
 * 
 */
public enum LabelKeysAction {
	/**
	 * OK, CANCEL and CLOSE also exist in MsgKeysCommon, but as separate types they never clash.
	 */
	OK, CANCEL, CLOSE,PREVIOUS,NEXT, BIOX, GO, EDIT, EDIT_TT, EDIT_CANCEL, EDIT_CANCEL_TT, CONFIRM, PREVIEW, SAVE, COPYPREV, REPORT_GENERATE, RE_ENROLED, REPORT_SAVE,CONTINUE;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder.
		return _KeyToStringBuilder.toString(this);
	}
}
