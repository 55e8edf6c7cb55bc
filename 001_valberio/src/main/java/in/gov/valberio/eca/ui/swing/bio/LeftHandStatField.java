package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

/**
 * A panel to display the left hand biometric status, marking the missing and
 * the authenticated fingerprints.
 */
public class LeftHandStatField extends BioStatField {

	/**
	 * The string representing {@link BiometricPosition#LEFT_INDEX} biometric.
	 */
	private static final String FINGER_1 = "finger1";

	/**
	 * The string representing {@link BiometricPosition#LEFT_MIDDLE} biometric.
	 */
	private static final String FINGER_2 = "finger2";

	/**
	 * The string representing {@link BiometricPosition#LEFT_RING} biometric.
	 */
	private static final String FINGER_3 = "finger3";

	/**
	 * The string representing {@link BiometricPosition#LEFT_LITTLE} biometric.
	 */
	private static final String FINGER_4 = "finger4";

	/**
	 * The string representing {@link BiometricPosition#LEFT_THUMB} biometric.
	 */
	private static final String THUMB = "thumb";

	/**
	 * Creates a {@link LeftHandStatField} instance.
	 */
	public LeftHandStatField() {
		// set title
		setTitle("Left Hand");

		// set pic
		setBioPic("res/eca/images/hand-left-stat.png");

		// thumb location
		addHotSpot(THUMB, 3, 85, 20, 20);

		// finger 1
		addHotSpot(FINGER_1, 37, 19, 20, 20);

		// finger 2
		addHotSpot(FINGER_2, 75, 5, 20, 20);

		// finger 3
		addHotSpot(FINGER_3, 104, 13, 20, 20);

		// finger 4
		addHotSpot(FINGER_4, 129, 42, 20, 20);
	}

	@Override
	public void setMissing(List<BiometricPosition> posList) {
		// There is no reset here, so marks from earlier calls stay. Only listed positions are
		// marked and the others are left unchanged. A null list throws a NullPointerException.
		if (posList.contains(BiometricPosition.LEFT_INDEX)) {
			setBiox(FINGER_1);
		}

		if (posList.contains(BiometricPosition.LEFT_MIDDLE)) {
			setBiox(FINGER_2);
		}

		if (posList.contains(BiometricPosition.LEFT_RING)) {
			setBiox(FINGER_3);
		}

		if (posList.contains(BiometricPosition.LEFT_LITTLE)) {
			setBiox(FINGER_4);
		}

		if (posList.contains(BiometricPosition.LEFT_THUMB)) {
			setBiox(THUMB);
		}
	}

	@Override
	public void setAuthenticated(List<BiometricPosition> posList) {
		// Like setMissing, this only adds marks for listed positions and never clears earlier
		// ones. Positions of the other hand are ignored.
		if (posList.contains(BiometricPosition.LEFT_INDEX)) {
			setAuth(FINGER_1);
		}

		if (posList.contains(BiometricPosition.LEFT_MIDDLE)) {
			setAuth(FINGER_2);
		}

		if (posList.contains(BiometricPosition.LEFT_RING)) {
			setAuth(FINGER_3);
		}

		if (posList.contains(BiometricPosition.LEFT_LITTLE)) {
			setAuth(FINGER_4);
		}

		if (posList.contains(BiometricPosition.LEFT_THUMB)) {
			setAuth(THUMB);
		}
	}
}
