/*
 * Holds a resident's date of birth, entered either as day, month and year or as an approximate age
 * in years, and keeps per-field error messages that decide the model's validity. Each setter that
 * changes the date or the mode reruns validate(). That method checks the date fields under the
 * universal-client or the standard rules, then the age field, then, for new universal-client
 * enrollments only, the age band for child, minor or adult enrollment. Several checks compare the
 * entry with a stored age/DOB record (ageDob), which the setters refresh from the enrollment
 * service before validating, and with the existing day, month and year. Setters that alter the
 * value fire a change event afterwards.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.packetgenerator.xml.StatusType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public class ConfirmDob extends EnrolmentModelBase<ConfirmDob> {

    /**
     * Ages below this count as a child; a child enrollment fails once the derived age reaches it,
     * and a minor must be at least this old.
     */
    public static final int CHILD_MAX_AGE = 5;
    private static final String DOB_TYPE_VERIFIED = "Verified";
    /**
     * Exclusive upper bound: a derived age of 120 or more is rejected.
     */
    private static final int MAX_AGE = 120;

    /**
     * -1 marks a field that is unset or could not be parsed; the display getters and isEmpty rely
     * on this marker.
     */
    private int age = -1;
    private int day = -1;
    /**
     * The existing* fields hold the date already on record; they feed the display fallbacks, the
     * DOB_SAME checks and resetToExistingDate.
     */
    private int existingDay = -1;
    private int month = -1;
    private int existingMonth = -1;
    private int year = -1;
    private int existingYear = -1;
    private String ageError;
    private boolean isDobSelected;
    private boolean isVerified;
    private String ageDobLocal;
    private String dayError;
    private String monthError;
    private String yearError;
    private String ageCheckError;
    private AgeDob ageDob;

    /**
     * Mandatory rule: universal-client transactions need the DOB for a new enrollment, or when the
     * DOB or error-DOB update count says it has to be updated. Other transactions need it except
     * on update enrollments.
     */
    ConfirmDob(EnrollmentService enrollmentService) {
        super(enrollmentService);
        if (enrollmentService.isUniversalClientTrnx()) {
            setMandatory((enrollmentService.isNewEnrollmentUC() ||
                    enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated()) ||
                    enrollmentService.getFieldsUpdateCount().getErrorDob().hasToBeUpdated());
        } else {
            super.setMandatory(!enrollmentService.isUpdateEnrollment());
        }
        // Update enrollments start in exact-date mode and revalidate whenever the child-update
        // flag changes.
        if (enrollmentService.isUpdateEnrollment()) {
            isDobSelected = true;
            enrollmentService.addResidentChildListeners(this::onChildUpdateChange);
        }
        // Validation runs once at construction, so validity reflects the -1 fields before any
        // input arrives.
        validate();
    }

    /**
     * Date fields are checked first, then the age field, and the age-band error is cleared outside
     * new universal-client enrollments. The model is valid only when all five error strings are
     * null.
     */
    private void validate() {
        validateDOBFields();
        validateAgeField();
        if (enrollmentService.isUniversalClientTrnx() && enrollmentService.isNewEnrollmentUC()) {
            validateAge();
        } else {
            ageCheckError = null;
        }
        super.setValid(ageError == null && dayError == null && monthError == null && yearError == null && ageCheckError == null);
    }

    /**
     * Accepted bands: a child enrollment needs an age below 5, a minor enrollment 5 to 17, and any
     * other non-foreign enrollment 18 or more. For example, a minor enrollment with derived age 4
     * gets the MINOR message. Foreign residents outside child and minor enrollments get no band
     * check.
     */
    private void validateAge() {
        MsgKeysILV errorMsg = null;
        if (enrollmentService.isChildEnrollment() && getAge() >= CHILD_MAX_AGE) {
            errorMsg = MsgKeysILV.CHILD;
        } else if (enrollmentService.isMinorEnrollment() && (getAge() < CHILD_MAX_AGE || getAge() > 17)) {
            errorMsg = MsgKeysILV.MINOR;
        } else if (!enrollmentService.isForeignResident() && !enrollmentService.isChildEnrollment() && !enrollmentService.isMinorEnrollment() && getAge() <= 17) {
            errorMsg = MsgKeysILV.ADULT;
        }
        ageCheckError = getMessage(errorMsg);
    }

    private void onChildUpdateChange(Boolean childUpdate) {
        validate();
    }

    /**
     * In exact-date mode the age is recomputed from day, month and year on every call, so it moves
     * with the current date; otherwise the typed age is returned.
     */
    public Integer getAge() {
        if (isDobSelected()) {
            return deriveAgeFromDob();
        }
        return age;
    }

    /**
     * Ignored in exact-date mode. The text is parsed (-1 if not numeric) and validated. A valid
     * age becomes an approximate date of day 1, month 1 of the current year minus the age, so age
     * 30 gives the current year minus 30. An invalid age clears all fields instead.
     */
    public void setAge(String age) {
        if (!isDobSelected()) {
            GregorianCalendar cal = new GregorianCalendar();
            this.age = parseIntField(age);
            // Refreshed before validate because validateAgeField compares the typed age with this
            // record.
            ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
            validate();
            if (isValid()) {
                day = 1;
                month = 1;
                year = cal.get(Calendar.YEAR) - this.age;
            } else {
                reset();
            }
            super.fireChangeEvent(this);
        }
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Falls back to the existing day when no day above zero has been entered; the month and year
     * display getters follow the same rule.
     */
    public Integer getDayForDisplay() {
        return day > 0 ? day : existingDay;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public Integer getMonthForDisplay() {
        return month > 0 ? month : existingMonth;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Integer getYearForDisplay() {
        return year > 0 ? year : existingYear;
    }

    public boolean isDobSelected() {
        return isDobSelected;
    }

    /**
     * Setting the same mode again does nothing. Switching mode discards the typed age and date
     * through reset, then revalidates.
     */
    public void setDobSelected(boolean isDobSelected) {
        if (this.isDobSelected == isDobSelected) {
            return;
        }
        this.isDobSelected = isDobSelected;
        reset();
        validate();
    }

    /**
     * The DOB error fires only for a complete exact date whose derived age is 120 or more. In age
     * mode, DOB_SAME is raised when the typed age differs from the recorded age while the recorded
     * DOB type is verified. The two branches need opposite modes, so they never both apply.
     */
    private void validateAgeField() {
        MsgKeysILV ageErrorMsgKey = null;
        if (isMandatory() && isDobSelected() && getDay() > 0 && getMonth() > 0 && getYear() > 0 && deriveAgeFromDob() >= MAX_AGE)
        {
            ageErrorMsgKey = MsgKeysILV.DOB;
        }
        if (!isDobSelected() && ageDob != null && !Objects.equals(getAge(), ageDob.getAge()) && isDobTypeVerified()) {
            ageErrorMsgKey = MsgKeysILV.DOB_SAME;
        }
        ageError = getMessage(ageErrorMsgKey);
    }

    /**
     * In age mode the date counts as empty, even after setAge has filled day, month and year.
     */
    public boolean isEmpty() {
        if (isDobSelected()) {
            return day == -1 || month == -1 || year == -1;
        }
        return true;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
        super.fireChangeEvent(this);
    }

    /**
     * Returns an empty string while invalid; the calendar month is zero-based, hence month - 1.
     */
    public String getAgeDobFormatted() {
        if(!isValid()) {
            return "";
        }
        Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth() - 1, getDay());
        return ECMPDateFormatHelper.getDateStr(dobOfResident
                .getTime(), ECMPDateFormats.STANDARD_DATE_FORMAT);
    }

    public void setAgeDobLocal(String ageDobLocal) {
        this.ageDobLocal = ageDobLocal;
    }

    public String getAgeError() {
        return ageError;
    }

    /**
     * When the day itself has no error, the age-band message is returned here, so the band error
     * appears on each of the three date fields.
     */
    public String getDayError() {
        if (dayError == null) {
            return ageCheckError;
        }
        return dayError;
    }

    public String getMonthError() {
        if (monthError == null) {
            return ageCheckError;
        }
        return monthError;
    }

    public String getYearError() {
        if (yearError == null) {
            return ageCheckError;
        }
        return yearError;
    }

    public String getAgeCheckError() {
        return ageCheckError;
    }

    /**
     * Age mode reports the date as approximate; an exact date is verified or declared depending on
     * the verified flag.
     */
    public StatusType getStatus() {
        if (!isDobSelected()) {
            return StatusType.APPROXIMATE;
        } else if (isVerified()) {
            return StatusType.VERIFIED;
        }
        return StatusType.DECLARED;
    }

    @Override
    public String toString() {
        // Only a valid, complete date is rendered, as day, month and year separated by spaces.
        if (isValid() && day > 0 && month > 0 && year > 0) {
            return day + " " + month + " " + year;
        }
        return "";
    }

    /**
     * Revalidates after the update flag changes, then fires a change event and an update-change
     * event.
     */
    @Override
    public void setUpdated(boolean updated) {
        super.setUpdated(updated);
        validate();
        super.fireChangeEvent(this);
        super.fireUpdateChangeEvent(this);
    }

    /**
     * Each part is parsed to -1 when not numeric, the record is refreshed from the demographic
     * personal details, and the model revalidates and fires a change event. setDobUC differs only
     * in reading the record from the universal-client state.
     */
    public void setDob(String day, String month, String year) {
        ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        this.day = parseIntField(day);
        this.month = parseIntField(month);
        this.year = parseIntField(year);
        validate();
        super.fireChangeEvent(this);
    }

    public void setDobUC(String day, String month, String year) {
        ageDob = enrollmentService.getEnuState().getDemographics().getPersonalDetail().getAgeDob();
        this.day = parseIntField(day);
        this.month = parseIntField(month);
        this.year = parseIntField(year);
        validate();
        super.fireChangeEvent(this);
    }

    /**
     * Expects ten characters: day at positions 0-1, month at 3-4 and year at 6-9; the separators
     * at 2 and 5 are not checked. Blank or other-length input leaves the date unchanged and fires
     * no event.
     */
    public void setDob(String dob) {
        ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        if (StringUtils.isNotBlank(dob) && dob.length() == 10) {
            setDobUC(dob.substring(0, 2),
                    dob.substring(3, 5),
                    dob.substring(6, 10));
        }
    }

    private void validateDOBFields() {
        if (enrollmentService.isUniversalClientTrnx()) {
            validateDayForUC();
            validateMonthForUC();
            validateYearForUC();
        } else {
            validateDay();
            validateMonth();
            validateYear();
        }
    }

    /**
     * True when the entered date equals the date already on record; the DOB_SAME checks use this.
     */
    private boolean isDateNotChanged() {
        return (day == existingDay && month == existingMonth && year == existingYear);
    }

    /**
     * Branch order decides which message wins: a missing day first, then a day that differs from
     * the recorded one, then the calendar range. Example: day 29, month 2, year 1900 passes the
     * first range test but fails the leap-year test, since 1900 is not a leap year. The record
     * must be loaded whenever the day is non-negative.
     */
    private void validateDayForUC() {
        MsgKeysILV dayErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            if (day < 0) {
                dayErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (day != ageDob.getDay()) {
                dayErrorMsgKey = MsgKeysILV.DATE_NOT_SAME;
            } else if (day == 0 || day > 31 || (month == 2 && day > 29)) {
                dayErrorMsgKey = MsgKeysILV.DOB_DAY;
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (day > 30) {
                    dayErrorMsgKey = MsgKeysILV.DOB_DAY;
                }
            } else if (month == 2 && !checkIfLeapYear(year) && day > 28) {
                dayErrorMsgKey = MsgKeysILV.DOB_DAY;
            } else if (isDateNotChanged() && isDobTypeVerified()) {
                dayErrorMsgKey = MsgKeysILV.DOB_SAME;
            }

        }
        dayError = getMessage(dayErrorMsgKey);
    }

    /**
     * Matches the universal-client day check, minus the comparison with the recorded day; here
     * DOB_SAME does not need a verified record.
     */
    private void validateDay() {
        MsgKeysILV dayErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            if (day < 0) {
                dayErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (day == 0 || day > 31 || (month == 2 && day > 29)) {
                dayErrorMsgKey = MsgKeysILV.DOB_DAY;
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (day > 30) {
                    dayErrorMsgKey = MsgKeysILV.DOB_DAY;
                }
            } else if (month == 2 && !checkIfLeapYear(year) && day > 28) {
                dayErrorMsgKey = MsgKeysILV.DOB_DAY;
            } else if (isDateNotChanged()) {
                dayErrorMsgKey = MsgKeysILV.DOB_SAME;
            }

        }
        dayError = getMessage(dayErrorMsgKey);
    }


    /**
     * A valid month that is unchanged from the existing date, with a verified record, gets
     * DOB_SAME before the comparison with the recorded month.
     */
    private void validateMonthForUC() {
        MsgKeysILV monthErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            if (month < 0) {
                monthErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (month == 0 || month > 12) {
                monthErrorMsgKey = MsgKeysILV.DOB_MONTH;
            } else if (isDateNotChanged() && isDobTypeVerified()) {
                monthErrorMsgKey = MsgKeysILV.DOB_SAME;
            } else if (month != ageDob.getMonth()) {
                monthErrorMsgKey = MsgKeysILV.DATE_NOT_SAME;
            }
        }
        monthError = getMessage(monthErrorMsgKey);
    }

    private void validateYearForUC() {
        MsgKeysILV yearErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            // GregorianCalendar is lenient by default, so building it from -1 fields does not
            // throw; its time is read only after the year has passed the first two checks.
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
            if (year < 0) {
                yearErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (year == 0) {
                yearErrorMsgKey = MsgKeysILV.DOB_YEAR;
            } else if (cal.getTime().after(new Date())) {
                yearErrorMsgKey = MsgKeysILV.DOB;
            } else if (year == 0 || deriveAgeFromDob() < 0 || deriveAgeFromDob() >= MAX_AGE) {
                yearErrorMsgKey = MsgKeysILV.DOB;
            } else if (enrollmentService.isChildEnrollment() && !enrollmentService.isUpdateUC() && deriveAgeFromDob() >= CHILD_MAX_AGE) {
                yearErrorMsgKey = MsgKeysILV.DOB_CHILD;
            } else if (isDateNotChanged() && isDobTypeVerified()) {
                yearErrorMsgKey = MsgKeysILV.DOB_SAME;
            } else if (year != ageDob.getYear()) {
                yearErrorMsgKey = MsgKeysILV.DATE_NOT_SAME;
            }
        }
        yearError = getMessage(yearErrorMsgKey);
    }

    private void validateMonth() {
        MsgKeysILV monthErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            if (month < 0) {
                monthErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (month == 0 || month > 12) {
                monthErrorMsgKey = MsgKeysILV.DOB_MONTH;
            } else if (isDateNotChanged()) {
                monthErrorMsgKey = MsgKeysILV.DOB_SAME;
            }

        }
        monthError = getMessage(monthErrorMsgKey);
    }

    /**
     * Mirrors validateYearForUC, except DOB_SAME does not need a verified record and there is no
     * comparison with the recorded year.
     */
    private void validateYear() {
        MsgKeysILV yearErrorMsgKey = null;
        if (isMandatory() && isDobSelected()) {
            GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
            if (year < 0) {
                yearErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (year == 0) {
                yearErrorMsgKey = MsgKeysILV.DOB_YEAR;
            } else if (cal.getTime().after(new Date())) {
                yearErrorMsgKey = MsgKeysILV.DOB;
            } else if (year == 0 || deriveAgeFromDob() < 0 || deriveAgeFromDob() >= MAX_AGE) {
                yearErrorMsgKey = MsgKeysILV.DOB;
            } else if (enrollmentService.isChildEnrollment() && !enrollmentService.isUpdateUC() && deriveAgeFromDob() >= CHILD_MAX_AGE) {
                yearErrorMsgKey = MsgKeysILV.DOB_CHILD;
            } else if (isDateNotChanged()) {
                yearErrorMsgKey = MsgKeysILV.DOB_SAME;
            }
        }
        yearError = getMessage(yearErrorMsgKey);
    }

    /**
     * Gregorian rule: 2000 is a leap year because it divides by 400, 1900 is not because it
     * divides by 100, and 2024 is because it divides by 4. Non-positive years are never leap
     * years.
     */
    private boolean checkIfLeapYear(int year) {
        if (year <= 0) {
            return false;
        }
        if ((year % 400) == 0) {
            return true;
        }
        if ((year % 100) == 0) {
            return false;
        }
        return (year % 4) == 0;
    }

    /**
     * Starts from the difference in years and subtracts one if this year's birthday is still
     * ahead. A birth in month 6 while the current month is 3 gives the year difference minus one,
     * as does the same month with a later birth day.
     */
    private int deriveAgeFromDob() {

        Calendar dob = new GregorianCalendar(year, month - 1, day);
        Calendar enrolDate = Calendar.getInstance();

        int age = enrolDate.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if ((enrolDate.get(Calendar.MONTH) + 1) < (dob.get(Calendar.MONTH) + 1)) {
            age--;
        }

        if (((enrolDate.get(Calendar.MONTH) + 1) == (dob.get(Calendar.MONTH) + 1)) && (enrolDate.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    /**
     * Null or non-numeric text becomes -1, the unset marker, instead of throwing.
     */
    private int parseIntField(String val) {
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Case-insensitive match against the recorded DOB type; ageDob must be non-null.
     */
    private boolean isDobTypeVerified() {
        return DOB_TYPE_VERIFIED.equalsIgnoreCase(ageDob.getDobType());
    }

    /**
     * Restores the recorded date without revalidating or firing events.
     */
    public void resetToExistingDate() {
        day = existingDay;
        month = existingMonth;
        year = existingYear;
    }

    /**
     * Clears the typed age and the date, but keeps the existing date and the error messages until
     * the next validate.
     */
    private void reset() {
        age = -1;
        day = -1;
        month = -1;
        year = -1;
    }

    /**
     * Equality and the hash use only day, month and year, so two instances with the same date are
     * equal regardless of mode, verification or errors.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfirmDob that = (ConfirmDob) o;
        return day == that.day &&
                month == that.month &&
                year == that.year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(day, month, year);
    }
}
