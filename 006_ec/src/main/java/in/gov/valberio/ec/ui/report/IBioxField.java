/*
 * Contract for biometric fields: report available or missing positions, apply a missing list, and
 * restore the default state.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

public interface IBioxField {
	List<BiometricPosition> available(List<BiometricPosition> posList);
	List<BiometricPosition> missing(List<BiometricPosition> posList);
	void setMissing(List<BiometricPosition> posList);
	void reset();	
}
