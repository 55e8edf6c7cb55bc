/*
 * Holds one state name; the field has no setter or annotation.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi.state;

public class BrnState {
    String stateName;

    public String getStateName() {
        return stateName;
    }
}
