package in.gov.valberio.ec.icas.scan;

import SK.gnome.morena.Morena;
import SK.gnome.morena.MorenaException;
import SK.gnome.morena.MorenaImage;
import SK.gnome.morena.MorenaSource;
import SK.gnome.sane.SaneConnection;
import SK.gnome.sane.SaneException;
import SK.gnome.sane.SaneSource;

import in.gov.valberio.ec.icas.error.ClientException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Morena SANE DocScan helper to service Scanner interactions Uses
 * SK.gnome SANE plugin
 */
public class MorenaSaneScan implements IDocScan {

	private static final Logger LOGGER = LoggerFactory.getLogger(MorenaSaneScan.class);

	private MorenaSource source;
	private SaneConnection saneConn;

	@Override
	/**
	 * 
	 * @return Connected devices
	 */
	public String[] getDeviceList() {
		// A set drops repeated models, so two scanners of the same model are listed once, and the
		// listing order is not kept.
		Set<String> deviceList = new HashSet<String>();

		SaneSource[] sourceList;
		try {
			// Each call closes the previous connection and opens a new one to the SANE daemon on
			// localhost.
			saneConn = getSaneConn();
			sourceList = saneConn.listSources();

			for (SaneSource source : sourceList) {
				LOGGER.debug("Source = [" + source.getName() + "]");
				// Models are returned, not names, because setSource matches on getModel().
				deviceList.add(source.getModel());
			}

		} catch (SaneException | IOException e) {
			throw new ClientException("Error while getting device list", e);
		}

		return deviceList.toArray(new String[0]);
	}

	@Override
	public BufferedImage acquireImage() {

		MorenaImage image;
		try {
			// source is set only by setSource; before a match it is null.
			image = new MorenaImage(source);

			// status 4: scan cancelled by the user
			if (image.getStatus() == ImageConsumer.IMAGEABORTED) {
				throw new ClientException("Document scan cancelled");
			}

			Image awtImage = Toolkit.getDefaultToolkit().createImage(image);
			// Drawing into this buffer converts whatever the scanner delivers to 3-byte BGR
			// pixels.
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
	/**
	 * 
	 * @param fileName Name of the file for writing the image
	 */
	public void acquireImage(String fileName) {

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
			try {
				// write to temp file
				javax.imageio.ImageIO.write(bi, "jpg", tempImage);

				// Truncated to whole kilobytes: 308,223 bytes gives 300, which is not over the
				// threshold; 308,224 gives 301.
				long imageSize = tempImage.length() / 1024;
				LOGGER.debug("Image size before: " + imageSize);

				Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");
				// With no JPEG writer registered, next() throws, and that is wrapped below.
				ImageWriter writer = iter.next();
				// ".jpg" is always appended, so callers pass the name without an extension.
				String fname = fileName + ".jpg";

				ImageOutputStream ios = ImageIO.createImageOutputStream(new File(fname));
				try {
					writer.setOutput(ios);
					ImageWriteParam iwparam = new JPEGImageWriteParam(Locale.getDefault());
					// Images at or under the threshold keep the param's default quality.
					iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);

					if (imageSize > IMAGE_COMPRESS_THRESHOLD) {
						iwparam.setCompressionQuality(0.1F);
					}

					writer.write(null, new IIOImage(bi, null, null), iwparam);
					ios.flush();
				} finally {
					writer.dispose();
					ios.close();
				}

				LOGGER.debug(
						"Size of acquired image is " + image.getWidth() + " x " + image.getHeight() + " x " + image.getPixelSize());
			} finally {
				// deleting the temporary file
				boolean deleted = tempImage.delete();

				if (deleted) {
					LOGGER.info("File deleted");
				} else {
					LOGGER.info("File not deleted");
				}
			}

		} catch (Exception e) {
			LOGGER.debug("Unable to acquire image", e);
			throw new ClientException("Unable to acquire image.", e);
		}
	}

	@Override
	/**
	 * 
	 * @param sourceName String containing the name of the device to set as source.
	 */
	public void setSource(String sourceName) {
		try {
			saneConn = getSaneConn();
			SaneSource[] sourceList = saneConn.listSources();

			for (SaneSource source : sourceList) {
				// Every match is assigned, so with duplicate models the last one wins; no match
				// leaves the previous source in place without error.
				if (source.getModel().equals(sourceName)) {
					this.source = source;
					setSourceProperties();
				}
			}

		} catch (Exception e) {
			throw new ClientException("Error while setting source", e);
		}
	}

	@Override
	public void showUI(boolean uiFlag) {
		// Needs setSource to have selected a source first.
		source.setVisible(uiFlag);
	}

	@Override
	/**
	 * 
	 * @param scanProp Values To set : 1) Mode - Grayscale, Colour, B/W 2) DPI
	 */
	public void setProperties(ScannerProp scanProp) {
		try {
			// A null mode throws NullPointerException, which the MorenaException handler does not
			// catch.
			switch (scanProp.getMode()) {
			case COLOR:
				this.source.setColorMode();
				break;
			case GRAY:
				this.source.setGrayScaleMode();
				break;
			case BLACK:
				this.source.setBlackWhiteMode();
				break;
			default:
				break;
			}

			this.source.setResolution(scanProp.getDpi());

		} catch (MorenaException e) {
			throw new ClientException("Error setting scanner properties", e);
		}
	}

	@Override
	public void close() {
		try {
			// Closes Morena through a static call; saneConn is closed below.
			Morena.close();
		} catch (MorenaException e) {
			LOGGER.debug("Error while closing morena resources", e);
		}
		if (saneConn != null) {
			try {
				saneConn.close();
			} catch (Exception e) {
				LOGGER.debug("Error while closing sane connection", e);
			}
			saneConn = null;
		}
	}

	/**
	 * Helper method to set the default scanner properties
	 */
	private synchronized void setSourceProperties() {
		try {

			// With these masks, unsupported or rejected settings may have no effect instead of
			// throwing.
			this.source.maskUnsupportedCapabilityException(true);
			this.source.maskBadValueException(true);
			this.source.setVisible(false);

		} catch (Exception e) {
			throw new ClientException("Error while setting properties", e);
		}
	}

	/**
	 * Helper method to close and create a new sane conenction
	 * 
	 * @return A new SANE Connection
	 * @throws SaneException
	 * @throws IOException
	 */
	private SaneConnection getSaneConn() throws SaneException, IOException {
		// The source picked by setSource belongs to the connection closed here, so it may stop
		// working after a later getDeviceList or setSource.
		if (saneConn != null) {
			try {
				saneConn.close();
			} catch (Exception e) {
				LOGGER.debug("Error while closing sane connection", e);
			}
		}
		return SaneConnection.connect("localhost");
	}

}
