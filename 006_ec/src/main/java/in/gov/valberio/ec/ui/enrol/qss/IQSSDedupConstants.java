package in.gov.valberio.ec.ui.enrol.qss;

/**
 * Biometric capture related semantic phrases for EDC.
 * 
 */
public interface IQSSDedupConstants {

        /** with hID Prefix: open photo capture and QSS for deduplication. */
        public static final String HID_QSSDEDUP_PHOTOCAP = "hID_QSSDedup_PhotoCapture";

        /** with hID Prefix: open fingerprint capture and QSS for deduplication. */
        public static final String HID_QSSDEDUP_FINGERCAP = "hID_QSSDedup_FingerCapture";

        /** with hID Prefix: open iris capture and QSS for deduplication. */
        public static final String HID_QSSDEDUP_IRISCAP = "hID_QSSDedup_IrisCapture";

        /** with hID Prefix: confirmation of captured bio data and QSS for deduplication. */
        public static final String HID_QSSDEDUP_CONFIRM = "hID_QSSDedup_Confirm";


}
