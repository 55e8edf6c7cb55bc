/*
 * Names the categories a document can fall under; fromValue uses valueOf, so an unknown string
 * throws IllegalArgumentException.
 */
package in.gov.valberio.ec.service.document;

public enum DocumentType {
	
	POI,
	
	POA,
	
	POB,
	
	HOF,
	
	POR,
	
	POF,
	
	OTHER,
	
	RECEIPT,
	
	POI_POA,
	
	ENROL_FORM,
	
	ADDITIONAL_POB,
	
	ADDITIONAL_POI,
	
	APPOINTMENT_SLIP,
	
	SIGNED_ACK_SLIP;

	public String value() {
		return name();
	}

	public static DocumentType fromValue(final String value) {
		return valueOf(value);
	}

}
