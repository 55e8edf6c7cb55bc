/*
 * Stand-in for the BinaryNotes ASN.1 library (org.bn), which Maven Central does not serve.
 * BER encoder and decoder for the annotated SEQUENCE classes (INTEGER, OCTET STRING and nested
 * SEQUENCE elements with universal tags); the TLV coding itself is BouncyCastle's.
 */
package org.bn.coders.ber;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.bn.IDecoder;
import org.bn.IEncoder;
import org.bn.annotations.ASN1Element;
import org.bn.coders.IASN1PreparedElement;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class BERCoder implements IEncoder<Object>, IDecoder {

	@Override
	public void encode(Object object, OutputStream stream) throws Exception {
		// DER is a subset of BER: definite, minimal lengths.
		stream.write(toSequence((IASN1PreparedElement) object).getEncoded(ASN1Encoding.DER));
	}

	@Override
	public <T> T decode(InputStream stream, Class<T> objectClass) throws Exception {
		// Reads one TLV and no byte beyond it, so the stream can carry the next message.
		@SuppressWarnings("resource")
		ASN1Primitive prim = new ASN1InputStream(stream).readObject();
		if (prim == null) {
			throw new EOFException("end of stream");
		}
		if (!(prim instanceof ASN1Sequence)) {
			throw new Exception("expected a SEQUENCE for " + objectClass.getName());
		}
		return fromSequence(objectClass, (ASN1Sequence) prim);
	}

	private DERSequence toSequence(IASN1PreparedElement element) throws Exception {
		ASN1EncodableVector vec = new ASN1EncodableVector();
		for (Field field : element.getPreparedData().getElements()) {
			ASN1Element info = checkedInfo(field);
			Object value = field.get(element);
			if (value == null) {
				if (!info.isOptional()) {
					throw new Exception("mandatory element " + info.name() + " is not set");
				}
				continue;
			}
			if (field.isAnnotationPresent(org.bn.annotations.ASN1Integer.class)) {
				vec.add(new ASN1Integer(((Number) value).longValue()));
			} else if (field.isAnnotationPresent(org.bn.annotations.ASN1OctetString.class)) {
				vec.add(new DEROctetString((byte[]) value));
			} else if (value instanceof IASN1PreparedElement) {
				vec.add(toSequence((IASN1PreparedElement) value));
			} else {
				throw new Exception("unsupported element " + info.name());
			}
		}
		return new DERSequence(vec);
	}

	private <T> T fromSequence(Class<T> objectClass, ASN1Sequence seq) throws Exception {
		T object = objectClass.getDeclaredConstructor().newInstance();
		IASN1PreparedElement element = (IASN1PreparedElement) object;
		element.initWithDefaults();
		int pos = 0;
		for (Field field : element.getPreparedData().getElements()) {
			ASN1Element info = checkedInfo(field);
			ASN1Encodable next = pos < seq.size() ? seq.getObjectAt(pos) : null;
			Object value = null;
			if (field.isAnnotationPresent(org.bn.annotations.ASN1Integer.class)) {
				if (next instanceof ASN1Integer) {
					value = ((ASN1Integer) next).getValue().longValueExact();
				}
			} else if (field.isAnnotationPresent(org.bn.annotations.ASN1OctetString.class)) {
				if (next instanceof ASN1OctetString) {
					value = ((ASN1OctetString) next).getOctets();
				}
			} else if (next instanceof ASN1Sequence && IASN1PreparedElement.class.isAssignableFrom(field.getType())) {
				value = fromSequence(field.getType(), (ASN1Sequence) next);
			}
			if (value != null) {
				field.set(object, value);
				pos++;
			} else if (!info.isOptional()) {
				throw new Exception("mandatory element " + info.name() + " is missing");
			}
		}
		return object;
	}

	private static ASN1Element checkedInfo(Field field) throws Exception {
		ASN1Element info = field.getAnnotation(ASN1Element.class);
		if (info.hasTag()) {
			throw new Exception("tagged element " + info.name() + " is not supported");
		}
		return info;
	}
}
