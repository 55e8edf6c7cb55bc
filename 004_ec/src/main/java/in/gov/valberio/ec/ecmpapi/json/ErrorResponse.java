/*
 * Holds an error object read from JSON, mapping the keys "shortName" and "description" onto
 * private fields that Jackson fills directly because there are no setters.
 */
package in.gov.valberio.ec.ecmpapi.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ErrorResponse {

    @JsonProperty("shortName")
    private String errorShortName;

    @JsonProperty("description")
    private String errorDescription;

    public String getErrorShortName() {
        return errorShortName;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
