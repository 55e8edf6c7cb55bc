/*
 * Login and startup message keys. Each constant's toString builds a resource key, for example
 * STARTUP_BADCRED gives "msg-stat:Login.startup.badcred".
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysLogin {
    STARTUP_NOLVS, 
    STARTUP_BADCRED, 
    CLIENT_NOT_REGISTERED,
    MAX_INVALID_RESUME_KEY_ATTEMPTS,
    CORRECT_FILE, LATEST_FILE,
    SUSPENDED_OPERATOR, 
    INACTIVE_OPERATOR,
    CONFIG_VERSION_MISMATCH;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
