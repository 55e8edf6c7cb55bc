package in.gov.valberio.ec.ui.enrol.photograph;

/**
 * This interface defines all EIDs declare in Photograph-Tab View Peer Class.
 */
public interface IPhotoTabConstants {

    /**
     * These values must match the export names on the fields in PhotoPanel and
     * ExceptionPhotoPanel.
     */
    public static final String EID_PHOTOTAB_FACE = "eID_PhotoTab_Face";

    public static final String EID_PHOTOTAB_BIOX = "eID_PhotoTab_Biox";
    
    public static final String EID_PHOTOTAB_RESIDENT_CONFIRM = "eID_PhotoTab_ResidentConfirm";   

}
