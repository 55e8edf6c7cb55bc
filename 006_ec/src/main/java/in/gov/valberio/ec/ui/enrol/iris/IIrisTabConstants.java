/*
 * Holds the element id strings under which the iris tab's left, right and both-eyes capture fields
 * and capture-mode checkbox are exported.
 */
package in.gov.valberio.ec.ui.enrol.iris;

public interface IIrisTabConstants {
	// ELEMENT ID
	public static final String EID_IRISTAB_LEFT_EYE  		  			= "eID_IrisTab_LeftEye";
	public static final String EID_IRISTAB_RIGHT_EYE  		  			= "eID_IrisTab_RightEye";
	public static final String EID_IRISTAB_BOTH_EYES  		  			= "eID_IrisTab_BothEyes";
	public static final String EID_IRISTAB_MODE_OPT  		 			= "eID_IrisTab_ModeOpt";
}
