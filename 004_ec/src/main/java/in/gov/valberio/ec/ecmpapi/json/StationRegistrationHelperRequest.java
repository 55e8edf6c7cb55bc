/*
 * Wraps one message string as an EcmpRequest; the field is public and is also exposed through a
 * getter.
 */
package in.gov.valberio.ec.ecmpapi.json;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

public class StationRegistrationHelperRequest extends EcmpRequest {

    public String message;

    public StationRegistrationHelperRequest(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
