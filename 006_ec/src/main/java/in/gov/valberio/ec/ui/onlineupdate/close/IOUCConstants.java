/*
 * String keys for the online update close screens: the HID_ values and VALIDATE_PAC_UC name events
 * handled by OnlineUpdateCloseControl, and the rest name documents.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

public interface IOUCConstants {

    String HID_COMPLETE_ENROLMENT = "HID_COMPLETE_ENROLMENT";
    
    String HID_ACK_SLIP_PREVIEW = "HID_ACK_SLIP_PREVIEW";
    
    String HID_ACK_SLIP_PANEL_DISPLAY = "HID_ACK_SLIP_PANEL_DISPLAY";
    
    String ACKSLIP_DOC_NAME = "AckSlip";
    
    String ENROL_FORM_DOC_NAME = "EnrolForm";
    
    String VALIDATE_PAC_UC = "validate_pac_uc";
}
