/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn;

import java.io.OutputStream;

public interface IEncoder<T> {

	void encode(T object, OutputStream stream) throws Exception;
}
