/*
 * Maps a JSON object whose docRoiLabels key holds a DocRoiLabels, one level above the docLabels
 * list that OnlineRoiCache consumes.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DocRoiLabelsData {
    @JsonProperty("docRoiLabels")
    private DocRoiLabels docRoiLabels;


    public void setDocRoiLabels(DocRoiLabels docRoiLabels) {
        this.docRoiLabels = docRoiLabels;
    }

    public DocRoiLabels getDocRoiLabels() {
        return docRoiLabels;
    }
}
