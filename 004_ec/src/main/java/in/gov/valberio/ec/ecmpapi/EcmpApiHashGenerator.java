/*
 * Hashes byte arrays with a named digest from the BC provider, using SHA-256 unless setAlgorithm
 * changes it, and can render the digest as lowercase hex.
 */
package in.gov.valberio.ec.ecmpapi;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * This class provide the functionality of generating the hash of input bytes, with SHA-256 as the
 * default algorithm.
 *
 */

final class EcmpApiHashGenerator implements
        EcmpApiSecurityConstants {

    private String algorithm = "SHA-256";

    void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    byte[] generateHash(final byte[] message) {
        try {
            // The BC provider must be registered. A missing provider and an unknown algorithm name
            // both surface as the same EcmpApiException.
            MessageDigest digest = MessageDigest.getInstance(algorithm, "BC");

            digest.reset();

            digest.getDigestLength();

            return digest.digest(message);
        } catch (GeneralSecurityException e) {
            throw new EcmpApiException("security-errors:hash.noSHA256");
        }
    }


    String generateHashHexString(final byte[] bytes) {
        StringBuilder result = new StringBuilder();
        byte[] hash = generateHash(bytes);
        for (byte aByte : hash) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps any leading zero: byte
            // 0x0A becomes 10a, then 0a.
            result.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
        }
        return result.toString();
    }
	
}
