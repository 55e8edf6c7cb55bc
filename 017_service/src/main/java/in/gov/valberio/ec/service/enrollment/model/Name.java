/*
 * Holds a resident's name in English and in the local script, plus a proposed new name in both
 * scripts for update flows, and keeps a per-field error message for each of the four values. Every
 * setter stores its value, recomputes the transliteration flag for its English and local pair,
 * revalidates, and then fires a change event, so listeners always read current error and validity
 * state. Which fields are checked, and whether the model counts as mandatory, depend on the flags
 * that the enrolment service reports for the transaction.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import org.apache.commons.lang.StringUtils;

public class Name extends EnrolmentModelBase<Name> {

	private String name="";
	private String nameLocal="";

	private String newName="";
	private String newNameLocal="";

	private String nameError;
	private String nameLocalError;

	private String newNameError;
	private String newNameLocalError;

	private boolean nameTransliterationMismatch;
	private boolean newNameTransliterationMismatch;
	
	Name(EnrollmentService enrollmentService) {
		super(enrollmentService);
		
		// Mandatory is decided here only for universal-client transactions: it is required for a
		// new enrolment, or for a demographic update in which the name field is enabled.
		if(enrollmentService.isUniversalClientTrnx()) {
			boolean isNewEnrolment = enrollmentService.isNewEnrollmentUC();
			boolean isDemoUpdate = enrollmentService.isDemoUpdate();
			boolean isNameUpdate = enrollmentService.getEnuState().getFieldInfoUtils().isFieldEnabled(FieldInformation.NAME);
			boolean isMandatory = isNewEnrolment || (isDemoUpdate && isNameUpdate);
			setMandatory(isMandatory);
		}
		
		// Runs the first validation so the error fields and validity are filled in before any
		// caller reads them.
		validate();
	}


	public String english() {
		return name;
	}

	public String local() {
		return nameLocal;
	}

	public String newEnglish() {
		return newName;
	}

	/**
	 * Returns the new name for display, or an empty string when it is null.
	 * 
	 * @return the new name, never null
	 */
	public String getNewNameForDisplay(){
		return newName!=null ? newName:"";
	}


	public String newNameLocal() {
		return newNameLocal;
	}

	public boolean hasTransliterationMismatchForName() {
		return nameTransliterationMismatch;
	}
	public boolean hasTransliterationMismatchForNewName() {
		return newNameTransliterationMismatch;
	}

	public String nameError() {
		return nameError;
	}

	public String nameLocalError() {
		return nameLocalError;
	}

	public String newNameError() {
		return newNameError;
	}

	public String newNameLocalError() {
		return newNameLocalError;
	}


	public void setName(String name) {
		this.name=name;
		// The mismatch flag is recomputed from the current English and local pair before
		// validating, so the flag is never stale when the change event fires.
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.name,local());
		validate();
		fireChangeEvent(this);
	}


	public void setNameLocal(String nameLocal) {
		this.nameLocal=nameLocal;
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(name, local());
		validate();
		fireChangeEvent(this);
	}


	public void setNewName(String newName) {
		this.newName=newName;
		this.newNameTransliterationMismatch = super.isTransliterationDiffValid(this.newName, newNameLocal());
		validate();
		fireChangeEvent(this);
	}


	public void setNewNameLocal(String newNameLocal) {
		this.newNameLocal=newNameLocal;
		this.newNameTransliterationMismatch = super.isTransliterationDiffValid(newName, newNameLocal());
		validate();
		fireChangeEvent(this);
	}

	@Override
	public void setUpdated(boolean isUpdated) {
		super.setUpdated(isUpdated);
		// Besides the base flag, this records the name bit in the updated-bits set, then
		// revalidates and fires both the change event and the update-change event.
		super.setUpdatedBit(isUpdated,BitIdentifierSelection.NAMEBIT.getBitIndentifier());
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}


	/**
	 * Decides which of the four values to check, then derives validity from the error fields. When
	 * the existing-name checks are skipped, nameError and nameLocalError keep whatever an earlier
	 * call left in them.
	 */
	private void validate() {
		FieldInfoUtils fieldInfoUtils = null;
		if (enrollmentService!=null && enrollmentService.getDemographics() != null) 
			fieldInfoUtils = enrollmentService.getDemographics().getFieldInfoUtils();

		boolean isFieldInfoUtilsNull = fieldInfoUtils==null || fieldInfoUtils.getEnabledTabs() == null;
		boolean isConsentRequired = !isFieldInfoUtilsNull && fieldInfoUtils.isConsentRequired();
		boolean isNameTabEnabled = !isFieldInfoUtilsNull && fieldInfoUtils.isFieldEnabled(FieldInformation.NAME);
		boolean isChildUpdate = enrollmentService !=null && enrollmentService.isUpdateUC() && enrollmentService.isChildEnrollment();

		// The existing name is checked when field info is unavailable, when consent is required,
		// or when the name field is not enabled and this is not a child update.
		if ( (isFieldInfoUtilsNull || isConsentRequired) ||
				(!isNameTabEnabled && !isChildUpdate)
				) {
			validateName();
			validateNameLocal();
		} 

		if(enrollmentService.isUpdateEnrollment() || enrollmentService.isUpdateUC()) {
			validateNewName();
			validateNewNameLocal();
		}

		// A universal-client transaction that is not mandatory is valid whatever errors are
		// present. Otherwise a child update ignores the existing-name errors, and only the
		// new-name errors count.
		if(enrollmentService.isUniversalClientTrnx() && !isMandatory()) {
			setValid(true);
		} else {
			boolean isValid = newNameError==null && newNameLocalError==null && 
					(isChildUpdate || (nameError==null && nameLocalError==null));
			setValid(isValid);
		}
	}

	private boolean nameNotChanged() {
		// Both scripts must match for the name to count as unchanged. For example, "Ravi" against
		// "Ravi" with equal local values gives true, but any local difference gives false.
		return newName.equals(name) && newNameLocal.equals(nameLocal);
	}

	private void validateName() {
		Object nameErrorMsgKey = null;

		// Checks run in order and the first failure wins. For example, "A" gives the too-short
		// key, "1Ravi" gives the invalid key, and "O'Neil" passes because the pattern allows
		// letters, whitespace, dots, brackets and apostrophes after a leading letter.
		if (StringUtils.isBlank(name))
			nameErrorMsgKey = MsgKeysILV.MANDATORY;
		else if (name.length() < 2)						//checks if shorter than two characters
			nameErrorMsgKey = MsgKeysEnrol.NAME_TOOSHORT_WARNING;
		else if(!name.matches("^[a-zA-Z][a-zA-Z\\s.()']+"))		//checks if it starts with a letter and has only valid characters
			nameErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;

		nameError = getMessage(nameErrorMsgKey);		//gets message for the key
	}

	private void validateNameLocal() {
		Object nameLocalErrorMsgKey = null;

		if (StringUtils.isBlank(nameLocal))
			nameLocalErrorMsgKey = MsgKeysILV.MANDATORY;
		else if (nameLocal.length() < 2)						//checks if shorter than two characters
			nameLocalErrorMsgKey = MsgKeysEnrol.NAME_TOOSHORT_WARNING;
		else if(nameLocal.matches("[\\d]+"))				//checks if name consists only of numbers
			nameLocalErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;

		nameLocalError = getMessage(nameLocalErrorMsgKey);	//gets message for the key
	}

	private void validateNewName() {
		Object newNameErrorMsgKey = null;

		// When the model is not mandatory, no key is chosen, and getMessage receives null.
		if (isMandatory()) {
			if (StringUtils.isBlank(newName))
				newNameErrorMsgKey = MsgKeysILV.MANDATORY;
			else if (newName.length() < 2)							//checks if shorter than two characters
				newNameErrorMsgKey = MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING;
			else if(!newName.matches("^[a-zA-Z][a-zA-Z\\s.()']+"))	//checks if it starts with a letter and has only valid characters
				newNameErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;
			else if (nameNotChanged())
				newNameErrorMsgKey = MsgKeysILV.FULLNAME_SAME;
		}
		newNameError = getMessage(newNameErrorMsgKey);			//gets message for the key
	}

	private void validateNewNameLocal() {
		Object newNameLocalErrorMsgKey = null;

		if (isMandatory()) {
			if (StringUtils.isBlank(newNameLocal))
				newNameLocalErrorMsgKey = MsgKeysILV.MANDATORY;
			else if (newNameLocal.length() < 2)						//checks if shorter than two characters
				newNameLocalErrorMsgKey = MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING;
			else if(newNameLocal.matches("[\\d]+"))					//checks if name consists only of numbers
				newNameLocalErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;
			else if (nameNotChanged())
				newNameLocalErrorMsgKey = MsgKeysILV.FULLNAME_SAME;
		}
		newNameLocalError = getMessage(newNameLocalErrorMsgKey);	//gets message for the key
	}

	public boolean valueChanged() {
		// Only the English values are compared, so an edit made only to the local script does not
		// count as a change here.
		return !name.equals(newName);
	}
}
