/*
 * Holds the result of a registration: a status plus two lists of positions. The lists have no
 * setters, so callers fill them through the references the getters return, and the verified
 * positions are worked out from them.
 */
package in.gov.valberio.lvs.model;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistrationResult implements Serializable {
	private RegistrationStatus status;
	private List<BiometricPosition> failedPositions = new ArrayList<BiometricPosition>();
	private List<BiometricPosition> allPositions = new ArrayList<BiometricPosition>();
	public RegistrationStatus getStatus() {
		return status;
	}

	public void setStatus(RegistrationStatus status) {
		this.status = status;
	}

	public List<BiometricPosition> getFailedPositions() {
		return failedPositions;
	}
	
	public List<BiometricPosition> getAllPositions() {
		return allPositions;
	}

	/**
	 * Copies allPositions and removes every element equal to one in failedPositions, so all
	 * [LEFT_THUMB, RIGHT_THUMB] with failed [RIGHT_THUMB] gives [LEFT_THUMB]; neither stored list
	 * is changed.
	 */
	public List<BiometricPosition> getVerifiedPositions() {
		List<BiometricPosition> retVal = new ArrayList<BiometricPosition>();
		retVal.addAll(allPositions);
		retVal.removeAll(failedPositions);
		return retVal;
	}

}
