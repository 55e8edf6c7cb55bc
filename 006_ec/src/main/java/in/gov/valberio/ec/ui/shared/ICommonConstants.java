package in.gov.valberio.ec.ui.shared;

/**
 *
 * This interface holds common constants needed across various UI events
 *
 */
public interface ICommonConstants {
    /**
     * The EID_ values are looked up in view element maps and must match the exported element
     * names.
     */
    String EID_NOTIFICATION = "eID_Notification";
    String EID_DEREG_NOTIFICATION = "eID_DeregNotification";
    String EID_GOTO_SYNC_BTN = "eID_GotoSyncBtn";
    String HID_DEREG_CHECKLIST_BTN = "hID_deregChecklist";
    String EID_MACHINE_CODE_CHANGE = "eID_OpSync_MachineCode";
}
