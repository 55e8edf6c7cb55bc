/*
 * Plain request bean pairing a uid with one biometric payload held as a String, the BiometricType
 * enum naming its kind, and the OAuth transaction and session identifiers. Nothing is validated,
 * so each field may be null until set.
 */
package in.gov.valberio.ec.ui.biologin;

public class AuthWrapperRequest {
    private String uid;

    /**
     * Kept as one String; nothing here checks its content or that it matches biometricType.
     */
    private String biometricData;

    /**
     * Typed as the BiometricType enum, so only FIR, IIR or null can be stored here.
     */
    private BiometricType biometricType;

    private String oauthTxnId;

    private String oauthSessionId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBiometricData() {
        return biometricData;
    }

    public void setBiometricData(String biometricData) {
        this.biometricData = biometricData;
    }

    public BiometricType getBiometricType() {
        return biometricType;
    }

    public void setBiometricType(BiometricType biometricType) {
        this.biometricType = biometricType;
    }

    public String getOauthTxnId() {
        return oauthTxnId;
    }

    public void setOauthTxnId(String oauthTxnId) {
        this.oauthTxnId = oauthTxnId;
    }

    public String getOauthSessionId() {
        return oauthSessionId;
    }

    public void setOauthSessionId(String oauthSessionId) {
        this.oauthSessionId = oauthSessionId;
    }
}
