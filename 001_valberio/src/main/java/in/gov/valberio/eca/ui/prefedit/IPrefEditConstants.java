/*
 * Names the widgets and event handlers of the preference editor. The eID_ values key the widgets
 * that PrefEditViewPeer exports into its view's element map, and PrefEditControl looks them up by
 * the same keys. The hID_ values tie each listener to the control method annotated with the same
 * name.
 */
package in.gov.valberio.eca.ui.prefedit;

/**
 * Constants for preference editor.
 * 
 */
public interface IPrefEditConstants {

    public static final String EID_PREF_EDIT_LANGSEL = "eID_PrefEdit_LangSel";

    public static final String EID_PREF_EDIT_LANGNAME = "eID_PrefEdit_LangName";

    public static final String EID_PREF_EDIT_LOCALIZE = "eID_PrefEdit_Localize";
    
    public static final String EID_PREF_EDIT_HOUSE      = "eID_PrefEdit_House";
    
    public static final String EID_PREF_EDIT_STREET     = "eID_PrefEdit_Street";
    
    public static final String EID_PREF_EDIT_LANDMARK   = "eID_PrefEdit_Landmark";
    
    public static final String EID_PREF_EDIT_LOCALITY   = "eID_PrefEdit_Locality";
    
    /**
     * The four Loc IDs pair with the English address IDs above, one pair for each form field.
     */
    public static final String EID_PREF_EDIT_LOC_HOUSE  = "eID_PrefEdit_LocHouse";
    
    public static final String EID_PREF_EDIT_LOC_STREET = "eID_PrefEdit_LocStreet";
    
    public static final String EID_PREF_EDIT_LOC_LANDMARK = "eID_PrefEdit_LocLandmark";
    
    public static final String EID_PREF_EDIT_LOC_LOCALITY = "eID_PrefEdit_LocLocality";

    /**
     * Handled by PrefEditControl.onPrefEditSelect, which fills every widget from the stored
     * preference and the label files.
     */
    public static final String HID_PREF_EDIT_SELECT = "hID_PrefEdit_Select";

    public static final String HID_PREF_EDIT_LANG_SAVE = "hID_PrefEdit_LangSave";

    public static final String HID_PREF_EDIT_SAVE = "hID_PrefEdit_Save";
}
