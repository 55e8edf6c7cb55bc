package in.gov.valberio.ec.ui.findaadhaar;

/**
 * The Interface IGetAadhaarTabConstants.
 */
public interface IGetAadhaarTabConstants
{

	/** The EI d_ online enrol. */
	String EID_ONLINE_ENROL = "eID_Online_Enrol";

	/** The EI d_ paadhaar. */
	String EID_PAADHAAR = "eID_eAADHAR";
	
	String EID_DEMO_UPDATE_AADHAAR = "eID_duAADHAR";

	/** The EI d_ paadhaar toolbut. */
	String EID_PAADHAAR_TOOLBUT = "eID_Paadhaar_Toolbut";
	
	String EID_UPDATE_DOCUMENT = "eID_docUpdate";

	String RESIDENT_LOGIN = "resident_login";

}
