/*
 * Validation message keys whose text form is the lookup key for the message.
 */
package in.gov.valberio.ec.service.enrollment.model;

import java.util.Locale;

/**
 * Message keys for validation errors.
 */
public enum MsgKeysILV implements MsgKeysConvI {
    NPR_MINIMUM,

    MANDATORY, DOC_ATTACH_MANDATORY, MANDATORY_IF, UID_SAME, INTRO_UID_SAME, DOB, DOB_DAY, DOB_MONTH, DOB_YEAR,
    DOB_CHILD, ADULT, CHILD, MINOR, UID, ZERO, FULLNAME_SAME, GENDER_SAME, GENDER_NOT_SAME, DATE_NOT_SAME, DOB_SAME,
    ADDR_SAME_OR_EMPTY, MOBILE_SAME, EMAIL_SAME, MOBILE_LENGTH, MOBILE_MAXLENGTH, EMAIL_MANDATORY, EMAIL_INVALID,
    RELATION_TYPE, EMAIL_MANCHAR, ADDR_PIN, DATE, BEFORE_DATE, AFTER_DATE, FUTURE_DATE, EIGHTEEN, TODAY_DATE,
    EXPIRY_LESSER_ISSUE, ISSUE_GREATER_DOB, INVALID_INPUT, INVALID_LENGTH, INVALID_SID, INVALID_TIMESTAMP,
    INVALID_PIN, ENO_MANDATORY_FOR_TS, SRN_MANDATORY_FOR_TS, DOC_SAME;

    /**
     * Builds "msg-stat:ILV." followed by the constant name in lower case, with underscores turned
     * into dots. Example: MOBILE_LENGTH becomes "msg-stat:ILV.mobile.length" and DOB_DAY becomes
     * "msg-stat:ILV.dob.day".
     */
    @Override
    public String toString() {
        final String MSG_STAT = "msg-stat:";
        final String clsName = "MsgKeysILV";
        final String result = MSG_STAT + clsName.substring(7) + '.'; // remove 'MsgKeys'
        return result + name().replace('_', '.').toLowerCase(Locale.ROOT);
    }
}
