/*
 * ASN.1 SEQUENCE holding an integer return value and an optional integer failure reason. Of all
 * the elements in these types, returnValue is the only one declared not optional, so it has no
 * presence test.
 */
package in.gov.valberio.ec.biometrics.device.asn1;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1Integer;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 *******************************************************************************
 * ASN.1 type <tt>Return</tt>.
 *******************************************************************************
**/
@ASN1PreparedElement
@ASN1Sequence ( name = "Return", isSet = false )
public class Return implements IASN1PreparedElement {
	
	// Declared isOptional = false, yet it starts null; only setReturnValue gives it a value.
	@ASN1Integer(
		name = ""
	)
	@ASN1Element( name = "returnValue", isOptional =  false , hasTag = false, hasDefaultValue = false )
	private Long returnValue = null;
	
	// Optional, so null means no reason is given; isFailureReasonPresent tests for that.
	@ASN1Integer(
		name = ""
	)
	@ASN1Element( name = "failureReason", isOptional =  true , hasTag = false, hasDefaultValue = false )
	private Long failureReason = null;
	
	
	public Long getReturnValue() {
		return returnValue;
	}	
	
	
	public void setReturnValue(Long value) {
		this.returnValue = value;
	}
	
	
	public Long getFailureReason() {
		return failureReason;
	}	
	
	
	public boolean isFailureReasonPresent() {
		return this.failureReason !=  null;
	}	
	
	
	public void setFailureReason(Long value) {
		this.failureReason = value;
	}
	
	
	// No-op, because neither element declares a default value.
	public void initWithDefaults() {
	}
	
	
	// Class metadata built once when the class loads and shared by all instances.
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(Return.class);
	
	
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
	

}
