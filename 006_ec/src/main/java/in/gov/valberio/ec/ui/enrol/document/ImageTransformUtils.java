/*
 * Straightens scanned document images with OpenCV. computeSkew estimates a tilt angle from the
 * largest outlined region of the page, and rotateDocument turns an image by a given angle onto a
 * canvas grown to fit the whole rotated page. Both copy the image's raw byte raster into a
 * three-channel 8-bit matrix, so the input must be a byte-backed image with three bytes per pixel.
 * OpenCV's native library must be loaded before either static method runs, and afterPropertiesSet
 * does that only on Windows.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.util.OS;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.springframework.beans.factory.InitializingBean;

public class ImageTransformUtils implements InitializingBean {
    public ImageTransformUtils() {
    }

    /**
     * Spring calls this after the bean's properties are set; on systems other than Windows it
     * loads nothing.
     */
    public void afterPropertiesSet() {
        if (OS.IsWindows()) {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
        }

    }

    public static BufferedImage rotateDocument(BufferedImage bi, double skewAngle) {
        // The cast works only for byte-backed rasters, and the byte count must equal height ×
        // width × 3 to fill the matrix.
        byte[] data = ((DataBufferByte)bi.getRaster().getDataBuffer()).getData();
        Mat originalImage = new Mat(bi.getHeight(), bi.getWidth(), CvType.CV_8UC3);
        originalImage.put(0, 0, data);
        Mat image = new Mat();
        // Integer division rounds the centre down, so a width of 1001 gives an x of 500.
        Point center = new Point((double)(originalImage.width() / 2), (double)(originalImage.height() / 2));
        Mat rotImage = Imgproc.getRotationMatrix2D(center, skewAngle, 1.0D);
        // With scale 1.0 the matrix's first row holds cos and sin of the angle; their absolute
        // values give the bounding box whatever the sign of the angle.
        double cos = Math.abs(rotImage.get(0, 0)[0]);
        double sin = Math.abs(rotImage.get(0, 1)[0]);
        // For a 1000×600 image at 30°, width = 600·0.5 + 1000·0.866 ≈ 1166 and height = 600·0.866
        // + 1000·0.5 ≈ 1019, so no corner is cut off.
        int newWidth = (int)((double)originalImage.height() * sin + (double)originalImage.width() * cos);
        int newHeight = (int)((double)originalImage.height() * cos + (double)originalImage.width() * sin);
        // Half of the growth in each direction: (1166−1000)/2 = 83 and (1019−600)/2 = 209 in the
        // example above.
        int newCenterX = (newWidth - originalImage.width()) / 2;
        int newCenterY = (newHeight - originalImage.height()) / 2;
        // Adding the shift to the translation column moves the rotated page to the centre of the
        // larger canvas.
        rotImage.put(0, 2, new double[]{rotImage.get(0, 2)[0] + (double)newCenterX});
        rotImage.put(1, 2, new double[]{rotImage.get(1, 2)[0] + (double)newCenterY});
        Size size = new Size((double)newWidth, (double)newHeight);
        // The constant border is white.
        Imgproc.warpAffine(originalImage, image, rotImage, size, Imgproc.INTER_LANCZOS4, Core.BORDER_CONSTANT, new Scalar(255.0D, 255.0D, 255.0D));
        BufferedImage rotatedImage;
        if (image.channels() > 1) {
            // The image type matches the matrix layout, so its bytes can be copied straight in.
            rotatedImage = new BufferedImage(image.width(), image.height(), BufferedImage.TYPE_3BYTE_BGR);
        } else {
            rotatedImage = new BufferedImage(image.width(), image.height(), BufferedImage.TYPE_BYTE_GRAY);
        }

        // The matrix bytes are written directly into the new image's backing array, so its size
        // must match width × height × channels.
        byte[] imageData = ((DataBufferByte)rotatedImage.getRaster().getDataBuffer()).getData();
        image.get(0, 0, imageData);
        return rotatedImage;
    }

    /**
     * Thresholds and inverts the page so dark content becomes foreground, closes small gaps, then
     * blurs, finds edges and thickens them into blobs. It takes the minimum-area rectangle of the
     * contour with the largest bounding box and returns that rectangle's angle, folded into a
     * smaller range.
     */
    public static double computeSkew(BufferedImage bi) {
        int kernelSize = 3;
        int cannyLowerThreshold = 25;
        int cannyUpperThreshold = 50;
        Mat image = new Mat();
        Mat blur = new Mat();
        Mat edged = new Mat();
        Mat dilate = new Mat();
        Mat erode = new Mat();
        int maxValIdx = 0;
        double area = 0.0D;
        List<MatOfPoint> contours = new ArrayList<>();
        byte[] data = ((DataBufferByte)bi.getRaster().getDataBuffer()).getData();
        Mat mat = new Mat(bi.getHeight(), bi.getWidth(), CvType.CV_8UC3);
        mat.put(0, 0, data);
        Mat img = new Mat();
        Imgproc.cvtColor(mat, img, Imgproc.COLOR_BGR2GRAY);
        // Block size 15 with constant 40 keeps only pixels well below their local mean as dark;
        // the inversion below makes them white for contour search.
        Imgproc.adaptiveThreshold(img, img, 255.0D, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 15, 40.0D);
        Core.bitwise_not(img, img);
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size((double)kernelSize, (double)kernelSize));
        // A closing with the 3x3 rectangular kernel bridges small gaps.
        Imgproc.morphologyEx(img, image, Imgproc.MORPH_CLOSE, kernel);
        Imgproc.GaussianBlur(image, blur, new Size(7.0D, 7.0D), 0.0D);
        Imgproc.Canny(blur, edged, (double)cannyLowerThreshold, (double)cannyUpperThreshold);
        // Six dilations followed by three erosions merge nearby edges into larger regions while
        // keeping a net growth.
        Imgproc.dilate(edged, dilate, kernel, new Point(-1.0D, -1.0D), 6);
        Imgproc.erode(dilate, erode, kernel, new Point(-1.0D, -1.0D), 3);
        Imgproc.findContours(erode, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        // find the contour with the largest bounding box
        for (int contourIdx = 0; contourIdx < contours.size(); ++contourIdx) {
            Rect rect = Imgproc.boundingRect((Mat)contours.get(contourIdx));
            // If no contour is found, maxValIdx stays 0 and contours.get(0) below throws
            // IndexOutOfBoundsException.
            if ((double)(rect.height * rect.width) > area) {
                area = (double)(rect.height * rect.width);
                maxValIdx = contourIdx;
            }
        }

        RotatedRect rotatedRect = Imgproc.minAreaRect(new MatOfPoint2f(contours.get(maxValIdx).toArray()));
        double skew = rotatedRect.angle;
        // An angle of −80 is still −80 after the modulo, is below −45 and so becomes 10; −30 stays
        // −30.
        skew %= 90.0D;
        skew = skew < -45.0D ? skew + 90.0D : skew;
        skew %= 90.0D;
        return skew;
    }
}
