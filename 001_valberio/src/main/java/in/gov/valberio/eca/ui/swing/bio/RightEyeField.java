package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;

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
 * A class to capture the right eye status.
 */
public class RightEyeField extends BioxToggleField {

	/**
	 * Creates a {@link RightEyeField} instance.
	 */
	public RightEyeField() {
		// Display Title
		setTitle("Right Eye");

		// Set Picture
		setBioPic("res/images/eye-right.png");
		setMissingBioPic("res/images/eye-right-miss.png");

		// Register for keyboard binding
		HierarchyListener hl = new HierarchyListener() {
			// This fires on every hierarchy change. The same key and action name replace the
			// earlier entries, so repeated calls add no duplicates.
			public void hierarchyChanged(HierarchyEvent evt) {
				createKeyboardBinding();
			}
		};

		addHierarchyListener(hl);
	}

	@Override
	public List<BiometricPosition> available(List<BiometricPosition> posList) {
		// Appends to the caller's list, or to a new list when null is passed. Duplicates are not
		// checked.
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}

		if (isBioPresent()) {
			result.add(BiometricPosition.RIGHT_IRIS);
		}

		return result;
	}

	@Override
	public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}

		if (!isBioPresent()) {
			result.add(BiometricPosition.RIGHT_IRIS);
		}

		return result;
	}

	@Override
	public void setMissing(List<BiometricPosition> posList) {
		// Presence is set both ways, so earlier state is overwritten. Passing null throws a
		// NullPointerException.
		if (posList.contains(BiometricPosition.RIGHT_IRIS)) {
			setBioPresent(false);
		} else {
			setBioPresent(true);
		}
	}

	/**
	 * Create the keyboard binding to quickly toggle the iris presence for right
	 * eye.
	 */
	private void createKeyboardBinding() {
		// Create a short cut binding for toggling the right eye presence
		final JRootPane root = SwingUtilities.getRootPane(this);
		// There is no root pane until the field sits in a window hierarchy. A later hierarchy
		// event retries.
		if (root == null) {
			return;
		}

		// Put the key binding
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F11"),
				"right-eye");

		AbstractAction axn = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				toggleBioPresent();
			}
		};

		// This key must equal the input map value above. The left eye uses "left-eye" and control
		// F12, and the hands use control F1 to F10, so the shortcuts do not clash.
		root.getActionMap().put("right-eye", axn);
	}
}
