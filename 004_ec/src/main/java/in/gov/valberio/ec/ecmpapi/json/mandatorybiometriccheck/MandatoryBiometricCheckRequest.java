/*
 * Carries an id type and a resident id as a JSON request body, written from private fields under
 * "idType" and "residentId", while the inherited headers, header and requestParams are left out of
 * the JSON.
 */
package in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties({"headers", "header", "requestParams"})
public class MandatoryBiometricCheckRequest extends EcmpRequest {

    @JsonProperty("idType")
    private String idType;

    @JsonProperty("residentId")
    private String residentId;

    // The package-private empty constructor leaves both fields null.
    MandatoryBiometricCheckRequest(){

    }

    public MandatoryBiometricCheckRequest(String idType, String residentId) {
        this.idType = idType;
        this.residentId = residentId;
    }
}
