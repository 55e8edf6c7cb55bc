/*
 * Turns text into a PDF417 image. iText lays the text's UTF-8 bytes out as packed bits, and each
 * bit is then copied into the pixels of an RGB image; a null text throws NullPointerException.
 */
package in.gov.valberio.ec.service.receipt;

import com.itextpdf.text.pdf.BarcodePDF417;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

/**
 * PDF417 barcodes encoded with iText's encoder and drawn black on white, each module one pixel
 * wide and as high as the encoder's row height (3 by default).
 */
public class PDF417Generator implements IPDF417Generator {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    @Override
    public BufferedImage generatePDF417(String data) {
        BarcodePDF417 barcode = new BarcodePDF417();
        barcode.setText(data.getBytes(StandardCharsets.UTF_8));
        barcode.paintCode();
        int columns = barcode.getBitColumns();
        int rows = barcode.getCodeRows();
        // The row height is rounded and held to at least one pixel, so a fractional or tiny height
        // never gives an empty image.
        int rowHeight = Math.max(1, Math.round(barcode.getYHeight()));
        byte[] bits = barcode.getOutBits();
        int stride = (columns + 7) / 8;
        BufferedImage image = new BufferedImage(columns, rows * rowHeight, BufferedImage.TYPE_INT_RGB);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Each row starts on a byte boundary, and bits run most significant first. With
                // 100 columns the stride is 13 bytes, so row 2, column 9 reads byte 27 with mask
                // 0x40.
                boolean dark = (bits[row * stride + col / 8] & (0x80 >> (col % 8))) != 0;
                for (int dy = 0; dy < rowHeight; dy++) {
                    image.setRGB(col, row * rowHeight + dy, dark ? BLACK : WHITE);
                }
            }
        }
        return image;
    }
}
