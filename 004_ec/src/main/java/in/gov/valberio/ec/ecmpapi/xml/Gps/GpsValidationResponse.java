/*
 * Holds one int GPS validation result, written to JSON as "intValidGPS" and set through the
 * constructor or the setter.
 */
package in.gov.valberio.ec.ecmpapi.xml.Gps;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GpsValidationResponse {
    @JsonProperty("intValidGPS")
    private int intValidGPS;

    public GpsValidationResponse(int intValidGPS){
        this.intValidGPS = intValidGPS;
    }

    public int getIntValidGPS() {
        return intValidGPS;
    }

    public void setIntValidGPS(int intValidGPS) {
        this.intValidGPS = intValidGPS;
    }
}
