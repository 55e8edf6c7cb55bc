/*
 * Holds a status string and a list of BrnState, skipping unknown JSON keys.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi.state;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatesList {

    String status;

    List<BrnState> brnStates;

    public String getStatus() {
        return status;
    }

    public List<BrnState> getBrnStates() {
        return brnStates;
    }

    /**
     * Case-insensitive match on SUCCESS; a null status makes this throw NullPointerException.
     */
    public boolean isSuccess() {
        return this.status.equalsIgnoreCase("SUCCESS");
    }
}
