/*
 * Enumerates the outcomes of station onboarding, registration helper calls, token checks and
 * server requests. Each constant carries a fixed English description that callers read through
 * getDescription.
 */
package in.gov.valberio.ec.ecmpapi;

/**
 * Status enum for onboarding station
 * 
 * */
public enum CIDRStatus {
	/**
	 * SUCCESS is the only constant here that does not describe a failure.
	 */
	SUCCESS("Success"),
	
	STATION_IN_USE("Station number already in use"),
	
	EA_NOT_LINKED_TO_REGISTRAR("Enrolment agency not linked to registrar"),
	
	INVALID_ENROLMENT_AGENCY("Invalid enrolment agency code"),	
	
	INVALID_REGISTRAR("Invalid registrar id"),	
	
	NETWORK_ERROR("Network error. Please check internet connection and try again."),

	LOCAL_DATA_ERROR("Failed to update local data"),
	
	
	// Errors of station registration helper API
	SEQUENCE_UPDATE_FAILURE("Setting up of New Sequence failed."),
	TOKEN_SAVE_FAILURE("Saving the tokens failed."),
	LOGIN_FAILURE("Login Authentication failed."),	
	INVALID_STATION("Invalid Station"),
	INVALID_PACKET_DATE("Invalid Packet date."),
	AUTHORIZATION_FAILED("Packet Update Authorization Failed."),
	PACKET_SIZE_EXCEEDED("Packet Size Exceeded."),	
	PACKET_STATUS_UPDATE_INTERNAL_FAILURE("Packet Status update failure internally."),
	DEREGISTRATION_FAIL("Deregistration Failed."),	
	
	// Token Related Errors Generated after Pre Sync
	
	
	INVALID_TIMESTAMP("Invalid date and time"),
	INVALID_TOKEN("Invalid Token"),
	UNKNOWN_ERROR("Currently server is unable to process your request.Please try after some time."),
	
	// Errors of ECMP
	
	REGISTRATION_ERROR("Registration request failed"), 
	NO_ERROR_DESCRIPTION_FROM_SERVER("No error description from server"),
	
	OUC_ACCESS_ERROR("Unable to read/write station settings via ouc");
	
	/**
	 * Set once per constant by the private constructor and never changed, since there is no
	 * setter, so each constant's text stays the same for the life of the program.
	 */
	private final String description;
	
	private CIDRStatus(String desc) {
		description = desc;
	}
	
	public String getDescription() {
		return description;
	}
}
