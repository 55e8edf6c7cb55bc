package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.Arrays;
import java.util.List;

/**
 * Groups the resident's personal details: name, age or date of birth (with its confirmation),
 * gender (with its confirmation), Aadhaar number, NPR number and the foreign resident's document
 * details. It is valid while all of them are valid, and updated while any of them is updated.
 */
public class PersonalDetail extends EnrolmentModelBase<PersonalDetail> {

	private final Name name;
	private final AgeDob ageDob;
	private final ConfirmDob confirmDob;
	private final ApplicantGender applicantGender;
	private final ApplicantConfirmGender applicantConfirmGender;
	private final AadhaarNo aadhaarNumber;
	private final ForeignDetail foreignDetail;
	private final Npr npr;
	private final List<EnrolmentModelBase<?>> parts;

	PersonalDetail(EnrollmentService enrollmentService) {
		super(enrollmentService);
		name = new Name(enrollmentService);
		ageDob = new AgeDob(enrollmentService);
		confirmDob = new ConfirmDob(enrollmentService);
		applicantGender = new ApplicantGender(enrollmentService);
		applicantConfirmGender = new ApplicantConfirmGender(enrollmentService);
		aadhaarNumber = new AadhaarNo(enrollmentService);
		foreignDetail = new ForeignDetail(enrollmentService);
		npr = new Npr(enrollmentService);
		parts = Arrays.asList(name, ageDob, confirmDob, applicantGender, applicantConfirmGender, aadhaarNumber,
				foreignDetail, npr);

		name.addValidityChangeListener(this::reEvaluateValidity);
		ageDob.addValidityChangeListener(this::reEvaluateValidity);
		confirmDob.addValidityChangeListener(this::reEvaluateValidity);
		applicantGender.addValidityChangeListener(this::reEvaluateValidity);
		applicantConfirmGender.addValidityChangeListener(this::reEvaluateValidity);
		aadhaarNumber.addValidityChangeListener(this::reEvaluateValidity);
		foreignDetail.addValidityChangeListener(this::reEvaluateValidity);
		npr.addValidityChangeListener(this::reEvaluateValidity);

		name.addChangeListener(e -> fireChangeEvent(this));
		ageDob.addChangeListener(e -> fireChangeEvent(this));
		applicantGender.addChangeListener(e -> fireChangeEvent(this));
		aadhaarNumber.addChangeListener(e -> fireChangeEvent(this));

		if (enrollmentService.isUpdateEnrollment()) {
			name.addUpdateChangeListener(this::reEvaluateUpdateState);
			ageDob.addUpdateChangeListener(this::reEvaluateUpdateState);
			confirmDob.addUpdateChangeListener(this::reEvaluateUpdateState);
			applicantGender.addUpdateChangeListener(this::reEvaluateUpdateState);
			applicantConfirmGender.addUpdateChangeListener(this::reEvaluateUpdateState);
			foreignDetail.addUpdateChangeListener(this::reEvaluateUpdateState);
		}
		reEvaluateValidity(true);
	}

	public Name getName() {
		return name;
	}

	public AgeDob getAgeDob() {
		return ageDob;
	}

	public ConfirmDob getConfirmDob() {
		return confirmDob;
	}

	public ApplicantGender getApplicantGender() {
		return applicantGender;
	}

	public ApplicantConfirmGender getApplicantConfirmGender() {
		return applicantConfirmGender;
	}

	public AadhaarNo getAadhaarNumber() {
		return aadhaarNumber;
	}

	public ForeignDetail getForeignDetail() {
		return foreignDetail;
	}

	public Npr getNpr() {
		return npr;
	}

	/** Clears the entered name, gender and age or date of birth (the one in use), e.g. when the BRN choice changes. */
	public void cleanValues() {
		name.setName("");
		name.setNameLocal("");
		applicantGender.setGender(null);
		applicantGender.setGenderLocal("");
		ageDob.setAge("");
		ageDob.setDob("", "", "");
	}

	public void setNpr(String nprNumber) {
		npr.setNprNumber(nprNumber);
	}

	public void setFullName(String fullName) {
		name.setName(fullName);
	}

	public void setFullNameLocal(String fullNameLocal) {
		name.setNameLocal(fullNameLocal);
	}

	public void setNewName(String newName) {
		name.setNewName(newName);
	}

	public void setNewNameLocal(String newNameLocal) {
		name.setNewNameLocal(newNameLocal);
	}

	public void setAadhaarNumber(String aadhaarNo) {
		aadhaarNumber.setAadhaarNumber(aadhaarNo);
	}

	/** Sets the gender from its shorthand ("M", "F", "T") or name. */
	public void setApplicantGender(String gender) {
		applicantGender.setGender(Gender.fromString(gender));
	}

	public void setGenderLocal(String genderLocal) {
		applicantGender.setGenderLocal(genderLocal);
	}

	/** Sets the confirmed gender from its shorthand ("M", "F", "T") or name. */
	public void setApplicantConfirmGender(String gender) {
		applicantConfirmGender.setGender(Gender.fromString(gender));
	}

	public void setConfirmGenderLocal(String genderLocal) {
		applicantConfirmGender.setGenderLocal(genderLocal);
	}

	private void reEvaluateValidity(Boolean ignored) {
		super.setValid(parts.stream().allMatch(EnrolmentModelBase::isValid));
	}

	/**
	 * The update event fires only when the combined updated state changes.
	 */
	private void reEvaluateUpdateState(EnrolmentModelBase<?> part) {
		boolean wasUpdated = super.isUpdated();
		super.setUpdated(parts.stream().anyMatch(EnrolmentModelBase::isUpdated));
		if (wasUpdated != super.isUpdated()) {
			super.fireUpdateChangeEvent(this);
		}
	}
}
