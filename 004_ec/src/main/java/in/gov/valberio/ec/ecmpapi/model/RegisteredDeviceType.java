/*
 * Binds the lookup's JSON reply by property name, since no JsonProperty is given. The key must be
 * deviceType, and other keys are skipped.
 */
package in.gov.valberio.ec.ecmpapi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the registered device type lookup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredDeviceType {

    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
