/*
 * Encrypts and decrypts byte arrays with AES in GCM mode, binding an optional text as associated
 * data. encrypt draws a fresh random IV for each call and puts it in front of the output; decrypt
 * reads that IV back from the first bytes, so both sides must use the same key and the same
 * associated data, or decryption fails.
 */
package in.gov.valberio.ec.service;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with associated data. The message is the 12-byte IV followed by the cipher text and tag.
 */
final class AesEncryptionUtil {
  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private static final int IV_LENGTH = 12;
  private static final int TAG_BITS = 128;
  private static final SecureRandom RANDOM = new SecureRandom();

  private AesEncryptionUtil() {
  }

  static byte[] encrypt(byte[] data, byte[] key, String associatedData) throws EncryptionException {
    try {
      byte[] iv = new byte[IV_LENGTH];
      RANDOM.nextBytes(iv);
      Cipher cipher = init(Cipher.ENCRYPT_MODE, key, iv, associatedData);
      byte[] cipherText = cipher.doFinal(data);
      return ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array();
    } catch (Exception e) {
      throw new EncryptionException("encryption failed", e);
    }
  }

  static byte[] decrypt(byte[] cipherMessage, byte[] key, String associatedData) throws EncryptionException {
    try {
      Cipher cipher = init(Cipher.DECRYPT_MODE, key, cipherMessage, associatedData);
      // The IV bytes are skipped here; a wrong key, changed bytes or different associated data
      // fails the tag check and surfaces as EncryptionException.
      return cipher.doFinal(cipherMessage, IV_LENGTH, cipherMessage.length - IV_LENGTH);
    } catch (Exception e) {
      throw new EncryptionException("decryption failed", e);
    }
  }

  private static Cipher init(int mode, byte[] key, byte[] iv, String associatedData) throws Exception {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv, 0, IV_LENGTH));
    // With null no associated data is added, so decrypt must then also be given null.
    if (associatedData != null) {
      cipher.updateAAD(associatedData.getBytes(StandardCharsets.UTF_8));
    }
    return cipher;
  }
}
