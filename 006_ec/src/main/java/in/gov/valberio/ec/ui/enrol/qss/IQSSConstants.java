package in.gov.valberio.ec.ui.enrol.qss;

/**
 * QSS constants.
 */
public interface IQSSConstants {

        /** prm_BioFieldName : Consider the value as {FACE, IRIS,...}. */
        public static final String PRM_BIO_FIELD_NAME = "prm_BioFieldName";

        /** prm_BioFieldSubType: Consider the value as {LEFT_INDEX, RIGHT_THUMB, ...}. */
        public static final String PRM_BIO_FIELD_SUBTYPE = "prm_BioFieldSubType";

        /** eID identifier for Overall score of quality check results. */
        public static final String EID_QSS_OVERALL_SCORE = "eID_Qss_OverallScore";

        /** eID identifier for Overall compliance status of quality check results. */
        public static final String EID_QSS_OVERALL_COMPLIANCE = "eID_Qss_OverallCompliance";

        /** eID identifier for Overall Comments on quality check results. */
        public static final String EID_QSS_OVERALL_COMMENT = "eID_Qss_OverallComment";

        /** eID identifier for QSS detail organizations. */
        public static final String EID_QSS_DETAILS = "eID_Qss_Details";



        /** eID identifier for Overall score of quality check results for left side biometric */
        public static final String EID_QSS_OVERALL_SCORE_LEFT = "eID_Qss_OverallScoreLeft";

        /** eID identifier for Overall compliance status of quality check results for left side biometric */
        public static final String EID_QSS_OVERALL_COMPLIANCE_LEFT = "eID_Qss_OverallComplianceLeft";

        /** eID identifier for Overall Comments on quality check results for left side biometric */
        public static final String EID_QSS_OVERALL_COMMENT_LEFT = "eID_Qss_OverallCommentLeft";


        /** eID identifier for Overall score of quality check results for right side biometric */
        public static final String EID_QSS_OVERALL_SCORE_RIGHT = "eID_Qss_OverallScoreRight";

        /** eID identifier for Overall compliance status of quality check results for right side biometric */
        public static final String EID_QSS_OVERALL_COMPLIANCE_RIGHT = "eID_Qss_OverallComplianceRight";

        /** eID identifier for Overall Comments on quality check results for right side biometric */
        public static final String EID_QSS_OVERALL_COMMENT_RIGHT = "eID_Qss_OverallCommentRight";

        /** eID identifier for the details table of left and right biometric quality check results */
        public static final String EID_QSS_DUAL_DETAILS = "eID_Qss_DualDetails";



        /** hID identifier to close the QSS window. */
        public static final String HID_QSS_CLOSE = "hID_QSS_Close";

        /** hID identifier for Face section of the QSS. */
        public static final String HID_QSS_FACE = "hID_QSS_Face";

        /** hID identifier for Slap section of the QSS. */
        public static final String HID_QSS_SLAP = "hID_QSS_Slap";

        /** hID identifier for Iris section of the QSS. */
        public static final String HID_QSS_IRIS = "hID_QSS_Iris";

        /** hID identifier to capture the Image from a Photo Capture Device. the captured Image will be shown on Face section. */
        public static final String HID_QSS_FACE_CAPTURE = "hID_QSS_Face_Capture";

        /** hID identifier to capture the Image from a Fingerprint Capture Device. the captured Fingerprint Image will be shown on Slap section. */
        public static final String HID_QSS_SLAP_CAPTURE = "hID_QSS_Slap_Capture";

        /** hID identifier to capture the Image from a Iris Capture Device. the captured Iris Image will be shown on Iris section. */
        public static final String HID_QSS_IRIS_CAPTURE = "hID_QSS_Iris_Capture";

        /** hID identifier to capture the Image from a Iris Capture Device. the captured Iris Image will be shown on each section based on what you capture. */
        public static final String HID_QSS_DUAL_IRIS_CAPTURE = "hID_QSS_Dual_Iris_Capture";

        /** hID identifier to finish the overall QSS process. */
        public static final String HID_QSS_CFM = "hID_QSS_Cfm";

        /** hID identifier to do confirmation after capturing an image. */
        public static final String HID_QSS_CFM_CAPTURE = "hID_QSS_CfmCapture";


}
