/*
 * Enumerates message keys for client-ID screens: refresh, certificate download and import,
 * registration, saving, onboarding and OTP. Each constant's toString gives its resource key
 * through _AdminKeyToStringBuilder, so OTP_FAILED becomes msg-stat:Cid.otp.failed.
 */
package in.gov.valberio.eca.ui.msg;

/** Message keys for messages related to Client ID */
public enum MsgKeysCid {
    VEX_REFRESH,
    VEX_CERT_DOWNLOAD,
    VEX_REGISTER,

    SAVE_SUCCESS_NO_REG,
    SAVE_SUCCESS_NEED_REG,

    CERT_IMPORT_REGID,
    CERT_IMPORT_NONAME,
    CERT_IMPORT_NOFILE,
    CERT_IMPORT_VERIFY,
    CERT_IMPORT_SAVE,
    CERT_IMPORT_SUCCESS,
    CERT_DOWNLOAD,
    REGISTER,
    REGISTER_DL,
    
    ONBOARD_AGAIN, REGISTER_SUCCESS,
    
    MANDATORY, OTP_FAILED, OTPGEN_FAILED,;

    @Override
    public String toString() {
        return _AdminKeyToStringBuilder.toString(this);
    }
}
