/*
 * Checked exception for a signature that failed verification, optionally with its cause.
 */
package in.gov.valberio.ec.security.impl;

public class SignatureNotVerifiedException extends Exception {
	public SignatureNotVerifiedException(String message) {
		super(message);
	}

	public SignatureNotVerifiedException(String message, Exception e) {
		super(message, e);
	}
}
