package in.gov.valberio.ec.service.receipt;

/**
 * Prints a receipt, to the printer or to bytes (a file's content or a preview image).
 */
public interface IReceiptPrinter {

    boolean print(PrintRequest request);

    byte[] printToFile(PrintRequest request);

    byte[] printPreview(PrintRequest request);
}
