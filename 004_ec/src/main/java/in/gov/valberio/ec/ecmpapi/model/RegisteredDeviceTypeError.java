package in.gov.valberio.ec.ecmpapi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body of the registered device type lookup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredDeviceTypeError {

    private String errorName;

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
