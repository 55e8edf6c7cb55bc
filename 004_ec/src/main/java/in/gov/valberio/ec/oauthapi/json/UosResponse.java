package in.gov.valberio.ec.oauthapi.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Common body of the gateway's JSON replies: a status ("Success" or "Failure"), and on failure an
 * error code with its detail. OAuth errors come as "error" / "error_description" instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UosResponse {

    @JsonProperty("status")
    protected String status;

    @JsonProperty("errorCode")
    protected String errorCode;

    @JsonProperty("errorDetail")
    protected ErrorDetail errorDetail;

    @JsonProperty("error")
    protected String error;

    @JsonProperty("error_description")
    protected String errorDescription;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(ErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * True when the status says "Success".
     */
    public boolean success() {
        return "Success".equalsIgnoreCase(status);
    }

    /**
     * True unless the status says "Success".
     */
    public boolean failure() {
        return !"Success".equalsIgnoreCase(status);
    }

    @Override
    public String toString() {
        return "UosResponse{status='" + status + "', errorCode='" + errorCode + "', errorDetail=" + errorDetail
                + ", error='" + error + "'}";
    }
}
