/*
 * A checked exception that carries a BioExceptionType so callers can branch on the kind of
 * failure. The message is optional and stays null when the one-argument constructor is used.
 */
package in.gov.valberio.ec.service.biometricsauth;

public class BioVerificationException extends Exception {

    private final BioExceptionType bioExceptionType;

    public BioVerificationException(BioExceptionType bioExceptionType) {
        this.bioExceptionType = bioExceptionType;
    }

    public BioVerificationException(BioExceptionType bioExceptionType, String message) {
        super(message);
        this.bioExceptionType = bioExceptionType;
    }

    public BioExceptionType getBioExceptionType() {
        return bioExceptionType;
    }
}
