/*
 * Plain mutable bean with no checks of its own: every field starts null and stays so until its
 * setter runs, and ValidatePACRequest holds one as its meta part.
 */
package in.gov.valberio.ec.service.pac.validatepac;

/**
 * Who asks for the PAC validation: client, its version, registrar, agency, station and operator.
 */
public class Meta {
    private String client;
    private String clientVer;
    /**
     * The accessors spell this property with a lowercase c, so a bean-based JSON mapper names it
     * registrarcode; renaming the accessors would change that key.
     */
    private String registrarcode;
    private String eaCode;
    private String stationId;
    private String operatorId;

    public String getClient() { return client; }
    public void setClient(String client) { this.client = client; }
    public String getClientVer() { return clientVer; }
    public void setClientVer(String clientVer) { this.clientVer = clientVer; }
    public String getRegistrarcode() { return registrarcode; }
    public void setRegistrarcode(String registrarcode) { this.registrarcode = registrarcode; }
    public String getEaCode() { return eaCode; }
    public void setEaCode(String eaCode) { this.eaCode = eaCode; }
    public String getStationId() { return stationId; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }
}
