package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for the print Aadhaar Report Tab.
 * 
 */
public enum LabelKeysPrintAadhaarTab {
	/**
	 * UID, NAME, GENDER and DISCLAIMER also exist in LabelKeysDemoTab as separate constants.
	 */
	EID_ENO_UID, DEMOGRAPHIC_DETAILS, ENROLMENT_ID, UID, NAME, EMAIL, MOBILE, CAREOF, STATE, DISTRICT_PIN, MANDATORY_EITHER, YOB, CONFIRM_YOB, GENDER, CONFIRM_GENDER, DISCLAIMER;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
