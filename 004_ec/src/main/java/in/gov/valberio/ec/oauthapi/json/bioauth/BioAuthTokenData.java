/*
 * Jackson-bound holder of three values read from a biometric authentication token: user_id,
 * sessionId and txn. They are mapped through their getter and setter names, and other keys are
 * ignored.
 */
package in.gov.valberio.ec.oauthapi.json.bioauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Fields read from a biometric authentication token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BioAuthTokenData {

    /**
     * The underscore keeps the JSON key user_id, since Jackson derives the property name from
     * getUser_id and setUser_id.
     */
    private String user_id;

    private String sessionId;

    private String txn;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTxn() {
        return txn;
    }

    public void setTxn(String txn) {
        this.txn = txn;
    }
}
