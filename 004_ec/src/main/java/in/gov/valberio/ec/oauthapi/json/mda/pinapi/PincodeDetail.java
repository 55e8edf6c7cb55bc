/*
 * Holds the stateInfo list for a pincode, the root of the state, district, sub-district, village
 * and post office nesting.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PincodeDetail {

    @JsonProperty("stateInfo")
    private List<StateInfo> stateInfo;

    public List<StateInfo> getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(List<StateInfo> stateInfo) {
        this.stateInfo = stateInfo;
    }
}
