package in.gov.valberio.ec.ui.oponlinelogin;

/**
 * Constants used in Operator Online Login UI.
 */
public interface IOperatorOnlineLoginConstants {
	
	/**
	 * OAuth request parameter names, sent as query parameters to the gateway's authorize and
	 * access endpoints; the values must match what the gateway expects.
	 */
	String OAUTH_ENDPOINT = "/oauth/authorize";
	String LOGIN_ENDPOINT = "/access";
	String CLIENT_ID_LABEL = "client_id";
	String GRANT_TYPE_LABEL = "grant_type";
	String RESPONSE_TYPE_LABEL = "response_type";
	String SCOPE_LABEL = "scope";
	String CODE_CHALLENGE_LABEL = "code_challenge";
	String CODE_CHALLENGE_METHOD_LABEL = "code_challenge_method";
	/**
	 * PKCE method: the code challenge is the base64url-encoded SHA-256 hash of the code verifier,
	 * not the verifier itself.
	 */
	String CODE_CHALLENGE_METHOD_S256 = "S256";
	String ROLE_LABEL = "role";
	String TELEMETRY_SESSION_ID = "telemetry_session_id";

	/** Performs Operator Login. */
	String OPERATOR_LOGIN = "login";
	/** Initiates PAC Call. */
	String PAC_CALL = "pacCall";
	/** Initiates PAC details call. */
	String PAC_INITIATE = "pacInitiate";
	/** Scanner selection */
	String SCANNER_SELECT = "scanner_select";
	/** Resident login */
	String RESIDENT_LOGIN = "resident_login";
	/** Transaction selection */
	String OPERATOR_TRANSACTION_TYPE = "operatorTransactionType";
	/** Cancel demographic */
	String CANCEL_DEMO = "cancelDemo";
	/** User Agent */
	String USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.102 Safari/537.36 ECMP";
	/** Transaction Selected */
	String TRANSACTION_SELECTED = "transaction_selected";
	/** View update operator bio login popup */
	String BIO_LOGIN_POPUP = "showBioLoginPopup";
	/** View update resident bio login popup */
	String RES_BIO_LOGIN_POPUP = "showResBioLoginPopup";
	/** Mobile Email Submit */
	String MOBILE_EMAIL_SUBMIT = "mobile_email_submit";
	/** Show transaction based on type */
	String SHOW_TRANX = "test_trnx";
	/** 2nd Transaction Window Display */
	String SHOW_TRANX2 = "test_trnx2";
	/** Mode selection */
	String MODE_SELECT = "mode_select";
	/** Operator Logout */
	String OP_LOGOUT = "operator_logout";
	/** Supervisor login (the event SupervisorAuthenticationController handles) */
	String SUPERVISOR_AUTH = "supervisorAuth";

}
