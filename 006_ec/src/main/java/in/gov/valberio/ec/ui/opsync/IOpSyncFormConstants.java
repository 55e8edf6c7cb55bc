package in.gov.valberio.ec.ui.opsync;

/**
 * IDs for the operator sync form fields and its action listeners. The details controller looks up
 * two listeners by literal strings equal to these values, so changing a value here does not change
 * those lookups.
 */
public interface IOpSyncFormConstants {

    /**
     * Pincode Field
     */
    public static final String EID_OPSYNC_SPINCODE = "eId_OpSync_SPinCode";

    /**
     * VTC Field
     */
    public static final String EID_OPSYNC_SVTC = "eId_OpSync_Svtc";

    /**
     * Sub District field
     */
    public static final String EID_OPSYNC_SUBDIST = "eId_OpSync_SubDist";

    /**
     * District Field
     */
    public static final String EID_OPSYNC_SDIST = "eId_OpSync_SDist";

    /**
     * State Field
     */
    public static final String EID_OPSYNC_SSTATE = "eId_OpSync_SState";

    /**
     * Post office Field
     */
    public static final String EID_OPSYNC_POSTOFF = "eId_OpSync_PostOff";

    /**
     * Main Operator Sync ActionListener
     */
    public static final String HID_ON_OPERATOR_SYNC = "hID_On_Operator_Sync";

    /**
     * OpSync On OTP Submit
     */
    public static final String HID_ON_OPSYNC_OTP_SUBMIT = "hID_On_OpSync_Otp_Submit";

    /**
     * OpSync On OTP Escape
     */
    public static final String HID_ON_OPSYNC_OTP_SUBMIT_ESCAPE = "hID_On_OpSync_Otp_Submit_Escape";

    /**
     * OpSync On Escape Click
     */
    public static final String HID_ON_OPERATOR_SYNC_ESCAPE = "hID_On_Operator_Sync_Escape";

    /**
     * Operator Sync Details Submit ActionListener
     */
    public static final String HID_ON_OPSYNC_OTP_DETAILS_SUBMIT = "hId_On_Operator_Sync_Otp_Details_Submit";
}
