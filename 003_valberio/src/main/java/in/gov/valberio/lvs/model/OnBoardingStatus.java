package in.gov.valberio.lvs.model;

/**
 * UserStatus - user's local biometric database status.
 * <ul>
 * <li>NOT_BOARDED Biometrics are not staged.</li>
 * <li>PARTIALLY_BOARDED Biometrics are staged but some are not uploaded</li>
 * <li>ONBOARD All biometrics are uploaded.</li>
 * </ul>
 * 
 * 
 */
public enum OnBoardingStatus {
	/**
	 * Constants run from nothing staged to everything uploaded.
	 */
	NOT_BOARDED, PARTIALLY_BOARDED, ONBOARD
}
