/*
 * Message keys for operator sync and verification outcomes, for example OTP_VERIFICATION_ERROR
 * gives "msg-stat:OperatorSync.otp.verification.error".
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysOperatorSync {
   OPERATOR_SYNC_SUCCESSFUL,
   ONLINE_LOGIN_SUCCESSFUL,
   OTP_VERIFICATION_ERROR,
   CLIENT_VERIFICATION_ERROR;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
