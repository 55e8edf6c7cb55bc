/*
 * ASN.1 SEQUENCE mapped to Java through org.bn annotations, carrying an optional format octet
 * string and an optional data octet string. A null field counts as absent, which the is...Present
 * methods test. The coder metadata is built once for the class in a static field and shared by
 * every instance.
 */
package in.gov.valberio.ec.biometrics.device.asn1;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 *******************************************************************************
 * ASN.1 type <tt>BiometricSample</tt>.
 *******************************************************************************
**/
@ASN1PreparedElement
@ASN1Sequence ( name = "BiometricSample", isSet = false )
public class BiometricSample implements IASN1PreparedElement {
	
	// Optional, so null marks the element as absent rather than as an empty string.
	@ASN1OctetString(
		name = ""
	)
	@ASN1Element( name = "format", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private byte[] format = null;
	
	@ASN1OctetString(
		name = ""
	)
	@ASN1Element( name = "data", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private byte[] data = null;
	
	
	public byte[] getFormat() {
		return format;
	}	
	
	
	// True once any array, even an empty one, has been set.
	public boolean isFormatPresent() {
		return this.format !=  null;
	}	
	
	
	public void setFormat(byte[] value) {
		this.format = value;
	}
	
	
	public byte[] getData() {
		return data;
	}	
	
	
	public boolean isDataPresent() {
		return this.data !=  null;
	}	
	
	
	public void setData(byte[] value) {
		this.data = value;
	}
	
	
	// Empty because no element declares a default value.
	public void initWithDefaults() {
	}
	
	
	// Created once when the class loads, from the annotations above. getPreparedData returns this
	// same object for every instance.
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(BiometricSample.class);
	
	
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
	

}
