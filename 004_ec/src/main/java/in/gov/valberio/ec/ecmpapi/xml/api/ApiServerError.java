/*
 * Maps a JSON error body to its shortName and description. A key the body lacks leaves its field
 * null, and extra keys are ignored.
 */
package in.gov.valberio.ec.ecmpapi.xml.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error body of a failed ECMP API call (JSON in the business exception's message).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiServerError {

    @JsonProperty("shortName")
    private String shortName;

    /**
     * Null when the body has no description key, so a caller that shows it must allow for that.
     */
    @JsonProperty("description")
    private String description;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
