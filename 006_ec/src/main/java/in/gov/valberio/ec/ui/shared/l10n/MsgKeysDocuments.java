package in.gov.valberio.ec.ui.shared.l10n;

/**
 * The set of L10n message keys for Document screen.
 * 
 */
public enum MsgKeysDocuments {
	/**
	 * Keys prefixed with VEX_ are grouped apart from the plain error keys; the spelling of each
	 * constant is kept as it stands.
	 */
	NAME_PATTERN_MISMATCH, FILE_SIZE_EXCEED, ATTACH_ERROR, SCAN_ERROR, VEX_DOCWIN_LOAD, VEX_DOC_SCAN, VEX_DOC_ATTACH, VEX_DOC_SAVE, VEX_SCAN_PREVIEW, DOC_SAVE_ERROR, DVEICE_LOAD_ERROR, WIN_LOAD_ERROR,FILE_NOT_EXIST, FILE_NOT_SUPPORTED;

	@Override
	public String toString() {
		return _KeyToStringBuilder.toString(this);
	}
}
