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
 * A panel to display and capture the left hand biometric information.
 * This panel has ability to capture if a particular biometric is available or
 * missing. To indicate a fingerprint is missing the user needs to click on the
 * particular image and a cross mark would be put across the fingerprint.
 */
public class LeftHandField extends EcaBioxField {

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
	 * Creates a {@link LeftHandField} instance.
	 */
	public LeftHandField() {
		// set title
		setTitle("Left Hand");

		// set pic
		setBioPic("res/eca/images/hand-left-big.png");

		// thumb location
		addHotSpot(THUMB, 6, 160, 40, 40);

		// finger 1
		addHotSpot(FINGER_1, 69, 34, 40, 40);

		// finger 2
		addHotSpot(FINGER_2, 139, 8, 40, 40);

		// finger 3
		addHotSpot(FINGER_3, 193, 26, 40, 40);

		// finger 4
		addHotSpot(FINGER_4, 238, 78, 40, 40);

		// enable key events
		enableEvents(AWTEvent.KEY_EVENT_MASK);

		// Register for keyboard binding
		HierarchyListener hl = new HierarchyListener() {
			// Control F6 to F10 belong to the left hand. Control F1 to F5 are used by the right
			// hand and F11 and F12 by the eyes, all in the same root pane maps, so the keys must
			// stay distinct. The bindings are put again on every hierarchy change.
			public void hierarchyChanged(HierarchyEvent evt) {
				createKeyboardBinding(FINGER_1, "control F6");
				createKeyboardBinding(FINGER_2, "control F7");
				createKeyboardBinding(FINGER_3, "control F8");
				createKeyboardBinding(FINGER_4, "control F9");
				createKeyboardBinding(THUMB, "control F10");
			}
		};

		addHierarchyListener(hl);
	}

	@Override
	public List<BiometricPosition> available(List<BiometricPosition> posList) {
		// Positions are appended in the order index, middle, ring, little, thumb. Duplicates
		// already in the caller's list are not checked.
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}

		if (isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.LEFT_INDEX);
		}
		if (isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.LEFT_MIDDLE);
		}
		if (isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.LEFT_RING);
		}
		if (isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.LEFT_LITTLE);
		}
		if (isBioPresent(THUMB)) {
			result.add(BiometricPosition.LEFT_THUMB);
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
			result.add(BiometricPosition.LEFT_INDEX);
		}
		if (!isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.LEFT_MIDDLE);
		}
		if (!isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.LEFT_RING);
		}
		if (!isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.LEFT_LITTLE);
		}
		if (!isBioPresent(THUMB)) {
			result.add(BiometricPosition.LEFT_THUMB);
		}

		return result;
	}

	@Override
	public void setMissing(List<BiometricPosition> posList) {
		// reset the values
		reset();

		// Because reset ran first, positions not in the list end up present and only listed ones
		// are marked missing. A null list throws a NullPointerException.
		if (posList.contains(BiometricPosition.LEFT_INDEX)) {
			setBioPresent(FINGER_1, false);
		}

		if (posList.contains(BiometricPosition.LEFT_MIDDLE)) {
			setBioPresent(FINGER_2, false);
		}

		if (posList.contains(BiometricPosition.LEFT_RING)) {
			setBioPresent(FINGER_3, false);
		}

		if (posList.contains(BiometricPosition.LEFT_LITTLE)) {
			setBioPresent(FINGER_4, false);
		}

		if (posList.contains(BiometricPosition.LEFT_THUMB)) {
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
		// Create a short cut binding for toggling the left hand biometric presence
		final JRootPane root = SwingUtilities.getRootPane(this);
		// There is no root pane until the field is added to a window. A later hierarchy event
		// retries the binding.
		if (root == null) {
			return;
		}

		// Put the key binding
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut),
				"left-" + name);

		AbstractAction axn = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// toggleBioPresent requests the repaint, so the keyboard toggle updates the
				// display just like a click.
				toggleBioPresent(name);
			}
		};

		// The action name must equal the input map value above. The "left-" prefix keeps it apart
		// from the right hand's identical finger names.
		root.getActionMap().put("left-" + name, axn);
	}
}
