/*
 * Response bean adding one session flag to the fields inherited from UosResponse.
 */
package in.gov.valberio.ec.ui.biologin;

import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

public class BioAuthResponse extends UosResponse {

    /**
     * False when the operator's session on the server has ended.
     */
    @JsonProperty("opSessionActive")
    private boolean opSessionActive = true;

    /**
     * The field starts as true, so a reply that omits opSessionActive reads as an active session.
     */
    public boolean isOpSessionActive() {
        return opSessionActive;
    }

    public void setOpSessionActive(boolean opSessionActive) {
        this.opSessionActive = opSessionActive;
    }
}
