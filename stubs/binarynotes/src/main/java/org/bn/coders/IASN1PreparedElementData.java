/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn.coders;

import java.lang.reflect.Field;
import java.util.List;

/** The coding metadata of one ASN.1 type: its elements in declaration order. */
public interface IASN1PreparedElementData {

	List<Field> getElements();
}
