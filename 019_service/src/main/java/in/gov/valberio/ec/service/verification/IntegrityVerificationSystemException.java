package in.gov.valberio.ec.service.verification;

/**
 *
 * This is the exception to be thrown if any error occurs in the system while
 * verifying integrity
 */
public class IntegrityVerificationSystemException extends IntegrityVerificationException{

}
