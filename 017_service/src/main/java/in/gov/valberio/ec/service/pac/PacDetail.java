/*
 * Holds the PAC endpoint URL, signing key and key version, all fixed at construction, plus a PAC
 * code and success flag that callers set later; PaymentAuthService's UC flow reads all of these
 * and sets the flag.
 */
package in.gov.valberio.ec.service.pac;

public class PacDetail {
    private String pacUrl;
    private String pacKey;
    private String pacVersion;
    private String pacCode;
    /**
     * False until setPacSuccess(true) is called; nothing in this class clears it again.
     */
    private boolean pacSuccess;

    public PacDetail(String pacUrl, String pacKey, String pacVersion) {
        this.pacUrl = pacUrl;
        this.pacKey = pacKey;
        this.pacVersion = pacVersion;
    }

    public String getPacCode() {
        return pacCode;
    }

    public void setPacCode(String pacCode) {
        this.pacCode = pacCode;
    }

    public boolean isPacSuccess() {
        return pacSuccess;
    }

    public void setPacSuccess(boolean pacSuccess) {
        this.pacSuccess = pacSuccess;
    }

    public String getPacUrl() {
        return pacUrl;
    }

    public String getPacKey() {
        return pacKey;
    }

    public String getPacVersion() {
        return pacVersion;
    }
}
