/*
 * Lists the service types a PAC can be validated for; toString returns the hyphenated label, which
 * getServiceType joins with '|' into the request's serviceType.
 */
package in.gov.valberio.ec.service.pac;

public enum PacVerTypeParams {
    
    DEMO_UPDATE("DEMO-UPDATE"),
    MOB_EMAIL_UPDATE("MOB-EMAIL-UPDATE"),
    PHOTO_UPDATE("PHOTO-UPDATE"),
    BIO_UPDATE("BIO-UPDATE"),
    DOC_UPDATE("DOC-UPDATE"),
    FIND_AADHAAR("FIND-AADHAAR");
    
    private final String pacServiceType;
    
    private PacVerTypeParams(String pacServiceType) {
        this.pacServiceType = pacServiceType;
    }
    
    public String toString() {
        return this.pacServiceType;
    }
}
