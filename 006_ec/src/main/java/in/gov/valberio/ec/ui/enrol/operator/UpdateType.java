/*
 * Lists the update kinds an operator can choose, each pairing a category from the nested Type with
 * its own display text; both are fixed per constant and read through getters.
 */
package in.gov.valberio.ec.ui.enrol.operator;

public enum UpdateType {	

	NAME(Type.DU, "Name"),
	DOB(Type.DU, "Date of Birth"),
	GENDER(Type.DU, "Gender"),
	ADDRESS(Type.DU, "Address"),
	MOBILE(Type.DU, "Mobile"),
	EMAIL(Type.DU, "Email"),
	
	ERROR_DOB(Type.DU, "Operator Error for Dob"),
	ERROR_NAME(Type.DU, "Operator Error for Name"),
	/**
	 * BIO_UPDATE is the only BU constant, and BU carries the same text as DU, so both categories
	 * show under one heading.
	 */
	BIO_UPDATE(Type.BU, "Biometrics"),
	
	REACTIVATE(Type.OU, "Reactivate Aadhaar"),
	
	POI(Type.DOU, "POI"),
	POA(Type.DOU, "POA"),
	POR(Type.DOU, "POR"),
	POB(Type.DOU, "POB"),
	POF(Type.DOU, "POF"),

	;

	/**
	 * Each constant's category carries its own heading text.
	 */
	public enum Type {
		DU("Demographic and Biometric Updates"),
		BU("Demographic and Biometric Updates"),
		OU("Other Updates"),
		DOU("Document Updates"),
		;
		
		private final String text;
		
		private Type(String text) {
			this.text = text;
		}
		
		public String getText() {
			return this.text;
		}
		
	}
	
	private final Type type;
	private final String text;
	
	private UpdateType(Type type, String text) {
		this.type = type;
		this.text = text;
	}

	public Type getType() {
		return this.type;
	}

	public String getText() {
		return this.text;
	}
		
		
}
