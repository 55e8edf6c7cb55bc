/*
 * Jackson-bound code and description of a packet rejection, mapped through the getter and setter
 * names, with unknown keys ignored.
 */
package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reason given with a rejected packet's processing status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RejectReason {

    private String code;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
