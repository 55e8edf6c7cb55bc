/*
 * Holds the string constants of the update-count tab: identifier strings, a consent key and fixed
 * English status messages. UpdateCountController inherits them by implementing this interface.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

/**
 * Interface for Update Count Tab Constants.
 */
public interface IUpdateCountTabConstants {

	String HID_UCTAB_LANGUAGE = "eID_UCTab_Language";
	String HID_UCTAB_NAME = "eID_UCTab_Name";
	String HID_UCTAB_DOB = "eID_UCTab_Dob";
	String HID_UCTAB_GENDER = "eID_UCTab_Gender";
	String HID_UCTAB_ADDRESS = "eID_UCTab_Address";
	String CONSENT_DISPLAY = "displayConsent";
	String MANDATORY_FREE_BIOMETRIC_UPDATE_AVAILABLE = "Mandatory FREE Biometric Update Available";
	String MANDATORY_BIOMETRIC_UPDATE_AVAILABLE = "Mandatory Biometric Update Available";
	String NO_FREE_UPDATES_AVAILABLE = "No FREE Updates Available";
	String UPDATES_AVAILABLE = "Updates Available";
}
