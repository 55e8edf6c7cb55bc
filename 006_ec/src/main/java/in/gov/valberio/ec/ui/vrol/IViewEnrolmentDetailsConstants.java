/*
 * String identifiers shared by the view peer and the controller. The peer exports its Swing
 * widgets under the eID_ names, and the controller looks those widgets up in the element map under
 * the same names. The hID_ names key the event listeners that the controller's handlers are
 * registered for, so each value must match on both sides.
 */
package in.gov.valberio.ec.ui.vrol;

/**
 * Constants interface for accessing packet list view related elements
 * 
 */
public interface IViewEnrolmentDetailsConstants {
    
	// ##############################################
	// Toolbar
	// ##############################################
    
    // Toolbar buttons
    String                      HID_VROL_TOOLBUT_SEL                = "hID_Vrol_ToolBut_Sel";
    
	// ##############################################
	// Dialog
	// ##############################################
 
    String                      EID_VROL_TOOLBUT                    = "eID_Vrol_ToolBut";
	/**
	 * The peer exports the packet table under a string literal equal to this value rather than
	 * through this constant, so the two must be changed together.
	 */
	String                      EID_VROL_PKTLIST                    = "eID_Vrol_PktList";
    String                      EID_VROL_LIST_QUERYSTR              = "eID_Vrol_List_Querystr";
    String                      EID_VROL_LIST_OPT_RESIDENT          = "eID_Vrol_List_Opt_Resident";
    String                      EID_VROL_LIST_OPT_STATUS            = "eID_Vrol_List_Opt_Status";
    String                      EID_VROL_LIST_OPT_SKIPPED           = "eID_Vrol_List_Opt_Skipped";
    String                      EID_VROL_PACKET_STATUS_SUMMARY      = "eID_Vrol_Packet_Status_Summary";
    String                      EID_VROL_NOTIFICATION				= "eID_Vrol_Notification";
    String						HID_VROL_REFRESH 			        = "hID_Vrol_Refresh";
    
}
