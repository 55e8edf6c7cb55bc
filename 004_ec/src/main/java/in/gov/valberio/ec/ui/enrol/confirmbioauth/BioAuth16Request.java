/*
 * Request bean that can carry a biometric sample, an OTP, or both, each flagged by its own
 * boolean. Nothing ties the flags to the data: isBio true with a null biometric, or isOtp false
 * with an otp set, is stored as given. biometricType and positionHintType are free strings, unlike
 * the BiometricType enum in AuthWrapperRequest.
 */
package in.gov.valberio.ec.ui.enrol.confirmbioauth;

public class BioAuth16Request {

    private String uid;

    private String txnId;

    /**
     * Primitive booleans default to false, so a new request claims neither mode until setIsBio or
     * setIsOtp is called.
     */
    private boolean isBio;

    private boolean isOtp;

    private String otp;

    private String positionHintType;

    private String biometric;

    private String biometricType;

    /**
     * This only records a flag; the class neither encrypts nor decodes biometric.
     */
    private boolean isBioEncrypted;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public boolean isBio() {
        return isBio;
    }

    public void setIsBio(boolean bio) {
        isBio = bio;
    }

    public boolean isOtp() {
        return isOtp;
    }

    public void setIsOtp(boolean otp) {
        isOtp = otp;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPositionHintType() {
        return positionHintType;
    }

    public void setPositionHintType(String positionHintType) {
        this.positionHintType = positionHintType;
    }

    public String getBiometric() {
        return biometric;
    }

    public void setBiometric(String biometric) {
        this.biometric = biometric;
    }

    public boolean isBioEncrypted() {
        return isBioEncrypted;
    }

    public void setBioEncrypted(boolean bioEncrypted) {
        isBioEncrypted = bioEncrypted;
    }

    public String getBiometricType() {
        return biometricType;
    }

    public void setBiometricType(String biometricType) {
        this.biometricType = biometricType;
    }
}
