/*
 * Stores the introducer's names and number trimmed, with null becoming "". Each setter revalidates
 * and then fires a change event. Validation also runs on a change of mandatory state and on every
 * change of the linked relative. Each error is kept as a message looked up from a key, and the
 * model is valid only when both errors are null.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * The introducer who vouches for a resident without documents: name (English and local) and
 * Aadhaar number. When mandatory, the name and a valid Aadhaar number other than the relative's
 * must be given; otherwise it is always valid.
 */
public class ReferenceIntroducer extends EnrolmentModelBase<ReferenceIntroducer> {

	private String name = "";
	private String nameLocal = "";
	private String aadhaarNumber = "";
	private boolean nameTransliterationMismatch;
	private String nameError;
	private String aadhaarNumberError;

	ReferenceIntroducer(EnrollmentService enrollmentService) {
		super(enrollmentService);
		// Validating at construction gives the empty fields their errors and validity before any
		// input arrives.
		validate();
	}

	/** Revalidates when the relative changes, since both may not give the same Aadhaar number. */
	public void addRelativeDetailsChangeListener(ReferenceRelative referenceRelative) {
		referenceRelative.addChangeListener(relative -> validate());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = StringUtils.trimToEmpty(name);
		// The mismatch flag is recomputed from both names whenever either one changes.
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.name, this.nameLocal);
		validate();
		// The change event fires after validation, so listeners read current errors.
		fireChangeEvent(this);
	}

	public String getNameLocal() {
		return nameLocal;
	}

	public void setNameLocal(String nameLocal) {
		this.nameLocal = StringUtils.trimToEmpty(nameLocal);
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.name, this.nameLocal);
		validate();
		fireChangeEvent(this);
	}

	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = StringUtils.trimToEmpty(aadhaarNumber);
		validate();
		fireChangeEvent(this);
	}

	@Override
	public void setMandatory(boolean mandatory) {
		super.setMandatory(mandatory);
		validate();
	}

	public boolean hasTransliterationMismatchForName() {
		return nameTransliterationMismatch;
	}

	public String getNameError() {
		return nameError;
	}

	public String getAadhaarNumberError() {
		return aadhaarNumberError;
	}

	private void validate() {
		MsgKeysILV nameKey = null;
		MsgKeysILV uidKey = null;
		// When not mandatory, both keys stay null, so any input is accepted.
		if (isMandatory()) {
			if (StringUtils.isBlank(name)) {
				nameKey = MsgKeysILV.MANDATORY;
			}
			// Only the first failing check sets the key: "012345678901" gets ZERO without reaching
			// the checksum test.
			if (StringUtils.isBlank(aadhaarNumber)) {
				uidKey = MsgKeysILV.MANDATORY;
			} else if (aadhaarNumber.startsWith("0") || aadhaarNumber.startsWith("1")) {
				uidKey = MsgKeysILV.ZERO;
			} else if (!Verhoeff.validate(aadhaarNumber)) {
				uidKey = MsgKeysILV.UID;
			} else if (enrollmentService.getReferences() != null
					&& aadhaarNumber.equals(enrollmentService.getReferences().getReferenceRelative().getAadhaarNumber())) {
				uidKey = MsgKeysILV.INTRO_UID_SAME;
			}
		}
		nameError = getMessage(nameKey);
		aadhaarNumberError = getMessage(uidKey);
		// Validity needs both looked-up messages to be null.
		setValid(nameError == null && aadhaarNumberError == null);
	}
}
