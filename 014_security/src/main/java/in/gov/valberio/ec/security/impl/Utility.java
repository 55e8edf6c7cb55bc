package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Text and hash helpers of the machine identity code.
 */
public final class Utility {

    private Utility() {
    }

    /**
     * Length of the trimmed text; 0 for null.
     */
    public static int length(String text) {
        return text == null ? 0 : text.trim().length();
    }

    /**
     * SHA-256 of the data.
     */
    public static byte[] generateHash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityRuntimeException("security-errors:hash.noSHA256");
        }
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return CryptoUtility.byteArrayToHexString(bytes);
    }

    /**
     * Writes the first 32 hex digits as a UUID (8-4-4-4-12).
     */
    public static String convertToUUID(String hex) {
        if (hex == null || hex.length() < 32) {
            throw new IllegalArgumentException("A UUID needs 32 hex digits");
        }
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20, 32);
    }
}
