/*
 * Checked exception that RdDriver throws when an HTTP request to the service cannot be executed.
 */
package in.gov.valberio.ec.biometrics.registereddevice;

class RdConnectionException extends Exception {

	RdConnectionException(String message) {
		super(message);
	}
}
