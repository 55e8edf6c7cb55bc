package in.gov.valberio.ec.biometrics.device.xml;

/**
 * Defines the category of an <i>Event</i>.
 * 
 */
public enum EventCategoryType {
	
	// Enum Values
	DETECTION("Detection"),
	/**
	 * The string value differs from the constant name, so name() and toString() give different
	 * results.
	 */
	USER_FEEDBACK("UserFeedback"),
	GRAPHICAL_FEEDBACK("GraphicalFeedback"),
	CAPTURE_COMPLETION("CaptureCompletion");
	
	// Instance Variables
	private String stringVal;
	/**
	 * Constructor
	 * @param stringVal String Value of the Enum Constant
	 */
	private EventCategoryType(String stringVal) {
		this.stringVal = stringVal;
	}
	
	/**
	 * Overridden to return the string value of an Enum constant.
	 */
	@Override
	public String toString() {
		// Returns the string form, for example USER_FEEDBACK gives "UserFeedback". Use name() to
		// get the constant name.
		return this.stringVal;
	}
}
