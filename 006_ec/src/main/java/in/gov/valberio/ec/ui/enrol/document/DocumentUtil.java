/*
 * Bridges AWT images and OpenCV. One method turns an image by an angle onto an enlarged white
 * canvas so no corner is cut. The other estimates a document's skew from the outline of its
 * largest detected shape. Both copy the image's raw bytes straight into a three-channel 8-bit Mat,
 * so they expect a byte-backed BufferedImage with three bytes per pixel. As a Spring
 * InitializingBean, it loads the OpenCV native library on Windows once the bean is set up, and on
 * Windows that must happen before either static method is called.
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

public class DocumentUtil implements InitializingBean {

	public static BufferedImage rotateDocument(BufferedImage bi, double skewAngle) {

		// The cast throws if the raster is not backed by a DataBufferByte.
		byte[] data = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
		Mat originalImage = new Mat(bi.getHeight(), bi.getWidth(), CvType.CV_8UC3);
		originalImage.put(0, 0, data);
		Mat image = new Mat();

		Point center = new Point(originalImage.width() / 2, originalImage.height() / 2);
		// Positive angles turn the image anticlockwise, following OpenCV's getRotationMatrix2D
		// convention.
		Mat rotImage = Imgproc.getRotationMatrix2D(center, skewAngle, 1.0);

		// Compute new size after rotation so that the image does not get cut by the rotation
		double cos = Math.abs(rotImage.get(0, 0)[0]);
		double sin = Math.abs(rotImage.get(0, 1)[0]);

		// New bounding dimensions
		int newWidth = (int) ((originalImage.height() * sin) + (originalImage.width() * cos));
		// For a 1000x600 image at 90 degrees, cos is about 0 and sin about 1, so the canvas
		// becomes 600 wide and 1000 high; the int cast drops fractions.
		int newHeight = (int) ((originalImage.height() * cos) + (originalImage.width() * sin));

		// Translation to keep image centered
		int newCenterX = (newWidth - originalImage.width()) / 2;
		int newCenterY = (newHeight - originalImage.height()) / 2;

		// Shifts the result by half the growth, here (600-1000)/2 = -200 in x and (1000-600)/2 =
		// 200 in y, so the rotated content is centred on the new canvas.
		rotImage.put(0, 2, (new double[] { rotImage.get(0, 2)[0] + newCenterX }));
		rotImage.put(1, 2, (new double[] { rotImage.get(1, 2)[0] + newCenterY }));

		Size size = new Size(newWidth, newHeight);

		Imgproc.warpAffine(originalImage, image, rotImage, size, Imgproc.INTER_LANCZOS4, Core.BORDER_CONSTANT,
				new Scalar(255, 255, 255));

		BufferedImage rotatedImage;

		// warpAffine keeps the source's three channels, so the Mat built above takes the BGR
		// branch; its bytes are then copied straight into the new image's raster.
		if (image.channels() > 1) {
			rotatedImage = new BufferedImage(image.width(), image.height(), BufferedImage.TYPE_3BYTE_BGR);
		} else {
			rotatedImage = new BufferedImage(image.width(), image.height(), BufferedImage.TYPE_BYTE_GRAY);
		}
		byte[] imageData = ((DataBufferByte) rotatedImage.getRaster().getDataBuffer()).getData();
		image.get(0, 0, imageData);
		return rotatedImage;
	}

	public static double computeSkew(BufferedImage bi) {
		int kernelSize = 3;
		int cannyLowerThreshold = 25;
		int cannyUpperThreshold =  50;

		Mat image = new Mat();
		Mat blur = new Mat();
		Mat edged = new Mat();
		Mat dilate = new Mat();
		Mat erode = new Mat();

		int maxValIdx = 0;
		double area = 0;
		List<MatOfPoint> contours = new ArrayList<>();

		byte[] data = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
		Mat mat = new Mat(bi.getHeight(), bi.getWidth(), CvType.CV_8UC3);
		mat.put(0, 0, data);

		Mat img = new Mat();
		Imgproc.cvtColor(mat, img, Imgproc.COLOR_BGR2GRAY);
		// Binarises with block size 15 and offset 40, then inverts so dark ink becomes white
		// foreground for the morphology and edge steps.
		Imgproc.adaptiveThreshold(img, img, 255, 0, 0, 15, 40);
		Core.bitwise_not(img, img);

		Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(kernelSize, kernelSize));
		Imgproc.morphologyEx(img, image, Imgproc.MORPH_CLOSE, kernel);

		Imgproc.GaussianBlur(image, blur, new Size(7, 7), 0);
		Imgproc.Canny(blur, edged, cannyLowerThreshold, cannyUpperThreshold);
		// Six dilations followed by three erosions merge nearby edges into larger blobs, so the
		// page outline tends to form one contour.
		Imgproc.dilate(edged, dilate, kernel, new Point(-1, -1), 6);
		Imgproc.erode(dilate, erode, kernel, new Point(-1, -1), 3);
		Imgproc.findContours(erode, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

		// Keeps the contour with the largest bounding-box area, and on a tie keeps the earlier
		// one. With no contours, index 0 is still read and get throws to the caller.
		for (int contourIdx = 0; contourIdx < contours.size(); contourIdx++) {
			Rect rect = Imgproc.boundingRect(contours.get(contourIdx));
			if (rect.height * rect.width > area) {
				area = rect.height * rect.width;
				maxValIdx = contourIdx;
			}
		}
		RotatedRect rotatedRect = Imgproc.minAreaRect(new MatOfPoint2f(contours.get(maxValIdx).toArray()));
		double skew = rotatedRect.angle;
		// Java's % keeps the sign. So -80 stays -80, then gets 90 added to give 10; -30 is kept as
		// -30; 90 becomes 0. Any input therefore ends at least -45 and below 90.
		skew = skew % 90;
		skew = skew < -45 ? skew + 90 : skew;
		skew = skew % 90;
		return skew;
	}

	@Override
	public void afterPropertiesSet() {
		// The native library is loaded here only when OS reports Windows.
		if (OS.IsWindows()) {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		}
	}

}
