package in.gov.valberio.ec.service.verification;

/**
 *   This exception is thrown on failure to verify client checksum
 * 
 *
 */
public class ClientChecksumVerificationFailedException extends VerificationException{

}
