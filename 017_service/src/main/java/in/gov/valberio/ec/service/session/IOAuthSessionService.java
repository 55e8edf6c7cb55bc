package in.gov.valberio.ec.service.session;

/**
 * The session of an operator logged in online (OAuth).
 */
public interface IOAuthSessionService {

	OperatorDetails getOperatorDetails();
}
