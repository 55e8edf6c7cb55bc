/*
 * Ids under which main-window view elements are exported; the decorator uses them as keys in its
 * element map.
 */
package in.gov.valberio.eca.ui.main;

public interface IEACMainWinConstants {

	// maintain all strings here
	String EID_CLIENT_IDENTITY = "mainWin.clientIdentity";
	String EID_DEMO_CUSTOM = "mainWin.demoCustom";
	String EID_DBM = "mainWin.dbm";
	String EID_SECURITY = "mainWin.security";
	String EID_ONBOARD = "mainWin.onboard";
	String EID_REG_DETAILS = "eid_Reg_Details";

}
