/*
 * Builds an encrypted request envelope. The payload, with its hash appended, is AES-encrypted
 * under a 256-bit session key. That key is RSA-OAEP-encrypted under a public key from
 * CIDREncryptorImpl, and the pieces are joined with a random per-request value, the public key, a
 * hash and a fixed header. encryptRequest is the entry point. Key generation and RSA both ask for
 * the provider named "BC", which must be registered.
 */
package in.gov.valberio.ec.ecmpapi;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encrypt request.
 */
public class RequestEncryptionHelper implements EcmpApiSecurityConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(RequestEncryptionHelper.class);

	/**
	 * Encrypt request.
	 * 
	 * @param outputStream
	 *            Request being sent
	 * @param secretKey
	 *            secret key
	 * @return Encrypted request
	 */
	public static byte[] encryptRequest(final ByteArrayOutputStream outputStream, byte[] secretKey) {
		// A generated key is not returned, so a caller that needs the key afterwards must create
		// it with generateSecretKey and pass it in.
		if (secretKey == null) {
			secretKey = generateSecretKey();
		}
		final byte[] plainText = outputStream.toByteArray();
		final byte[] publicKey = new CIDREncryptorImpl().getPublicKey();
		return encrypt(plainText, publicKey, secretKey);
	}

	/**
	 * Generates secret key.
	 * 
	 * @return Secret key
	 */
	static byte[] generateSecretKey() {
		try {
			final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "BC");
			// 256 bits gives a 32-byte raw key.
			keyGenerator.init(256);
			final SecretKey secretKey = keyGenerator.generateKey();
			return secretKey.getEncoded();
		} catch (GeneralSecurityException e) {
			throw new EcmpApiException("security-errors:noAes");
		}
	}

	/**
	 * Encrypt message.
	 * 
	 * @param plainText
	 *            plain text
	 * @param publicKey
	 *            public key
	 * @param secretKey
	 *            secret key
	 * @return Encrypted message
	 */
	private static byte[] encrypt(final byte[] plainText, final byte[] publicKey, final byte[] secretKey) {
		// A zero-length payload is rejected before any key work is done.
		if (Utility.length(plainText) == 0) {
			throw new EcmpApiException("security-errors:nullInputData");
		}
		final SecureRandom random = Utility.generateRandom();
		final byte[] seed = new byte[32];
		// The 32 random bytes are hashed into eid. eid supplies the AES IV (its first 16 bytes)
		// and is also the OAEP label, which ties the wrapped key to this ciphertext.
		random.nextBytes(seed);
		final byte[] eid = new EcmpApiHashGenerator().generateHash(seed);
		final byte[] byteCipherText = encryptAES(plainText, eid, secretKey);
		final byte[] rsaData = encryptRSA(secretKey, eid, publicKey);
		// Envelope layout: AES ciphertext, RSA block, eid, public key, hash of all of these, then
		// HEADER1_DATA. A reader that splits the envelope depends on this order.
		final byte[] mergedData = Utility.mergeStream(byteCipherText, rsaData);
		final byte[] mergedDataEid = Utility.mergeStream(mergedData, eid);
		final byte[] encryptedData = Utility.mergeStream(mergedDataEid, publicKey);
		// The hash covers everything before it but not the trailing header.
		final byte[] hashEncryptedData = new EcmpApiHashGenerator().generateHash(encryptedData);
		final byte[] mergedHEncryptedHash = Utility.mergeStream(encryptedData, hashEncryptedData);
		return Utility.mergeStream(mergedHEncryptedHash, HEADER1_DATA);
	}

	/**
	 * Encrypt data.
	 * 
	 * @param plainText
	 *            Plain text
	 * @param eid
	 *            EID
	 * @param rawSecretKey
	 *            Secret key
	 * @return encrypted message
	 * 
	 */
	private static byte[] encryptAES(final byte[] plainText, final byte[] eid, final byte[] rawSecretKey) {
		try {
			// Only the first 16-byte piece is used, matching the AES block size needed for the IV.
			final byte[][] eidSplit = Utility.split(eid, 16);
			final byte[] iv = eidSplit[0];
			// CFB with 128-bit segments acts as a stream mode without padding, so the output
			// length equals the input: payload length plus hash length.
			final BufferedBlockCipher cipher = new BufferedBlockCipher(
					new CFBBlockCipher(new AESEngine(), 128));
			final KeyParameter key = new KeyParameter(rawSecretKey);
			cipher.init(true, new ParametersWithIV(key, iv));
			// The plaintext's hash is appended before encryption so the receiver can check the
			// payload after decrypting.
			final byte[] mergedData = Utility.mergeStream(plainText, new EcmpApiHashGenerator().generateHash(plainText));
			final int outputSize = cipher.getOutputSize(mergedData.length);
			final byte[] result = new byte[outputSize];
			final int processLen = cipher.processBytes(mergedData, 0, mergedData.length, result, 0);
			// doFinal writes any bytes still buffered after processBytes, starting at offset
			// processLen.
			cipher.doFinal(result, processLen);
			return result;
		} catch (InvalidCipherTextException e) {
			throw new EcmpApiException("security-errors:aesEncryptionError");
		}
	}

	/**
	 * Encrypt data with RSA.
	 * 
	 * @param secretKey
	 *            Secret key
	 * @param eid
	 *            EID
	 * @param publicKey
	 *            Public key
	 * @return Encrypted message
	 */
	private static byte[] encryptRSA(final byte[] secretKey, final byte[] eid, final byte[] publicKey) {
		try {
			final KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			final X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(publicKey);
			final RSAPublicKey pubKey = (RSAPublicKey) kf.generatePublic(pubSpec);
			final Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING", "BC");
			// eid is the OAEP label; decryption must supply the same bytes or it fails.
			final PSource pSrc = new PSource.PSpecified(eid);
			rsa.init(Cipher.ENCRYPT_MODE, pubKey, new OAEPParameterSpec("SHA-256", "MGF1",
					MGF1ParameterSpec.SHA256, pSrc));
			return rsa.doFinal(secretKey);
		} catch (GeneralSecurityException e) {
			throw new EcmpApiException("security-errors:rsaEncryptionError");
		}
	}
}
