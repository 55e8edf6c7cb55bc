/*
 * ASN.1 SEQUENCE for a request, with an optional integer message type, an optional integer request
 * code and an optional octet-string request id, all mapped by org.bn annotations. Each field stays
 * null until set, and null means the element is absent; the is...Present methods test exactly
 * that. The integers are held as Long so that absence can be told apart from zero.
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
 * ASN.1 type <tt>RequestMessage</tt>.
 *******************************************************************************
**/
@ASN1PreparedElement
@ASN1Sequence ( name = "RequestMessage", isSet = false )
public class RequestMessage implements IASN1PreparedElement {
	
	// Long rather than long, so null can mark absence. A value of 0L counts as present.
	@ASN1Integer(
		name = ""
	)
	@ASN1Element( name = "messageType", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private Long messageType = null;
	
	@ASN1Integer(
		name = ""
	)
	@ASN1Element( name = "requestCode", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private Long requestCode = null;
	
	// Opaque bytes. The setter stores the array object as given, and the getter returns that same
	// object.
	@ASN1OctetString(
		name = ""
	)
	@ASN1Element( name = "requestId", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private byte[] requestId = null;
	
	
	public Long getMessageType() {
		return messageType;
	}	
	
	
	// Tests for null only, so it is true after setMessageType(0L).
	public boolean isMessageTypePresent() {
		return this.messageType !=  null;
	}	
	
	
	public void setMessageType(Long value) {
		this.messageType = value;
	}
	
	
	public Long getRequestCode() {
		return requestCode;
	}	
	
	
	public boolean isRequestCodePresent() {
		return this.requestCode !=  null;
	}	
	
	
	public void setRequestCode(Long value) {
		this.requestCode = value;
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
	
	
	// No-op, because no element has a default value to fill in.
	public void initWithDefaults() {
	}
	
	
	// Class-level metadata built once at class load from these annotations and shared by all
	// instances.
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(RequestMessage.class);
	
	
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
	

}
