package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Header of left panel.
 * 
 */
public enum LabelKeysHeader {
	/**
	 * CONTACT and BRN repeat names from LabelKeysDemoTab as separate constants.
	 */
	PERSONAL, CONTACT, UPDATE_COUNTS, VERIFICATION, POB, RELATION, BIOMETRICS, SCANNER_CONFIG, DOCUMENTS_ATTACH, OPERATOR_SYNC, OTP_NOTE, APPOINTMENT, RESIDENT_DETAILS, BRN, BRN_NUMBER;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
