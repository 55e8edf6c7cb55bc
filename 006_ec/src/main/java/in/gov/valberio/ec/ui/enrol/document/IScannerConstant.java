/*
 * Defines string keys for scanner screen parts: eID_ values are named like the element names that
 * DocumentsViewpeer exports with ExportViewElement, and hID_ values like the keys it passes to
 * getEventListener.
 */
package in.gov.valberio.ec.ui.enrol.document;

public interface IScannerConstant{
	/** The scanner list combo box. */
    public final static String EID_SCANNER_SCANNER_LIST   ="eID_Scanner_ScannerList";
	
    /** The scanner scan mode combo box. */
    public final static String EID_SCANNER_SCAN_MODE   ="eID_Scanner_ScanMode";
    
    public final static String EID_SCAN_IMGVIEW = "eID_Scan_ImageView";
    
    public final static String EID_DOC_TYPE = "eID_Doc_Type";
    
    public final static String EID_FIX_ALIGNMENT = "eID_Fix_Alignment";
    
    public final static String EID_ORIGINAL_DOC = "eID_Original_Doc";
    public final static String EID_ROTATE_ANGLE = "eID_Rotate_Angle";
    public final static String EID_PREVIOUS_ROTATE_ANGLE = "eID_Previous_Rotate_Angle";
    public final static String EID_SCAN_NEXT_PAGE = "eID_Scan_Next_Page";
    
    /**
     * Listeners are looked up by these exact strings, so changing a value breaks any lookup that
     * still uses the old one.
     */
    public final static String HID_SCANNER_SCANNER_SELECT = "hID_Scanner_ScannerSelect";
    
    public final static String HID_SCANNER_SCANNER_REFRESH = "hID_Scanner_ScannerRefresh";
    
    
}
