/*
 * Shared contract of the hand and eye fields for reporting, applying and resetting present or
 * missing biometric positions.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

public interface IBioxField {

	List<BiometricPosition> available(List<BiometricPosition> posList);

	List<BiometricPosition> missing(List<BiometricPosition> posList);

	void setMissing(List<BiometricPosition> posList);

	void reset();
}
