package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * <pre>
 * Holds the Aadhaar Number, and {@link #isValid()} indicates if it is a valid
 * Verhoeff checksummed number. 
 * Aadhaar Number is required for update Enrollments. For normal enrollments
 * it is not required.
 * </pre>
 * 
 */
public class AadhaarNo extends EnrolmentModelBase<AadhaarNo> {

	/**
	 *  element containing Aadhaar Number of the Resident
	 *  To be filled normally for update request
	 */
	private String aadhaarNumber = "";

	private String aadhaarNumberError;

	AadhaarNo (EnrollmentService enrollmentService) {
		super(enrollmentService);
		// A non-update enrolment starts valid because no number is required; an update starts
		// invalid until a number is entered.
		setValid(!enrollmentService.isUpdateEnrollment());
		setMandatory(enrollmentService.isUpdateEnrollment()); // mandatory only for updates
	}

	// --- Aadhaar Number --- //

	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
		// Validation runs before the change event so listeners see the new error and validity.
		validate();
		fireChangeEvent(this);
	}

	public String getFormattedAadhaarNumber() {
		// Needs at least 8 characters; the initial empty value throws
		// StringIndexOutOfBoundsException. Example: "234567890123" gives "2345-6789-0123".
		return aadhaarNumber.substring(0, 4) +"-"+aadhaarNumber.substring(4, 8)+"-"+aadhaarNumber.substring(8);
	}

	public String getAadhaarNumberError() {
		return aadhaarNumberError;
	}

	// --- Validation --- //

	private void validate() {
		validateAadhaarNumber();
		setValid(aadhaarNumberError == null);
	}

	private void validateAadhaarNumber() {
		MsgKeysILV aadhaarErrorMsgKey = null;

		// When not mandatory no key is chosen, so no content check is made.
		if (isMandatory()) {
			if (StringUtils.isBlank(aadhaarNumber)) {
				aadhaarErrorMsgKey = MsgKeysILV.MANDATORY;
			} else {
				// A leading 0 or 1 is reported as ZERO before the Verhoeff checksum is tried.
				if (!aadhaarNumber.startsWith("0") && !aadhaarNumber.startsWith("1")) {
					if (aadhaarNumber.length() != 12 || !Verhoeff.validate(aadhaarNumber)) {
						aadhaarErrorMsgKey = MsgKeysILV.UID;
					}
				} else {
					aadhaarErrorMsgKey = MsgKeysILV.ZERO;
				} 				
			}
		}
		
		aadhaarNumberError = getMessage(aadhaarErrorMsgKey);
	}

}
