/*
 * Fixed byte positions, field widths, format codes and encoding names that the finger, face and
 * iris parsers use to pull width, height, image format, eye count and image bytes out of a raw
 * biometric record. Positions are zero-based byte indexes, and each *_LEN value is a field width
 * in bytes, read as a signed big-endian number.
 */
package in.gov.valberio.ec.biometrics.device.iso;

/**
 * Constants required for the ISOParsers for the various biometrics
 * 
 *  
 */


public interface IParserConstants {
    /**
     * Encoding names stored on frames and captures; a parser leaves the encoding null when a
     * record's format code matches none of its cases.
     */
    public static final String JPEG2 = "jpeg2000";
    public static final String JPEG = "jpeg";
    public static final String RAW_IMG = "RAW";
    public static final String PNG = "png";
    public static final int LEN_REC_FMT = 4;

    /**
     * Compared with the hex text of a sample's first four bytes to pick the finger, iris or face
     * parser; all three hold only digits, so hex letter case never affects the match.
     */
    public static final String FIR_FORMAT_IDENTIFIER = "46495200";
    public static final String IRIS_FORMAT_IDENTIFIER = "49495200";
    public static final String FAC_FORMAT_IDENTIFIER = "46414300";

    /**
     * Finger positions count from the start of the whole record; width and height are two-byte
     * fields and the format code is one byte.
     */
    public static final int FIR_WIDTH_START_POS = 41;
    public static final int FIR_HEIGHT_START_POS = 43;
    public static final int FIR_IMG_FMT_START_POS = 29;
    public static final int FIR_WIDTH_VAL_LEN = 2;
    public static final int FIR_HEIGHT_VAL_LEN = 2;
    public static final int FIR_IMG_FMT_VAL_LEN = 1;
    public static final int FIR_JPEG_FMT = 0x03;
    public static final int FIR_JPEG2_FMT = 0x04;
    public static final int FIR_PNG_FMT = 0x05;

    /**
     * The iris record header is 45 bytes; the record size (4 bytes at offset 8) and the eye count
     * (byte 14) are rewritten when a multi-eye record is split into one record per eye.
     */
    public static final int IRIS_RECORD_HEADER_LEN = 45;
    public static final int IRIS_RECORD_SIZE_OFFSET = 8;
    public static final int IRIS_RECORD_SIZE_LENGTH = 4;
    public static final int IRIS_NUM_EYES_OFFSET = 14;
    public static final int IRIS_NUM_EYES_LEN = 1;
    public static final int IRIS_WIDTH_OFFSET = 23;
    public static final int IRIS_WIDTH_LEN = 2;
    public static final int IRIS_HEIGHT_OFFSET = 25;
    public static final int IRIS_HEIGHT_LEN = 2;
    public static final int IRIS_SUBTYPE_HEADER_LEN = 3;
    /**
     * Each eye follows as a 3-byte subtype header, then an 11-byte image header whose bytes 7 to
     * 10 hold the image length, then the image bytes.
     */
    public static final int IRIS_IMAGE_HEADER_LEN = 11;
    public static final int IRIS_IMAGE_SIZE_OFFSET = 7;
    public static final int IRIS_IMAGE_SIZE_LEN = 4;
    public static final int IRIS_NUM_EYES_START_POS = 14;
    public static final int IRIS_SUB_TYPE_START_POS = 45;
    public static final int IRIS_WIDTH_START_POS = 23;
    public static final int IRIS_HEIGHT_START_POS = 25;
    public static final int IRIS_IMG_FMT_START_POS = 21;
    public static final int IRIS_NUM_CAPTURES_START_POS = 15;
    public static final int IRIS_NUM_EYES_VAL_LEN = 1;
    public static final int IRIS_SUB_TYPE_VAL_LEN = 1;
    public static final int IRIS_GNRL_HDR_LEN = 44;
    public static final int IRIS_SUBTYPE_HDR_IMG_LEN_START_POS = 11;
    public static final int IRIS_IMG_LEN_VAL_LEN = 4;
    public static final int IRIS_WIDTH_VAL_LEN = 2;
    public static final int IRIS_HEIGHT_VAL_LEN = 2;
    public static final int IRIS_IMG_FMT_VAL_LEN = 2;
    public static final int IRIS_NUM_CAPTURES_VAL_LEN = 1;
    public static final int IRIS_RAW_FMT = 0x02;
    public static final int IRIS_RGB_RAW_FMT = 0x04;
    public static final int IRIS_MONO_JPEG_FMT = 0x0A;
    public static final int IRIS_RGB_JPEG_FMT = 0x0C;
    public static final int IRIS_MONO_JPEG2_FMT = 0x0E;
    public static final int IRIS_RGB_JPEG2_FMT = 0x10;

    public static final int IRIS_RIGHT = 0x01;
    public static final int IRIS_LEFT = 0x02;

    /**
     * Face positions assume no feature points; each point counted at position 18 shifts every
     * later field by 8 bytes.
     */
    public static final int FAC_FEATURE_POINT_START_POS = 18;
    public static final int FAC_WIDTH_START_POS = 36;
    public static final int FAC_HEIGHT_START_POS = 38;
    public static final int FAC_IMG_FMT_START_POS = 35;
    public static final int FAC_FEATURE_POINT_VAL_LEN = 2;
    public static final int FAC_WIDTH_VAL_LEN = 2;
    public static final int FAC_HEIGHT_VAL_LEN = 2;
    public static final int FAC_IMG_FMT_VAL_LEN = 1;
    public static final int FAC_FEATURE_POINT_LEN = 8;
    public static final int FAC_JPEG_FMT = 0x00;
    public static final int FAC_JPEG2_FMT = 0x01;
    public static final int FAC_IMG_START_POS = 46;
}
