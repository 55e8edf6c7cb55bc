/*
 * Holds string IDs for the demographics tab: help IDs with the hID_ prefix, element IDs with eID_,
 * and a second group for the OTP step along with the reason-code and resend keys. The string
 * values themselves are the lookup keys; MobilePanel, for example, exports its OTP field under the
 * name EID_OTP_REG. Renaming a constant breaks only Java references, but changing a value changes
 * the ID that any component registered under it answers to.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

/**
 * UI componentIDs and Help IDs and other constants applicable to the
 * Demographics tab
 *
 */
public interface IDemoTabConstants {

    /**
     * One declaration defines all the address, PIN-code and post-office IDs, so adding an entry
     * means extending this comma-separated list before its closing semicolon.
     */
    public final static String
    HID_DEMOTAB_POSTOFFICE_PROPAGATE = "hID_DemoTab_PostOfficePropagate",
    HID_DEMOTAB_SPINCODE_POPUP = "hID_DemoTab_SPinCodePopup",
    HID_DEMOTAB_SPINCODE_PROPAGATE = "hID_DemoTab_SPinCodePropagate",
    HID_DEMOTAB_SPINCODE_PROPAGATE_OPERATOR = "hID_DemoTab_SPinCodePropagate_Operator",
    HID_DEMOTAB_LAST_SAVED_ADDRESS = "hID_DemoTab_LastSavedAddr",
    EID_DEMOTAB_CAREOF = "eID_DemoTab_CareOf",
    EID_DEMOTAB_ZIP = "eID_DemoTab_Zip",
    EID_DEMOTAB_HOUSE = "eID_DemoTab_House",
    EID_DEMOTAB_STREET = "eID_DemoTab_Street",
    EID_DEMOTAB_LANDMARK = "eID_DemoTab_Landmark",
    EID_DEMOTAB_LOCALITY = "eID_DemoTab_Locality",
    EID_DEMOTAB_TCAREOF = "eID_DemoTab_TCareOf",
    EID_DEMOTAB_THOUSE = "eID_DemoTab_THouse",
    EID_DEMOTAB_TSTREET = "eID_DemoTab_TStreet",
    EID_DEMOTAB_TLANDMARK = "eID_DemoTab_TLandmark",
    EID_DEMOTAB_TLOCALITY = "eID_DemoTab_TLocality",
    EID_DEMOTAB_SPINCODE = "eID_DemoTab_SPinCode",
    EID_DEMOTAB_POSTOFF = "eID_DemoTab_PostOff",
    EID_DEMOTAB_SSTATE = "eID_DemoTab_SState",
    EID_DEMOTAB_SDIST = "eID_DemoTab_SDist",
    EID_DEMOTAB_SUBDIST = "eID_DemoTab_SubDist",
    EID_DEMOTAB_SVTC = "eID_DemoTab_SVtc",
    EID_DEMOTAB_LAST_LOC_VTC = "eID_DemoTab_LastLocVtc",
    EID_DEMOTAB_TSTATE = "eID_DemoTab_TState",
    EID_DEMOTAB_TDIST = "eID_DemoTab_TDist",
    EID_DEMOTAB_TSUBDIST = "eID_DemoTab_TSubDist",
    EID_DEMOTAB_TVTC = "eID_DemoTab_TVtc",
    EID_DEMOTAB_TPOSTOFF = "eID_DemoTab_TPostOff",
    EID_DEMOTAB_ADOB_EDIT_OPT = "eID_DemoTab_AdobOpt";
    //OTP
    public final static String HID_OTP_SUBMIT = "hID_Otp_Submit",
    						   HID_EMAIL_OTP_SUBMIT = "hID_Email_Otp_Submit",
          						   HID_OTP_ESCAPE = "hID_Otp_Escape",
                                   EID_OTP_REG = "eID_Otp",
                                   EID_EMAIL_OTP_REG = "eID_email_otp",
                                  REASONCODE = "reasonCode",
                                  MOB_RESEND_OTP = "mobile_resend_otp",
                                  EMAIL_RESEND_OTP = "email_resend_otp";
}
