package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A panel to display and capture the right hand biometric information.
 * This panel has ability to capture if a particular biometric is available or
 * missing. To indicate a fingerprint is missing the user needs to click on the
 * particular image and a cross mark would be put across the fingerprint.
 */
public class RightHandField extends EcaBioxField {

	/**
	 * The string representing {@link BiometricPosition#RIGHT_INDEX} biometric.
	 */
	private static final String FINGER_1 = "finger1";

	/**
	 * The string representing {@link BiometricPosition#RIGHT_MIDDLE} biometric.
	 */
	private static final String FINGER_2 = "finger2";

	/**
	 * The string representing {@link BiometricPosition#RIGHT_RING} biometric.
	 */
	private static final String FINGER_3 = "finger3";

	/**
	 * The string representing {@link BiometricPosition#RIGHT_LITTLE} biometric.
	 */
	private static final String FINGER_4 = "finger4";

	/**
	 * The string representing {@link BiometricPosition#RIGHT_THUMB} biometric.
	 */
	private static final String THUMB = "thumb";

	/**
	 * Creates a {@link RightHandField} instance.
	 */
	public RightHandField() {
		// set title
		setTitle("Right Hand");

		// set pic
		setBioPic("res/eca/images/hand-right-big.png");

		// finger 4
		addHotSpot(FINGER_4, 1, 79, 40, 40);

		// finger 3
		addHotSpot(FINGER_3, 48, 26, 40, 40);

		// finger 2
		addHotSpot(FINGER_2, 102, 8, 40, 40);

		// finger 1
		addHotSpot(FINGER_1, 171, 34, 40, 40);

		// thumb location
		addHotSpot(THUMB, 234, 160, 40, 40);

		// enable key events
		enableEvents(AWTEvent.KEY_EVENT_MASK);

		// Register for keyboard binding
		HierarchyListener hl = new HierarchyListener() {
			// Control F1 to F5 belong to the right hand. Control F6 to F10 are used by the left
			// hand and F11 and F12 by the eyes, all in the same root pane maps, so the keys must
			// stay distinct. The bindings are put again on every hierarchy change.
			public void hierarchyChanged(HierarchyEvent evt) {
				createKeyboardBinding(FINGER_1, "control F1");
				createKeyboardBinding(FINGER_2, "control F2");
				createKeyboardBinding(FINGER_3, "control F3");
				createKeyboardBinding(FINGER_4, "control F4");
				createKeyboardBinding(THUMB, "control F5");
			}
		};

		addHierarchyListener(hl);
	}

	@Override
	public List<BiometricPosition> available(List<BiometricPosition> posList) {
		// Positions are appended in the order index, middle, ring, little, thumb, whatever order
		// the hot spots were added in. Duplicates are not checked.
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}

		if (isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.RIGHT_INDEX);
		}
		if (isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.RIGHT_MIDDLE);
		}
		if (isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.RIGHT_RING);
		}
		if (isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.RIGHT_LITTLE);
		}
		if (isBioPresent(THUMB)) {
			result.add(BiometricPosition.RIGHT_THUMB);
		}

		return result;
	}

	@Override
	public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		// This mirrors available, so each of the five positions lands in exactly one of the two
		// lists.
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}

		if (!isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.RIGHT_INDEX);
		}
		if (!isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.RIGHT_MIDDLE);
		}
		if (!isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.RIGHT_RING);
		}
		if (!isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.RIGHT_LITTLE);
		}
		if (!isBioPresent(THUMB)) {
			result.add(BiometricPosition.RIGHT_THUMB);
		}

		return result;
	}

	@Override
	public void setMissing(List<BiometricPosition> posList) {
		// reset the values
		reset();

		// Because reset ran first, positions not in the list end up present and only listed ones
		// are marked missing. A null list throws a NullPointerException.
		if (posList.contains(BiometricPosition.RIGHT_INDEX)) {
			setBioPresent(FINGER_1, false);
		}

		if (posList.contains(BiometricPosition.RIGHT_MIDDLE)) {
			setBioPresent(FINGER_2, false);
		}

		if (posList.contains(BiometricPosition.RIGHT_RING)) {
			setBioPresent(FINGER_3, false);
		}

		if (posList.contains(BiometricPosition.RIGHT_LITTLE)) {
			setBioPresent(FINGER_4, false);
		}

		if (posList.contains(BiometricPosition.RIGHT_THUMB)) {
			setBioPresent(THUMB, false);
		}
	}

	/**
	 * Create the keyboard binding to toggle the biometric presence using
	 * keyboard short cuts.
	 * 
	 * @param name
	 *            the biometric name.
	 * @param shortcut
	 *            the short cut key string.
	 */
	private void createKeyboardBinding(final String name, final String shortcut) {
		// Create a short cut binding for toggling the right hand biometric presence
		final JRootPane root = SwingUtilities.getRootPane(this);
		// There is no root pane until the field is added to a window. A later hierarchy event
		// retries the binding.
		if (root == null) {
			return;
		}

		// Put the key binding
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut),
				"right-" + name);

		AbstractAction axn = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// toggleBioPresent requests the repaint, so the keyboard toggle updates the
				// display just like a click.
				toggleBioPresent(name);
			}
		};

		// The action name must equal the input map value above. The "right-" prefix keeps it apart
		// from the left hand's identical finger names.
		root.getActionMap().put("right-" + name, axn);
	}
}
