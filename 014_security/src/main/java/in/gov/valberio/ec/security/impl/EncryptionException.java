/*
 * Recoverable-file failure for encryption; only code in this package can construct it.
 */
package in.gov.valberio.ec.security.impl;

public class EncryptionException extends RecoverableFileException
{
    EncryptionException(String message, Exception e) {
        super(message, e);
    }
}
