/*
 * Shared settings for gateway calls: HTTP timeouts, retry and backoff values, OAuth labels, header
 * names, endpoint paths, and the serving data-centre header. HttpConnection and
 * OAuthGWRequestHandler implement the interface to use these names directly. Paths are appended to
 * a domain, and {uid} or {sid} placeholders are filled from path-parameter maps.
 */
package in.gov.valberio.ec.oauthapi;

public interface OauthGWConstants {

	/*
	Timeout in milliseconds
	 */
	public static final int CONN_TIMEOUT = 100000;
	/**
	 * 100000 ms is 100 seconds. HttpConnection uses CONN_TIMEOUT when opening a connection and
	 * this value as the socket timeout for reads.
	 */
	public static final int SOCK_TIMEOUT = 100000;
	/**
	 * This is the total number of attempts, including the first, for GETs and for POSTs whose URL
	 * does not contain "authwrapper".
	 */
	public static final int maxRetry = 3;
	/**
	 * A single attempt, used for POST URLs that contain "authwrapper".
	 */
	public static final int maxRetryAuth = 1;
	public static final int initialIntervalMillis = 1000;
	/**
	 * With a multiplier of 1, the exponential backoff stays at 1000 ms before every retry.
	 */
	public static final int multiplier = 1;

	public static final String CLIENT_ID_LABEL = "client_id";
	public static final String CODE_VERIFIER_LABEL = "code_verifier";
	public static final String GRANT_TYPE_LABEL = "grant_type";
	public static final String CODE_LABEL = "code";
	public static final String REFRESH_TOKEN_LABEL = "refresh_token";
	public static final String SKIP_LABEL = "skip";
	/**
	 * Holds the same text as REFRESH_TOKEN_LABEL.
	 */
	public static final String REFRESH_TOKEN_GRANT_TYPE = "refresh_token";

	public static final String EXP_CLAIM = "exp";

	public static final String OP_UID = "uid";
	public static final String OP_NAME = "user_name";
	public static final String OP_ID_KEY = "operatorCode";
	public static final String APP_ID = "ECMP";

	public static final String TOKEN_GENERATION_ENDPOINT = "/access/oauth/token";
	public static final String CONSENT_TOKEN_GENERATION_ENDPOINT = "/consent/oauth/token";

	public static final String CHECK_TOKEN = "/access/check_refresh_token";

	public static final String CKECK_PAC = "/ss/uc/pacDetails";

	public static final String HEADER_AUTHORIZATION = "Authorization";
	public static final String HEADER_CONSENT_AUTHORIZATION = "cAuthorization";
	public static final String HEADER_HOF_CONSENT_AUTHORIZATION = "hAuthorization";
	public static final String HEADER_X_REQUEST_ID = "X-Request-Id";
	public static final String HEADER_RETRY_COUNT = "retry-count-tracker";
	public static final String HEADER_CLIENT_VERSION = "client-version";
	public static final String HEADER_APP_ID = "appId";
	public static final String FORWARD_AUTH_XML = "Forward-Auth-Xml";
	/**
	 * Ends with a space, so appending a token directly gives "Bearer " followed by the token.
	 */
	public static final String BEARER_LABEL = "Bearer ";

	// API end points related constant values added here
	public static final String SRN_GENERATOR_ENDPOINT = "/uos/ext/generate/srn";
	public static final String SAVE_DOCUMENTS_ENDPOINT = "/uos/ext/documents";
	/**
	 * HttpConnection.replacePathParams fills {uid} from the path-parameter entry keyed "uid". The
	 * {sid} paths below are filled the same way.
	 */
	public static final String PROFILE_ENDPOINT="/uos/ext/demographics/profile/{uid}";
	public static final String COUNT_ENDPOINT="/uos/ext/demographics/update/count/{uid}";
	public static final String UPDATE_DEMOGRAPHICS_ENDPOINT="/uos/ext/demographics/update";
	public static final String ACK_SLIP_ENDPOINT="/uos/ext/demographics/download/ackslip/{sid}";
	public static final String GENERIC_UPLOAD_DOC_ENDPOINT="/uos/ext/slip/upload";
	public static final String GENERIC_OTP_GENERATE_ENDPOINT="/uos/ext/genericOtp/generate";
	public static final String GENERIC_OTP_MATCH_ENDPOINT="/uos/ext/genericOtp/match";
	public static final String GENERIC_EOTP_GENERATE_ENDPOINT="/uos/ext/genericEmailOtp/generate";
	public static final String GENERIC_EOTP_MATCH_ENDPOINT="/uos/ext/genericEmailOtp/match";
	public static final String MDA_ENDPOINT = "/mda/graphql";
	/**
	 * Every AUTHWRAPPER path contains "authwrapper", so doPostJson gives it one attempt only.
	 */
	public static final String AUTHWRAPPER_OPERATOR_ENDPOINT = "/operator/authwrapper/uc/bioAuth/1.6";
	public static final String AUTHWRAPPER_RESIDENT_ENDPOINT = "/resident/authwrapper/uc/bioAuth/1.6";
	public static final String AUTHWRAPPER25_OPERATOR_ENDPOINT = "/operator/authwrapper/uc/bioAuth/2.5";
	public static final String AUTHWRAPPER25_RESIDENT_ENDPOINT = "/operator/authwrapper/uc/bioAuth/2.5";
	/**
	 * These confirm paths do not contain "authwrapper", so POSTs to them get the usual maxRetry
	 * attempts.
	 */
	public static final String AUTHWRAPPER_CONFIRM_AUTH_ENDPOINT="/uos/ext/auth16";
	public static final String AUTHWRAPPER_CONFIRM_AUTH25_ENDPOINT="/uos/ext/auth25";
	public static final String DOC_VALIDATION_ENDPOINT = "/uos/ext/dvs/rois/doc";
	public static final String BRN_CHILD_INFO_ENDPOINT = "/uos/ext/brn/getChildInfo";
	public static final String BRN_STATE_LIST_ENDPOINT = "/childenrollmentservices/getbrnstates";
	public static final String CANCEL_REQUEST= "/uos/ext/cancel/{sid}";
	public static final String STATUS_REQUEST= "/enrolstatus/ucpacketstatus";
	public static final String OP_LOGOUT = "/access/oauth/logout";
	/**
	 * The response header that HttpConnection reads to tag telemetry with the data centre that
	 * served the reply.
	 */
	public static final String X_SERVING_DC = "x-serving-dc";
}
