/*
 * Defines the string ids shared by the QSS screens. PRM_ names are parameter keys, EID_ names
 * identify view elements and HID_ names identify event handlers. EcaQssViewPeer implements this
 * interface so it can use these ids without qualification.
 */
package in.gov.valberio.eca.ui.onboard;

public interface IEcaQSSConstants {

	public static final String PRM_BIO_FIELD_NAME = "prm_BioFieldName";
	public static final String PRM_BIO_FIELD_SUBTYPE = "prm_BioFieldSubType";
	
	/**
	 * These four ids must match the ExportViewElement fields in EcaQssViewPeer, which reference
	 * them directly.
	 */
	public static final String EID_QSS_OVERALL_SCORE = "eID_Qss_OverallScore";
	public static final String EID_QSS_OVERALL_COMPLIANCE = "eID_Qss_OverallCompliance";
	public static final String EID_QSS_OVERALL_COMMENT = "eID_Qss_OverallComment";
	public static final String EID_QSS_DETAILS = "eID_Qss_Details";
	
	public static final String HID_QSS_CLOSE = "hID_QSS_Close";
	public static final String HID_QSS_SLAP = "hID_QSS_Slap";
	public static final String HID_QSS_SLAP_CAPTURE = "hID_QSS_Slap_Capture";
	public static final String HID_QSS_IRIS = "hID_QSS_Iris";
	public static final String HID_QSS_IRIS_CAPTURE = "hID_QSS_Iris_Capture";
	public static final String HID_QSS_DUAL_IRIS_CAPTURE = "hID_QSS_Dual_Iris_Capture";
}
