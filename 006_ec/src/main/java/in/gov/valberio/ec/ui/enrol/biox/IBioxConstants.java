/*
 * String constants for this view; the four hand and eye EID_ values are the IDs under which
 * BioxViewPeer exports its fields.
 */
package in.gov.valberio.ec.ui.enrol.biox;

public interface IBioxConstants {

	public static final String HID_ENROL_SHOW_BIOX = "hID_Enrol_ShowBiox";

	public static final String HID_UENROL_SHOW_BIOX = "hID_Uenrol_ShowBiox";

	public static final String HID_BIOX_OK = "hID_BioxOk";

	public static final String EID_BIOX_LEFT_HAND = "eID_Biox_LeftHand";

	public static final String EID_BIOX_RIGHT_HAND = "eID_Biox_RightHand";

	public static final String EID_BIOX_LEFT_EYE = "eID_Biox_LeftEye";

	public static final String EID_BIOX_RIGHT_EYE = "eID_Biox_RightEye";

	public static final String EID_BIOX_RESET = "eID_Biox_Reset";

}
