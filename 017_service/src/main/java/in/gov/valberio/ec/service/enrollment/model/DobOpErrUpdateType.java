package in.gov.valberio.ec.service.enrollment.model;

/**
 * Enumeration containing the different kinds of age group change caused by a
 * date of birth correction, each with a display label.
 */
public enum DobOpErrUpdateType {
	/**
	 * Labels are display text from getLabel(). OTHER covers a corrected date that keeps the age
	 * group unchanged.
	 */
	BELOW_FIVE("Age transition from above 5 yrs to below 5 yrs"), 
	ABOVE_OR_EQUAL_FIVE(
			"Age transition from below 5 yrs to above 5 yrs"), 
	OTHER("No age group change");

	private final String label;

	DobOpErrUpdateType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
