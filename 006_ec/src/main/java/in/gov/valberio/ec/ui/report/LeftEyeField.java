/*
 * Single-iris toggle field for the left eye. Its present state maps to LEFT_IRIS, and once in a
 * window, control F12 on the root pane flips that state from anywhere in the focused window.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LeftEyeField extends BioxToggleField {
	
	public LeftEyeField() {
		this.setTitle("Left Eye");
		this.setBioPic("res/images/eye-left.png");
		this.setMissingBioPic("res/images/eye-left-miss.png");
		// Hierarchy events can fire before a root pane exists, so binding is retried on each event
		// until one is found.
		this.addHierarchyListener(evt -> createKeyboardBinding());
	}
	
	/**
	 * Appends to the caller's list when one is given, otherwise to a new one, so several fields
	 * can collect their positions into a single list.
	 */
	@Override public List<BiometricPosition> available(List<BiometricPosition> posList) {
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}
		if (this.isBioPresent()) {
			result.add(BiometricPosition.LEFT_IRIS);
		}
		return result;
	}
	
	@Override public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}
		if (!this.isBioPresent()) {
			result.add(BiometricPosition.LEFT_IRIS);
		}
		return result;
	}

	@Override public void setMissing(List<BiometricPosition> posList) {
		// posList must be non-null; the eye counts as present exactly when LEFT_IRIS is absent
		// from it.
		this.setBioPresent(!posList.contains(BiometricPosition.LEFT_IRIS));
	}
	
	/**
	 * Both maps use the same "left-eye" key, which links the keystroke to the action; running
	 * again overwrites those entries instead of adding new ones.
	 */
	private void createKeyboardBinding() {
		final JRootPane root = SwingUtilities.getRootPane(this);
		if (root == null) return;
		
		// Add control key as binding for the left eye
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke("control F12"), "left-eye"
			);
			
		// Left eye keyboard action
		AbstractAction axn = new AbstractAction() {
			@Override public void actionPerformed(ActionEvent evt) {
				toggleBioPresent();
			}
		};
		root.getActionMap().put("left-eye", axn);
	}

}
