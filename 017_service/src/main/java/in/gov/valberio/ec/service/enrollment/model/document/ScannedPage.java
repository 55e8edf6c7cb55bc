/*
 * Holds one scanned page image and turns it into a lossy JPEG 2000 codestream. The compression
 * runs either by a direct call or on a background thread started by finalizeDocument, which
 * waitForCompressionToComplete joins with a timeout. The encoding rate comes from the page's
 * PNG-encoded size, its scan mode and its pixel depth, scaled by a fixed target ratio. A preview
 * edit is kept beside the original scan until clearScannedPage promotes it, and replacing the
 * original clears isCompressed so the page must be compressed again. Compression failures are
 * logged and sent as telemetry rather than thrown, so callers learn the outcome from isCompressed.
 */
package in.gov.valberio.ec.service.enrollment.model.document;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;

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

public class ScannedPage implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScannedPage.class);
    /**
     * Divisor in calculateEncodingRate that scales the estimated bits per pixel down to the target
     * rate.
     */
    private static final int COMPRESSION_RATIO = 25;
    /**
     * Join timeout in milliseconds: 1000*60*3 = 180000.
     */
    private static final long waitingTime=1000*60*3;

    /**
     * Compressed codestream, null until a compression succeeds and again after clear.
     */
    private byte[] jpeg2000DocumentData;
    private BufferedImage originalScannedDocument;
    /** The page as edited in the preview (e.g. rotated); null while unedited. */
    private BufferedImage scannedPage;
    private final String scanMode;
    private double rotateAngle = 0D;
    /**
     * True only after compressJPEG2000 finishes without an exception, and set back to false
     * whenever the original image is replaced.
     */
    private boolean isCompressed;
    /**
     * Worker from the latest finalizeDocument call, null before the first call and after clear.
     */
    private Thread thread;
    private EcmpApiService ecmpApiService;

    public ScannedPage(BufferedImage scannedDocument, String scanMode, EcmpApiService ecmpApiService) {
        this.originalScannedDocument = scannedDocument;
        this.scanMode = scanMode;
        this.isCompressed = false;
        this.ecmpApiService=ecmpApiService;
        // The logged figure is the data buffer's element count divided by 1024, so it equals
        // kilobytes only for byte-backed images.
        LOGGER.info("Scanned page size : "
                + (scannedDocument.getData().getDataBuffer().getSize() / 1024)
                + " KB");
    }

    @Override
    public void run() {
        LOGGER.debug("Compressing the scanned document");
        compressJPEG2000();
    }

    /**
     * Synchronized so that a direct call and the background run never encode the page at the same
     * time. Any exception returns before isCompressed is set, which leaves jpeg2000DocumentData at
     * its previous value.
     */
    public synchronized void compressJPEG2000() {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            double encodingRate = calculateEncodingRate(originalScannedDocument);
            // next() throws when no JPEG2000 writer is registered, and the generic catch below
            // reports that as telemetry.
            ImageWriter imageWriter = ImageIO.getImageWritersByFormatName("JPEG2000").next();
            J2KImageWriteParam imageWriteParam = (J2KImageWriteParam) imageWriter.getDefaultWriteParam();
            imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            imageWriteParam.setCompressionType("JPEG2000");
            imageWriteParam.setEncodingRate(encodingRate);
            // Writes the bare codestream without the JP2 file wrapper.
            imageWriteParam.setWriteCodeStreamOnly(true);
            imageWriteParam.setLossless(false);
            imageWriteParam.setFilter("w5x3");

            try (ImageOutputStream outputStream = ImageIO.createImageOutputStream(baos)) {
                imageWriter.setOutput(outputStream);
                IIOImage outputImage = new IIOImage(originalScannedDocument, null, null);
                imageWriter.write(null, outputImage, imageWriteParam);
                outputStream.flush();
                imageWriter.dispose();
            }
            jpeg2000DocumentData = baos.toByteArray();
            LOGGER.info("Compressed document size : "
                    + (jpeg2000DocumentData.length / 1024) + " KB");
        } catch (IOException e) {
            LOGGER.error("Error while compressing the document", e);
            ecmpApiService.sendTelemetry("Error while compressing the document: " + e.getMessage(),
                    ErrorCodes.UC_GEN_035 .getErrorCode(),e);
            return;
        } catch (Exception e) {
            LOGGER.error("Unexpected error while compressing the document", e);
            ecmpApiService.sendTelemetry("Unexpected error while compressing the document: " + e.getMessage(),
                    ErrorCodes.UC_GEN_035.getErrorCode(),e);
            return;
        }
        isCompressed = true;
    }

    /**
     * The image is PNG-encoded only to measure it, and the size in whole KB is the basis of the
     * rate. Because of integer division, a PNG under 1 KB gives an imageSize of 0 and so a rate of
     * 0.
     */
    private double calculateEncodingRate(BufferedImage bi) throws IOException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (ImageOutputStream outputStream = ImageIO.createImageOutputStream(baos)) {
                ImageIO.write(bi, "png", outputStream);
            }
            int grayScaleAdjustment = 1;
            // Any mode other than COLOR, compared case-insensitively, doubles the size estimate,
            // so those pages get twice the rate of a colour page with the same PNG size.
            if (!scanMode.equalsIgnoreCase("COLOR")) {
                grayScaleAdjustment = 2;
            }
            long imageSize = ((baos.toByteArray().length / 1024) * grayScaleAdjustment);
            // The cap bounds the rate on very large or noisy scans, for example a 4000 KB
            // grayscale PNG, which doubles to 8000 and becomes 7500.
            if (imageSize > 7500) {
                imageSize = 7500;
            }
            int bitsPerPixel = bi.getColorModel().getPixelSize();
            // Example for COLOR: PNG 3000 KB, 24 bits per pixel and a buffer of 6,000,000 elements
            // give 3000*24*1024/(25*6,000,000) = 0.49152. The numerator is computed in long, so it
            // does not overflow int.
            double encodingRate = (double) (imageSize * bitsPerPixel * 1024)
                    / (COMPRESSION_RATIO * bi.getData().getDataBuffer().getSize());
            // Locale.ROOT keeps '.' as the decimal separator so parseDouble can read the text
            // back, and the pattern rounds to four places, so 0.49152 becomes 0.4915.
            DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.parseDouble(df.format(encodingRate));
        }
    }

    public void waitForCompressionToComplete() throws InterruptedException {
        if (thread != null) {
            // join returns when the timeout expires even if compression is still running, so
            // callers still need to check isCompressed.
            thread.join(waitingTime); //wait for 3 minutes
        }
    }

    public void finalizeDocument() {
        // Each call starts a fresh thread and replaces the stored reference, so a later wait only
        // joins the newest run.
        thread = new Thread(this);
        thread.start();
    }

    public byte[] getJpeg2000DocumentData() {
        return jpeg2000DocumentData;
    }

    public BufferedImage getOriginalScannedDocument() {
        return originalScannedDocument;
    }

    public void setOriginalScannedDocument(BufferedImage originalScannedDocument) {
        this.originalScannedDocument = originalScannedDocument;
        // Only the flag is cleared, so the previous jpeg2000DocumentData stays readable until a
        // new compression overwrites it.
        this.isCompressed = false;
    }

    public void setUpdatedScannedDocument(BufferedImage updatedScannedDocument) {
        this.scannedPage = updatedScannedDocument;
    }

    /** The page as shown: the edited image, else the scan. */
    public BufferedImage getScannedPage() {
        return scannedPage != null ? scannedPage : originalScannedDocument;
    }

    /** Ends the page's editing: an edited image becomes the page's image (the one compressed). */
    public static void clearScannedPage(ScannedPage page) {
        // Promotes the edit through setOriginalScannedDocument so that isCompressed is reset as
        // well.
        if (page.scannedPage != null) {
            page.setOriginalScannedDocument(page.scannedPage);
            page.scannedPage = null;
        }
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public double getRotateAngle() {
        return rotateAngle;
    }

    public void addRotateAngle(double rotateAngle) {
        // Only one wrap is applied per call, for example 270 + 180 = 450 becomes 90 and -90 + -270
        // = -360 becomes 0.
        this.rotateAngle = this.rotateAngle + rotateAngle;
        if (this.rotateAngle >= 360D) {
            this.rotateAngle = this.rotateAngle - 360D;
        } else if (this.rotateAngle <= -360D) {
            this.rotateAngle = this.rotateAngle + 360D;
        }
    }

    public void resetRotateAngle() {
        this.rotateAngle = 0D;
    }

    public void reset() {
        // Requires a non-null original, and leaves the compressed data and isCompressed untouched.
        originalScannedDocument.flush();
        originalScannedDocument = null;
        rotateAngle = 0D;
    }

    public void clear() {
        if (originalScannedDocument != null) {
            originalScannedDocument.flush();
            originalScannedDocument = null;
        }
        jpeg2000DocumentData = null;
        thread = null;
        // Only requests a collection after the large image and byte buffers are released.
        System.gc();
    }
}
