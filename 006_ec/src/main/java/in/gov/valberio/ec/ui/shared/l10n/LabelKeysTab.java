package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for in-focus module string in the right panel.
 * 
 */
public enum LabelKeysTab {
	/**
	 * OPERATOR_SYNC also exists in LabelKeysHeader; as distinct types, the two constants never
	 * clash.
	 */
	TRNX_TYPE, UPDATE_COUNT, RESIDENT, DEMO, REF, PHOTO, FINGER, IRIS, REVIEW, REPORT_EOD, INTEGRITY_FAILED, BE_REPORT, BE_SUMMARYREPORT, PRINT_AADHAAR_REPORT, OPERATOR_SYNC, CONSENT, BASIC_TAB, FOREIGN_TAB, DISCLOSURE_TAB, CONTACT_TAB, UPDATE_TYPE_INFO, DOCUMENT_UPLOAD_TAB, DOCUMENT_VERIFY_TAB;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
