/*
 * Holds per-instance universal-client state: an operator PAC validity flag, the PacDetail, and an
 * optional UcCommunication set after construction. It also holds a transaction id, which is the
 * only field fixed at creation and the only one without a setter.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.pac.PacDetail;
import in.gov.valberio.ec.service.ucCommunication.UcCommunication;

import java.util.UUID;

public class UCState {

    private boolean isPacValidForOperator;
    private PacDetail pacDetail;
    /**
     * A random UUID is generated once per instance, so two UCState objects get different ids.
     */
    private final String transactionId = UUID.randomUUID().toString();
    /**
     * Stays null until setUcCommunication is called, so callers must handle null.
     */
    private UcCommunication ucCommunication = null;

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isPacValidForOperator() {
        return isPacValidForOperator;
    }

    public void setPacValidForOperator(boolean pacValidForOperator) {
        isPacValidForOperator = pacValidForOperator;
    }

    public PacDetail getPacDetail() {
        return pacDetail;
    }

    public void setPacDetail(PacDetail pacDetail) {
        this.pacDetail = pacDetail;
    }

    public void setUcCommunication(UcCommunication ucCommunication) {
        this.ucCommunication = ucCommunication;
    }

    public UcCommunication getUcCommunication() {
        return ucCommunication;
    }
}
