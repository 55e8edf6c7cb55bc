package in.gov.valberio.ec.service.onboarding;

import java.util.Objects;

/**
 * One user (operator or supervisor) of this station, as held in the credentials file and the
 * USER_CREDENTIALS table. Type 0 is an operator, any other value a supervisor.
 */
public class UserCredentials {

	private String operatorId;
	private String fullName;
	private String uid;
	private String eacode;
	private String authId;
	private int type;
	private boolean onboard;

	public UserCredentials() {
	}

	/**
	 * A credentials entry known only by its id, such as the "Select" placeholder of the login list.
	 */
	public UserCredentials(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEacode() {
		return eacode;
	}

	public void setEacode(String eacode) {
		this.eacode = eacode;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isOnboard() {
		return onboard;
	}

	public void setOnboard(boolean onboard) {
		this.onboard = onboard;
	}

	/**
	 * Lists show a user by its id.
	 */
	@Override
	public String toString() {
		return operatorId;
	}

	/**
	 * A user is known by its id, so a list reloaded from the store still selects the same entry.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof UserCredentials && Objects.equals(operatorId, ((UserCredentials) obj).operatorId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(operatorId);
	}
}
