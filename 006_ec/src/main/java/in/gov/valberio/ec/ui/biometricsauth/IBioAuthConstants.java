/*
 * Element IDs under which the non-RD panel exports its finger and iris fields.
 */
package in.gov.valberio.ec.ui.biometricsauth;

/**
 * BioAuth constants.
 */
public interface IBioAuthConstants {

	String EID_SINGLE_FINGER_BIOCONF = "eID_SingleFingerBioConf"; // NON-NLS

	String EID_LEFT_IRIS_BIOCONF = "eID_LeftIrisBioConf"; // NON-NLS

}
