/*
 * Extracts the single face image from a face record. It reads the feature point count, shifts the
 * fixed width, height, format and image offsets past the 8-byte feature point entries, and returns
 * one frame holding the image bytes. parseCaptureImage reuses that frame and adds the full record
 * as original data.
 */
package in.gov.valberio.ec.biometrics.device.iso;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

class _FaceParser implements IISOImageParser {
    @Override
    public CapturedImage[] parseCaptureImage(ResponseMessage response) {
        // parseVideoFrame always returns exactly one frame, so the result always holds one
        // capture.
        VideoFrame[] frames = parseVideoFrame(response);
        CapturedImage[] arrCaptures = new CapturedImage[frames.length];
        for (int i = 0; i < frames.length; i++) {
            CapturedImage capture = new CapturedImage();
            capture.setEncoding(frames[i].getEncoding());
            capture.setWidth(frames[i].getWidth());
            capture.setHeight(frames[i].getHeight());
            capture.setImageData(frames[i].getData());
            // Each capture keeps the whole record, headers included, as its original data.
            capture.setOriginalData(response.getBiometricSample().getData());
            arrCaptures[i] = capture;
        }
        return arrCaptures;
    }

    @Override
    public VideoFrame[] parseVideoFrame(ResponseMessage response) {
        VideoFrame aFrame = new VideoFrame();
        VideoFrame[] arrFrames = { aFrame };
        byte[] imgData = response.getBiometricSample().getData();

        // Two-byte signed count; every later field shifts by this count times 8.
        int numFeaturePoints = _ByteArrayToInteger.read(imgData,
                IParserConstants.FAC_FEATURE_POINT_START_POS,
                IParserConstants.FAC_FEATURE_POINT_VAL_LEN);

        // With 2 feature points the shift is 16: width at 52, height at 54, format at 51 and image
        // data from 62.
        int widthStartPos = IParserConstants.FAC_WIDTH_START_POS
                + (numFeaturePoints * IParserConstants.FAC_FEATURE_POINT_LEN);

        int heightStartPos = IParserConstants.FAC_HEIGHT_START_POS
                + (numFeaturePoints * IParserConstants.FAC_FEATURE_POINT_LEN);

        int fmtStartPos = IParserConstants.FAC_IMG_FMT_START_POS
                + (numFeaturePoints * IParserConstants.FAC_FEATURE_POINT_LEN);

        int imgStartPos = IParserConstants.FAC_IMG_START_POS
                + (numFeaturePoints * IParserConstants.FAC_FEATURE_POINT_LEN);

        int width = _ByteArrayToInteger.read(imgData, widthStartPos,
                IParserConstants.FAC_WIDTH_VAL_LEN);

        int height = _ByteArrayToInteger.read(imgData, heightStartPos,
                IParserConstants.FAC_HEIGHT_VAL_LEN);

        int imageFormatValue = _ByteArrayToInteger.read(imgData, fmtStartPos,
                IParserConstants.FAC_IMG_FMT_VAL_LEN);

        // Code 0 maps to JPEG and 1 to JPEG 2000; any other code leaves the encoding null.
        String imgFormat = null;
        switch (imageFormatValue) {
        case IParserConstants.FAC_JPEG_FMT:
            imgFormat = IParserConstants.JPEG;

            break;

        case IParserConstants.FAC_JPEG2_FMT:
            imgFormat = IParserConstants.JPEG2;
            break;
        default:
            break;
        }

        aFrame.setWidth(width);
        aFrame.setHeight(height);
        aFrame.setEncoding(imgFormat);
        // Image data runs from the computed start to the end of the record; a record shorter than
        // that start fails with NegativeArraySizeException.
        byte[] img = new byte[imgData.length - imgStartPos];
        System.arraycopy(imgData, imgStartPos, img, 0, img.length);
        aFrame.setData(img);

        return arrFrames;
    }
}
