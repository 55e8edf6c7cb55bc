/*
 * Shared string ids that link the security view's exported fields (EID_) and button handlers
 * (HID_) to the controller. Both SecurityViewPeer and SecurityControl implement this interface so
 * they can use the ids without qualifying them.
 */
package in.gov.valberio.eca.ui.security;

public interface ISecurityConstants {
	/**
	 * The view exports its text fields under these ids. The controller reads and writes each
	 * field's "text" property through the view's element map.
	 */
	public static final String EID_SECURITY_CRED_FILE_NAME = "eID_Security_Cred_FileName";
	public static final String EID_SECURITY_CLI_ENCRYPT = "eID_Security_Cli_Encrypt";
	public static final String EID_SECURITY_CLI_DECRYPT = "eID_Security_Cli_Decrypt";
	
	public static final String HID_SECURITY_SECTION_SELECT = "hID_Security_Section_Select";
	public static final String HID_SECURITY_SELECT_CRED = "hID_Security_Select_Cred";
	public static final String HID_SECURITY_IMPORT_CRED = "hID_Security_Import_Cred";
	public static final String HID_SECURITY_DOWNLOAD_CRED = "hID_Security_Download_Cred";
	public static final String HID_SECURITY_CLI_SAVE = "hID_Security_Cli_Save";
}
