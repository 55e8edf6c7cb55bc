/*
 * Maps one village under a sub-district, holding its names and codes plus the post offices beneath
 * it. Jackson writes the private fields directly through @JsonProperty.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VillageInfo {

    @JsonProperty("villageName")
    private String villageName;
    @JsonProperty("villageCodeOld")
    private String villageCodeOld;
    @JsonProperty("villageCodeNew")
    private String villageCodeNew;
    @JsonProperty("villageNameLocal")
    private String villageNameLocal;
    /**
     * The JSON key is postofficeInfo with a lowercase o, matching the query string; a different
     * key in the reply would leave this list null.
     */
    @JsonProperty("postofficeInfo")
    private List<PostOfficeInfo> postofficeInfo;

    public String getVillageName() {
        return villageName;
    }

    public String getVillageCodeOld() {
        return villageCodeOld;
    }

    public String getVillageCodeNew() {
        return villageCodeNew;
    }

    public String getVillageNameLocal() {
        return villageNameLocal;
    }

    public List<PostOfficeInfo> getPostofficeInfo() {
        return postofficeInfo;
    }
}
