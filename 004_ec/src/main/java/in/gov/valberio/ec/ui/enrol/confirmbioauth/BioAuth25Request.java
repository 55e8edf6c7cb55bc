package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Confirm-enrolment authentication with a registered-device capture (PID block).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BioAuth25Request {

    private String txnId;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
