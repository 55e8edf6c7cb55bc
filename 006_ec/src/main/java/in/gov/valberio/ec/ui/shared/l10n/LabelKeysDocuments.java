package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Document screen.
 * 
 */
public enum LabelKeysDocuments {
	RECEIPT, ENROLFORM, SCANNER, SCAN_MODE, COLOR, BLACK, ATTACH, SCAN,APPOINTMENT_SLIP, POI, POA, POB, HOF;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
