package in.gov.valberio.ec.service.verification;

/**
 *   This exception is thrown on fail to verify LVS checksum
 * 
 *
 */
public class LVSChecksumVerificationFailedException extends VerificationException{

}
