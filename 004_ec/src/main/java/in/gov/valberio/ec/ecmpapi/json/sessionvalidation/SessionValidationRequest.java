/*
 * Serialises a session id under "sessionId", together with a random "salt", as the body of a
 * session validation request.
 */
package in.gov.valberio.ec.ecmpapi.json.sessionvalidation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.security.SecureRandom;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SessionValidationRequest extends EcmpRequest{

        @JsonProperty("sessionId")
        private int id;

        @JsonProperty("salt")
        private int salt;

        /**
         * The package-private empty constructor leaves both ints at 0.
         */
        SessionValidationRequest(){

        }

        public SessionValidationRequest(int id) {
            this.id = id;
            // The salt lies in 0..999998, and a fresh SecureRandom is created for every request.
            this.salt = new SecureRandom().nextInt(999999);
        }
}
