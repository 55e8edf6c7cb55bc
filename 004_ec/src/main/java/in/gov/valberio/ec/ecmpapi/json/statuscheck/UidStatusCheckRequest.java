/*
 * Wraps an Id object as an EcmpRequest, set once by the constructor.
 */
package in.gov.valberio.ec.ecmpapi.json.statuscheck;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

public class UidStatusCheckRequest extends EcmpRequest {

    private Id id;

    public UidStatusCheckRequest(Id id) {
        this.id = id;
    }
}
