/*
 * Message keys for report screens: date-range checks and the outcomes of generating several report
 * kinds. Like the other key enums, toString hands off to the shared builder, so DATE_FROM_AFTERTO
 * becomes "msg-stat:Report.date.from.afterto", with each underscore turned into a dot.
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysReport {
    DATE_FROM_EMPTY, 
    DATE_FROM_AFTERTO, 
    DATE_FROM_FUTURE,
    DATE_TO_EMPTY,
    DATE_TO_FUTURE,
    EOD_EMPTY,
    EOD_NOGEN, 
    EOD_NOFILE, 
    EOD_ERROR,
    EOD_SUCCESS,
    BE_SUCCESS, INTEGRITY_EMPTY,
    INTEGRITY_NOGEN,
    INTEGRITY_NOFILE, 
    INTEGRITY_ERROR,
    INTEGRITY_SUCCESS,
    INTEGRITY_SELECT_RECORD, 
    INTEGRITY_NO_RECORD,
    INTEGRITY_REENROLED_RECORD,
    PLEASE_WAIT,
    OPERAT_SUCCESS, BE_ERROR,
    OPERAT_ERROR,
    BE_NOGEN, 
    BESUMMARY_NOGEN,
    BE_NOFILE,
    OPERAT_NOFILE,
    PA_NOGEN, 
    PA_NOFILE, PA_SUCCESS,
    PA_ERROR;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
