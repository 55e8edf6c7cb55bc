/*
 * Jackson-bound state node of a pin code's address tree. It holds the state name in English and in
 * local script, an old and a new state code, and its list of districts. Each field has an explicit
 * JSON key equal to its name, and unknown keys are ignored, so extra GraphQL fields do not break
 * reading.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A state in a pin code's address tree (GraphQL pincodeDetails.stateInfo).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StateInfo {

    @JsonProperty("stateName")
    private String stateName;

    /**
     * The old and new codes are kept side by side; neither is derived from the other here.
     */
    @JsonProperty("stateCodeOld")
    private String stateCodeOld;

    @JsonProperty("stateCodeNew")
    private String stateCodeNew;

    @JsonProperty("stateNameLocal")
    private String stateNameLocal;

    /**
     * Null when the reply omits districtInfo. The getter returns this same list, not a copy.
     */
    @JsonProperty("districtInfo")
    private List<DistrictInfo> districtInfo;

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateCodeOld() {
        return stateCodeOld;
    }

    public void setStateCodeOld(String stateCodeOld) {
        this.stateCodeOld = stateCodeOld;
    }

    public String getStateCodeNew() {
        return stateCodeNew;
    }

    public void setStateCodeNew(String stateCodeNew) {
        this.stateCodeNew = stateCodeNew;
    }

    public String getStateNameLocal() {
        return stateNameLocal;
    }

    public void setStateNameLocal(String stateNameLocal) {
        this.stateNameLocal = stateNameLocal;
    }

    public List<DistrictInfo> getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(List<DistrictInfo> districtInfo) {
        this.districtInfo = districtInfo;
    }
}
