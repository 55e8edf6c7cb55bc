package in.gov.valberio.ec.service.session.model;

/**
 * Decides whether the login screen's entries let the operator in. A first login (step 1) needs a
 * valid operator. When a session from an earlier operator sync waits (step 2), the operator's UID
 * and the resume password are needed too, unless the operator chose to sync again.
 */
public class LoginValidator {

	private final LoginContext ctx;
	private final OperatorDetails operatorDetails;
	private final ResumePassword resumePassword;
	private String loginError;
	private boolean step2Completed;

	LoginValidator(LoginContext ctx, OperatorDetails operatorDetails, ResumePassword resumePassword) {
		this.ctx = ctx;
		this.operatorDetails = operatorDetails;
		this.resumePassword = resumePassword;
	}

	public void validate(boolean doOpSync) {
		step2Completed = false;
		loginError = operatorDetails.isValid() ? null
				: operatorDetails.getIdError() != null ? operatorDetails.getIdError() : operatorDetails.getUidError();
		if (loginError != null || doOpSync || !isStep2LoginStarted()) {
			return;
		}
		step2Completed = resumePassword.verify();
		if (!step2Completed) {
			String error = resumePassword.getError();
			loginError = error != null ? error : "The resume password is not correct.";
		}
	}

	public boolean isValid() {
		return loginError == null;
	}

	public String getLoginError() {
		return loginError;
	}

	public boolean isStep2LoginStarted() {
		return ctx.hasSavedSession();
	}

	public boolean isStep2LoginCompleted() {
		return step2Completed;
	}

	public boolean isOnlineLogin() {
		return ctx.isOnlineSession();
	}
}
