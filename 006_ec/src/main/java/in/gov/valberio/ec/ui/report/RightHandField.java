/*
 * Draws the right hand with five clickable hotspots, one per digit, and maps each hotspot's
 * present or absent flag to a right-hand biometric position. available and missing append
 * positions to a caller-supplied or new list, and setMissing applies a list of missing positions.
 * Ctrl+F1 to Ctrl+F5 toggle the digits once the field sits in a root pane.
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

public class RightHandField extends BioxOverlayField {
	
	/**
	 * Hotspot names map to positions as follows: FINGER_1 to RIGHT_INDEX, FINGER_2 to
	 * RIGHT_MIDDLE, FINGER_3 to RIGHT_RING, FINGER_4 to RIGHT_LITTLE, and THUMB to RIGHT_THUMB.
	 */
	private final static String FINGER_1 = "finger1";
	private final static String FINGER_2 = "finger2";
	private final static String FINGER_3 = "finger3";
	private final static String FINGER_4 = "finger4";
	private final static String THUMB = "thumb";
	
	public RightHandField() {
		
		super.setTitle("Right Hand");
		super.setBioPic("res/images/hand-right.png");
		
		//hand
		super.addHotSpot(FINGER_4, 7, 53, 24, 24);
		super.addHotSpot(FINGER_3, 39, 16, 24, 24);
		super.addHotSpot(FINGER_2, 75, 5, 24, 24);
		super.addHotSpot(FINGER_1, 125, 23, 24, 24);
		super.addHotSpot(THUMB, 168, 110, 24, 24);
		
		super.enableEvents(AWTEvent.KEY_EVENT_MASK);
		
		// The root pane exists only after the field is added to a window hierarchy, so bindings
		// are created from hierarchy events; repeated events rebind the same keys.
		HierarchyListener hl = (evt) -> {
			createKeyboardBinding(FINGER_1, "control F1");
			createKeyboardBinding(FINGER_2, "control F2");
			createKeyboardBinding(FINGER_3, "control F3");
			createKeyboardBinding(FINGER_4, "control F4");
			createKeyboardBinding(THUMB, "control F5");
		};
		super.addHierarchyListener(hl);
	}
	
	@Override
	public List<BiometricPosition> available(List<BiometricPosition> posList) {
		
		List<BiometricPosition> result = posList;
		if(result == null) {
			result = new ArrayList<>();
		}
		
		// Positions are appended in the order index, middle, ring, little, thumb. For example, if
		// FINGER_2 and THUMB are absent, available adds RIGHT_INDEX, RIGHT_RING and RIGHT_LITTLE,
		// while missing adds RIGHT_MIDDLE and RIGHT_THUMB.
		if(super.isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.RIGHT_INDEX);
		}
		if(super.isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.RIGHT_MIDDLE);
		}
		if(super.isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.RIGHT_RING);
		}
		if(super.isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.RIGHT_LITTLE);
		}
		if(super.isBioPresent(THUMB)) {
			result.add(BiometricPosition.RIGHT_THUMB);
		}
		
		return result;
	}

	@Override
	public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		
		List<BiometricPosition> result = posList;
		if(result == null) {
			result = new ArrayList<>();
		}
		
		if(!super.isBioPresent(FINGER_1)) {
			result.add(BiometricPosition.RIGHT_INDEX);
		}
		if(!super.isBioPresent(FINGER_2)) {
			result.add(BiometricPosition.RIGHT_MIDDLE);
		}
		if(!super.isBioPresent(FINGER_3)) {
			result.add(BiometricPosition.RIGHT_RING);
		}
		if(!super.isBioPresent(FINGER_4)) {
			result.add(BiometricPosition.RIGHT_LITTLE);
		}
		if(!super.isBioPresent(THUMB)) {
			result.add(BiometricPosition.RIGHT_THUMB);
		}
		
		return result;
	}
	
	@Override
	public void setMissing(List<BiometricPosition> posList) {
		
		// reset clears the previous state first, so only the positions listed in this call end up
		// marked absent; posList must be non-null.
		super.reset();
		if(posList.contains(BiometricPosition.RIGHT_INDEX)) {
			super.setBioPresent(FINGER_1, false);
		}
		
		if(posList.contains(BiometricPosition.RIGHT_MIDDLE)) {
			super.setBioPresent(FINGER_2, false);
		}
		
		if(posList.contains(BiometricPosition.RIGHT_RING)) {
			super.setBioPresent(FINGER_3, false);
		}
		
		if(posList.contains(BiometricPosition.RIGHT_LITTLE)) {
			super.setBioPresent(FINGER_4, false);
		}
		
		if(posList.contains(BiometricPosition.RIGHT_THUMB)) {
			super.setBioPresent(THUMB, false);
		}
	}
	
	private void createKeyboardBinding(String name, String shortcut) {
		
		JRootPane root = SwingUtilities.getRootPane(this);
		if(root == null) {
			return;
		}
		
		// Prefixing the action key with "right-" keeps it distinct per hotspot, giving keys such
		// as "right-finger1" and "right-thumb" on the shared root pane.
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut), "right-" + name);
		
		AbstractAction axn = new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				RightHandField.this.toggleBioPresent(name);
			}
		};
		root.getActionMap().put("right-"+name, axn);
	}
}
