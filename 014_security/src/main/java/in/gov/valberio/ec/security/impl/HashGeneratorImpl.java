/*
 * Computes SHA-256 digests through the "BC" provider and Base64 HMAC-SHA256 tags, and checks that
 * a packet's stored hash matches its body. Each generateHash call records the digest length in
 * hmacSize. validatePacketIntegrity then uses that value to split the stored hash from the
 * payload. Packets whose header is not HEADER1_DATA are instead accepted by parsing a leading RSA
 * public key.
 */
package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;
import in.gov.valberio.ec.security.sapi.IHashGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * This implementation of hash generator uses SHA256 hash algorithm.
 */
public final class HashGeneratorImpl implements IHashGenerator, SecurityConstants {
	
	/**
	 * Algorithm name passed to MessageDigest.getInstance. setAlgorithm replaces it, which also
	 * changes the digest length that later lands in hmacSize.
	 */
	private String algorithm = "SHA-256";
	/**
	 * Byte length of the hash prefix in a packet. It starts at 32, the SHA-256 length, and each
	 * generateHash call overwrites it, so callers sharing one instance share this value.
	 */
	private int hmacSize = 32;

    @Override
    public String encrypt(String data, String key) throws Exception {
        try {
        	// The key must be Base64 text. A decoding error, a null key or null data is rewrapped
        	// as the generic Exception below.
        	byte[] decodedKey = Base64.getDecoder().decode(key);
        	Mac sha256_hmac = Mac.getInstance("HmacSHA256");
        	SecretKeySpec secret_key = new SecretKeySpec(decodedKey, "HmacSHA256");
        	sha256_hmac.init(secret_key);
        	// The 32-byte HMAC is Base64-encoded into a 44-character string, since 32 bytes fill
        	// 11 groups of 3, each written as 4 characters.
        	byte[] encryptedData = sha256_hmac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        	String hmacSha256 = new String(java.util.Base64.getEncoder().encode(encryptedData));
        	return hmacSha256;
        } catch(Exception e) {
        	throw new Exception("Failed to calculate hmac-sha256", e);
        }
    }
    @Override
    public byte[] generateHash(final byte[] message) {
        try {
            // "BC" needs the Bouncy Castle provider registered. If it is absent or lacks the
            // algorithm, the GeneralSecurityException becomes a keyed SecurityRuntimeException.
            final MessageDigest digest = MessageDigest.getInstance(algorithm, "BC"); 
            digest.reset();
            hmacSize = digest.getDigestLength();
            return digest.digest(message);
        } catch (final GeneralSecurityException e) {
            throw new SecurityRuntimeException("security-errors:hash.noSHA256");
        }
    }
    @Override
    public byte[] generateHash(InputStream stream) {
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm, "BC");
            digest.reset();
            hmacSize = digest.getDigestLength();
            // Reads the stream in 8 KB chunks until read returns -1. The stream is not closed
            // here, so the caller keeps ownership of it.
            byte[] streamByteArray = new byte[8192];
            int read;
            while ((read = stream.read(streamByteArray, 0, streamByteArray.length)) != -1) {
                digest.update(streamByteArray, 0, read);
            }
            return digest.digest();
        } catch (final GeneralSecurityException e) {
            throw new SecurityRuntimeException("security-errors:hash.noSHA256");
        } catch (final IOException e) {
            throw new SecurityRuntimeException("security-errors:hash.ioError:" + e.getMessage());
        }
    }

    @Override
    public String generateHashHexString(final byte[] message) {
        return CryptoUtility.byteArrayToHexString(generateHash(message));
    }

    @Override
    public boolean validatePacketIntegrity(final byte[] encryptedText) throws SecurityRuntimeException {
    	
        int headerLen = HEADER_DATA.length;
        // The split length comes from HEADER_DATA, but the comparison below uses HEADER1_DATA;
        // headers[0] is treated as the header and headers[1] as the rest of the packet.
        byte[][] headers = CryptoUtility.split(encryptedText, headerLen);
        final byte[] header = headers[0];
        final byte[] fullPacket = headers[1];

        if (!Arrays.equals(header, HEADER1_DATA)) {
        	// Any other header goes to the public-key check, which reads the whole packet from
        	// offset 0, header included.
        	return validatePublicKeyInPacket(encryptedText);
        }
    	
    	// Uses hmacSize from the latest generateHash on this instance, or 32 if none has run. With
    	// SHA-256, the first 32 bytes are the stored hash and the remainder is hashed again for
    	// comparison.
    	byte[][] hashData = CryptoUtility.split(fullPacket, hmacSize);
    	final byte[] hash = hashData[0];
    	final byte[] actualEncryptedPacket = hashData[1];
    	final byte[] actualHash = generateHash(actualEncryptedPacket);
        // isEqual returns false on a length mismatch as well as on differing bytes.
        return MessageDigest.isEqual(hash, actualHash);
    }

    @Override
    public void setAlgorithm(final String algorithm) {
        this.algorithm = algorithm;
    }

    private boolean validatePublicKeyInPacket(final byte[] encryptedPacket) throws SecurityRuntimeException {
        try {
            // Copies exactly the first 162 bytes. A shorter packet makes arraycopy throw, and
            // that, like a key that fails to parse, ends as a SecurityRuntimeException, so this
            // method never returns false.
            byte[] publicKeyData = new byte[162];
            KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
            System.arraycopy(encryptedPacket, 0, publicKeyData, 0, 162);
            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(publicKeyData);
            // The parsed key is not used further; only parsing without error counts as success.
            RSAPublicKey key = (RSAPublicKey) kf.generatePublic(pubSpec);
            return true;
        } catch (final Exception e) {
            throw new SecurityRuntimeException("Unable to form a valid public key for 1K packets " + e);
        }
    }

}
