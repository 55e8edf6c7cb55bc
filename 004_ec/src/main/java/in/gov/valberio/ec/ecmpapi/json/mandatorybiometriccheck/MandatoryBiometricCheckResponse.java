/*
 * Binds the JSON reply of the mandatory biometric update check to five text fields through
 * Jackson. Fields the reply leaves out stay null, and fields it adds are skipped.
 */
package in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the mandatory biometric update check: whether an update is due (mbu), free, and with biometrics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MandatoryBiometricCheckResponse {

    @JsonProperty("status")
    private String status;

    /**
     * Kept as the raw text of the reply, as are freeUpdate and bioCapture, so reading any of them
     * as yes or no is left to the caller.
     */
    @JsonProperty("mbu")
    private String mbu;

    @JsonProperty("freeUpdate")
    private String freeUpdate;

    @JsonProperty("bioCapture")
    private String bioCapture;

    /**
     * Null unless the reply carries an errorMessage key.
     */
    @JsonProperty("errorMessage")
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMbu() {
        return mbu;
    }

    public void setMbu(String mbu) {
        this.mbu = mbu;
    }

    public String getFreeUpdate() {
        return freeUpdate;
    }

    public void setFreeUpdate(String freeUpdate) {
        this.freeUpdate = freeUpdate;
    }

    public String getBioCapture() {
        return bioCapture;
    }

    public void setBioCapture(String bioCapture) {
        this.bioCapture = bioCapture;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
