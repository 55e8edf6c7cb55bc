/*
 * Plain bean for one introducer's id and full name, with a getter and setter for each; neither
 * value is checked, so either may stay null.
 */
package in.gov.valberio.ec.service.onboarding;

/**
 * An introducer known to this station (INTRODUCER_DETAILS table).
 */
public class IntroducerDetails {

	private String introducerId;
	private String fullName;

	public String getIntroducerId() {
		return introducerId;
	}

	public void setIntroducerId(String introducerId) {
		this.introducerId = introducerId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
