/*
 * Event and element identifiers for logout; HID_SESSION_LOGOUT matches the handler name in
 * SessionLogoutControl.
 */
package in.gov.valberio.ec.ui.sessionlogout;

public interface ISessionLogoutConstants {

	String HID_SESSION_LOGOUT = "hID_Session_Logout";
	/** Toolbar-menu item for logging out */
	String EID_LOGOUT_TOOLBUT = "eID_Logout_Toolbut";

	String EID_LOGOUT_TOOLBUT_UC = "eID_Logout_Toolbut_UC";
}
