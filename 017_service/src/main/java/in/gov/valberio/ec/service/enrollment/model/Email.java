/*
 * Models the email field: the entered address, the address already on record and the current error
 * message. Every setter that can change the outcome re-runs validate, which picks an error
 * message, sets validity and, in most setters, fires change events that listeners such as
 * Demographics react to. How validity is set depends on whether the transaction is a universal
 * client one.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Email extends EnrolmentModelBase<Email> {

	private String email = "";
	private String existingEmail = "";
	private String emailError;

	private boolean isEmailVerified = false;

	/**
	 * Starts valid, so an optional, untouched email does not block the form.
	 */
	public Email(EnrollmentService enrollmentService) {
		super(enrollmentService);
		super.setValid(true);
	}

	public String email() {
		return email;
	}

	/**
	 * Shows the address on record when nothing has been entered.
	 */
	public String getEmailForDisplay() {
		return StringUtils.isNotBlank(email) ? email : existingEmail;
	}

	public String getEmailError() {
		return emailError;
	}

	public boolean isEmailVerified() {
		return isEmailVerified;
	}

	public void setEmailVerified(boolean isEmailVerified) {
		this.isEmailVerified = isEmailVerified;
		validate();
		super.fireChangeEvent(this);
	}

	public void setEmail(String email) {
		// setMandatory runs validate against the old address before it is assigned; the validate
		// call below repeats it with the new value.
		boolean isNewEnrollment = !enrollmentService.isUpdateEnrollment();
		setMandatory(
				isNewEnrollment && !StringUtils.isBlank(email)
						|| enrollmentService.isNRIEnrolment() || isUpdated() || enrollmentService.isForeignResident());
		this.email = email;
		validate();
		// In universal client transactions, validity is left to the rules inside validate.
		if (!enrollmentService.isUniversalClientTrnx()) {
			super.setValid(emailError == null);
		}
		super.fireChangeEvent(this);
	}

	@Override
	public void setMandatory(boolean isMandatory) {
		super.setMandatory(isMandatory);
		validate();
	}

	public String getExistingEmail() {
		return existingEmail;
	}

	public void setExistingEmail(String existingEmail) {
		this.existingEmail = existingEmail;
	}

	@Override
	public void setUpdated(boolean isUpdated) {
		super.setUpdated(isUpdated);
		// Also records the email bit in the update bit set, using the same flag.
		super.setUpdatedBit(isUpdated, BitIdentifierSelection.EMAILBIT.getBitIndentifier());
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	private void validate() {
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9]+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
				+ "(\\.[A-Za-z]{2,})$";
		Object emailErrorMsgKey = null;
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		if (isMandatory()) {
			if (StringUtils.isBlank(email)) {
				emailErrorMsgKey = MsgKeysILV.EMAIL_MANDATORY;
			} else if (!StringUtils.isBlank(email)) {
				Matcher matcher = pattern.matcher(email);
				if (!matcher.matches()) {
					emailErrorMsgKey = MsgKeysILV.EMAIL_INVALID;
				} else if (!enrollmentService.getDemographics()
						.getResidentialStatus().isNRI()
						&& email.equals(existingEmail)) {
					emailErrorMsgKey = MsgKeysILV.EMAIL_SAME;
				} else if (enrollmentService.isUniversalClientTrnx() && email.equals(existingEmail)) {
					emailErrorMsgKey = MsgKeysILV.EMAIL_SAME;
				}
			}
		}
		// In a universal client HOF enrollment, the result above is discarded and only a non-blank
		// address on record is checked against the pattern.
		if (enrollmentService.isHofEnrollment() && enrollmentService.isUniversalClientTrnx()) {
			// For HOF enrollment the entered email is not checked; only an
			// existing email must be well formed
			emailErrorMsgKey = null;
			if (!StringUtils.isBlank(existingEmail)) {
				Matcher matcher = pattern.matcher(existingEmail);
				if (!matcher.matches()) {
					emailErrorMsgKey = MsgKeysILV.EMAIL_INVALID;
				}
			}
		}

		this.emailError = getMessage(emailErrorMsgKey);
		// In a universal client transaction with a mandatory email, validity changes only for a
		// new or update UC transaction; otherwise the previous validity stays.
		if (enrollmentService.isUniversalClientTrnx() && isMandatory()) {
			if (enrollmentService.isNewEnrollmentUC()) {
				super.setValid(emailError == null);
			}
			if (enrollmentService.isUpdateUC()) {
				super.setValid(emailError == null);
			}
		} else {
			super.setValid(emailError == null);
		}
	}

}
