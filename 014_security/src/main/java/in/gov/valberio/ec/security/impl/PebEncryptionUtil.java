/*
 * Password-based encryption of byte arrays with Jasypt, using a new random 16-byte password on
 * each encrypt call. encrypt puts those raw password bytes in front of the ciphertext, and decrypt
 * reads them back from the same first 16 bytes. Only encrypt's output is therefore valid input to
 * decrypt.
 */
package in.gov.valberio.ec.security.impl;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.jasypt.encryption.pbe.StandardPBEByteEncryptor;
import org.jasypt.salt.RandomSaltGenerator;

public class PebEncryptionUtil {

    /**
     * Length of the password prefix; encrypt and decrypt must agree on it.
     */
    static final int ENCRYPT_KEY_LEN = 16;

    public static byte[] encrypt(byte[] data) {
        // now, create 1 strong password
        byte[] passBytes = getEncryptionPasswordBytes();
        // The bytes are read as a signed big-endian number and written in base 36. When the first
        // byte has its high bit set, the password string begins with a minus sign.
        String password = getPasswordForEncryption(passBytes);

        // now encrypt with password
        StandardPBEByteEncryptor pbe = new StandardPBEByteEncryptor();
        pbe.setPassword(password);
        // decrypt must use the same 1000 iterations to derive the same key from the password.
        pbe.setKeyObtentionIterations(1000);
        pbe.setSaltGenerator(new RandomSaltGenerator());

        byte[] encryptedData = pbe.encrypt(data);

        // Layout is the 16 password bytes followed by Jasypt's output; for example, 100 bytes of
        // Jasypt output give a 116-byte result.
        byte[] savedDatFileBytes = new byte[encryptedData.length + passBytes.length];
        System.arraycopy(passBytes, 0, savedDatFileBytes, 0, passBytes.length);
        System.arraycopy(encryptedData, 0, savedDatFileBytes, passBytes.length, encryptedData.length);

        return savedDatFileBytes;
    }

    private static String getPasswordForEncryption(byte[] passwordBytes) {
        return new BigInteger(passwordBytes).toString(36);
    }

    private static byte[] getEncryptionPasswordBytes() {
        // random bytes
        byte[] passBytes = new byte[ENCRYPT_KEY_LEN];
        try {
            // If SHA1PRNG is unavailable, the call fails with an unchecked RuntimeException.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(passBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Random Number Generation Error.");
        }

        return passBytes;
    }

    public static byte[] decrypt(byte[] fileContent) {
        // Input shorter than 16 bytes returns null instead of throwing. Exactly 16 bytes passes an
        // empty array to Jasypt.
        if(fileContent.length < ENCRYPT_KEY_LEN) return null;
        
        String password = getPasswordForDecryption(fileContent);

        // decrypt using password
        StandardPBEByteEncryptor pbe = new StandardPBEByteEncryptor();
        pbe.setPassword(password);
        pbe.setKeyObtentionIterations(1000);

        // extract the "non key" portion of the file and decrypt it
        byte[] subContent = new byte[fileContent.length - ENCRYPT_KEY_LEN];
        System.arraycopy(fileContent, ENCRYPT_KEY_LEN, subContent, 0, fileContent.length - ENCRYPT_KEY_LEN);

        return pbe.decrypt(subContent);
    }

    private static String getPasswordForDecryption(byte[] content) {
        // read the first bytes for key decryption
        byte[] passBytes = new byte[ENCRYPT_KEY_LEN];
        System.arraycopy(content, 0, passBytes, 0, ENCRYPT_KEY_LEN);

        // Must convert exactly as getPasswordForEncryption does, so the same bytes give the same
        // password string.
        return new BigInteger(passBytes).toString(36);
    }

}
