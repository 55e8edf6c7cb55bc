package in.gov.valberio.swing.popup;

/*
 * This class is used for messages constants.
 * 
 */
public interface IMessageConstants {

    /**
     * Interface fields are implicitly public static final; implementing classes inherit these
     * keys.
     */
    public static final String INFO_RESPONSE = "info_response";
    public static final String INFO_DEMO = "info_demo";
    public static final String INFO_REF = "info_ref";

}
