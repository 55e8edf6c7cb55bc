/*
 * Mutable request bean carrying a uid and tid, a nested PidAuthWrapper, and the OAuth transaction
 * and session identifiers. It has no logic: each getter returns what its setter last stored, and
 * every field is null until set.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.ui.biologin.pid.PidAuthWrapper;

public class AuthWrapper25Request {
    private String uid;

    private String tid;

    /**
     * Holds a structured PidAuthWrapper rather than a String, and the setter stores the reference,
     * so later changes to that object show through this request.
     */
    private PidAuthWrapper rdPidData;

    private String oauthTxnId;

    private String oauthSessionId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOauthTxnId() {
        return oauthTxnId;
    }

    public void setOauthTxnId(String oauthTxnId) {
        this.oauthTxnId = oauthTxnId;
    }

    public String getOauthSessionId() {
        return oauthSessionId;
    }

    public void setOauthSessionId(String oauthSessionId) {
        this.oauthSessionId = oauthSessionId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public PidAuthWrapper getRdPidData() {
        return rdPidData;
    }

    public void setRdPidData(PidAuthWrapper rdPidData) {
        this.rdPidData = rdPidData;
    }
}
