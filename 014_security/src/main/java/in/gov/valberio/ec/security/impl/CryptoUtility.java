package in.gov.valberio.ec.security.impl;

/**
 * Byte helpers of the hash and packet checks.
 */
public final class CryptoUtility {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CryptoUtility() {
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Splits data after its first {@code length} bytes: the head, then the rest.
     */
    public static byte[][] split(byte[] data, int length) {
        if (data == null || length < 0 || length > data.length) {
            throw new IllegalArgumentException("Cannot split " + (data == null ? "null" : data.length + " bytes") + " at " + length);
        }
        byte[] head = new byte[length];
        byte[] rest = new byte[data.length - length];
        System.arraycopy(data, 0, head, 0, length);
        System.arraycopy(data, length, rest, 0, rest.length);
        return new byte[][] { head, rest };
    }
}
