/*
 * Lists message keys for onboarding: finger-count and file errors, authentication and duplicate
 * failures, removal and refresh, and prompts for quality checks and template capture. toString
 * maps each constant to a resource key, so ERROR_DUP_BIO gives msg-stat:Onboard.error.dup.bio.
 */
package in.gov.valberio.eca.ui.msg;

/** Message keys for messages related to onboarding */
public enum MsgKeysOnboard {
    MIN_FINGERS,
    ERROR_CORRECT_FILE,
    ERROR_LATEST_FILE,
    ERROR_INTERNAL,
    ERROR_AUTH,
    ERROR_AUTH_PARTIAL,
    ERROR_DUP_USER,
    ERROR_DUP_BIO,
    ERROR_SEGMENT,
    ERROR_NOUSER,
    ERROR_REMOVE,
    ERROR_REFRESH,
    ERROR_PRESYNC,
    ERROR_OUC_NOT_ONLINE,
    SUCCESS,
    SUCCESS_REMOVE,
    CONFIRM_REMOVE,
    VEX_QSS,
    VEX_ONBOARD,
    VEX_ONBOARD_IN_PROGRESS,
    VEX_REMOVE,
    VEX_TPL_LEFT,
    VEX_TPL_RIGHT,
    VEX_TPL_THUMBS,
    VEX_BIO_AUTH,
    VEX_TPL_IRIS;

    @Override
    public String toString() {
        return _AdminKeyToStringBuilder.toString(this);
    }
}
