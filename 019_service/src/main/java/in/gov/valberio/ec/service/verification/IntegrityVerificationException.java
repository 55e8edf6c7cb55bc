package in.gov.valberio.ec.service.verification;

/**
 * 
 *   This exception is the parent exception used for verifying integrity
 * 
 *
 */
public class IntegrityVerificationException extends Exception {
}
