/*
 * Five-hotspot overlay field for the left hand. FINGER_1 to FINGER_4 map to the index, middle,
 * ring and little fingers and THUMB maps to the thumb, so available and missing emit positions in
 * that order. Hotspot rectangles are in picture pixels. Once the field is in a window, control F6
 * to F10 toggle the index, middle, ring, little finger and thumb through root-pane bindings.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LeftHandField extends BioxOverlayField {
	private static final String FINGER_1 = "finger1";
	private static final String FINGER_2 = "finger2";
	private static final String FINGER_3 = "finger3";
	private static final String FINGER_4 = "finger4";
	private static final String THUMB = "thumb";
	
	public LeftHandField() {
		this.setTitle("Left Hand");
		this.setBioPic("res/images/hand-left.png");
		// Each hotspot is a 40x40 box given by its top-left corner, and the overlay icon is
		// painted from that corner.
		this.addHotSpot(THUMB, 6, 110, 40, 40);
		this.addHotSpot(FINGER_1, 51, 22, 40, 40);
		this.addHotSpot(FINGER_2, 100, 5, 40, 40);
		this.addHotSpot(FINGER_3, 137, 15, 40, 40);
		this.addHotSpot(FINGER_4, 170, 49, 40, 40);
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		// Runs on every hierarchy change and reinstalls all five bindings each time; before a root
		// pane exists, each call returns early.
		HierarchyListener hl = evt -> {
			createKeyboardBinding(FINGER_1, "control F6");
			createKeyboardBinding(FINGER_2, "control F7");
			createKeyboardBinding(FINGER_3, "control F8");
			createKeyboardBinding(FINGER_4, "control F9");
			createKeyboardBinding(THUMB, "control F10");
		};
		this.addHierarchyListener(hl);
	}
	
	/**
	 * Reuses the caller's list when given; entries are appended as index, middle, ring, little,
	 * then thumb.
	 */
	@Override public List<BiometricPosition> available(List<BiometricPosition> posList) {
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}
		if (this.isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.LEFT_INDEX);
		}
		if (this.isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.LEFT_MIDDLE);
		}
		if (this.isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.LEFT_RING);
		}
		if (this.isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.LEFT_LITTLE);
		}
		if (this.isBioPresent(THUMB)) {
			result.add(BiometricPosition.LEFT_THUMB);
		}
		return result;
	}
	
	@Override public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		List<BiometricPosition> result = posList;
		if (result == null) {
			result = new ArrayList<BiometricPosition>();
		}
		if (!this.isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.LEFT_INDEX);
		}
		if (!this.isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.LEFT_MIDDLE);
		}
		if (!this.isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.LEFT_RING);
		}
		if (!this.isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.LEFT_LITTLE);
		}
		if (!this.isBioPresent(THUMB)) {
			result.add(BiometricPosition.LEFT_THUMB);
		}
		return result;
	}

	/**
	 * Resets first so that every finger not listed ends up present; posList must be non-null.
	 */
	@Override public void setMissing(List<BiometricPosition> posList) {
		this.reset();
		if (posList.contains(BiometricPosition.LEFT_INDEX)) {
			this.setBioPresent(FINGER_1, false);
		}
		if (posList.contains(BiometricPosition.LEFT_MIDDLE)) {
			this.setBioPresent(FINGER_2, false);
		}
		if (posList.contains(BiometricPosition.LEFT_RING)) {
			this.setBioPresent(FINGER_3, false);
		}
		if (posList.contains(BiometricPosition.LEFT_LITTLE)) {
			this.setBioPresent(FINGER_4, false);
		}
		if (posList.contains(BiometricPosition.LEFT_THUMB)) {
			this.setBioPresent(THUMB, false);
		}
	}
	
	/**
	 * The action key is "left-" plus the finger name, e.g. "left-finger1" for control F6, so each
	 * finger gets its own entry, and the captured name makes each action toggle only its own
	 * hotspot.
	 */
	private void createKeyboardBinding(String name, String shortcut) {
		final JRootPane root = SwingUtilities.getRootPane(this);
		if (root == null) return;
		
		// Add control key as binding for the given finger
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(shortcut), "left-" + name
			);
			
		// Keyboard action toggling the given finger
		AbstractAction axn = new AbstractAction() {
			@Override public void actionPerformed(ActionEvent evt) {
				toggleBioPresent(name);
			}
		};
		root.getActionMap().put("left-" + name, axn);
	}
}
