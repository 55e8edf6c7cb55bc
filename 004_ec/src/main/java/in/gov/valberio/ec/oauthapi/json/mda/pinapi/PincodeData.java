/*
 * Binds the pincodeDetails key inside data to a PincodeDetail. It has no ignoreUnknown, so with
 * default mapper settings any other key fails the read.
 */
package in.gov.valberio.ec.oauthapi.json.mda.pinapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PincodeData {

    @JsonProperty("pincodeDetails")
    private PincodeDetail pincodeDetail;

    public PincodeDetail getPincodeDetail() {
        return pincodeDetail;
    }

    public void setPincodeDetail(PincodeDetail pincodeDetail) {
        this.pincodeDetail = pincodeDetail;
    }
}
