/*
 * Verification failure with no message, cause or fields of its own.
 */
package in.gov.valberio.ec.service.verification;

public class MachineCodeChangedException extends VerificationException{
	
}
