/*
 * Drives a TWAIN scanner through Morena: it lists devices by their string form, binds one as the
 * current source, sets mode and resolution, and turns a scan into a BufferedImage or a JPEG file.
 * setSource must run before acquisition, showUI or setProperties, because they all read the source
 * field. With no source, isSourceUnavailable turns the resulting NullPointerException into a
 * ClientException, while showUI and setProperties fail with the bare exception. Every public
 * method is synchronized on the instance, so calls on one scanner object run one at a time. Scan
 * failures, including a user cancel, reach the caller as ClientException.
 */
package in.gov.valberio.ec.icas.scan;

import SK.gnome.morena.Morena;
import SK.gnome.morena.MorenaImage;
import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;

import in.gov.valberio.ec.icas.error.ClientException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Morena Twain DocScan helper to service Scanner interactions Uses
 * SK.gnome Twain plugin
 */
public class MorenaTwainScan implements IDocScan {

	private static final Logger LOGGER = LoggerFactory.getLogger(MorenaTwainScan.class);

	private TwainSource source;
	/**
	 * Kept between calls: if a later listing finds no sources, getDeviceList returns the previous
	 * array, or null if none was ever found.
	 */
	private String[] deviceList;

	@Override
	public synchronized String[] getDeviceList() {
		TwainSource[] listSources;
		try {
			listSources = TwainManager.listSources();

			// An empty listing leaves deviceList untouched instead of replacing it with an empty
			// array.
			if (listSources.length > 0) {
				deviceList = new String[listSources.length];
				for (int i = 0; i < listSources.length; i++) {
					LOGGER.debug("Source = [" + listSources[i].toString() + "]");
					deviceList[i] = listSources[i].toString();
				}
			}
		} catch (Exception e) {
			throw new ClientException("Failed to get device list", e);
		}

		return deviceList;
	}

	@Override
	public synchronized BufferedImage acquireImage() {

		// An offline device gives null rather than an exception, so callers must check the result.
		if (isSourceUnavailable()) {
			return null;
		}

		MorenaImage image;
		try {
			image = new MorenaImage(source);

			// retry once if the first acquisition returned an empty image
			if (image.getHeight() == 0 && image.getWidth() == 0) {
				image = new MorenaImage(source);
			}

			// status 4: scan cancelled by the user
			if (image.getStatus() == ImageConsumer.IMAGEABORTED) {
				throw new ClientException("Document scan cancelled");
			}

			Image awtImage = Toolkit.getDefaultToolkit().createImage(image);
			// Drawing the AWT image, which is produced from the MorenaImage, copies its pixels
			// into bi at the scanned width and height.
			BufferedImage bi = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
			final Graphics2D g = bi.createGraphics();
			g.drawImage(awtImage, 0, 0, null);
			return bi;
		} catch (Exception e) {
			LOGGER.debug("Unable to acquire image", e);
			throw new ClientException("Unable to acquire image.", e);
		}
	}

