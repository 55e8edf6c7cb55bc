/*
 * Builds a JSON request that carries a session id as "sessionId", along with a random "salt" drawn
 * when it is built.
 */
package in.gov.valberio.ec.ecmpapi.json.sessionlogout;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.security.SecureRandom;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SessionLogoutRequest extends EcmpRequest{

    @JsonProperty("sessionId")
    private int id;

    @JsonProperty("salt")
    private int salt;

    SessionLogoutRequest(){

    }

    public SessionLogoutRequest(int id) {
        this.id = id;
        // nextInt(999999) gives a salt from 0 to 999998, so two requests for the same id usually
        // differ.
        this.salt = new SecureRandom().nextInt(999999);
    }
}
