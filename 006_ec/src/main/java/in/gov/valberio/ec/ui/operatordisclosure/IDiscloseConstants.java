/*
 * String keys shared by the operator disclosure view peer and controller. EID values name view
 * elements, and HID values name event handlers. Classes that implement the interface use them
 * unqualified.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

public interface IDiscloseConstants {

    String EID_OPDISCLOSURE_TOOLBUT = "eID_OpDisclosure_Toolbut";
    String HID_OPDISCLOSURE_TOOLBUT_SEL = "hID_OpDisclosure_Toolbut_sel";
    String EID_DISCLOSURE_PKTLIST="eID_Disclosure_PktList";
    String HID_BIO_CAPTURE= "hID_Op_BioCapture";
    String HID_BIO_SUBMIT= "hID_Op_BioSubmit";
    String EID_OPDISCLOSURE_POPUPBUT= "eID_OpDisclosure_Popupbut";
    String HID_OPDISCLOSURE_POPUPBUT_SEL= "hID_OpDisclosure_Popupbut_sel";
    String HID_POPUP_Table_Loader_SEL="hid_OpDisclosure_MainPanel_Loader";
}
