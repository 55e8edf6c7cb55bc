package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Reference tab screen.
 * 
 */
public enum LabelKeysRefTab {
	/**
	 * VERIFY_ keys name verification options; RELATION_ keys name relation fields.
	 */
	VERIFY_OPT_DOC, VERIFY_OPT_INTRO, VERIFY_OPT_HOF, VERIFY_POI, VERIFY_POA, VERIFY_PODOB, VERIFY_INTRO_NAMEUID, VERIFY_HOF_DOC, VERIFY_POR, RELATION_TYPENAME, RELATION_EID, VERIFY_POB, VERIFY_ID, RELATION_UID, VERIFY_POB_DOB, VERIFY_ADDITIONAL_POB, VERIFY_ADDITIONAL_POI, VERIFY_SELECTED_DOCUMENTS;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
