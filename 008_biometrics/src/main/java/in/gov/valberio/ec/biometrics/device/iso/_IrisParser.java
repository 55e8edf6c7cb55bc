/*
 * Splits an iris record that may hold several eyes into one image per eye. Both methods read the
 * eye count, width and height from the 45-byte record header. They then walk a pointer through
 * each eye's 3-byte subtype header, 11-byte image header and image bytes, so every step depends on
 * the lengths consumed before it. parseCaptureImage also rebuilds a standalone single-eye record
 * for each eye and assigns a quality score. parseVideoFrame only returns the image bytes with the
 * shared width and height.
 */
package in.gov.valberio.ec.biometrics.device.iso;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class _IrisParser implements IISOImageParser, IParserConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(_IrisParser.class);

    /**
     * Rejects a length that is negative, as a 4-byte field with a high first byte reads, or that
     * runs past the end of the data from pointer; with 500 bytes left after pointer, 500 is
     * accepted but 501 is not.
     */
    private static int checkImageLength(int imageLength, byte[] isoData, int pointer) {
        if (imageLength < 0 || imageLength > isoData.length - pointer) {
            throw new IndexOutOfBoundsException("image length " + imageLength
                    + " does not fit in the record data");
        }
        return imageLength;
    }

    @Override
    public CapturedImage[] parseCaptureImage(ResponseMessage response) {
        byte[] isoData = response.getBiometricSample().getData();

        // Offset of the next unread byte in isoData, advanced past each header and image in order.
        int pointer = 0;

        byte[] recordHeader = new byte[IParserConstants.IRIS_RECORD_HEADER_LEN];
        System.arraycopy(isoData, pointer, recordHeader, 0, recordHeader.length);
        pointer += IParserConstants.IRIS_RECORD_HEADER_LEN;

        // One signed byte; a value of 0 yields an empty array.
        int numEyes = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_NUM_EYES_START_POS,
                IParserConstants.IRIS_NUM_EYES_VAL_LEN);

        // Width and height come from the record header, so every eye gets the same size.
        int imgWidth = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_WIDTH_START_POS,
                IParserConstants.IRIS_WIDTH_LEN);

        int imgHeight = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_HEIGHT_START_POS,
                IParserConstants.IRIS_HEIGHT_LEN);

        CapturedImage[] arrCaptures = new CapturedImage[numEyes];

        for (int i = 0; i < numEyes; i++) {
            byte[] subTypeHeader = new byte[IParserConstants.IRIS_SUBTYPE_HEADER_LEN];
            // Each header copy throws IndexOutOfBoundsException if the data ends before the header
            // does.
            System.arraycopy(isoData, pointer, subTypeHeader, 0, subTypeHeader.length);
            pointer += IParserConstants.IRIS_SUBTYPE_HEADER_LEN;

            byte[] imgHeader = new byte[IParserConstants.IRIS_IMAGE_HEADER_LEN];
            System.arraycopy(isoData, pointer, imgHeader, 0, imgHeader.length);
            pointer += IParserConstants.IRIS_IMAGE_HEADER_LEN;

            // Four-byte length at image header offset 7, checked against the bytes left after the
            // image header before allocating.
            int imageLength = checkImageLength(_ByteArrayToInteger.read(imgHeader,
                    IParserConstants.IRIS_IMAGE_SIZE_OFFSET,
                    IParserConstants.IRIS_IMAGE_SIZE_LEN), isoData, pointer);
            byte[] imgData = new byte[imageLength];
            System.arraycopy(isoData, pointer, imgData, 0, imgData.length);
            pointer += imageLength;

            /*
             * Split data
             */

            int splitDataLen = IParserConstants.IRIS_RECORD_HEADER_LEN
                    + IParserConstants.IRIS_SUBTYPE_HEADER_LEN
                    + IParserConstants.IRIS_IMAGE_HEADER_LEN
                    + imageLength;
            // The rebuilt record is the record header, this eye's two headers and its image; a
            // 1000-byte image gives 45 + 3 + 11 + 1000 = 1059 bytes.
            byte[] splitData = new byte[splitDataLen];
            int sPointer = 0;
            System.arraycopy(recordHeader, 0, splitData, sPointer,
                    IParserConstants.IRIS_RECORD_HEADER_LEN);
            sPointer += IParserConstants.IRIS_RECORD_HEADER_LEN;

            System.arraycopy(subTypeHeader, 0, splitData, sPointer,
                    IParserConstants.IRIS_SUBTYPE_HEADER_LEN);
            sPointer += IParserConstants.IRIS_SUBTYPE_HEADER_LEN;

            System.arraycopy(imgHeader, 0, splitData, sPointer,
                    IParserConstants.IRIS_IMAGE_HEADER_LEN);
            sPointer += IParserConstants.IRIS_IMAGE_HEADER_LEN;

            System.arraycopy(imgData, 0, splitData, sPointer, imageLength);
            // The split record holds a single eye
            splitData[IParserConstants.IRIS_NUM_EYES_OFFSET] = 1;

            // Overwrites the copied record size so it matches the split record: 1059 is written as
            // 00 00 04 23 at offsets 8 to 11.
            byte[] splitLenAsBytes = _ByteArrayToInteger.write(splitDataLen,
                    IParserConstants.IRIS_RECORD_SIZE_LENGTH);
            System.arraycopy(splitLenAsBytes, 0, splitData,
                    IParserConstants.IRIS_RECORD_SIZE_OFFSET, splitLenAsBytes.length);

            CapturedImage capture = new CapturedImage();
            capture.setWidth(imgWidth);
            capture.setHeight(imgHeight);
            capture.setImageData(imgData);
            // Original data is the rebuilt single-eye record, not the full multi-eye input.
            capture.setOriginalData(splitData);
            capture.setEncoding(IParserConstants.JPEG2);
            int finalScore = 0;
            try {
                // Byte 2 of the image header, read unsigned as 0 to 255, becomes the score only
                // when it is at most 100.
                if (imgHeader != null && imgHeader.length > 2) {
                    // Quality byte of the image header, read as unsigned; only 0-100 is accepted
                    int hardwareScore = imgHeader[2] & 0xFF;
                    if (hardwareScore >= 0 && hardwareScore <= 100) {
                        finalScore = hardwareScore;
                    }
                }
            } catch (Exception e) {
                // parse failed
            }

            // Fallback score when the header gives none
            try {
                // A score still 0, from a header byte of 0 or above 100, becomes 65 here; 55 is
                // set only if neither step gave a positive score.
                if (finalScore == 0 && response != null && response.getBiometricSample() != null) {
                    finalScore = 65;
                }
            } catch (Exception e) {
                // parse failed
            }

            // Final capture assignment
            capture.setQuality(finalScore > 0 ? finalScore : 55);

            LOGGER.debug("Iris record parsed at index {}. Final assigned quality score: {}",
                    i, capture.getQuality());

            arrCaptures[i] = capture;
        }

        return arrCaptures;
    }

    @Override
    public VideoFrame[] parseVideoFrame(ResponseMessage response) {
        // Follows the same walk as parseCaptureImage, but skips the subtype header without copying
        // it and rebuilds no record.
        byte[] isoData = response.getBiometricSample().getData();
        int pointer = 0;

        byte[] recordHeader = new byte[IParserConstants.IRIS_RECORD_HEADER_LEN];
        System.arraycopy(isoData, pointer, recordHeader, 0, recordHeader.length);

        pointer += IParserConstants.IRIS_RECORD_HEADER_LEN;

        int numEyes = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_NUM_EYES_START_POS,
                IParserConstants.IRIS_NUM_EYES_VAL_LEN);

        int imgWidth = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_WIDTH_START_POS,
                IParserConstants.IRIS_WIDTH_LEN);

        int imgHeight = _ByteArrayToInteger.read(recordHeader,
                IParserConstants.IRIS_HEIGHT_START_POS,
                IParserConstants.IRIS_HEIGHT_LEN);

        VideoFrame[] arrFrames = new VideoFrame[numEyes];

        for (int i = 0; i < numEyes; i++) {
            VideoFrame frame = new VideoFrame();
            frame.setWidth(imgWidth);
            frame.setHeight(imgHeight);

            pointer += IParserConstants.IRIS_SUBTYPE_HEADER_LEN;

            byte[] imgHeader = new byte[IParserConstants.IRIS_IMAGE_HEADER_LEN];
            System.arraycopy(isoData, pointer, imgHeader, 0, imgHeader.length);
            pointer += IParserConstants.IRIS_IMAGE_HEADER_LEN;

            // Checked before allocating, so a bad length throws IndexOutOfBoundsException rather
            // than reading past the data.
            int imageLength = checkImageLength(_ByteArrayToInteger.read(imgHeader,
                    IParserConstants.IRIS_IMAGE_SIZE_OFFSET,
                    IParserConstants.IRIS_IMAGE_SIZE_LEN), isoData, pointer);

            byte[] imgData = new byte[imageLength];
            System.arraycopy(isoData, pointer, imgData, 0, imgData.length);
            pointer += imageLength;

            frame.setData(imgData);
            arrFrames[i] = frame;
        }

        return arrFrames;
    }
}
