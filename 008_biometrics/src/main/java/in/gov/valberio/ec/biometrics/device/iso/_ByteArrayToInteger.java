/*
 * Converts between big-endian byte fields in biometric records and int values, using BigInteger
 * two's-complement encoding.
 */
package in.gov.valberio.ec.biometrics.device.iso;

import java.math.BigInteger;

final class _ByteArrayToInteger {

    private _ByteArrayToInteger() {
    }

    /**
     * A leading byte of 0x80 or above reads as negative; bytes 0x01 0xF4 give 500.
     */
    public static int read(byte[] src, int startPos, int length) {
        byte[] arr = new byte[length];
        System.arraycopy(src, startPos, arr, 0, length);

        return new BigInteger(arr).intValue();
    }

    public static byte[] write(int value, int length) {
        // Big-endian bytes of the value, right-aligned in the destination
        byte[] arr = new BigInteger(Integer.toString(value)).toByteArray();
        byte[] dest = new byte[length];
        // 200 encodes as bytes 00 C8; for length 4 they land at index 2, giving 00 00 00 C8.
        int startPos = length - arr.length;
        if (startPos < 0) {
            startPos = 0;
        }
        System.arraycopy(arr, arr.length - (length - startPos), dest, startPos, length - startPos);
        return dest;
    }
}
