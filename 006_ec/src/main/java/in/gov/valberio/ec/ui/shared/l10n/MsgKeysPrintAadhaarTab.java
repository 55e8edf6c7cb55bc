/*
 * Message keys for the print tab's search, PDF generation and age checks, for example
 * AGE_MAX_WARNING gives "msg-stat:PrintAadhaarTab.age.max.warning".
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysPrintAadhaarTab {
    FIND_AADHAAR,
    GENERATING_PDF,
    PDF_GENERATE_SUCCESS,
    PDF_GENERATE_FAILED,
    AGE_MAX_WARNING, AGE_MIN_WARNING,
    MANDATORY_EITHER;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
