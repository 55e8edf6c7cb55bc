package in.gov.valberio.ec.service.enrollment;

import java.awt.image.BufferedImage;

/**
 * Crops the plain border off a captured image: the border colour is the colour of the top left
 * pixel, and every row and column at the edges whose pixels all lie within a small tolerance of it
 * is dropped. An image that is all border is returned whole.
 */
public class AutoCrop {

    private static final int TOLERANCE = 16;

    private final BufferedImage image;

    public AutoCrop(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage crop() {
        int width = image.getWidth();
        int height = image.getHeight();
        int background = image.getRGB(0, 0);
        int top = 0;
        while (top < height && isBorderRow(top, background)) {
            top++;
        }
        if (top == height) {
            return image;
        }
        int bottom = height - 1;
        while (bottom > top && isBorderRow(bottom, background)) {
            bottom--;
        }
        int left = 0;
        while (left < width && isBorderColumn(left, top, bottom, background)) {
            left++;
        }
        int right = width - 1;
        while (right > left && isBorderColumn(right, top, bottom, background)) {
            right--;
        }
        return image.getSubimage(left, top, right - left + 1, bottom - top + 1);
    }

    private boolean isBorderRow(int y, int background) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (!isClose(image.getRGB(x, y), background)) {
                return false;
            }
        }
        return true;
    }

    private boolean isBorderColumn(int x, int top, int bottom, int background) {
        for (int y = top; y <= bottom; y++) {
            if (!isClose(image.getRGB(x, y), background)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isClose(int rgb1, int rgb2) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((rgb1 >> shift) & 0xff) - ((rgb2 >> shift) & 0xff)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }
}
