package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n label keys for Operator module.
 * 
 */
public enum LabelKeysOperatorTab {
	CNAME, CTYPE, CADDRESS, VTC, SDISTRICT, DISTRICT, STATE, PINCODE, POSTOFFICE,WHITELISTEDFORBE;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
