package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.ui.biologin.pid.PidAuthWrapper;

/**
 * Confirm-enrolment authentication with a registered-device capture (PID block), as the operator's
 * RD sign-in sends it (AuthWrapper25Request).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BioAuth25Request {

    private String txnId;

    private String uid;

    private String tid;

    private PidAuthWrapper rdPidData;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
