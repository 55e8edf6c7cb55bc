package in.gov.valberio.ec.service.enrollment;

import in.gov.valberio.ec.biometrics.device.CapturedImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JComponent;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class for converting raw and encoded images obtained from Biometric devices
 * into renderable images.
 */
public final class CapturedImageConverter {

	private static final Logger LOGGER = LoggerFactory.getLogger(CapturedImageConverter.class);

	private CapturedImageConverter() {
	}

	/**
	 * Returns the captured image as a renderable image.
	 * 
	 * @param cimage
	 *            captured image
	 * @return renderable image
	 */
	public static Image toRenderableImage(CapturedImage cimage) {
		// A null image, or one with no data, yields null rather than an exception.
		if (cimage == null) {
			return null;
		}
		byte[] data = cimage.getImageData();
		if (ArrayUtils.isEmpty(data)) {
			LOGGER.debug("no data in captured image");
			return null;
		}

		LOGGER.debug("image data size: " + data.length);
		// A blank encoding means raw grayscale pixels sized by the captured width and height.
		// Otherwise the bytes are decoded through ImageIO.
		if (StringUtils.isBlank(cimage.getEncoding())) {
			LOGGER.debug("processing raw image - " + cimage.getWidth() + "x" + cimage.getHeight());
			// build the image from raw data, combining each pair of bytes little-endian
			BufferedImage image = new BufferedImage(cimage.getWidth(), cimage.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
			DataBuffer dataBuf = image.getRaster().getDataBuffer();
	
			for(int i = 0; i < data.length; i++) {
				// For example, data[i] = 0x34 and data[i + 1] = 0x12 give pix = 0x1234.
				int pix = (data[i] & 0xff) | (i + 1 < data.length ? data[i + 1] & 0xff : 0) << 8;
				dataBuf.setElem(i,pix);
			}

			return image;
		}

		LOGGER.debug("processing non-raw image");

		try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			Iterator<ImageReader> imgrs = ImageIO.getImageReaders(iis);
			// No ImageIO reader recognises the data format.
			if (!imgrs.hasNext()) {
				return null;
			}

			ImageReader imgr = imgrs.next();
			try {
				// Only the first image is read, forward-only and with metadata ignored.
				imgr.setInput(iis, true, true);
				BufferedImage img = imgr.read(0);
				if (img == null) {
					LOGGER.debug("could not decode for format " + cimage.getEncoding());
				}
				return img;
			} finally {
				imgr.dispose();
			}
		} catch (Exception e) {
			// Any decoding failure is logged at debug level and reported to the caller as null.
			LOGGER.debug("", e);
			return null;
		}
	}

	/**
	 * Returns the captured image as a renderable image.
	 * 
	 * <p>When you want to render the returned image, an instance of a JComponent
	 * that is actually going to be drawn can be supplied. Using the following code
	 * method can do scaling on image properly.
	 * 
	 * <p>Note: If used for a JComponent other than the component actually being
	 * drawn, image may not be drawn.
	 * 
	 * @param cimage
	 *            captured image
	 * @param renderer
	 *            JComponent to draw the image
	 * @param autocrop
	 *            whether to crop the image automatically before scaling
	 * @return renderable image
	 */
	public static Image toRenderableImage(CapturedImage cimage, JComponent renderer, boolean autocrop) {
		Image srcImg = toRenderableImage(cimage);
		if (srcImg == null) {
			return null;
		}

		// Cropping is tried only on BufferedImage sources. If cropping fails, the uncropped image
		// is scaled instead.
		if (autocrop && srcImg instanceof BufferedImage) {
			try {
				AutoCrop ac = new AutoCrop((BufferedImage) srcImg);
				srcImg = ac.crop();
			} catch (RasterFormatException rfe) {
				LOGGER.warn("AutoCrop coordinate math overflow caught safely. Falling back to uncropped source image frame to prevent UI thread freeze.");
			} catch (Exception ex) {
				LOGGER.error("General failure encountered during automated cropping processing", ex);
			}
		}
		int srcWidth = srcImg.getWidth(renderer);
		int srcHeight = srcImg.getHeight(renderer);
		// HACK: if img has not yet been loaded, we use cimage width and height to estimate
		if (srcWidth <= 0) {
			srcWidth = cimage.getWidth() > 0 ? cimage.getWidth() : 640;
		}
		if (srcHeight <= 0) {
			srcHeight = cimage.getHeight() > 0 ? cimage.getHeight() : 480;
		}

		int tgtWidth = renderer.getWidth();
		int tgtHeight = renderer.getHeight();
		// fall back to the source size if the renderer has no size yet
		if (tgtWidth <= 0) {
			tgtWidth = srcWidth;
		}
		if (tgtHeight <= 0) {
			tgtHeight = srcHeight;
		}
		double widthRatio = (tgtWidth * 1.0) / (srcWidth * 1.0);
		double heightRatio = (tgtHeight * 1.0) / (srcHeight * 1.0);
		// The smaller ratio keeps the aspect ratio and fits the renderer. For example, 640x480
		// into a 320x320 renderer gives ratios 0.5 and about 0.667, so scale is 0.5 and the result
		// is 320x240.
		double scale = Math.min(widthRatio, heightRatio);

		// Falls back to no scaling rather than producing an empty or unbounded image.
		if (scale <= 0d || Double.isNaN(scale) || Double.isInfinite(scale)) {
			scale = 1d;
		}
        // The result is always 3-byte BGR, whatever the source image type.
        BufferedImage result = new BufferedImage(
                (int)(srcWidth * scale), (int)(srcHeight * scale), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = (Graphics2D) result.getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The renderer acts as the ImageObserver for images that are still loading.
		g2.drawImage(srcImg, AffineTransform.getScaleInstance(scale, scale), renderer);
		g2.dispose();
		return result;
	}

	/**
	 * Returns a captured image as encoded byte array.
	 * 
	 * @param cimage
	 *            captured image
	 * @param format
	 *            encoding format
	 * @return encoded data
	 */
	public static byte[] toRenderableData(CapturedImage cimage, String format) {
		// Returns an empty array rather than null on any failure. The cast holds because the
		// one-argument toRenderableImage only returns BufferedImage.
		Image img = toRenderableImage(cimage);
		if (img == null) {
			return new byte[0];
		}

		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ImageIO.write((RenderedImage) img, format, buffer);
			buffer.flush();
			return buffer.toByteArray();
		} catch (Exception exep) {
			return new byte[0];
		}
	}

	/**
	 * Unlike toRenderableImage, this does no size checks, so the renderer and the image must
	 * already report positive sizes. The scaled instance may be produced lazily.
	 */
	public static Image toTemporaryImage(Image srcImg, JComponent renderer) {
		int srcWidth = srcImg.getWidth(renderer);
		int srcHeight = srcImg.getHeight(renderer);
		int tgtWidth = renderer.getWidth();
		int tgtHeight = renderer.getHeight();
		double widthRatio = (tgtWidth * 1.0) / (srcWidth * 1.0);
		double heightRatio = (tgtHeight * 1.0) / (srcHeight * 1.0);
		double scale = Math.min(widthRatio, heightRatio);
		return srcImg.getScaledInstance((int) (srcWidth * scale), (int) (srcHeight * scale), Image.SCALE_FAST);
	}
	

}
