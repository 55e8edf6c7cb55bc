/*
 * Common dialog keys; each prints as a bundle key, e.g. OK as "msg-stat:Common.ok".
 */
package in.gov.valberio.swing.l10n;

public enum MsgKeysCommon {
	TITLE,
	OK,
	CANCEL,
	CLOSE,
	YES,
	NO;

	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
