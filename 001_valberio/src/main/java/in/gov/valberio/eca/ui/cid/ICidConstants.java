/*
 * Names the string keys this screen shares with its framework. HID_ values are passed to
 * getEventContext().getEventListener to fetch action handlers. EID_ values name components
 * exported through ExportViewElement and are looked up in a view's element map, as
 * OtpValidationDelegate does.
 */
package in.gov.valberio.eca.ui.cid;

public interface ICidConstants {
	/**
	 * Each value serves as a lookup key, so the values must stay distinct. Two constants with the
	 * same string would resolve to the same handler or element.
	 */
	public static final String HID_CID_SECTION_SELECT = "hID_Cid_SectionSelect";

	public static final String HID_CID_REG_SELECT = "hid_cid_Reg_Select";

	public static final String HID_CID_AGENCY_SELECT = "hid_cid_Agency_Select";

	public static final String HID_CID_REQUEST_REGISTRATION =
	        "hID_Cid_Register";

	public static final String HID_CID_DEREGISTER =
		"hID_Cid_Deregister";

	//To view the de-registration checklist
	public static final String HID_CID_DEREG_CHECKLIST =
            "hID_Cid_Dereg_Checklist";

	public static final String HID_CID_COMP_DEREGISTER =
		"hID_Cid_Comp_Deregister";

	public static final String EID_CID_MACHINE_CODE =
		"eID_Cid_MachineCode";

	public static final String EID_CID_REGISTRAR_CODE =
	        "eID_Cid_RegistrarCode";

	public static final String EID_CID_REGISTRAR_NAME =
		"eID_Cid_RegistrarName";

	public static final String EID_CID_AGENCY_CODE =
			"eID_Cid_AgencyCode";

	public static final String EID_CID_AGENCY_NAME =
			"eID_Cid_AgencyName";

	public static final String EID_CID_STATION_ID =
			"eID_Cid_StationId";

	public static final String EID_CID_CLIENT_LOCATION =
	        "eID_Cid_ClientLocation";

	public static final String EID_CID_DEREG_BUT =
		"eID_Cid_DeRegBut";

	/**
	 * Exported by CidViewPeer for its Register button.
	 */
	public static final String EID_CID_GETOTP_BUT =
	        "eID_Cid_Otp_GetOtp";

	/**
	 * OtpValidationDelegate uses this key to find the OTP element whose text it checks.
	 */
	public static final String EID_CID_OTP_REG =
	        "eID_Cid_Otp";

	public static final String HID_ON_OTP_ENTERED =
	        "hID_On_Otp_Entered";

    public static final String HID_ON_CIDOTP_SUBMIT =
                "hID_On_CidOtp_Submit";

    public static final String HID_ON_CIDOTP_ESCAPE =
            "hID_On_CidOtp_Escape";

	public static final String EID_CID_MISS_REG_MSG =
		"eID_Cid_MissingRegMsg";

	public static final String EID_CID_USERNAME =
        "eID_Cid_UserName";

	public static final String EID_CID_PASSWORD =
	        "eID_Cid_Password";

	public static final String EID_CID_NO_REG_MSG =
		"eID_Cid_NoRegMsg";

	public static final String EID_CID_REG_MSG =
		"eID_Cid_RegMsg";

	/**
	 * Exported by CidViewPeer for the Aadhaar number field in the notRegMsg card.
	 */
	public static final String EID_CID_AADHAAR_NO =
	        "eID_Cid_AadhaarNo";

	public static final String EID_CID_DEREG_MSG =
		"eID_Cid_DeRegMsg";

	public static final String EID_CID_COMP_DEREG_BUT =
		"eID_Cid_CompDeRegMsg";

	public static final String EID_CID_DEREG_CHECKLIST_BUT =
	        "eID_Cid_DeReg_Checklist_Msg";
}
