package in.gov.valberio.ec.biometrics.registereddevice;

class RdUninitialisedException extends Exception {

	RdUninitialisedException(String message) {
		super(message);
	}
}
