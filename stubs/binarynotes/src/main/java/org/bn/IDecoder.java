/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn;

import java.io.InputStream;

public interface IDecoder {

	/** Reads exactly one encoded element from the stream. */
	<T> T decode(InputStream stream, Class<T> objectClass) throws Exception;
}
