package in.gov.valberio.ec.service.pac.validatepac;

/**
 * The enrolment (EID or SID), its PAC and the service types it pays for.
 */
public class TransactionInfo {
    private String eid;
    private String pac;
    private String serviceType;

    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }
    public String getPac() { return pac; }
    public void setPac(String pac) { this.pac = pac; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
}
