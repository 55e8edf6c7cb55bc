package in.gov.valberio.eca.ui.dbm;

/**
 * Keys shared by the view and the controller. EID_ names label exported view elements; HID_ names
 * bind buttons to controller event handlers.
 */
public interface IDbmConstants {
	public static final String EID_DBM_REGISTRAR_FILE_NAME = "eID_Dbm_Registrar_FileName";

	public static final String HID_DBM_SECTION_SELECT = "hID_Dbm_SectionSelect";
	public static final String HID_DBM_SELECT_REGISTRAR = "hID_Dbm_Select_Registrar";
	public static final String HID_DBM_IMPORT_REGISTRAR = "hID_Dbm_Import_Registrar";
	public static final String HID_DBM_CREATE_RUNTIME = "hID_Dbm_Create_Runtime";
}
