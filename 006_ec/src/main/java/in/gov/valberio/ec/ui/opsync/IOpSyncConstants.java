package in.gov.valberio.ec.ui.opsync;

/**
 * Event and element IDs for the operator sync toolbar and window. Handler names and view exports
 * must match these values.
 */
public interface IOpSyncConstants {

    /**
     * Operator Sync Tool Button ID
     */
    public static final String HID_OP_SYNC = "hID_OpSync";

    /**
     * Operator Sync Toolbar Button render ID
     */
    public static final String EID_OP_SYNC_TOOLBUT = "hID_OpSync_ToolBut";

    /**
     * OperatorSync Process Window Button exported ID
     */
    public static final String EID_OP_SYNC_WINBUT = "eID_OpSync_WinBut";


    /**
     * Go To Sync Process Page
     */
    public static final String HID_GOTO_SYNC_PAGE = "hID_goToSyncPage";


}
