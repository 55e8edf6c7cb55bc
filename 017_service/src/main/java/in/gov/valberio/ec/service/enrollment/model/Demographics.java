/*
 * Groups the demographic sub-models (residential status, personal detail, contact, three relative
 * details and Brn) on one shared enrollment service and links them with listeners. A change of
 * residential status decides whether the contact email is mandatory. A change in the validity of
 * personal detail or contact recomputes this object's own validity. In update enrollments, changes
 * to the updated flags and to the biometric update type also recompute it, applying rules taken
 * from the enrollment service's mode.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;

/**
 * @Description POJO class having demographic details
 */
public class Demographics extends EnrolmentModelBase<Demographics> {

	private final ResidentialStatus residentialStatus;
	private final PersonalDetail personalDetail;
	private final Contact contact;
	private final RelativeDetail fatherDetail;
	private final RelativeDetail motherDetail;
	private final RelativeDetail otherDetail;
	private final Brn brnDetails;

	private final FieldInfoUtils fieldInfoUtils;

	public Demographics(EnrollmentService enrollmentService,
			FieldInfoUtils fieldInfoUtils) {

		super(enrollmentService);
		this.fieldInfoUtils = fieldInfoUtils;
		this.residentialStatus = new ResidentialStatus(enrollmentService);
		this.personalDetail = new PersonalDetail(enrollmentService);
		this.contact = new Contact(enrollmentService);
		this.fatherDetail = new RelativeDetail(enrollmentService);
		this.motherDetail = new RelativeDetail(enrollmentService);
		this.otherDetail = new RelativeDetail(enrollmentService);
		this.brnDetails = new Brn(enrollmentService);

		// Because && binds tighter than ||, email becomes mandatory either for a new universal
		// client enrollment of an NRI or foreign resident, or whenever the demographic tab is
		// required on its own.
		if(enrollmentService.isUniversalClientTrnx()){
			residentialStatus.addChangeListener((ResidentialStatus v) -> contact.getEmail()
					.setMandatory(enrollmentService.isNewEnrollmentUC() && (v.isNRI() || v.enrollmentService.isForeignResident()) || fieldInfoUtils.isDemographicTabRequired()));
		}else{
			// Outside universal client transactions, email is mandatory exactly when the resident
			// is NRI.
			residentialStatus
			.addChangeListener((ResidentialStatus v) -> contact.getEmail()
					.setMandatory(v.isNRI()));			
		}		

		// Only personal detail and contact feed this object's validity; the relative details and
		// Brn do not.
		personalDetail.addValidityChangeListener(this::reEvaluateDemographicsValidity);
		contact.addValidityChangeListener(this::reEvaluateDemographicsValidity);

		// The update mode is read once, here, so these listeners are either registered for the
		// whole life of the object or never.
		addEventListenersForUpdateEnrollment(enrollmentService
				.isUpdateEnrollment());
	}

	private void addEventListenersForUpdateEnrollment(boolean isUpdateEnrollment) {

		if (!isUpdateEnrollment) {
			return;
		}
		enrollmentService
				.addBiometricUpdateChangeListener(this::onBiometricUpdateTypeChange);
		personalDetail.addUpdateChangeListener(this::reEvaluateIsUpdated);
		contact.addUpdateChangeListener(this::reEvaluateIsUpdated);
	}

	public ResidentialStatus getResidentialStatus() {
		return residentialStatus;
	}

	public RelativeDetail getFatherDetail() {
		return fatherDetail;
	}

	public RelativeDetail getMotherDetail() {
		return motherDetail;
	}

	public RelativeDetail getOtherDetail() {
		return otherDetail;
	}

	public Brn getBrnDetails() {
		return brnDetails;
	}

	public PersonalDetail getPersonalDetail() {
		return personalDetail;
	}

	public Contact getContact() {
		return contact;
	}

	/**
	 * Sets this object's updated flag to the OR of personal detail and contact, and recomputes
	 * validity only when that flag actually flips.
	 */
	private void reEvaluateIsUpdated(EnrolmentModelBase isModified) {

		boolean prevUpdateValue = super.isUpdated();

		super.setUpdated(personalDetail.isUpdated() || contact.isUpdated());

		boolean isUpdated = super.isUpdated();
		if (prevUpdateValue != isUpdated) {
			reEvaluateDemographicsValidity(true);
		}
	}

	private void onBiometricUpdateTypeChange(Boolean isBiometricTypeSelected) {
		reEvaluateDemographicsValidity(true);
	}

	/**
	 * Checks father first, then mother, and falls back to the other relative's type even when that
	 * relative is not marked HOF.
	 */
	public RelationshipType getHofRelationType() {
		if (fatherDetail.isHOF()) {
			return fatherDetail.getRelationType();
		} else if (motherDetail.isHOF()) {
			return motherDetail.getRelationType();
		}
		return otherDetail.getRelationType();
	}

	/**
	 * Each later rule overrides the earlier result: first the incoming flag AND child validity,
	 * then the NRI document-update override, then the update-enrollment rules. Example: in a
	 * non-UC update with valid children but nothing updated and no biometric update, the last
	 * branch gives false.
	 */
	private void reEvaluateDemographicsValidity(Boolean isValid) {

		isValid = isValid && personalDetail.isValid() && contact.isValid();

		if ((enrollmentService.isOffLineDocumentUpdate() || enrollmentService.isDocumentUpdate())
				&& enrollmentService.isNRIEnrolment()) {
			isValid = true;
		}

		if (enrollmentService.isUpdateEnrollment() 
				&& !enrollmentService.isUpdateUC()) {
			// For an offline document update, the name and Aadhaar number checks are added on top
			// of the earlier result.
			if (enrollmentService.isOffLineDocumentUpdate()) {
				// For offline Document update Name and Aadhaar number must be valid
				isValid = isValid && this.getPersonalDetail().getName().isValid() 
						&& this.getPersonalDetail().getAadhaarNumber().isValid();
			} else if (enrollmentService.isDocumentUpdate()) { // Document Update
				// A plain document update is always valid, whatever the child state.
				isValid = true;
			} else {
				isValid = isValid
						&& (personalDetail
								.isUpdated()
								|| contact.isUpdated()
								|| enrollmentService.isBiometricUpdate());
			}
		}

		super.setValid(isValid);
	}

	public FieldInfoUtils getFieldInfoUtils() {
		return fieldInfoUtils;
	}

}
