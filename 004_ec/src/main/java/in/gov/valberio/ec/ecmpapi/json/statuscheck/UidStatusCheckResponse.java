/*
 * Maps a status-check reply from JSON: an Id, a timestamp kept as a string, and two maps from
 * string keys to integer counts. The error code and error message have no accessors, and because
 * of the NON_NULL rule they are written only when they are not null.
 */
package in.gov.valberio.ec.ecmpapi.json.statuscheck;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class UidStatusCheckResponse  {

    @JsonProperty("id")
    private Id id;

    @JsonProperty("timestamp")
    private String timestamp;

    /**
     * Stored as a map, so every key in the JSON object is kept with its integer value.
     */
    @JsonProperty("updateCounts")
    private Map<String, Integer> updateCounts;

    @JsonProperty("newAndUpdateCounts")
    private Map<String, Integer> newAndUpdateCounts;

    @JsonProperty("errorCode")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String errorCode;

    @JsonProperty("errorMessage")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String errorMessage;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, Integer> getUpdateCounts() {
        return updateCounts;
    }

    public void setUpdateCounts(Map<String, Integer> updateCounts) {
        this.updateCounts = updateCounts;
    }

    public Map<String, Integer> getNewAndUpdateCounts() {
        return newAndUpdateCounts;
    }

    public void setNewAndUpdateCounts(Map<String, Integer> newAndUpdateCounts) {
        this.newAndUpdateCounts = newAndUpdateCounts;
    }
}
