/*
 * Verification failure that keeps the given exception as its cause.
 */
package in.gov.valberio.ec.service.verification;

public class MachineCodeCalculationException extends VerificationException{
	public MachineCodeCalculationException(Exception exception){
		super(exception);
	}
}
