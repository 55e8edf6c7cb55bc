/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn;

import org.bn.coders.IASN1PreparedElementData;
import org.bn.coders.PreparedElementData;
import org.bn.coders.ber.BERCoder;

public class CoderFactory {

	private static final CoderFactory INSTANCE = new CoderFactory();

	public static CoderFactory getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public <T> IEncoder<T> newEncoder(String encodingSchema) throws Exception {
		return (IEncoder<T>) newCoder(encodingSchema);
	}

	public IDecoder newDecoder(String encodingSchema) throws Exception {
		return newCoder(encodingSchema);
	}

	public IASN1PreparedElementData newPreparedElementData(Class<?> typeInfo) {
		return new PreparedElementData(typeInfo);
	}

	private BERCoder newCoder(String encodingSchema) throws Exception {
		if (!"BER".equalsIgnoreCase(encodingSchema)) {
			throw new Exception("Unsupported encoding schema: " + encodingSchema);
		}
		return new BERCoder();
	}
}
