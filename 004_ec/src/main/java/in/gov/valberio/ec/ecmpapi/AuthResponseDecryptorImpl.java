/*
 * Decrypts AES-encrypted authentication response bytes with a caller-supplied key and returns the
 * plaintext with its block padding stripped.
 */
package in.gov.valberio.ec.ecmpapi;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * This class provides the implementation for decrypting the AES encrypted response data from
 * Authentication API.
 *
 */
class AuthResponseDecryptorImpl {

	AuthResponseDecryptorImpl() {
	}

	byte[] decrypt(final byte[] data, final byte[] key) {
		try {
			PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new AESEngine());
			KeyParameter keyParam = new KeyParameter(key);
			cipher.init(false, keyParam);
			int outputSize = cipher.getOutputSize(data.length);

			byte[] result = new byte[outputSize];
			int processLen = cipher.processBytes(data, 0, data.length, result, 0);
			int finalBlockLen = cipher.doFinal(result, processLen);
			// getOutputSize only gives an upper bound, so the result is cut to the bytes actually
			// written. For example, a 32-byte input ending in 4 pad bytes gives 16 bytes from
			// processBytes, which holds back the last block, plus 12 from doFinal, for 28 in all.
			byte[] trimmedResult = new byte[processLen + finalBlockLen];
			System.arraycopy(result, 0, trimmedResult, 0, trimmedResult.length);
			return trimmedResult;
		} catch (InvalidCipherTextException e) {
			throw new EcmpApiException("security-errors:aesEncryptionError");
		}
	}
}
