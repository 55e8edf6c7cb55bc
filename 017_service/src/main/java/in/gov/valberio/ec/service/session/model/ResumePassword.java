package in.gov.valberio.ec.service.session.model;

import org.apache.commons.lang.StringUtils;

/**
 * The resume password that continues a saved session (step 2 of the login), and the OTP typed
 * during an operator sync. After MAX_ATTEMPTS wrong passwords the session can only be resumed by
 * a new operator sync.
 */
public class ResumePassword {

	static final int MAX_ATTEMPTS = 3;
	static final String MAX_ATTEMPTS_KEY = "msg-stat:Login.max.invalid.resume.key.attempts";

	private final LoginContext ctx;
	private String password;
	private String opSyncOtp;
	private int invalidAttempts;

	ResumePassword(LoginContext ctx) {
		this.ctx = ctx;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOpSyncOtp() {
		return opSyncOtp;
	}

	public void setOpSyncOtp(String opSyncOtp) {
		this.opSyncOtp = opSyncOtp;
	}

	/**
	 * While an OTP is being typed it is checked (six digits); otherwise the resume password is
	 * compared with the saved session's resume key, and each wrong try is counted.
	 */
	public boolean isValid() {
		return getError() == null;
	}

	public String getError() {
		if (opSyncOtp != null) {
			return opSyncOtp.matches("\\d{6}") ? null : "Please enter the 6 digit OTP.";
		}
		if (invalidAttempts >= MAX_ATTEMPTS) {
			return ctx.message(MAX_ATTEMPTS_KEY);
		}
		if (StringUtils.isBlank(password)) {
			return "Please enter the resume password.";
		}
		return null;
	}

	/**
	 * Checks the typed password against the session's resume key; called once per login try.
	 */
	boolean verify() {
		if (invalidAttempts >= MAX_ATTEMPTS || StringUtils.isBlank(password)) {
			return false;
		}
		if (password.equals(ctx.resumeKey())) {
			invalidAttempts = 0;
			return true;
		}
		invalidAttempts++;
		return false;
	}
}
