package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

/**
 * BiometricsException holds the available and missing fingers and eyes of the applicant.
 */
public class BiometricsException extends EnrolmentModelBase<BiometricsException> {

	/**
	 * Holds a private copy, so changes to the caller's detail object after setExceptionDetail do
	 * not reach this model.
	 */
	private BiometricsExceptionDetail exceptionDetail;

	BiometricsException(EnrollmentService enrollmentService) {
		super(enrollmentService);
		this.exceptionDetail = new BiometricsExceptionDetail();
		this.validate();
	}

	public BiometricsExceptionDetail getExceptionDetail() {
		return this.exceptionDetail;
	}

	public void setExceptionDetail(BiometricsExceptionDetail exceptionDetail) {
		// An equal detail is ignored, so no change event fires. A different one is stored as a
		// clone of fresh lists.
		if (!exceptionDetail.equals(this.exceptionDetail)) {
			this.exceptionDetail = exceptionDetail.clone();
			this.validate();
			this.fireChangeEvent(this);
		}
	}

	/**
	 * Invalid (valid = false) when a full biometric exception is set and the
	 * pre-sync preference does not allow full biometric exceptions.
	 */
	private void validate() {
		boolean valid = true;
		// A full exception is the only invalid state, and only when the pre-sync preference
		// disallows it.
		if (this.exceptionDetail.isFullBiometricsException() && !this.enrollmentService.getPreSyncPreference().getAllowFullBe()) {
			valid = false;
		}

		this.setValid(valid);
	}
}
