package in.gov.valberio.ec.service.verification;

/**
 * This class Thrown when Enroll Client is not responding.
 * 
 * 
 */
public class EnrolServiceClientInvalidPingResponseException extends VerificationException{

	EnrolServiceClientInvalidPingResponseException(String message){
		super(message);
	}
}