	@Override
	public synchronized void acquireImage(String fileName) {

		// An offline device returns silently and writes no file.
		if (isSourceUnavailable()) {
			return;
		}
		MorenaImage image;
		try {
			image = new MorenaImage(source);

			// status 4: scan cancelled by the user
			if (image.getStatus() == ImageConsumer.IMAGEABORTED) {
				throw new ClientException("Document scan cancelled");
			}

			// image is acquired. Rest of the code is for writing to the file.
			Image awtImage = Toolkit.getDefaultToolkit().createImage(image);
			BufferedImage bi = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = bi.createGraphics();
			g.drawImage(awtImage, 0, 0, null);

			// Temporary file
			File tempImage = new File("tempFile.jpg");
			// The temporary JPEG is written to the working directory only to measure the encoded
			// size.
			try {
			// write to temp file
			javax.imageio.ImageIO.write(bi, "jpg", tempImage);

			// Integer division gives whole KiB. For example, 450000 bytes gives 439, which is
			// above 300, so quality drops to 0.1. At 300 or below, explicit mode keeps the param's
			// default quality.
			long imageSize = tempImage.length() / 1024;
			LOGGER.debug("Image size before: " + imageSize);

			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");
			// If no JPEG writer is registered, next() throws, and the outer catch wraps that in
			// ClientException.
			ImageWriter writer = iter.next();
			// The extension is always appended, so callers pass the name without ".jpg".
			String fname = fileName + ".jpg";

			ImageOutputStream ios = ImageIO.createImageOutputStream(new File(fname));
			try {
			writer.setOutput(ios);
			ImageWriteParam iwparam = new JPEGImageWriteParam(Locale.getDefault());
			iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);

			if (imageSize > IMAGE_COMPRESS_THRESHOLD) {
				iwparam.setCompressionQuality(0.1F);
			}

			writer.write(null, new IIOImage(bi, null, null), iwparam);
			ios.flush();
			} finally {
			// done writting to the jpg file
			writer.dispose();
			ios.close();
			}

			LOGGER.debug(
					"Size of acquired image is " + image.getWidth() + " x " + image.getHeight() + " x " + image.getPixelSize());

			} finally {
			// deleting the temporary file
			boolean deleted = tempImage.delete();

			// Deletion runs even when encoding fails, and its result is only logged.
			if (deleted) {
				LOGGER.info("Image deleted");
			} else {
				LOGGER.info("Image not deleted");
			}
			}
		} catch (Exception e) {
			LOGGER.debug("Unable to acquire image", e);
			throw new ClientException("Unable to acquire image.", e);
		}
	}

	@Override
	public synchronized void setSource(String sourceName) {
		try {
			// Each source whose string matches is bound, so with duplicate names the last one
			// wins. If no name matches, the previous source stays in place without any error.
			for (TwainSource element : TwainManager.listSources()) {
				if (element.toString().equals(sourceName)) {
					source = element;
					setSourceProperties();
				}
			}
		} catch (Exception e) {
			throw new ClientException("Error while setting source", e);
		}
	}

	@Override
	public synchronized void showUI(boolean val) {
		// If setting indicators fails, this is only logged, so the UI visibility change still
		// holds.
		source.setVisible(val);

		try {
			source.setIndicators(val);
		} catch (TwainException e) {
			LOGGER.debug("Error while setting UI indicators visibility");
		}
	}

	@Override
	public synchronized void setProperties(ScannerProp scanProp) {
		try {
			// A null mode throws NullPointerException outside the TwainException handler.
			switch (scanProp.getMode()) {
			case COLOR:
				source.setColorMode();
				break;
			case GRAY:
				source.setGrayScaleMode();
				break;
			case BLACK:
				source.setBlackWhiteMode();
				break;
			default:
				break;
			}

			// Runs for every mode. The dpi is passed unchecked and is 0 if never set.
			this.source.setResolution(scanProp.getDpi());
		} catch (TwainException e) {
			throw new ClientException("Error setting scanner properties", e);
		}
	}

	@Override
	public synchronized void close() {
		try {
			Morena.close();
		} catch (Throwable e) {
			LOGGER.debug("Error occurred while closing morena resources", e);
		}

	}

	/**
	 * Helper method to set the default scanner properties
	 */
	private synchronized void setSourceProperties() {
		// Binding an offline device fails here, after the source field has already been replaced.
		if (isSourceUnavailable()) {
			throw new ClientException("Device not connected");
		}

		try {
			this.source.maskUnsupportedCapabilityException(true);
			this.source.maskBadValueException(true);
			this.source.setVisible(false);
			// Units are set before the frame, so the frame values are read in those units.
			this.source.setUnits(0);
			this.source.setFrame(0.0, 0.0, 8.4, 11.3);

		} catch (Exception e) {
			throw new ClientException("Error while setting properties", e);
		}
	}

	private synchronized boolean isSourceUnavailable() {
		try {
			// Any failure here becomes ClientException, including having no source selected.
			boolean available = this.source.getDeviceOnLine();
			return !available;
		} catch (Exception e) {
			throw new ClientException("Error while testing device connectivity", e);
		}
	}
}
