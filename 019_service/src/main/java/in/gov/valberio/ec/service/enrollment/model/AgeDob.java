package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.ec.service.packetgenerator.xml.StatusType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * Age as provided by the resident (would be present always)
 * {@link #isDobSelected()} indicates whether DOB was entered instead of Age.
 *
 * Date of Birth of Applicant: Check that it is not the future date.
 * Possible Attributes:
 * Age (calculated from entered DOB if DOB was given),<br/>
 * Day, Month, Year,<br/>
 * Age/DOB Type (Declared, Approximate, or Verified),<br/>
 * Date of birth in local language
 * </pre>
 */
public class AgeDob extends EnrolmentModelBase<AgeDob> {

	private String dobType;

	/**
	 * Age bands: child 0-4, minor 5-17, adult 18-119; ages 100-119 raise a warning.
	 */
	private static final int MAX_AGE = 120;
	private static final int AGE_WARNING_AT = 100;
	private static final int MINOR_MAX_AGE = 18;
	public static final int CHILD_MAX_AGE = 5;

	/**
	 * -1 marks a value not entered; parseIntField also maps unparsable text to -1.
	 */
	private int age = -1;
	private int day = -1;
	private int existingDay = -1;
	private int month = -1;
	private int existingMonth = -1;
	private int year = -1;
	private int existingYear = -1;

	private boolean isDobSelected;
	private boolean isVerified;

	private String ageDobLocal;
	private String ageError;
	private String dayError;
	private String monthError;
	private String yearError;
	private String ageWarning;
	private String ageCheckError;

	AgeDob (EnrollmentService enrollmentService) {
		super(enrollmentService);
		// age and dob are mandatory except for updates
		if (enrollmentService.isUniversalClientTrnx()) {
			// For New Enrolment or UpdateClient with Demographic Details/Child Update Details
			setMandatory(enrollmentService.isNewEnrollmentUC() || enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated());
		} else {
			super.setMandatory(!enrollmentService.isUpdateEnrollment());
		}
		// For Update, enable dob by default.
		if (enrollmentService.isUpdateEnrollment()) {
			// Updates default to DOB entry and re-validate whenever the child-update choice
			// changes.
			isDobSelected = true;
			enrollmentService.addResidentChildListeners(this::onChildUpdateChange);
		}
		validate();
	}
	
	private void onChildUpdateChange (Boolean childUpdate) {
		validate();
	}

	// --- age and dob radio button --- //

	public Integer getAge() {
		// In DOB mode the age is always derived from the entered date.
		if (isDobSelected())
			return deriveAgeFromDob();
		return age;
	}

	public void setAge(String age) {
		if (!isDobSelected()) {
			GregorianCalendar cal = new GregorianCalendar();
			this.age = parseIntField(age);
			validate();
			// A valid age is stored as 1 January of the current year minus the age: age 30 in year
			// Y gives 1 1 Y-30. An invalid age clears all fields.
			if (isValid()) {
				day = 1;
				month = 1;
				year = cal.get(Calendar.YEAR) - this.age;
			} else
				reset();
			super.fireChangeEvent(this);
		}
		
	}

	public Integer getDay() {
		// For an online update, the entered value counts only once the DOB is marked updated;
		// otherwise the existing value is returned.
		if (enrollmentService.isNewEnrollmentUC()) {
			// For new enrollment, the entered day is returned
			return day;
		} else if (enrollmentService.isOnlineUpdate()) {
			// For online update, the entered day is returned only if the date was updated
			return isUpdated() ? day : existingDay;
		}
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
	
	public Integer getDayForDisplay() {
		// Values of 0 or less fall back to the existing DOB.
		return day > 0 ? day : existingDay;
	}
	
	public Integer getMonth() {
		if (enrollmentService.isNewEnrollmentUC()) {
			// For new enrollment, the entered month is returned
			return month;
		} else if (enrollmentService.isOnlineUpdate()) {
			return isUpdated() ? month : existingMonth;
		}
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
	
	public Integer getMonthForDisplay() {
		return month > 0 ? month : existingMonth;
	}

	
	public Integer getYear() {
		if (enrollmentService.isNewEnrollmentUC()) {
			// For new enrollment, the entered year is returned
			return year;
		} else if (enrollmentService.isOnlineUpdate()) {
			return isUpdated() ? year : existingYear;
		}
		return year;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	public Integer getYearForDisplay() {
		return year > 0 ? year: existingYear;
	}

	public boolean isDobSelected() {
		return isDobSelected;
	}

	public void setDobSelected(boolean isDobSelected) {
		// Switching mode clears entered values, so repeating the same choice must not reset.
		if (this.isDobSelected == isDobSelected) return;
		this.isDobSelected = isDobSelected;
		reset();
		validate();
	}

	public boolean isEmpty() {
		if (isDobSelected())
			return day == -1 || month == -1 || year == -1;
		return age == -1;
	}
	
	// --- age group derivation --- //

	public boolean isChild() {
		// The entered age decides only when mandatory and valid; otherwise the enrolment product
		// decides.
		if (isMandatory() && isValid()) {
			return getAge() >= 0 && getAge() < CHILD_MAX_AGE;
		}
		return enrollmentService.isChildEnrollment();
	}

	public boolean isMinor() {
		if (isMandatory() && isValid()) {
			return getAge() >= CHILD_MAX_AGE && getAge() < MINOR_MAX_AGE;
		}
		return enrollmentService.isMinorEnrollment();
	}

	public boolean isAdult() {
		if (isMandatory() && isValid()) {
			return getAge() >= MINOR_MAX_AGE && getAge() < MAX_AGE;
		}
		return enrollmentService.isAdultEnrollment();
	}

	public boolean isOnlineChild() {

		// Online checks use the existing DOB; isOnlineAdult uses the entered age.
		return getAge(new Date(), existingYear, existingMonth, existingDay) >= 0
				&& getAge(new Date(), existingYear, existingMonth, existingDay) < CHILD_MAX_AGE;
	}

	public boolean isOnlineMinor() {

		return getAge(new Date(), existingYear, existingMonth, existingDay) >= CHILD_MAX_AGE
				&& getAge(new Date(), existingYear, existingMonth, existingDay) < MINOR_MAX_AGE;
	}

	public boolean isOnlineAdult() {
		return getAge() >= MINOR_MAX_AGE && getAge() < MAX_AGE;
	}

	// --- verified status --- //

	public boolean isVerified() {
		return isVerified;
	}

	public void setVerified(boolean verified) {
		isVerified = verified;
		super.fireChangeEvent(this);
	}

	/**
	 * Sets the flag without firing a change event.
	 */
	public void setVerifiedUC(boolean verified) {
		isVerified = verified;
	}

	// --- formatted date --- //

	public String getAgeDobFormatted() {
		if (!isValid()) {
			return "";
		}
		// Getters give a 1-based month; Calendar wants 0-based.
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth() - 1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.STANDARD_DATE_FORMAT);
	}
	
	public String getAgeDobFormattedUC() {
		if (!isValid()) {
			return "";
		}
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth() - 1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.STANDARD_DATE_FORMAT1);

	}
	public String getAgeDobFormattedUCReverse() {
		if (!isValid()) {
			return "";
		}
		Calendar dobOfResident = new GregorianCalendar(getYear(), getMonth() - 1, getDay());
		return ECMPDateFormatHelper.getDateStr(dobOfResident.getTime(), ECMPDateFormats.SHORT_DELIM_DATE_FORMAT);

	}
	
	public String getAgeDobLocal() {
		return ageDobLocal;
	}

	public void setAgeDobLocal(String ageDobLocal) {
		this.ageDobLocal = ageDobLocal;
	}

	// --- error handling --- //
	
	public String getAgeError() {
		return ageError;
	}
	
	public String getAgeCheckError() {
		return ageCheckError;
	}

	public String getDayError() {
		// A product age mismatch is shown on every date field that has no error of its own.
		if(dayError == null)
			return ageCheckError;
		else
			return dayError;
	}
	public String getMonthError() {
		if(monthError == null)
			return ageCheckError;
		else
			return monthError;
	}
	public String getYearError() {
		if(yearError == null)
			return ageCheckError;
		else
			return yearError;
	}

	public boolean hasAgeWarning() {
		return ageWarning != null;
	}

	public String getAgeWarning() {
		return ageWarning;
	}

	// --- resident's existing DOB type --- //

	/**
	 * The DOB type the resident's Aadhaar holds (e.g. "Verified"), as the profile reports it.
	 */
	public String getDobType() {
		return dobType;
	}

	public void setDobType(String dobType) {
		this.dobType = dobType;
	}

	// --- status --- //
	public StatusType getStatus() {
		// Age entry is APPROXIMATE; DOB entry is VERIFIED or DECLARED.
		if (!isDobSelected()) return StatusType.APPROXIMATE;
		if (isVerified()) return StatusType.VERIFIED;
		else return StatusType.DECLARED;
	}

	// --- misc overrides --- //

	@Override
	public String toString() {
		if (isValid() && day > 0 && month > 0 && year > 0) {
			// Unpadded, e.g. "5 3 1990".
			return day + " " + month + " " + year;
		}
		return "";
	}

	@Override
	public void setUpdated(boolean updated) {
		super.setUpdated(updated);
		// Re-validates because the online-update getters depend on the updated flag.
		super.setUpdatedBit(updated, BitIdentifierSelection.DOBBIT.getBitIndentifier());
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	// --- setter methods --- //

	public void setDob(String day, String month, String year) {
		if (isDobSelected()) {
			this.day = parseIntField(day);
			this.month = parseIntField(month);
			this.year = parseIntField(year);
			validate();
			super.fireChangeEvent(this);
		}
	}

	public void setDob(String dob) { // Expected pattern: dd-mm-yyyy
		// Expects dd-mm-yyyy, exactly 10 characters: "05-03-1990" gives "05", "03", "1990". Other
		// lengths are ignored and separators are not checked.
		if (StringUtils.isNotBlank(dob) && dob.length() == 10) {
			setDob(dob.substring(0, 2), dob.substring(3, 5), dob.substring(6,10));
		}
	}

	// --- validation --- //

	private void validate() {
		// Date fields are checked before age. Universal client transactions add their own limit
		// check and the product check. Validity needs all five errors null.
		validateDOBFields();
		validateAgeField();
		if(enrollmentService.isUniversalClientTrnx()) {
			validateAgeFieldForUC();
			validateAge();
		}
		super.setValid(ageError == null && dayError == null && monthError == null && yearError == null && ageCheckError == null);
		ageWarning = getAge() >= AGE_WARNING_AT && getAge() < MAX_AGE ?
			getMessage(MsgKeysEnrol.AGE_WARNING) : null;
	}
	
	/*
	 * Validation message will be shown if Entered age is 5 or more for child product,
	 * if Entered age is  < 5 || > 17 for Minor product and
	 * if Entered age is <= 17 for other products
	 */
	private void validateAge() {
		MsgKeysILV errorMsg = null;
		// Returns without assigning, so ageCheckError keeps its previous value.
		if(enrollmentService.isUpdateUC()) {
			return;
		}
		if (((enrollmentService.isChildEnrollment()) && getAge() >= CHILD_MAX_AGE)) {
			errorMsg = MsgKeysILV.CHILD;
		}
		else if(((enrollmentService.isMinorEnrollment()) && (getAge() < CHILD_MAX_AGE || getAge() > 17 ))) {
			errorMsg = MsgKeysILV.MINOR;
		}
		else if(!(enrollmentService.isChildEnrollment())&& !(enrollmentService.isMinorEnrollment()) && getAge() <= 17){
			errorMsg = MsgKeysILV.ADULT;
		}
		ageCheckError=getMessage(errorMsg);
		
	}

	private void validateAgeField() {
		MsgKeysILV ageErrorMsgKey = null;
		boolean ageSelected  = !isDobSelected();
		// Age 0 is always rejected. With age validation on for a non-update, ages 18 and up get
		// EIGHTEEN, which takes precedence over DOB even at 120 or more.
		if (isMandatory() && ageSelected && age < 0) {
			ageErrorMsgKey = MsgKeysILV.MANDATORY;
		}
		// Age limit check is done only for non-update enrolments with age validation enabled
		else if (isMandatory() && ageSelected && (age == 0 || age >= MINOR_MAX_AGE)
				&& enrollmentService.getSessionService().isAgeValidationEnabled() && !enrollmentService.isUpdateEnrollment()) {
			ageErrorMsgKey = MsgKeysILV.EIGHTEEN;
		}
		else if (isMandatory() && ageSelected && (age == 0 || age >= MAX_AGE)) {
			ageErrorMsgKey = MsgKeysILV.DOB;
		}
		// Age limit check is done only for non-update enrolments with age validation enabled
		else if (isMandatory() && isDobSelected() && getDay() > 0 && getMonth() > 0 && getYear() > 0
				&& (deriveAgeFromDob() >= MINOR_MAX_AGE)  && enrollmentService.getSessionService().isAgeValidationEnabled() && !enrollmentService.isUpdateEnrollment()) {
			ageErrorMsgKey = MsgKeysILV.EIGHTEEN;
		}
		else if (isMandatory() && isDobSelected() && getDay() > 0 && getMonth() > 0 && getYear() > 0
				&& (deriveAgeFromDob() >= MAX_AGE)) {
			ageErrorMsgKey = MsgKeysILV.DOB;
		}
		
		ageError = getMessage(ageErrorMsgKey);
	}
	
	private void validateAgeFieldForUC() {
		MsgKeysILV ageErrorMsgKey = null;
		boolean ageSelected  = !isDobSelected();
		// Same as validateAgeField but without the EIGHTEEN limit.
		if (isMandatory() && ageSelected && age < 0) {
			ageErrorMsgKey = MsgKeysILV.MANDATORY;
		}
		else if (isMandatory() && ageSelected && (age == 0 || age >= MAX_AGE)) {
			ageErrorMsgKey = MsgKeysILV.DOB;
		}
		else if (isMandatory() && isDobSelected() && getDay() > 0 && getMonth() > 0 && getYear() > 0
				&& (deriveAgeFromDob() >= MAX_AGE)) {
			ageErrorMsgKey = MsgKeysILV.DOB;
		}
		
		ageError = getMessage(ageErrorMsgKey);
	}

	private void validateDOBFields() {
		validateDay();
		validateMonth();
		validateYear();
	}
	
	/*
	 * True if the entered date equals the existing date of birth.
	 */
	private boolean isDateNotChanged() {
		// Compares the raw fields, not the getters.
		return day == existingDay &&
			month == existingMonth 
			&& year == existingYear;
	}
	
	private void validateDay() {
		MsgKeysILV dayErrorMsgKey = null;
		if (isMandatory() && isDobSelected()) {
			if (day < 0) {
				dayErrorMsgKey = MsgKeysILV.MANDATORY;
			}
			else if (day==0 || (day > 31) || month == 2 && day > 29 ) {
				dayErrorMsgKey = MsgKeysILV.DOB_DAY;
			} else if (month == 4 || month== 6 || month==9 || month==11){
				if(day > 30){
					dayErrorMsgKey = MsgKeysILV.DOB_DAY;
				}
			} else if(month==2 && !checkIfLeapYear(year) && day >28) {
				dayErrorMsgKey = MsgKeysILV.DOB_DAY;
			} else if (isDateNotChanged()) {
				dayErrorMsgKey = MsgKeysILV.DOB_SAME;
			}
		}
		dayError = getMessage(dayErrorMsgKey);
	}

	private void validateMonth() {
		MsgKeysILV monthErrorMsgKey = null;
		if (isMandatory() && isDobSelected()) {
			if (month < 0) {
				monthErrorMsgKey = MsgKeysILV.MANDATORY;
			}
			else if (month == 0 || month > 12) {
				monthErrorMsgKey = MsgKeysILV.DOB_MONTH;
			} else if (isDateNotChanged()) {
				monthErrorMsgKey = MsgKeysILV.DOB_SAME;
			}
			
		}
		monthError = getMessage(monthErrorMsgKey);
	}

	
	private void validateYear() {
		MsgKeysILV yearErrorMsgKey = null;
		if (isMandatory() && isDobSelected()) {
			// Built from the raw fields, so it only means something once the year is positive.
			GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
			if (year < 0) {
				yearErrorMsgKey = MsgKeysILV.MANDATORY;
			}
			else if (year == 0) {
				yearErrorMsgKey = MsgKeysILV.DOB_YEAR;
			}
			else if (cal.getTime().after(new Date())) {
				yearErrorMsgKey = MsgKeysILV.DOB;
			} 
			else if(year == 0 || deriveAgeFromDob() < 0 || deriveAgeFromDob() >= MAX_AGE ) {
				yearErrorMsgKey = MsgKeysILV.DOB;
			} else {
				// A child product with a derived age of 5 or more gets DOB_CHILD.
				if (enrollmentService.isChildEnrollment() && deriveAgeFromDob() >= CHILD_MAX_AGE ) {
					yearErrorMsgKey = MsgKeysILV.DOB_CHILD;
				} else if(isDateNotChanged()) {
					yearErrorMsgKey = MsgKeysILV.DOB_SAME;
			}
			}
		}
		
		yearError = getMessage(yearErrorMsgKey);
	}

	// --- derived methods & helpers --- //
	private boolean checkIfLeapYear(int year) {
		// Gregorian rule: 2000 is a leap year, 1900 is not.
		if (year <= 0) { return false; }
		if (year % 400 == 0) { return true; }
		else if (year % 100 == 0) { return false; }  
		else if (year % 4 == 0) { return true; }
		else return false;

	}

	private int deriveAgeFromDob() {
		// Whole years to today. Born 15 June, today 10 June: one less than the year difference.
		Calendar dob = new GregorianCalendar(year, month - 1, day);
		Calendar enrolDate = Calendar.getInstance();
		// entry date
		int age = enrolDate.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		// minus 1 means no birthday yet this year
		if (enrolDate.get(Calendar.MONTH) + 1 < dob.get(Calendar.MONTH) + 1)
			age--;
		// same month so check day
		if (enrolDate.get(Calendar.MONTH) + 1 == dob.get(Calendar.MONTH) + 1
				&& enrolDate.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))
			age--;
		return age;
	}

	/**
	 * Derive age group.
	 * For universal client transactions the group follows the enrolment product,
	 * with HOF enrolments outside the Child and Minor products considered Adult;
	 * otherwise it is derived from the entered age.
	 */
	public AgeGroup getAgeGroup() {
		// Universal client transactions take the group from the product; otherwise it comes from
		// the entered age, with minor checked before child.
		if (enrollmentService.isUniversalClientTrnx()) {
			// If HOF enrollment & other than Child & Minor product will be considered Adult Product.
			if (enrollmentService.isHofEnrollment() 
				&& !enrollmentService.isChildEnrollment()
				&& !enrollmentService.isMinorEnrollment()) {
				return AgeGroup.ABOVE18;
			}
			if (enrollmentService.isChildEnrollment()) {
				return AgeGroup.BELOW5;
			}
			if (enrollmentService.isMinorEnrollment()) {
				return AgeGroup.BETWEEN5TO18;
			}
			if (enrollmentService.isForeignResident()) {
				return AgeGroup.ABOVE18;
			}
			return AgeGroup.ABOVE18;
		} else {

			if (isMinor())
				return AgeGroup.BETWEEN5TO18;
			else if (isChild())
				return AgeGroup.BELOW5;
		}
		return AgeGroup.ABOVE18;
	}
	
	/**
	 * Determine age of applicant based on given yyyy mm dd and reference date
	 * @param referenceDate date at which the age is determined
	 * @param dobYear year of birth
	 * @param dobMonth month of birth (1-12)
	 * @param dobDay day of birth
	 * @return age in completed years
	 */
	public static int  getAge(Date referenceDate, int dobYear, int dobMonth, int dobDay) {
		
		GregorianCalendar dob = new GregorianCalendar(dobYear, 
				dobMonth - 1, dobDay);
		Calendar reference =  Calendar.getInstance();
		reference.setTime(referenceDate);
		int steps  = 0;

		// Steps the birth date forward a year at a time while it is before the reference. Born 1
		// Jan Y with reference 2 Jan Y+10 gives 11 steps, so 10. A birth date after the reference
		// gives -1.
		while (dob.before(reference)) {
			dob.add(Calendar.YEAR, 1);
			++steps;
		}
		return steps - 1;
	}
	
	public AgeGroup getOnlineAgeGroup() {
		if (isOnlineMinor())
			return AgeGroup.BETWEEN5TO18;
		else if (isOnlineChild())
			return AgeGroup.BELOW5;
		return AgeGroup.ABOVE18;
	}

	private int parseIntField(String val) {
		try {
			// Null, blank or non-numeric input gives -1, the same as not entered.
			return Integer.parseInt(val);
		}catch(NumberFormatException e){
			return -1;
		}
	}

	public void setExistingDob(String existingDay, String existingMonth, String existingYear ) {

		this.existingDay = parseIntField(existingDay);
		this.existingMonth = parseIntField(existingMonth);
		this.existingYear = parseIntField(existingYear);
		
		//UC: For Update, reset it to existing (will be updated later on if needed)
		if (enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated()) {
			resetToExistingDate();
		}

	}
	
	public void resetToExistingDate() {
		day = existingDay;
		month = existingMonth;
		year = existingYear;
		
		//Call Validation when updated date changed.
		if (enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated()) {
			validate();
		}
	}
	
	/**
	 * The existing DOB and the mode are kept.
	 */
	private void reset() {
		age = -1;
		day = -1;
		month = -1;
		year = -1;
	}
}
