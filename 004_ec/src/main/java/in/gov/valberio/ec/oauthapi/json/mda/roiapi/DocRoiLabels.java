/*
 * Holds the docLabels list from the label query response, which OnlineRoiCache reads through
 * getDocLabels() and regroups by document type and id.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocRoiLabels {

    @JsonProperty("docLabels")
    private List<LabelDetail> docLabels;


    public List<LabelDetail> getDocLabels() {
        return docLabels;
    }

    public void setDocLabels(List<LabelDetail> docLabels) {
        this.docLabels = docLabels;
    }
}
