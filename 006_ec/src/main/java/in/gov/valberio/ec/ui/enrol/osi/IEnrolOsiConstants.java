/*
 * Shared ids for the confirmation window: HID_ names are the event names that EnrolOsiControl
 * handles and that Cancel fires, and EID_ names are the ids under which the view peer exports
 * capture fields and the control finds them to stop capture.
 */
package in.gov.valberio.ec.ui.enrol.osi;

public interface IEnrolOsiConstants {

  String HID_ENROL_OSI_SHOW_WIN      = "hID_Enrol_OSI_ShowWin";
  String HID_ENROL_OSI_CLOSE_WIN     = "hID_Enrol_OSI_CloseWin";

  String EID_OSI_FINGER_OP_BIO       = "eID_OSI_Finger_OpBio";
  String EID_OSI_FINGER_OP_LOGIN_BIO = "eID_OSI_Finger_OpLoginBio";
  String EID_OSI_FINGER_OP_CONFIRM_BIO = "eID_OSI_Finger_OpConfirmBio";
  String EID_OSI_FINGER_SUP_BIO      = "eID_OSI_Finger_SupBio";
  String EID_OSI_FINGER_INTRO_BIO    = "eID_OSI_Finger_IntroBio";
  String EID_OSI_IRIS_OP_BIO         = "eID_OSI_Iris_OpBio";
  String EID_OSI_IRIS_SUP_BIO        = "eID_OSI_Iris_SupBio";
  String EID_OSI_IRIS_INTRO_BIO      = "eID_OSI_Iris_IntroBio";
}
