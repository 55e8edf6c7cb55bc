/*
 * Computes digests and checks packet integrity. encrypt returns a Base64 HMAC-SHA256 of UTF-8
 * text, using a key given in Base64. Both generateHash overloads digest bytes with the configured
 * algorithm through the "BC" provider and store its output length in hmacSize.
 * validatePacketIntegrity reads the packet header and then either checks a leading digest against
 * a fresh digest of the remainder or passes the packet to the public-key check. Each hash call
 * changes hmacSize, so the length used to cut a packet is the one left by the most recent hash, or
 * 32 before any.
 */
package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;
import in.gov.valberio.ec.security.sapi.IHashGenerator;

import java.io.ByteArrayOutputStream;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HashGeneratorImpl implements IHashGenerator, SecurityConstants {

	/**
	 * Any name given to setAlgorithm must be a digest that the "BC" provider offers; otherwise
	 * both hash methods throw SecurityRuntimeException.
	 */
	private String algorithm = "SHA-256";
	/**
	 * Starts at 32, the SHA-256 output size, and every generateHash call overwrites it with the
	 * current digest length; validatePacketIntegrity uses it as the length of the stored digest.
	 */
	private int hmacSize = 32;

	private static final Logger LOGGER = LoggerFactory.getLogger(HashGeneratorImpl.class);
	
	@Override
	public String encrypt(String data, String key) throws Exception {

		try {
			// The key must be valid Base64; a decoding error is wrapped like any other failure
			// below.
			byte[] decodedKey = Base64.getDecoder().decode(key);

			Mac sha256_hmac;
			// prepare an mac with a SHA-256 digest on the secret key
			sha256_hmac = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(decodedKey, "HmacSHA256");
			sha256_hmac.init(secret_key);
			// compute the digest on the source
			byte[] encryptedData = sha256_hmac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			String hmacSha256 = new String(Base64.getEncoder().encode(encryptedData));
			return hmacSha256;
		} catch (Exception e) {
			// wrap and rethrow the exception
			throw new Exception("Failed to calculate hmac-sha256", e);
		}
	}

	@Override
	public byte[] generateHash(byte[] message) {
		try {
			// A missing "BC" provider or an unknown algorithm is a GeneralSecurityException, so
			// both end in the same hash.noSHA256 error.
			MessageDigest digest = MessageDigest.getInstance(algorithm, "BC");
			digest.reset();
			hmacSize = digest.getDigestLength();
			return digest.digest(message);
		} catch (GeneralSecurityException e) {
			throw new SecurityRuntimeException("security-errors:hash.noSHA256");
		}
	}

	@Override
	public byte[] generateHash(InputStream stream) {

		try {
			// The whole stream is held in memory before hashing, and the stream is not closed
			// here, so the caller still owns it. An empty stream still yields the digest of zero
			// bytes.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int res;
			while ((res = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, res);
			}
			byte[] streamByteArray = buffer.toByteArray();
			if (streamByteArray.length > 0) {
				LOGGER.info("Read completed");
			} else {
				LOGGER.info("No more data present");
			}
			MessageDigest digest = MessageDigest.getInstance(algorithm, "BC");
			digest.reset();
			hmacSize = digest.getDigestLength();
			return digest.digest(streamByteArray);
		} catch (GeneralSecurityException e) {
			throw new SecurityRuntimeException("security-errors:hash.noSHA256");
		} catch (IOException e) {
			throw new SecurityRuntimeException("security-errors:hash.ioError:" + e.getMessage());
		}
	}

	@Override
	public String generateHashHexString(byte[] message) {
		return CryptoUtility.byteArrayToHexString(generateHash(message));
	}

	@Override
	public boolean validatePacketIntegrity(byte[] encryptedText) throws SecurityRuntimeException {
		byte[] header,fullPacket,hash,actualEncryptedPacket,actualHash;
		int headerLen=SecurityConstants.HEADER_DATA.length;
		byte[][] headers =CryptoUtility.split(encryptedText, headerLen);
	    header=headers[0];
	    fullPacket = headers[1];
        
		// A packet without the first header goes to the key check as the full array, header
		// included.
		if (!Arrays.equals(header, HEADER1_DATA)) {
			return validatePublicKeyInPacket(encryptedText);
		} else {
			
			// The first hmacSize bytes after the header are the stored digest, and the rest is
			// what gets rehashed. With SHA-256, a 100-byte body splits into a 32-byte digest and
			// 68 bytes of data.
			byte[][] hashData =CryptoUtility.split(fullPacket, hmacSize);
			hash=hashData[0];
	        actualEncryptedPacket = hashData[1];
	        // This call also resets hmacSize to the current digest length.
	        actualHash = generateHash(actualEncryptedPacket);
			// isEqual compares the arrays in time that does not depend on where the bytes differ.
			return MessageDigest.isEqual(hash, actualHash);
		}
	}

	@Override
	public void setAlgorithm(String algorithm ) {
		this.algorithm = algorithm;
	}
	
	/**
	 * Validate public key in packet.
	 *
	 * @param encryptedPacket the encrypted packet
	 * @return true, if successful
	 * @throws SecurityRuntimeException the security runtime exception
	 */
	private boolean validatePublicKeyInPacket(byte[] encryptedPacket) throws SecurityRuntimeException {
		// Succeeds when the first 162 bytes decode as an X.509-encoded RSA public key through the
		// "BC" provider. A shorter array, a bad encoding or a missing provider is rethrown as
		// SecurityRuntimeException, so this method never returns false.
		try {
			byte[] publicKeyData = new byte[162];
			KeyFactory kf = KeyFactory.getInstance("RSA","BC");
			System.arraycopy(encryptedPacket, 0, publicKeyData, 0, 162);

			X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(publicKeyData);
			RSAPublicKey key = (RSAPublicKey) kf.generatePublic(pubSpec);
			
		} catch (Exception e) {
			throw new SecurityRuntimeException("Unable to form a valid public key for 1K packets " + e);
		}
		return true;
	}
	
}
