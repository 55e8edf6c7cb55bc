package in.gov.valberio.ec.ui.report;

/**
 * Names of the four biometric fields: left and right hand, left and right eye.
 */
public interface IBioxConstants {
	// Constant for Biox_LeftHand field
	String BIOX_LEFT_HAND = "Biox_LeftHand";
	
	// Constant for Biox_RightHand field
	String BIOX_RIGHT_HAND = "Biox_RightHand";
	
	// Constant for Biox_LeftEye field
	String BIOX_LEFT_EYE = "Biox_LeftEye";
	
	// Constant for Biox_RightEye field
	String BIOX_RIGHT_EYE = "Biox_RightEye";
	
}
