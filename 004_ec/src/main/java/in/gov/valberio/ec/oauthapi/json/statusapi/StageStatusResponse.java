/*
 * Top-level wrapper for the stage status reply, holding the enrolmentStatuses list.
 */
package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ignoreUnknown lets Jackson skip any other top-level keys instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StageStatusResponse {

    /**
     * Stays null when the key is missing from the JSON.
     */
    @JsonProperty("enrolmentStatuses")
    private List<EnrolmentStatus> enrolmentStatuses;

    public List<EnrolmentStatus> getEnrolmentStatuses() {
        return enrolmentStatuses;
    }

    public void setEnrolmentStatuses(List<EnrolmentStatus> enrolmentStatuses) {
        this.enrolmentStatuses = enrolmentStatuses;
    }

}
