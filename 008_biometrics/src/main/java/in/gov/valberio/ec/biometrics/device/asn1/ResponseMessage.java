/*
 * ASN.1 SEQUENCE for a reply: an optional message type and request id, an optional nested Return
 * carrying the result, and an optional nested BiometricSample. The nested types carry their own
 * annotations, so the whole reply forms one tree. Every field starts null, meaning absent, and
 * is...Present tests that.
 */
package in.gov.valberio.ec.biometrics.device.asn1;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1Integer;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 *******************************************************************************
 * ASN.1 type <tt>ResponseMessage</tt>.
 *******************************************************************************
**/
@ASN1PreparedElement
@ASN1Sequence ( name = "ResponseMessage", isSet = false )
public class ResponseMessage implements IASN1PreparedElement {
	
	@ASN1Integer(
		name = ""
	)
	@ASN1Element( name = "messageType", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private Long messageType = null;
	
	// Same name and type as the requestId element in RequestMessage.
	@ASN1OctetString(
		name = ""
	)
	@ASN1Element( name = "requestId", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private byte[] requestId = null;
	
	// Named return_ because return is a Java keyword; the ASN.1 element name stays return.
	@ASN1Element( name = "return", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private Return return_ = null;
	
	// Null when the reply carries no sample. When set, its own two optional fields may still be
	// absent.
	@ASN1Element( name = "biometricSample", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private BiometricSample biometricSample = null;
	
	
	public Long getMessageType() {
		return messageType;
	}	
	
	
	public boolean isMessageTypePresent() {
		return this.messageType !=  null;
	}	
	
	
	public void setMessageType(Long value) {
		this.messageType = value;
	}
	
	
	public byte[] getRequestId() {
		return requestId;
	}	
	
	
	public boolean isRequestIdPresent() {
		return this.requestId !=  null;
	}	
	
	
	public void setRequestId(byte[] value) {
		this.requestId = value;
	}
	
	
	public Return getReturn_() {
		return return_;
	}	
	
	
	// The trailing underscore follows the field name, so this method reads isReturn_Present.
	public boolean isReturn_Present() {
		return this.return_ !=  null;
	}	
	
	
	public void setReturn_(Return value) {
		this.return_ = value;
	}
	
	
	public BiometricSample getBiometricSample() {
		return biometricSample;
	}	
	
	
	public boolean isBiometricSamplePresent() {
		return this.biometricSample !=  null;
	}	
	
	
	public void setBiometricSample(BiometricSample value) {
		this.biometricSample = value;
	}
	
	
	// No-op, because no element here declares a default value.
	public void initWithDefaults() {
	}
	
	
	// Built once at class load and returned by getPreparedData for every instance.
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(ResponseMessage.class);
	
	
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
	

}
