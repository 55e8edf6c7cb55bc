package in.gov.valberio.ec.ui.enrol.document;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResidentDocumentPage implements Runnable {

	// constants
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ResidentDocumentPage.class);
	private static final int COMPRESSION_RATIO = 25;
	/**
	 * 3 * 60 * 1000 = 180,000 ms, three minutes.
	 */
	private static final long waitingTime = 3 * 60 * 1000;
	
	// Document attributes
	private final int pageIndex;
	private final String scanMode;
	private byte[] jpeg2000DocumentData;
	private BufferedImage updatedScannedDocument;
	private BufferedImage originalScannedDocument;
	private boolean isCompressed;
	
	// Thread required for compressing the document
	private Thread thread;
	private final Object imageLock = new Object();
	
	public ResidentDocumentPage(final int pageIndex,
			final BufferedImage scannedDocument, final String scanMode) {
		super();
		this.pageIndex = pageIndex;
		this.updatedScannedDocument = scannedDocument;
		this.originalScannedDocument = scannedDocument;
		this.scanMode = scanMode;
		this.isCompressed = false;
	}
	
	/**
	 * This thread is required for compressing the scanned images. This thread
	 * is started every time the page is finalized.
	 */
	@Override
	public void run() {
		LOGGER.debug("Compressing the scanned document");
		compressJPEG2000();
	}

	/**
	 * This function will be used to compress the document using JPEG2000
	 * compression. This function also calculates the encoding rate using the
	 * source document data. The page images are released afterwards.
	 */
	public synchronized void compressJPEG2000() {
		String jpeg2000ImageWriter = "JPEG2000";
		BufferedImage sourceDocument;
		synchronized (imageLock) {
			sourceDocument = this.updatedScannedDocument;
		}
		boolean written = false;
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			double encodingRate = calculateEncodingRate(sourceDocument);
			// next() throws NoSuchElementException if no JPEG2000 writer is registered with
			// ImageIO.
			ImageWriter imageWriter = ImageIO.getImageWritersByFormatName(
					jpeg2000ImageWriter).next();
			J2KImageWriteParam imageWriteParam = (J2KImageWriteParam) imageWriter
					.getDefaultWriteParam();
			imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			imageWriteParam.setCompressionType(jpeg2000ImageWriter);
			imageWriteParam.setEncodingRate(encodingRate);
			// Writes the bare JPEG2000 codestream without the JP2 file wrapper.
			imageWriteParam.setWriteCodeStreamOnly(true);
			imageWriteParam.setLossless(false);
			// The 9/7 wavelet filter is the irreversible one, matching the lossy setting above.
			imageWriteParam.setFilter("w9x7");
			try (ImageOutputStream outputStream = ImageIO
					.createImageOutputStream(baos)) {

				imageWriter.setOutput(outputStream);
				IIOImage outputImage = new IIOImage(
						sourceDocument, null, null);
				imageWriter.write(null, outputImage, imageWriteParam);
				outputStream.flush();
				imageWriter.dispose();
			}
			jpeg2000DocumentData = baos.toByteArray();
			LOGGER.info("Compressed document size : "
					+ (jpeg2000DocumentData.length / 1024) + " KB");
			written = true;
		} catch (IOException e) {
			LOGGER.error("Error while compressing the document", e);
		}
		// Set only when writing succeeded and the page image was not replaced meanwhile.
		synchronized (imageLock) {
			if (written && this.updatedScannedDocument == sourceDocument) {
				isCompressed = true;
				// Releases both images once compression succeeds; afterwards
				// getOriginalScannedDocument returns null and a new compression run has no image to read.
				reset();
			}
		}
	}

	/**
	 * This method will calculate the encoding rate required by the JPEG2000
	 * {@link ImageWriteParam} from the PNG size of the source document (in KB,
	 * doubled for non colour scans and capped at 7500), its bits per pixel,
	 * {@link #COMPRESSION_RATIO} and the size of its data buffer.
	 * 
	 * @param bi
	 *            source document whose encoding rate needs to be calculated
	 * @return encoding rate required by {@link ImageWriteParam} of JPEG2000
	 * @throws IOException
	 *             if source image size can not be validated
	 */
	private double calculateEncodingRate(final BufferedImage bi)
			throws IOException {
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			try (ImageOutputStream outputStream = ImageIO
					.createImageOutputStream(baos)) {
				ImageIO.write(bi, "png", outputStream);
			}
			// Non-colour scans count as twice their PNG size.
			int grayScaleAdjustment = 1;
			if (!scanMode.equalsIgnoreCase("COLOR")) {
				grayScaleAdjustment = 2;
			}
			// Integer division floors the size, so a 2047-byte PNG counts as 1 KB.
			long imageSize = ((baos.toByteArray().length) / 1024)
					* grayScaleAdjustment;

			if (imageSize > 7500) { // Cap the source size at 7500 KB
				imageSize = 7500;
			}
			int bitsPerPixel = bi.getColorModel().getPixelSize();
			// Example: colour PNG of 3000 KB, 24 bits per pixel, data buffer of 6,000,000 elements
			// gives 3000 * 24 * 1024 / (25 * 6,000,000) = 0.49152.
			double encodingRate = (double) (imageSize * bitsPerPixel * 1024)
					/ (COMPRESSION_RATIO * bi.getData().getDataBuffer()
							.getSize());
			// Keeps at most four decimals, so 0.49152 becomes 0.4915.
			DecimalFormat df = new DecimalFormat("#.####",
					DecimalFormatSymbols.getInstance(Locale.ROOT));
			return Double.parseDouble(df.format(encodingRate));
		}
	}

	/**
	 * This function waits, at most {@link #waitingTime} ms, for the
	 * compression thread of this page to complete.
	 * 
	 * @throws InterruptedException
	 */
	public void waitForCompressionToComplete() throws InterruptedException {
		if (thread != null) {
			// Returns after the timeout even if the thread is still running; callers must check
			// isCompressed to know whether it finished.
			thread.join(waitingTime);
		}
	}

	/**
	 * This function will finalize the document and start the thread to
	 * compress it.
	 */
	public void finalizeDocument() {
		// Each call starts a new thread; compressJPEG2000 is synchronized, so two runs on the same
		// page never overlap.
		thread = new Thread(this);
		thread.start();
	}

	// Getters and Setters
	
	public int getPageIndex() {
		return this.pageIndex;
	}
	/**
	 * This will return JPEG2000 compressed document data
	 * 
	 * @return byte array of JPEG2000 compressed document
	 */
	public byte[] getJpeg2000DocumentData() {
		return jpeg2000DocumentData;
	}
	
	/**
	 * This will return original scanned image
	 * @return BufferedImage
	 */
	public BufferedImage getOriginalScannedDocument() {
		return originalScannedDocument;
	}
	
	/**
	 * This function will set the Updated scannedDocument(rotated image)
	 * @param updatedScannedDocument
	 */
	public void setUpdatedScannedDocument(BufferedImage updatedScannedDocument) {
		synchronized (imageLock) {
			this.updatedScannedDocument = updatedScannedDocument;
			// A new image clears the flag; call finalizeDocument again to compress it.
			this.isCompressed = false;
		}
	}
	
	/**
	 * This function will return  compression status of page - <tt>true</tt> if page
	 * is compressed
	 * @return boolean
	 */
	public boolean isCompressed() {
		return isCompressed;
	}
	
	
	/**
	 * Helper function to reset document object for page. It will set
	 * {@link ResidentDocumentPage#updatedScannedDocument} and
	 * {@link ResidentDocumentPage#originalScannedDocument} to null.
	 */
	public void reset() {
		updatedScannedDocument = null;
		originalScannedDocument = null;
	}

	
}
