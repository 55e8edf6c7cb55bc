/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn.coders;

public interface IASN1PreparedElement {

	void initWithDefaults();

	IASN1PreparedElementData getPreparedData();
}
