package in.gov.valberio.ec.service.pac;

/**
 * A failed PAC validation, with its type and the server's or the cause's message (if any).
 */
@SuppressWarnings("serial")
public class PaymentAuthException extends Exception {

    private final PaymentAuthExceptionType exceptionType;

    public PaymentAuthException(PaymentAuthExceptionType exceptionType) {
        this(exceptionType, exceptionType.toString());
    }

    public PaymentAuthException(PaymentAuthExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public PaymentAuthExceptionType getExceptionType() {
        return exceptionType;
    }
}
