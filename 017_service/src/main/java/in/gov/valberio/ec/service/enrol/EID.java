package in.gov.valberio.ec.service.enrol;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Enrolment id: a 14 digit enrolment number (4 digit agency, 5 digit station and 5 digit sequence
 * number) followed by the 14 digit date and time of the enrolment (yyyyMMddHHmmss), 28 digits in
 * all. Its string form is the 28 digits; the decorated number reads 1234/12345/00001.
 */
public final class EID implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int ENROL_NUM_LENGTH = 14;
    public static final int ENROL_DATE_LENGTH = 14;

    private final String enrolNum;
    private final String enrolDate;

    public EID(String enrolNum, String enrolDate) {
        if (!isValidNum(enrolNum) || !isValidDate(enrolDate)) {
            throw new IllegalArgumentException("Invalid enrolment id: " + enrolNum + enrolDate);
        }
        this.enrolNum = enrolNum;
        this.enrolDate = enrolDate;
    }

    /**
     * Parses the 28 digit form; returns null for null or any other text.
     */
    public static EID valueOf(String eid) {
        if (eid == null) {
            return null;
        }
        String value = eid.trim();
        if (value.length() != ENROL_NUM_LENGTH + ENROL_DATE_LENGTH) {
            return null;
        }
        String num = value.substring(0, ENROL_NUM_LENGTH);
        String date = value.substring(ENROL_NUM_LENGTH);
        if (!isValidNum(num) || !isValidDate(date)) {
            return null;
        }
        return new EID(num, date);
    }

    private static boolean isValidNum(String num) {
        return num != null && num.length() == ENROL_NUM_LENGTH && num.chars().allMatch(Character::isDigit);
    }

    private static boolean isValidDate(String date) {
        if (date == null || date.length() != ENROL_DATE_LENGTH || !date.chars().allMatch(Character::isDigit)) {
            return false;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(ECMPDateFormats.FULL_DATE_FORMAT.getFormat());
        fmt.setLenient(false);
        try {
            fmt.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The 14 digit enrolment number. */
    public String getEnrolNum() {
        return enrolNum;
    }

    /** The enrolment number as 1234/12345/12345. */
    public String getEnrolNumDecorated() {
        return enrolNum.substring(0, 4) + '/' + enrolNum.substring(4, 9) + '/' + enrolNum.substring(9);
    }

    /** The enrolment id as shown to the resident: 1234/12345/12345 dd/MM/yyyy HH:mm:ss (as on the receipt). */
    public String toStringDecorated() {
        return getEnrolNumDecorated() + ' ' + enrolDate.substring(6, 8) + '/' + enrolDate.substring(4, 6) + '/' + enrolDate.substring(0, 4)
                + ' ' + enrolDate.substring(8, 10) + ':' + enrolDate.substring(10, 12) + ':' + enrolDate.substring(12, 14);
    }

    /** Date and time of the enrolment, yyyyMMddHHmmss. */
    public String getEnrolDate() {
        return enrolDate;
    }

    @Override
    public String toString() {
        return enrolNum + enrolDate;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EID && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
