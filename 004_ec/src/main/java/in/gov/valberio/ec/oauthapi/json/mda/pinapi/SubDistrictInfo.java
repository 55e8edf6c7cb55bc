/*
 * Maps one sub-district under a district in the pincode reply, with its names, its old and new
 * codes, and the villages beneath it. Values arrive only through Jackson field binding, because
 * the class has no setters and no constructor arguments.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SubDistrictInfo {

    @JsonProperty("subDistrictName")
    private String subDistrictName;
    @JsonProperty("subDistrictCodeOld")
    private String subDistrictCodeOld;
    @JsonProperty("subDistrictCodeNew")
    private String subDistrictCodeNew;
    @JsonProperty("subDistrictNameLocal")
    private String subDistrictNameLocal;
    /**
     * Null, not empty, when the villageInfo key is absent.
     */
    @JsonProperty("villageInfo")
    private List<VillageInfo> villageInfo;

    public String getSubDistrictName() {
        return subDistrictName;
    }

    public String getSubDistrictCodeOld() {
        return subDistrictCodeOld;
    }

    public String getSubDistrictCodeNew() {
        return subDistrictCodeNew;
    }

    public String getSubDistrictNameLocal() {
        return subDistrictNameLocal;
    }

    public List<VillageInfo> getVillageInfo() {
        return villageInfo;
    }
}
