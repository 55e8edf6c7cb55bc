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
 * A class to capture the left eye status.
 */
public class LeftEyeField extends BioxToggleField {

	/**
	 * Creates a {@link LeftEyeField} instance.
	 */
	public LeftEyeField() {
		// Display Title
		setTitle("Left Eye");

		// Set Picture
		setBioPic("res/images/eye-left.png");
		setMissingBioPic("res/images/eye-left-miss.png");

		// Register for keyboard binding
		HierarchyListener hl = new HierarchyListener() {
			// This fires on every hierarchy change, so the binding is put again each time. The
			// same key and action name replace the earlier entries rather than adding new ones.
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
			result.add(BiometricPosition.LEFT_IRIS);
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
			result.add(BiometricPosition.LEFT_IRIS);
		}

		return result;
	}

	@Override
	public void setMissing(List<BiometricPosition> posList) {
		// Presence is set both ways here, so any earlier state is overwritten. Passing null throws
		// a NullPointerException.
		if (posList.contains(BiometricPosition.LEFT_IRIS)) {
			setBioPresent(false);
		} else {
			setBioPresent(true);
		}
	}

	/**
	 * Create the keyboard binding to quickly toggle the iris presence for left
	 * eye.
	 */
	private void createKeyboardBinding() {
		// Create a short cut binding for toggling the left eye presence
		final JRootPane root = SwingUtilities.getRootPane(this);
		// There is no root pane until the field sits in a window hierarchy. A later hierarchy
		// event retries.
		if (root == null) {
			return;
		}

		// Put the key binding
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke("control F12"), "left-eye");

		AbstractAction axn = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				toggleBioPresent();
			}
		};

		// This key must equal the input map value above. The right eye uses "right-eye" and
		// control F11, and the hands use control F1 to F10, so the shortcuts do not clash.
		root.getActionMap().put("left-eye", axn);
	}

}
