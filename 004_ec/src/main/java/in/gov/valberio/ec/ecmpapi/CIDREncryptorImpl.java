/*
 * Picks one public key at random from the shared PublicKeysHolder and returns its bytes.
 */
package in.gov.valberio.ec.ecmpapi;

import java.security.SecureRandom;

/**
 * This class provides a randomly chosen public key from the loaded public keys.
 *
 */
public class CIDREncryptorImpl {

  private PublicKeysHolder keysHolder = PublicKeysHolder.getInstance();

  public CIDREncryptorImpl() {}

  public byte[] getPublicKey() {
    int random = getRandom(keysHolder.getNoOfKeys());
    return keysHolder.getPublicKey(random);
  }

  private int getRandom(int keyCount) {
    int start = 0;
    int end = keyCount - 1;
    SecureRandom random = new SecureRandom();
    // With no loaded keys, end is -1, which is below start, so this fails rather than indexing an
    // empty set.
    if (start > end) {
      throw new EcmpApiException("security-errors:emptyKeyFile");
    }
    long range = (long) end - start + 1L;
    // nextDouble is below 1, so with 3 keys the range is 3 and the cast floors the result to 0, 1
    // or 2.
    long fraction = (long) (range * random.nextDouble());
    int randomNumber = (int) (fraction + start);
    return randomNumber;
  }
}
