/*
 * Holds string identifiers for the main window. MainWinControl uses some of them as generic event
 * names, such as the enrol event it both fires and handles, and some as element-map keys, such as
 * the toolbar. The prefix of a constant's name does not always match its value (EID_MAINWIN_HEADER
 * holds an hID_ string), so match on the value.
 */
package in.gov.valberio.ec.ui.main;

public interface IMainWinConstants {

    final String HID_MAINWIN_ENROL = "hID_MainWin_Enrol";
    final String HID_MAINWIN_UENROL = "hID_MainWin_Uenrol";
    final String HID_MAINWIN_ONLINE_UENROL = "hID_MainWin_Online_Uenrol";
    final String HID_MAINWIN_APPOINTMENT_ENROL = "hID_MainWin_Appointment_Enrol";
    final String EID_MAINWIN_HEADER = "hID_MainWin_Header";
    final String EID_ENROL_BUT_GRP = "eID_Enrol_BtnGrp";
    final String EID_APPOINTMENT_BUT_GRP = "eID_Appointment_BtnGrp";
    final String EID_LC_BUT_GRP = "eID_Lc_BtnGrp";
    final String EID_MAINWIN_TOOLBAR = "hID_MainWin_ToolBar";
    final String HID_MAINWIN_ONLINE_DOC_UENROL = "hID_MainWin_Online_Doc_Uenrol";
    final String HID_MAINWIN_OFFLINE_DOC_UENROL = "hID_MainWin_Offline_Doc_Uenrol";
    /**
     * MainWinControl also writes this same string as a literal in several places, so changing it
     * here alone does not rename that element there.
     */
    final String EID_UENROL_TOOLBUT = "hID_Uenrol_ToolBut";
    final String HID_MAINWIN_OPERATOR_UENROL = "hID_MainWin_Operator_Uenrol";
}
