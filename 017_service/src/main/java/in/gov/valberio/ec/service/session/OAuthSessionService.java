package in.gov.valberio.ec.service.session;

/**
 * Holds the operator of one online login; a new login starts a new instance.
 */
public class OAuthSessionService implements IOAuthSessionService {

	private final OperatorDetails operatorDetails;

	public OAuthSessionService(OperatorDetails operatorDetails) {
		this.operatorDetails = operatorDetails;
	}

	@Override
	public OperatorDetails getOperatorDetails() {
		return operatorDetails;
	}
}
