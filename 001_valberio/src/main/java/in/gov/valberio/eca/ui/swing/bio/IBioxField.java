package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

/**
 * Each query method appends to the list it is given, so one list can gather positions from several
 * fields. setMissing expects a non-null list.
 */
public interface IBioxField {

	/**
	 * Get the list of available bio positions. The present positions are added
	 * to the given list, or to a new list if {@code null} is passed.
	 * 
	 * @param posList
	 *            the input positions.
	 */
	List<BiometricPosition> available(List<BiometricPosition> posList);

	/**
	 * Get the list of missing biometric positions.
	 * 
	 * @param posList
	 *            the positions list.
	 */
	List<BiometricPosition> missing(List<BiometricPosition> posList);

	/**
	 * Sets the missing bioprint indicators from incoming set of
	 * {@link BiometricPosition}. For this method to work properly the
	 * {@link #reset()} method has to called before.
	 * 
	 * @param posList
	 *            the list of biometri position.
	 */
	void setMissing(List<BiometricPosition> posList);

	/**
	 * Resets all the bio box to default values. All the bio marked regions are
	 * toggled to present mode.
	 */
	void reset();
}
