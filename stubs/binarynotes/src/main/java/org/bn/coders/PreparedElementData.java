/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * Only the members the biometrics device code calls; BER coding hands on to BouncyCastle.
 */
package org.bn.coders;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bn.annotations.ASN1Element;

public class PreparedElementData implements IASN1PreparedElementData {

	private final List<Field> elements = new ArrayList<>();

	public PreparedElementData(Class<?> typeInfo) {
		// Declared fields come in source order, which is the order of the SEQUENCE.
		for (Field field : typeInfo.getDeclaredFields()) {
			if (field.isAnnotationPresent(ASN1Element.class)) {
				field.setAccessible(true);
				elements.add(field);
			}
		}
	}

	@Override
	public List<Field> getElements() {
		return Collections.unmodifiableList(elements);
	}
}
