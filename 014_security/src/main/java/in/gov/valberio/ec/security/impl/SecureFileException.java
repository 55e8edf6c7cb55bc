/*
 * Recoverable-file failure raised from a secure file's encrypt or decrypt step.
 */
package in.gov.valberio.ec.security.impl;

public class SecureFileException extends RecoverableFileException {
	public SecureFileException(String message, Exception e) {
		super(message, e);
	}
}
