package in.gov.valberio.ec.service.session.model;

import in.gov.valberio.ec.service.onboarding.UserCredentials;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;

/**
 * The operator chosen on the login screen and the checks on his id and UID.
 */
public class OperatorDetails {

	static final String SUSPENDED_KEY = "msg-stat:Login.suspended.operator";
	static final String INACTIVE_KEY = "msg-stat:Login.inactive.operator";

	private final LoginContext ctx;
	private final List<Consumer<OperatorDetails>> listeners = new CopyOnWriteArrayList<>();
	private UserCredentials operatorDetails;
	private String idError = "Please select an operator.";
	private String uidError;

	OperatorDetails(LoginContext ctx) {
		this.ctx = ctx;
	}

	public UserCredentials getOperatorDetails() {
		return operatorDetails;
	}

	/**
	 * A placeholder entry (no UID), a suspended or an inactive operator is not valid. The UID
	 * check starts over for the new operator.
	 */
	public void setOperatorDetails(UserCredentials credentials) {
		this.operatorDetails = credentials;
		this.uidError = null;
		if (credentials == null || StringUtils.isBlank(credentials.getUid())) {
			idError = "Please select an operator.";
		} else if (ctx.isSuspended(credentials)) {
			idError = ctx.message(SUSPENDED_KEY);
		} else if (ctx.isInactive(credentials)) {
			idError = ctx.message(INACTIVE_KEY);
		} else {
			idError = null;
		}
		listeners.forEach(l -> l.accept(this));
	}

	public void addChangeListener(Consumer<OperatorDetails> listener) {
		listeners.add(listener);
	}

	/**
	 * The typed UID must be the chosen operator's.
	 */
	public void validateUid(String uid) {
		if (StringUtils.isBlank(uid)) {
			uidError = "Please enter the operator's UID.";
		} else if (operatorDetails == null || !uid.equals(operatorDetails.getUid())) {
			uidError = "The UID does not match the selected operator.";
		} else {
			uidError = null;
		}
	}

	public boolean isValid() {
		return idError == null && uidError == null;
	}

	public String getIdError() {
		return idError;
	}

	public String getUidError() {
		return uidError;
	}
}
