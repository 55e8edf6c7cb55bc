package in.gov.valberio.eca.ui.login;

/**
 * Keys of various localized texts forming part of the login view
 */
public enum LabelKeysLogin {
    BIO,
    IRIS,
    OP_ID,
    OP_NAME,
    PASSWORD,
    LOGO,
    LOGO_LITE,
	LOGO_ULITE,
    COPYRIGHT,
    AXN_LOGIN,
    AXN_CANCEL;

    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
