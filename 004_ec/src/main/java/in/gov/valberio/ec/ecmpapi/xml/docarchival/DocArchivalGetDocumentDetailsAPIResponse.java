/*
 * Jackson-bound result holding three nullable missing-document flags and a uid string, each set
 * and read only through its getter and setter.
 */
package in.gov.valberio.ec.ecmpapi.xml.docarchival;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DocArchivalGetDocumentDetailsAPIResponse {
    /**
     * The explicit key keeps the "is" prefix, while the accessors drop it (getPoaMissing). Boxed
     * Boolean lets an absent key stay null, distinct from false.
     */
    @JsonProperty("isPoaMissing")
    private Boolean isPoaMissing;

    @JsonProperty("isPoiMissing")
    private Boolean isPoiMissing;

    /**
     * Stored exactly as received; the class never derives it from the other two flags.
     */
    @JsonProperty("isPoiPoaMissing")
    private Boolean isPoiPoaMissing;

    @JsonProperty("uid")
    private String uid;

    // Getters and Setters
    public Boolean getPoaMissing() {
        return isPoaMissing;
    }

    public void setPoaMissing(Boolean poaMissing) {
        isPoaMissing = poaMissing;
    }

    public Boolean getPoiMissing() {
        return isPoiMissing;
    }

    public void setPoiMissing(Boolean poiMissing) {
        isPoiMissing = poiMissing;
    }

    public Boolean getPoiPoaMissing() {
        return isPoiPoaMissing;
    }

    public void setPoiPoaMissing(Boolean poiPoaMissing) {
        isPoiPoaMissing = poiPoaMissing;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
