/*
 * Shared string keys for the enrollment UI: handler ids, mostly named HID_, and view element ids
 * named EID_, which are looked up in the view's element map, plus some event, consent and
 * update-document keys. The two pane ids are the ones EnrollmentControllerBase uses to select
 * tabs.
 */
package in.gov.valberio.ec.ui.enrol;

public interface IEnrolConstants {
	String HID_NEW_ENROL = "hID_New_Enrol";
	String HID_UPDATE_ENROL = "hID_Update_Enrol";
	String HID_OFFDOCUPDATE_ENROL = "hID_ODUpdate_Enrol";
	String HID_ENROL = "hID_Enrol";
	String HID_ENROL_TABSWITCH = "hID_Enrol_TabSwitch";
	String HID_OSI_CONFIRM = "hID_Osi_Confirm";
	String HID_ENROL_PREVIEW = "hID_Enrol_Preview";

	String EID_ENROL_TABPANE = "hID_Enrol_TabPane";
	String EID_ENROL_TOOLBUT = "hID_Enrol_ToolBut";
	String EID_UENROL_TOOLBUT = "hID_Uenrol_ToolBut";
	String EID_OPLOGIN_TOOLBUT = "hID_OpLogin_ToolBut";
	String EID_SCANNER_TOOLBUT = "hID_Scanner_ToolBut";

	String GET_EVENT = "get_event";

	String EID_OUENROL_TOOLBUT = "hID_OUenrol_ToolBut";
	String EID_UC_OUENROL_TOOLBUT = "hID_UC_OUenrol_ToolBut";
	String EID_OUDOC_TOOLBUT = "hID_OUDocument_ToolBut";
	String EID_OFFUDOC_TOOLBUT = "hID_OFFUDocument_ToolBut";
	String SID_GEN = "sid_gen";
	String CONSENT_INIT = "consent_init";
	String CONSENT_AFTER = "consent_after";
	String HID_ONLINE_ENROL = "hID_Online_Enrol";

	String EID_MODE_TOOLBUT = "hID_Mode_ToolBut";

	/**
	 * Inner pane that the foreign next and previous handlers step through before outer navigation
	 * takes over.
	 */
	String EID_FOREIGN_TABPANE = "hID_Foreign_TabPane";

	public static final String UC_DOCS = "UC_Docs";

	public static final String UC_NATIONAL = "UC_Nationality";

	public static final String UC_BRN = "UC_Brn";

}
