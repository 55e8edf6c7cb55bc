/*
 * Forms the top of the pincode reply and binds only the GraphQL data object; other top-level keys
 * are ignored.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PinCodeResponse {

    private PincodeData data;


    public PincodeData getData() {
        return data;
    }

    public void setData(PincodeData data) {
        this.data = data;
    }
}
