/*
 * Loads Base64-encoded public keys from a classpath resource once and serves the decoded bytes by
 * position. getInstance builds the one shared holder on its first call, and later calls reuse it.
 * Failures to find, read or close the resource surface as EcmpApiException carrying an error-key
 * message.
 */
package in.gov.valberio.ec.ecmpapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;

/**
 * Creates details of public keys.
 */

class PublicKeysHolder implements EcmpApiSecurityConstants 
{

private static PublicKeysHolder keysHolder;
private  PublicKeys[] publicKeys;
private int noOfKeys;
private static final String FILE_NAME = "cidr/PublicKeys.cer";

private PublicKeysHolder(final PublicKeys[] _publicKeys) {
publicKeys = _publicKeys;
noOfKeys = _publicKeys.length;
}

static PublicKeysHolder getInstance() {
// Only the first call reads the resource, so later changes to the file are not seen.
if (keysHolder == null) {
keysHolder = new PublicKeysHolder(readNewKeysFromFile());
}
return keysHolder;
}

private static PublicKeys[] readNewKeysFromFile() {
InputStream fileStream = null;
BufferedReader reader = null;
try {
// one Base64-encoded key per line, loaded from the classpath
fileStream = ClassLoader.getSystemResourceAsStream(FILE_NAME);
if (fileStream == null) {
throw new EcmpApiException("security-errors:noKeyFile");
}
// A stream reporting zero available bytes is treated as an empty key file.
if (fileStream.available() == 0) {
throw new EcmpApiException("security-errors:emptyKeyFile");
}
reader = new BufferedReader (new InputStreamReader (fileStream));
String line;
final List<PublicKeys> keys = new ArrayList<PublicKeys>();
int i = 0;
// Each line becomes one entry, and its index matches its position in the array, so getPublicKey(0)
// is the first line.
while ((line = reader.readLine()) != null) {
final byte[] key = Base64.decode(line.trim());
keys.add(new PublicKeys(key, i++));
}
return keys.toArray(new PublicKeys[0]);
} catch (IOException e) {
throw new EcmpApiException("security-errors:keyFileReadError");
}
finally {
if (fileStream != null) {
try {
fileStream.close();
} catch (IOException e) {
throw new EcmpApiException("security-errors:keyFileClosed");
}
}
fileStream = null;
if(reader != null) {
try {
reader.close();
} catch (IOException e) {
throw new EcmpApiException("security-errors:keyFileClosed");
}
}
reader = null;
}
}

public int getNoOfKeys() {
return noOfKeys;
}

/**
 * Only the upper bound is checked; a negative index reaches the array access and throws
 * ArrayIndexOutOfBoundsException.
 */
public byte[] getPublicKey(final int index) {
if (index >= noOfKeys) {
throw new EcmpApiException("security-errors:invalid Index");
}
return publicKeys[index].getPublicKey();
}

/**
 * The constructor copies the given bytes, so later changes to the caller's array do not reach the
 * stored key.
 */
private static class PublicKeys {
private final byte[] publicKey;
private final int index;

public PublicKeys(final byte[] publicKey, final int index) {
this.publicKey = new byte[publicKey.length];
System.arraycopy(publicKey, 0, this.publicKey, 0, publicKey.length);
this.index = index;
}

public byte[] getPublicKey() {
return publicKey;
}

public int getIndex() {
return index;
}
}
}
