/*
 * Lists the message keys for inline field validators, such as mandatory, doubled punctuation,
 * mobile, email and address checks. toString takes each key's text from _KeyToStringBuilder.
 */
package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for Inline Validators.
 * 
 */
public enum MsgKeysILV {
	MANDATORY, DOUBLE_SPACE, DOUBLE_DOT, DOUBLE_QUOTE, DOUBLE_BRACKET, DOUBLE_HASH, DOUBLE_HYPHEN, DOUBLE_COMMA, DATE, UID, ZERO, FULLNAME, ADDR, ADDR_PIN, ADDR_POSTOFFICE, MOBILE_LENGTH, MOBILE_LZERO, EMAIL_BAD, EMAIL_MANCHAR, EMAIL_LCHAR, EMAIL_INVALID, EMAIL_DOUBLE_AT, NUMERIC, ALPHA_NUMERIC, SELECT_VTC_PO;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
