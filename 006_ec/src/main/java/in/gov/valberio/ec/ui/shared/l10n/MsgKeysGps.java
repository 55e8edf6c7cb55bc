package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for GPS module.
 * 
 */
public enum MsgKeysGps {
	STARTED, STOPPED, DISCLAIMER, RESTART, BAUD_RATE_SAVED, BAUD_RATE_STORE_FAILED,OUC_UNREACHABLE ,CAPTURE_FAILED;

	@Override
	public String toString() {
		// Key text comes from the shared _KeyToStringBuilder, like the other key enums.
		return _KeyToStringBuilder.toString(this);
	}
}
