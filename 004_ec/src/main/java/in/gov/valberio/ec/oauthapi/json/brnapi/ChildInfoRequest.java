/*
 * Request body with two values set through setters; the field annotations let Jackson write both
 * even though there are no getters.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChildInfoRequest {

    @JsonProperty("brnNumber")
    String brnNumber;
    @JsonProperty("stateName")
    String stateName;

    public void setBrnNumber(String brnNumber) {
        this.brnNumber = brnNumber;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
