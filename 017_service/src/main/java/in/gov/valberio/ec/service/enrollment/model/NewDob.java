/*
 * Holds a new date of birth as separate day, month and year integers, using -1 to mean a part is
 * unset, and keeps an error message for each part. Setters and the string parsers store the parts
 * and then revalidate. Validation checks ranges and then asks a non-lenient GregorianCalendar
 * whether the combination exists, and the formatting methods render the date only when the model
 * is valid. Whether the date is mandatory comes from the enrolment service's update counts.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;

public class NewDob extends EnrolmentModelBase<NewDob> {

	private int day = -1;
	private int month = -1;
	private int year = -1;

	private String dayError;
	private String monthError;
	private String yearError;

	public NewDob(EnrollmentService enrollmentService) {
		super(enrollmentService);
		
		try {
			// With no service or no update counts, the date is optional and the constructor
			// returns without running validate.
			if (enrollmentService == null || enrollmentService.getFieldsUpdateCount() == null) {
				super.setMandatory(false);
				return;
			}
			
			// Universal-client transactions require the date for a new enrolment, or when either
			// the DOB count or the error-DOB count says it has to be updated. Other flows require
			// it unless the flow is an update enrolment.
			if (enrollmentService.isUniversalClientTrnx()) {
				setMandatory(enrollmentService.isNewEnrollmentUC() || 
						enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated() || 
						enrollmentService.getFieldsUpdateCount().getErrorDob().hasToBeUpdated());
			} else {
				super.setMandatory(! enrollmentService.isUpdateEnrollment());
			}
		} catch (NullPointerException npe) {
				super.setMandatory(false);
		}
		
		
		validate();
	}

	public Integer getDay() {
		return day;
	}

	/**
	 * Revalidates but fires no change event, unlike setDob and setUpdated.
	 */
	public void setDay(int day) {
		this.day = day;

		validate();
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;

		validate();
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;

		validate();
	}

	public boolean isEmpty() {
		// Reports empty if any one part is unset, not only when all three are.
		return !(day != -1 && month != -1 && year != -1);
	}

	public String getAgeDobFormatted() {
		if(!isValid()){
			return "";
		}
		// GregorianCalendar months are zero-based, so 15/8/1990 is built with month index 7.
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth()-1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.STANDARD_DATE_FORMAT);
	}

	public String getAgeDobFormattedUC() {
		if(!isValid()){
			return "";
		}
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth()-1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.STANDARD_DATE_FORMAT1);
	}

	public String getAgeDobFormattedUCReverse() {
		if(!isValid()){
			return "";
		}
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth()-1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.SHORT_DELIM_DATE_FORMAT);
	}

	public String getDayError() {
		return dayError;
	}

	public String getMonthError() {
		return monthError;
	}

	public String getYearError() {
		return yearError;
	}

	@Override
	public String toString() {

		// Produces space-separated parts without zero padding, for example "5 8 1990", and
		// produces "" when invalid or when any part is not positive.
		if (!isValid() || day <= 0 || month <= 0 || year <= 0) return "";
		return day + " " + month + " " + year;
	}

	@Override
	public void setUpdated(boolean isUpdated) {
		super.setUpdated(isUpdated);
		super.setUpdatedBit(isUpdated,BitIdentifierSelection.DOBBIT.getBitIndentifier());
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	public void setDob(String day, String month, String year) {

		this.day = parseIntField(day);
		this.month = parseIntField(month);
		this.year = parseIntField(year);

		validate();
		super.fireChangeEvent(this);
	}

	/**
	 * A non-blank string that contains D, M, Y or an underscore is treated as incomplete and
	 * clears the date. A 10-character string is sliced at fixed offsets without checking the
	 * separators, so "05-11-1987" gives day 5, month 11, year 1987. Any other length also clears
	 * the date.
	 */
	public void setDob(String completeDob) {
		if (!StringUtils.isBlank(completeDob) &&
				!(completeDob.contains("D") || completeDob.contains("M") || completeDob.contains("Y") || completeDob.contains("_")))
			if (completeDob.length() == 10) // dd-mm-yyyy
				setDob(completeDob.substring(0, 2), completeDob.substring(3, 5), completeDob.substring(6, 10));
			else {
				day = -1;
				month = -1;
				year = -1;
				validate();
				super.fireChangeEvent(this);
			}
		else {
			day = -1;
			month = -1;
			year = -1;
			validate();
			super.fireChangeEvent(this);
		}
	}

	private void validate() {
		try {
			// With no service or no update counts, the date counts as valid without any field
			// checks.
			if (enrollmentService == null || enrollmentService.getFieldsUpdateCount() == null) {
			super.setValid(true);
			return;
			}

			validateDOBFields();
			super.setValid(dayError == null && monthError == null && yearError == null);
		} catch ( NullPointerException npe) {
			super.setValid(true);
		}
	}

	private void validateDOBFields() {
		dayError = null;
		monthError = null;
		yearError = null;

		// An unset part reports only the day error and skips the range checks.
		if (day == -1 || month == -1 || year == -1) {
			dayError = "Invalid Date Fields";
			return;
		}

		if (day < 1 || day > 31) dayError = "Invalid Day";
		if (month < 1 || month > 12) monthError = "Invalid Month";
		// Only a lower bound is enforced on the year.
		if (year < 1900) yearError = "Invalid Year";

		// The calendar check runs only when every part is in range.
		if (dayError != null || monthError != null || yearError != null) return;

		// Check if date fields are a valid combination
		try {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setLenient(false);
			// With leniency off, a combination such as 31/4/2000 or 29/2/2023 makes getTime throw
			// instead of rolling over into the next month, and both the day and month errors are
			// then set.
			cal.set(year, month - 1, day);
			cal.getTime();                                // non-lenient getTime() throws on an invalid date
		} catch(IllegalArgumentException e) {
			dayError = "Invalid Calendar Date";
			monthError = "Invalid Calendar Date";
			return;
		}
	}

	private int parseIntField(String val) {
		int retVal = -1;
		// isNumeric rejects signs, so "-5" stays -1. Digits beyond the int range, such as
		// "99999999999", hit the NumberFormatException path and also stay -1.
		if (!StringUtils.isEmpty(val) && StringUtils.isNumeric(val)) {
			try {
				retVal = Integer.parseInt(val);
			} catch(NumberFormatException e) {
				// Left as -1; validation reports the field as invalid
			}
		}
		return retVal;
	}

	/**
	 * Clears the parts and errors without revalidating or firing events, so the validity flag
	 * keeps its previous value.
	 */
	public void reset() {
		day = -1;
		month = -1;
		year = -1;
		dayError = null;
		monthError = null;
		yearError = null;
	}

}
