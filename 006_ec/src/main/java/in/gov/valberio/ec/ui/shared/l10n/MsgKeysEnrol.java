package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for Pre-checks in the Enrolment form.
 * 
 */
public enum MsgKeysEnrol {
	VEX_SAVE_ENROL, VEX_PREVIEW, BIOX_MINOR, WARN_EDITDIST, ERROR_PREVIEW, NAME_TOOSHORT_WARNING,NAME_INVALID_WARNING ,  NEWNAME_TOOSHORT_WARNING;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
