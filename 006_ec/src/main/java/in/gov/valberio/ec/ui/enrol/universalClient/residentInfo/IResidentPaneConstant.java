/*
 * Declares two shared string constants, "mobile" and "email".
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

public interface IResidentPaneConstant {

	public static final String MOBILE = "mobile";
	
	public static final String EMAIL = "email";
	
	
}
