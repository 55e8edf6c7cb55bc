/*
 * Generates a PDF417 image from a receipt-style payload and checks that every pixel row opens with
 * the 17-module start pattern, reading pixel x as module x: one pixel per module, no left margin.
 */
package in.gov.valberio.ec.service.receipt;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class PDF417GeneratorTest {

    @Test
    public void everyRowStartsWithTheStartPattern() {
        BufferedImage image = new PDF417Generator().generatePDF417("1234/56789/00001 20240229235959");
        for (int y = 0; y < image.getHeight(); y++) {
            StringBuilder modules = new StringBuilder();
            for (int x = 0; x < 17; x++) {
                modules.append((image.getRGB(x, y) & 0xffffff) == 0 ? '1' : '0');
            }
            assertEquals("row " + y, "11111111010101000", modules.toString());
        }
    }
}
