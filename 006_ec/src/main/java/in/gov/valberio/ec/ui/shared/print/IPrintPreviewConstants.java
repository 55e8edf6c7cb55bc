/*
 * Element and handler ids shared by the print preview view and its controller.
 */
package in.gov.valberio.ec.ui.shared.print;

public interface IPrintPreviewConstants {

	public static final String EID_PRNPRVU_IMGVIEW = "eID_Prnprvu_ImageView";
	public static final String HID_PRNPRVU_CLOSE = "hID_Prnprvu_Close";
}
