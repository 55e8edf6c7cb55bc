/*
 * Response bean that extends UosResponse with fields read from a reply: a URL, a key with its
 * version, a validation flag, and an error short name and description. Only the @JsonProperty
 * names bind JSON keys, and two of them differ from the Java names.
 */
package in.gov.valberio.ec.ui.pac;

import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

public class PacResponse extends UosResponse {

    /**
     * The JSON key is the all lower-case pacurl, while the field and accessors use pacUrl.
     */
    @JsonProperty("pacurl")
    private String pacUrl;

    @JsonProperty("pacKey")
    private String pacKey;

    /**
     * Bound to the JSON key pacKeyVersion, but exposed through getPacVersion and setPacVersion.
     */
    @JsonProperty("pacKeyVersion")
    private String pacVersion;

    /**
     * As a primitive boolean, this stays false when a reply omits validatePac.
     */
    @JsonProperty("validatePac")
    private boolean validatePac;

    /**
     * These two fields start upper-case like their JSON keys, so their setters assign them
     * directly without this.
     */
    @JsonProperty("ErrShortName")
    private String ErrShortName;

    @JsonProperty("ErrDescription")
    private String ErrDescription;

    public String getPacUrl() {
        return pacUrl;
    }

    public void setPacUrl(String pacUrl) {
        this.pacUrl = pacUrl;
    }

    public String getPacKey() {
        return pacKey;
    }

    public void setPacKey(String pacKey) {
        this.pacKey = pacKey;
    }

    public String getPacVersion() {
        return pacVersion;
    }

    public void setPacVersion(String pacVersion) {
        this.pacVersion = pacVersion;
    }

    public boolean isValidatePac() {
        return validatePac;
    }

    public void setValidatePac(boolean validatePac) {
        this.validatePac = validatePac;
    }

    public String getErrShortName() {
        return ErrShortName;
    }

    public void setErrShortName(String errShortName) {
        ErrShortName = errShortName;
    }

    public String getErrDescription() {
        return ErrDescription;
    }

    public void setErrDescription(String errDescription) {
        ErrDescription = errDescription;
    }
}
