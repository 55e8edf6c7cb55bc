/*
 * Collects every top-level JSON key into a map from that key to its list of DigilockerFormField,
 * so the object accepts state names that are not known in advance.
 */
package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigilockerStateField {

    private Map<String, List<DigilockerFormField>> stateFields;

    public DigilockerStateField() {
        stateFields = new HashMap<>();
    }

    /*----------------------Setters & getters----------------------*/

    @JsonAnySetter
    public void setStateFields(String state, List<DigilockerFormField> fieldList) {
        // Jackson calls this once per key. A repeated key replaces the earlier list.
        stateFields.put(state, fieldList);
    }

    public Map<String, List<DigilockerFormField>> getStateFields() {
        return stateFields;
    }
}
