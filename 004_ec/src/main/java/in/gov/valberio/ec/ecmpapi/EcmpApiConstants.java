/*
 * Collects the header names, endpoint paths, message values and telemetry settings shared by the
 * ECMP API classes. As interface fields, all of them are implicitly public, static and final.
 */
package in.gov.valberio.ec.ecmpapi;

/**
 * This interface contains the constants for the ECMP Java API.
 * 
 */

interface EcmpApiConstants {

	String HEADER_X_CLIENT_IDENTIFICATION = "X-Client-Identification";

	String HEADER_X_CLIENT_VERIFICATION = "X-Client-Verification";

	String HEADER_X_REQUEST_DEVICE_TYPE = "X-Request-Device-Type";

	String HEADER_X_RESPONSE_KEY = "X-Response-Key";

	String HEADER_X_REQUEST_PARAMS = "X-Request-Params";

	String HEADER_X_SESSION_VERIFICATION = "X-Session-Verification";
	
	String X_SERVER_SESSION_DETAILS = "X-Server-SessionDetails";
	
	String X_IVS_ERROR = "X-IVS-Error";

	/**
	 * This is a relative path, so when it is opened as a file it resolves against the process's
	 * working directory.
	 */
	String PROXY_LOCATION = "./conf/proxy.properties";
	
	String CONNECTION_FAILURE = "Connection Failure";
	
	String XML_CREATION_FAILURE = "XmlCreationFailure";
	
	String XML_PARSING_FAILURE = "XmlParsingFailure";
	
	/**
	 * The endpoint values are bare paths beginning with a slash and need a scheme and host before
	 * use. The two telemetry endpoints below are the only full URLs here.
	 */
	String REGISTRATION_ENDPOINT = "/admin/enrolmentagency";
	
	String DEREGISTRATION_ENDPOINT ="/admin/deregistration/enrolmentagency/station";
	
	String PRE_SYNC_ENDPOINT = "/admin/presync/config/params";
	
	String BIO_VERIFY_ENDPOINT = "/uidclientintegrationserver/verifyBio";
	
	/**
	 * The _25 endpoints are separate paths from their unsuffixed counterparts, not options added
	 * to them.
	 */
	String BIO_VERIFY_ENDPOINT_25 ="/uidclientintegrationserver/verifyBio25";
	
	String TOKEN_SYNC_ENDPOINT = "/uidclientintegrationserver/requestToken";
	
	String CID_OTP_ENDPOINT = "/uidclientintegrationserver/cidOtp";
	
	String OPSYNC_DETAILS_SUBMIT_ENDPOINT = "/uidclientintegrationserver/v3/operatorCenterSyncApiDetailsSubmit";
	
	String OPSYNC_OTP_SUBMIT_ENDPOINT = "/uidclientintegrationserver/v2/operatorCenterSyncApiOtpSubmit";

	String OPSYNC_OTP_SUBMIT_ENDPOINT_25 = "/uidclientintegrationserver/v25/operatorCenterSyncApi25";
	
	String FIND_AADHAAR_ENDPOINT = "/ecmp/findaadhaar";
	
	String REGISTERED_DEVICE_TYPE_ENDPOINT = "/ecmp/registereddevice/type";
	
	String SESSION_VERIFICATION_ENDPOINT = "/ecmp/session/verify";
	
	String SESSION_LOGOUT_ENDPOINT = "/ecmp/session/logout";
	
	String MANDATORY_BIOMETRIC_CHECK_ENDPOINT = "/ecmp/mandatorybiometriccheckV2";
	
	String UPDATE_COUNT_CHECK_ENDPOINT = "/ecmp/StatusSearchUpdateCount";         
	
	String STATION_REGISTRATION_HELPER_ENDPOINT = "/ecmp/station/TEMSubmit";
	
	/**
	 * TOKEN_API holds a plain identifier rather than a path, and its text is PACKET_STATUS_API
	 * rather than matching the constant's name.
	 */
	String TOKEN_API = "PACKET_STATUS_API";
	
	String ACTIVE_SESSION_EXISTS = "ACTIVE_SESSION_EXISTS";
	
	String DISCLOSURE_ENDPOINT = "/ecmp/enrolment/uploadedpacketcount";
	
	String HEADER_X_OSD_VERSION= "X-OSD-Version";
	
	String DOC_ARCHIVAL_API_ENDPOINT = "/ecmp/docupdatestatus/getDocumentUpdateStatus";
	
	/**
	 * The explicit public static final is redundant on interface fields, so these constants behave
	 * exactly like the ones above.
	 */
	public static final String TELEMETRY_LOG_ENDPOINT = "https://myaadhaarstage.valberio.gov.in/telemetryservice/log";
	
	public static final String TELEMETRY_CHANNEL = "test";
	
	public static final String TELEMETRY_ENV = "Production";
	
	public static final String TELEMETRY_METRICS_ENDPOINT = "https://myaadhaarstage.valberio.gov.in/telemetryservice/send-metrics";
	
	public static final String GPS_VALIDATION_ENDPOINT = "/ecmp/longitudeLatitude/getLongitudeLatitude";
}
