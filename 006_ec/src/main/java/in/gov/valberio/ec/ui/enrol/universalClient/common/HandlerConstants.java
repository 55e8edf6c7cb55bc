/*
 * Fixed string constants on an interface. Any code that compares against them must match the exact
 * text, including spaces and case.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

public interface HandlerConstants {
    
    public static final String GEN_SID = "generate sid";
    
    public static final String RENDER_CONSENT = "renderConsent";
    public static final String CONSENT_SUCCESS = "consent success";
    public static final String RENDER_UID_WINDOW = "Display uid window";
    public static final String COUNT_CALL = "initiate update";
    public static final String START_ENROL = "start update enrollment";
    public static final String MBU_CALL = "mbu handler";
}
