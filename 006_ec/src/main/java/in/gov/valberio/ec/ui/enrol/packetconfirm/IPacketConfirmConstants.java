/*
 * Constant keys for the packet-confirm screen: the eID_ values look up elements in a view's
 * element map, and the hID_ values name the handlers that events are routed to.
 */
package in.gov.valberio.ec.ui.enrol.packetconfirm;

public interface IPacketConfirmConstants {

	public static final String EID_PRINT_RECEIPT = "eID_Print_Receipt";
	public static final String EID_CONFIRM_LOC_PRINT_OPT = "eID_Confirm_LocPrintOpt";

	public static final String HID_COMPLETE_ENROLLMENT = "hID_CompleteEnrollmentHandler";
	public static final String HID_PRINT_RECEIPT = "hID_Print_Receipt";
	public static final String EID_COMPLETE_ENROLLMENT = "eID_CompleteEnrollment";
	public static final String EID_ATTACH_DOCUMENTS = "eID_Attach_Documents";
	public static final String EID_VALIDATE_PAC = "eID_Validate_Pac";

}
