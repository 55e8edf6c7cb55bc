/*
 * Maps one post office entry, the leaf of the pincode nesting, from the postofficeInfo list under
 * a village. All five values are kept as strings, so the pincode and the codes keep any leading
 * zeros, and fields the reply omits stay null.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PostOfficeInfo {

    @JsonProperty("pincode")
    private String pincode;
    @JsonProperty("postOfficeName")
    private String postOfficeName;
    @JsonProperty("postOfficeCode")
    private String postOfficeCode;
    @JsonProperty("postOfficeNameLocal")
    private String postOfficeNameLocal;
    @JsonProperty("postOfficeType")
    private String postOfficeType;

    public String getPincode() {
        return pincode;
    }

    public String getPostOfficeName() {
        return postOfficeName;
    }

    public String getPostOfficeCode() {
        return postOfficeCode;
    }

    public String getPostOfficeNameLocal() {
        return postOfficeNameLocal;
    }

    public String getPostOfficeType() {
        return postOfficeType;
    }
}
