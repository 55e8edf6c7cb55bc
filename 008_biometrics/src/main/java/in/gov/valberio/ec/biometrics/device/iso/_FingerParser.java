/*
 * Extracts the one finger image from a finger record by reading width, height and format code at
 * fixed header positions and copying everything after the 46-byte header as image data.
 * parseCaptureImage wraps that single frame and attaches the full record as original data.
 */
package in.gov.valberio.ec.biometrics.device.iso;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

class _FingerParser implements IISOImageParser {

    private static final int HEADER_LENGTH = 46;

    @Override
    public CapturedImage[] parseCaptureImage(ResponseMessage response) {
        VideoFrame[] frames = parseVideoFrame(response);
        CapturedImage[] arrCaptures = new CapturedImage[frames.length];
        for (int i = 0; i < frames.length; i++) {
            CapturedImage capture = new CapturedImage();
            capture.setEncoding(frames[i].getEncoding());
            capture.setWidth(frames[i].getWidth());
            capture.setHeight(frames[i].getHeight());
            capture.setImageData(frames[i].getData());
            // The original data is the whole record, headers included, not only the image.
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

        // Big-endian two-byte fields: bytes 0x01 0xF4 at positions 41 and 42 give a width of 500.
        int width = _ByteArrayToInteger.read(imgData,
                IParserConstants.FIR_WIDTH_START_POS,
                IParserConstants.FIR_WIDTH_VAL_LEN);

        int height = _ByteArrayToInteger.read(imgData,
                IParserConstants.FIR_HEIGHT_START_POS,
                IParserConstants.FIR_HEIGHT_VAL_LEN);

        int imageFormatValue = _ByteArrayToInteger.read(imgData,
                IParserConstants.FIR_IMG_FMT_START_POS,
                IParserConstants.FIR_IMG_FMT_VAL_LEN);

        // Codes 3, 4 and 5 map to JPEG, JPEG 2000 and PNG; other codes leave the encoding null.
        String imgFormat = null;
        switch (imageFormatValue) {
        case IParserConstants.FIR_JPEG_FMT:
            imgFormat = IParserConstants.JPEG;

            break;

        case IParserConstants.FIR_JPEG2_FMT:
            imgFormat = IParserConstants.JPEG2;
            break;

        case IParserConstants.FIR_PNG_FMT:
            imgFormat = IParserConstants.PNG;
            break;

        default:
            break;
        }

        aFrame.setWidth(width);
        aFrame.setHeight(height);
        aFrame.setEncoding(imgFormat);
        // A record shorter than 46 bytes gives a negative size and fails with
        // NegativeArraySizeException.
        byte[] img = new byte[imgData.length - HEADER_LENGTH];
        System.arraycopy(imgData, HEADER_LENGTH, img, 0, img.length);
        aFrame.setData(img);

        return arrFrames;
    }
}
