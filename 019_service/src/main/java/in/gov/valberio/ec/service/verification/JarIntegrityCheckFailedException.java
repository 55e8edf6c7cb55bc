package in.gov.valberio.ec.service.verification;

/**
 * This exception is thrown if digest of two files (jar files) cannot be matched
 * used to check integrity
 * 
 */
public class JarIntegrityCheckFailedException extends IntegrityVerificationException{

}
