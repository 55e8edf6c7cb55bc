/*
 * Checked failure of a recoverable-file operation, with or without an underlying cause.
 */
package in.gov.valberio.ec.security.impl;

public class RecoverableFileException extends Exception {

	RecoverableFileException(String message, Exception e) {
		super(message, e);
	}
	
	public RecoverableFileException(String message) {
		super(message);
	}
}
