/*
 * Jackson-bound GraphQL reply of the region-of-interest lookup that keeps only the data object.
 * Any other key, errors included, is dropped on reading.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the region-of-interest lookup (GraphQL).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRoiResponse {

    @JsonProperty("data")
    private DocRoiLabelsData data;

    public DocRoiLabelsData getData() {
        return data;
    }

    public void setData(DocRoiLabelsData data) {
        this.data = data;
    }
}
