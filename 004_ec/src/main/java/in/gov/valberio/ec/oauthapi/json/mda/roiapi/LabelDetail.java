/*
 * Jackson-bound description of one labelled region of a document type. It holds the document type,
 * label name, part label name and document id, each under a JSON key equal to its field name.
 * Unknown keys are ignored.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document region (label) that a document type carries (GraphQL docRoiLabels.docLabels).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelDetail {

    @JsonProperty("docType")
    private String docType;

    @JsonProperty("labelName")
    private String labelName;

    /**
     * Held separately from labelName; nothing here links the two or derives one from the other.
     */
    @JsonProperty("partLabelName")
    private String partLabelName;

    @JsonProperty("documentId")
    private String documentId;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getPartLabelName() {
        return partLabelName;
    }

    public void setPartLabelName(String partLabelName) {
        this.partLabelName = partLabelName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
