package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;

/**
 * Strategy interface for biometric authentication. Implementations define how
 * authentication is performed (e.g., PID store based or RD service based).
 */
public interface BioAuthenticationStrategy {

	/**
	 * Perform authentication.
	 *
	 * @return BioAuthResponse containing result and session state
	 * @throws OnlineGatewayException
	 *             if authentication fails due to system error
	 */
	BioAuthResponse authenticate() 
            throws OnlineGatewayException;

	/**
	 * Get the success message to display.
	 *
	 * @return success message
	 */
	String getSuccessMessage();

	/**
	 * Get the failure message to display.
	 *
	 * @return failure message
	 */
	String getFailureMessage();
}
