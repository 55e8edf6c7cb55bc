package in.gov.valberio.ec.service.receipt;

import java.awt.image.BufferedImage;

/**
 * Draws a PDF417 two-dimensional barcode of the given text (printed on the receipt).
 */
public interface IPDF417Generator {

    BufferedImage generatePDF417(String data);
}
