/*
 * Holds session data parsed by Jackson from a JSON object: the nested "details" object is split
 * into six typed fields, while "permissions" and "settings" are read as string-to-string maps.
 * Unknown keys are ignored, and the fields are only read back through getters.
 */
package in.gov.valberio.ec.ecmpapi.xml.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiSessionData {

    private Integer Id;

    private Integer StationType;

    private String Key;

    private String StartTime;

    private String ExpiryTime;

    private String RegistrationSequenceNumber;

    @JsonProperty("permissions")
    private Map<String, String> permissions;

    @JsonProperty("settings")
    private Map<String, String> settings;

    /**
     * Jackson calls this for the "details" key with the whole object as a map. A missing key
     * leaves its field null, and a number too large for an int arrives as a Long, so the Integer
     * cast throws ClassCastException.
     */
    @JsonProperty("details")
    public void unpackDetails(Map<String, Object> details) {
        this.Id = (Integer) details.get("Id");
        this.StationType = (Integer) details.get("StationType");
        this.Key = (String) details.get("Key");
        this.StartTime = (String) details.get("StartTime");
        this.ExpiryTime = (String) details.get("ExpiryTime");
        this.RegistrationSequenceNumber = (String) details.get("RegistrationSequenceNumber");
    }

    public ApiSessionData() {

    }

    public Integer getId() {
        return this.Id;
    }

    public Integer getStationType() {
        return this.StationType;
    }

    public String getKey(){
        return this.Key;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getExpiryTime() {
        return ExpiryTime;
    }

    public String getRegistrationSequenceNumber() {
        return RegistrationSequenceNumber;
    }

    public Map<String, String> getPermissions() {
        return permissions;
    }

    public Map<String, String> getSettings() {
        return settings;
    }
}
