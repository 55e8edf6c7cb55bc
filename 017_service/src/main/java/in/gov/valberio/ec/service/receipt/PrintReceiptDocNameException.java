package in.gov.valberio.ec.service.receipt;

/**
 * A proof document named for the receipt is missing from the enrolment.
 */
public class PrintReceiptDocNameException extends Exception {

    private static final long serialVersionUID = 1L;

    public PrintReceiptDocNameException(String message) {
        super(message);
    }
}
