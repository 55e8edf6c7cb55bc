/*
 * Groups one login attempt's operator choice, resume password and validator, all built on the same
 * LoginContext; SessionService replaces the whole group to start a login over.
 */
package in.gov.valberio.ec.service.session.model;

import in.gov.valberio.ec.service.onboarding.UserCredentials;

/**
 * What the operator entered on the login screen, and its validator.
 */
public class OperatorLoginDetails {

	private final OperatorDetails operatorDetails;
	private final ResumePassword resumePassword;
	private final LoginValidator loginValidator;

	public OperatorLoginDetails(LoginContext ctx) {
		this.operatorDetails = new OperatorDetails(ctx);
		this.resumePassword = new ResumePassword(ctx);
		// Built last because the validator reads the operator details and resume password created
		// above.
		this.loginValidator = new LoginValidator(ctx, operatorDetails, resumePassword);
	}

	public OperatorDetails getOperatorDetails() {
		return operatorDetails;
	}

	public ResumePassword getResumePassword() {
		return resumePassword;
	}

	public LoginValidator getLoginValidator() {
		return loginValidator;
	}

	/**
	 * The chosen operator.
	 */
	public UserCredentials getCredentials() {
		return operatorDetails.getOperatorDetails();
	}
}
