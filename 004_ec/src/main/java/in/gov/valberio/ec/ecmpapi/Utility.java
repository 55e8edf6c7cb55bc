package in.gov.valberio.ec.ecmpapi;

import java.security.SecureRandom;

/**
 * Byte helpers of the request encryption.
 */
final class Utility {

    private Utility() {
    }

    /**
     * Length of the data; 0 for null.
     */
    static int length(byte[] data) {
        return data == null ? 0 : data.length;
    }

    static SecureRandom generateRandom() {
        return new SecureRandom();
    }

    /**
     * The first array followed by the second.
     */
    static byte[] mergeStream(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Splits data after its first {@code length} bytes: the head, then the rest.
     */
    static byte[][] split(byte[] data, int length) {
        byte[] head = new byte[length];
        byte[] rest = new byte[data.length - length];
        System.arraycopy(data, 0, head, 0, length);
        System.arraycopy(data, length, rest, 0, rest.length);
        return new byte[][] { head, rest };
    }
}
