/*
 * Checks that AutoCrop trims a uniform border. A 100 by 80 white image with a 30 by 40 black
 * rectangle at x 20, y 10 must crop to exactly the rectangle's size; only the size is asserted,
 * not where the crop was taken.
 */
package in.gov.valberio.ec.service.enrollment;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AutoCropTest {

    @Test
    public void cutsThePlainBorderOff() {
        BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 80);
        g.setColor(Color.BLACK);
        g.fillRect(20, 10, 30, 40);
        // Drawing is released before cropping so every pixel is final.
        g.dispose();
        BufferedImage cropped = new AutoCrop(image).crop();
        assertEquals(30, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }
}
