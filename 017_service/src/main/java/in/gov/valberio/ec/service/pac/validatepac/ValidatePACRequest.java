/*
 * Groups the organisation code, the requester Meta and the TransactionInfo into one mutable bean;
 * all three start null until set.
 */
package in.gov.valberio.ec.service.pac.validatepac;

/**
 * JSON body of the PAC validation request.
 */
public class ValidatePACRequest {
    private String org;
    private Meta meta;
    private TransactionInfo transactionInfo;

    public String getOrg() { return org; }
    public void setOrg(String org) { this.org = org; }
    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }
    public TransactionInfo getTransactionInfo() { return transactionInfo; }
    public void setTransactionInfo(TransactionInfo transactionInfo) { this.transactionInfo = transactionInfo; }

    @Override
    public String toString() {
        // Prints only org, eid and serviceType, leaving out meta and the PAC; with no
        // transactionInfo, eid and serviceType print as null rather than throwing.
        return "org=" + org + ", eid=" + (transactionInfo == null ? null : transactionInfo.getEid())
                + ", serviceType=" + (transactionInfo == null ? null : transactionInfo.getServiceType());
    }
}
