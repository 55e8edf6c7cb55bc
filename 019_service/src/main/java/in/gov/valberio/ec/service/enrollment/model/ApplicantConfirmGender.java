package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

/**
 * <pre>
 * Confirmed Gender of Applicant.
 * Gender in local language
 * </pre>
 */
public class ApplicantConfirmGender extends EnrolmentModelBase<ApplicantConfirmGender> {

	private Gender gender = Gender.NOT_GIVEN;
	private Gender existingGender = Gender.NOT_GIVEN;
	
	private String genderLocal = "";
	private String genderError;

	ApplicantConfirmGender (EnrollmentService enrollmentService){
		super(enrollmentService);
		// universal client logic: gender is mandatory for new enrolment or when gender is to be updated
		if(enrollmentService.isUniversalClientTrnx()) {
			// Mandatory for a new universal-client enrolment or when gender is flagged for update;
			// otherwise for any non-update.
			setMandatory(enrollmentService.isNewEnrollmentUC() || enrollmentService.getFieldsUpdateCount().getGender().hasToBeUpdated());
		}		
		else
			super.setMandatory(!enrollmentService.isUpdateEnrollment());
		// A mandatory instance starts invalid with MANDATORY until a gender is set.
		validate();
	}

	// --- gender --- //

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
		validate();
		super.fireChangeEvent(this);
	}

	// --- error handling --- //

	public String englishError() {
		return genderError;
	}

	public void setGenderLocal(String genderLocal) {
		this.genderLocal = genderLocal;
	}

	public Gender getExistingGender() {
		return existingGender;
	}

	public void setExistingGender(String existingGender) {
		// The existing gender is kept only for comparison and display; it is not validated here.
		this.existingGender = Gender.fromString(existingGender);
	}

	public Gender getDisplayGender() {
		// Shows the existing gender until a new one is chosen.
		return gender != Gender.NOT_GIVEN ? gender : existingGender;
	}

	// --- Misc override methods --- //
	@Override
	public void setUpdated(boolean updated) {
		super.setUpdated(updated);
		// Re-validates before firing events so listeners see current validity.
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	// --- validation --- //

	private void validate() {
		MsgKeysILV genderErrorMsgKey = null;
		if (isMandatory()) {
			// Order matters: missing first, then same as existing, then not matching the
			// demographic gender as read at validation time.
			if (gender == Gender.NOT_GIVEN) {
				genderErrorMsgKey = MsgKeysILV.MANDATORY;
			}
			//UC: the confirmed gender must differ from the existing gender.
			else if (gender == existingGender) {
				genderErrorMsgKey = MsgKeysILV.GENDER_SAME;
			}
			//UC: the confirmed gender must match the gender in the demographic details.
			else if (gender != enrollmentService.getDemoPersonalDetails().getApplicantGender().getGender()) {
				genderErrorMsgKey = MsgKeysILV.GENDER_NOT_SAME;
			}
		}
		genderError = getMessage(genderErrorMsgKey);
		setValid(genderError == null);
	}
	
	// --- Overridden methods --- //
	@Override
	public String toString() {
		return getGender().toString();
	}


}
