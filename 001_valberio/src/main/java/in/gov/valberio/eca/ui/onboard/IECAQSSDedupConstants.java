/*
 * Holds the two handler ids for the QSS dedup iris-capture and confirm actions.
 */
package in.gov.valberio.eca.ui.onboard;

public interface IECAQSSDedupConstants {

	public static final String HID_QSSDEDUP_IRISCAP = "hID_QSSDedup_IrisCapture";
	public static final String HID_QSSDEDUP_CONFIRM = "hID_QSSDedup_Confirm";
	
}
