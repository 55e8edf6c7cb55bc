/*
 * Shared string keys for the resident UID popup. ResidentUidViewPeer implements this interface so
 * it can use RESIDENT_UID, HOF_UID and VALID_UID without qualification as export names.
 */
package in.gov.valberio.ec.ui.enrol.resident;

public interface IResidentLoginConstants {

	// Defining constants for resident ids and commands
	String RESIDENT_UID = "resUid";
	String VALID_UID = "validUid";
	/**
	 * ResidentUidPopupController uses this as the event-listener name for the OK button when it is
	 * not in a universal client transaction.
	 */
	String RESIDENT_UID_OK_BTN = "residentUidPopupButton";
	String RESIDENT_MOBILE = "resMobile";
	String ENROL_RESIDENT_MOBILE = "enrolResMobile";
	String RESIDENT_EMAIL = "resEmail";
	String POB_REQUIRED = "pob_required";
	String FOREIGN_ADDRESS = "foreign_address";
	String CHILD_ENROLLMENT_TYPE = "child_enrollment_type";
	String RESIDENT_MOBILE_VERIFY = "residentMobileVerifyButton";
	String CHECK_ISD = "check_sid";
	String HOF_UID = "hofUid";
	String INDIAN_ADDRESS_ACTION_COMMAND = "indian_address_action_command";
	String FOREIGN_ADDRESS_ACTION_COMMAND = "foreign_address_action_command";
	String HOF_BASED_ENROLLMENT_ACTION_COMMAND = "hof_based_enrollment_action_command";
	String DOC_BASED_ENROLLMENT_ACTION_COMMAND = "doc_based_enrollment_action_command";
	String BRN_YES_ACTION_COMMAND = "brn_yes_action_command";
	String BRN_NO_ACTION_COMMAND = "brn_no_action_command";
	String BRN_STATE_SELECTED_ACTION_COMMAND = "brn_state_selected_action_command";

}
