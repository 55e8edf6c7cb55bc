/*
 * Maps one district from the pincode reply, where the query nests districtInfo under stateInfo and
 * subDistrictInfo under districtInfo. Jackson fills the private fields through @JsonProperty,
 * since the class has no setters, and absent keys leave them null.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DistrictInfo {
    @JsonProperty("districtName")
    private String districtName;
    @JsonProperty("districtCodeOld")
    private String districtCodeOld;
    @JsonProperty("districtCodeNew")
    private String districtCodeNew;
    @JsonProperty("districtNameLocal")
    private String districtNameLocal;
    /**
     * Holds the next level down, and is null when the reply omits subDistrictInfo, so callers
     * check it before iterating.
     */
    @JsonProperty("subDistrictInfo")
    private List<SubDistrictInfo> subDistrictInfo;

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictCodeOld() {
        return districtCodeOld;
    }

    public String getDistrictCodeNew() {
        return districtCodeNew;
    }

    public String getDistrictNameLocal() {
        return districtNameLocal;
    }

    public List<SubDistrictInfo> getSubDistrictInfo() {
        return subDistrictInfo;
    }
}
