/*
 * Error short names that the validation and logout responses are switched on; an empty name means
 * success.
 */
package in.gov.valberio.ec.ui.sessionlogout;

class SessionLogoutExceptionType {

	static final String ERR_CLIENT_VERIFICATION_FAILURE = "CLIENT_VERIFICATION_FAILURE";
	static final String ERR_SESSION_NOT_FOUND = "SESSION_NOT_FOUND";
	static final String ERR_SESSION_SIGNATURE_INVALID = "SESSION_SIGNATURE_INVALID";
	static final String ERR_SESSION_NOT_ACTIVE = "SESSION_NOT_ACTIVE";
}
