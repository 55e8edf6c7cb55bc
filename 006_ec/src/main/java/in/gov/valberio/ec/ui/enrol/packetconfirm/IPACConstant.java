/*
 * Constant keys for the PAC window: three event-handler ids and the id under which its code-entry
 * element is exported.
 */
package in.gov.valberio.ec.ui.enrol.packetconfirm;

public interface IPACConstant {

	String HID_VALIDATE_PAC_SHOW_WIN = "hID_ValidatePac_ShowWin";

	String HID_PAC_CLOSE_WIN = "hID_Pac_Close_Win";

	String HID_VALIDATE_PAC_WIN = "hID_ValidatePac_Win";

	String EID_OSI_PAC_CODE = "eID_Osi_Pac_Code";
}
