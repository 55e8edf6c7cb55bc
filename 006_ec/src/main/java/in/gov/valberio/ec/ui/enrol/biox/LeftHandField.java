/*
 * A hand field for the left hand with one hot spot per finger and the thumb. finger1 maps to
 * LEFT_INDEX, finger2 to middle, finger3 to ring, finger4 to little and thumb to LEFT_THUMB.
 * available and missing add the present or absent positions to a caller's list, and setMissing
 * applies such a list back onto the hot spots. Ctrl+F6 to Ctrl+F10 toggle finger1 through the
 * thumb while the window has focus.
 */
package in.gov.valberio.ec.ui.enrol.biox;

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

public class LeftHandField extends BioxOverlayField {

	/**
	 * Hot-spot names, which also form the action keys, so finger2 becomes left-finger2.
	 */
	private static final String FINGER_1 = "finger1";
	private static final String FINGER_2 = "finger2";
	private static final String FINGER_3 = "finger3";
	private static final String FINGER_4 = "finger4";
	private static final String THUMB = "thumb";

	public LeftHandField() {
		setTitle("Left Hand");
		setBioPic("res/images/hand-left.png");

        // Each hot spot is a 24 by 24 box at x, y; the thumb sits lowest at x 6, y 110, and the
        // fingers run from x 51 to x 169.
        addHotSpot(THUMB, 6, 110, 24, 24);
        addHotSpot(FINGER_1, 51, 23, 24, 24);
        addHotSpot(FINGER_2, 100, 5, 24, 24);
        addHotSpot(FINGER_3, 136, 16, 24, 24);
        addHotSpot(FINGER_4, 169, 53, 24, 24);

        // Lets key events reach this component's own event processing.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // Runs on every hierarchy change; bindings attempted before a root pane exists are skipped
        // and made on a later event.
        HierarchyListener hl = new HierarchyListener() {
            @Override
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

		List<BiometricPosition> result = posList;

		if (result == null)
			result = new ArrayList<>();

		if (isBioPresent(FINGER_1))
			result.add(BiometricPosition.LEFT_INDEX);

		if (isBioPresent(FINGER_2))
			result.add(BiometricPosition.LEFT_MIDDLE);

		if (isBioPresent(FINGER_3))
			result.add(BiometricPosition.LEFT_RING);

		if (isBioPresent(FINGER_4))
			result.add(BiometricPosition.LEFT_LITTLE);

		if (isBioPresent(THUMB))
			result.add(BiometricPosition.LEFT_THUMB);

		return result;
	}

	@Override
	public List<BiometricPosition> missing(List<BiometricPosition> posList) {

		List<BiometricPosition> result = posList;

		if (result == null)
			result = new ArrayList<>();

		if (!isBioPresent(FINGER_1))
			result.add(BiometricPosition.LEFT_INDEX);

		if (!isBioPresent(FINGER_2))
			result.add(BiometricPosition.LEFT_MIDDLE);

		if (!isBioPresent(FINGER_3))
			result.add(BiometricPosition.LEFT_RING);

		if (!isBioPresent(FINGER_4))
			result.add(BiometricPosition.LEFT_LITTLE);

		if (!isBioPresent(THUMB))
			result.add(BiometricPosition.LEFT_THUMB);

		return result;
	}
	
    @Override
    public void setMissing(List<BiometricPosition> posList) {
        
        reset();
        
        if (posList.contains(BiometricPosition.LEFT_INDEX))
            setBioPresent(FINGER_1, false);
        
        if (posList.contains(BiometricPosition.LEFT_MIDDLE))
            setBioPresent(FINGER_2, false);
        
        if (posList.contains(BiometricPosition.LEFT_RING))
            setBioPresent(FINGER_3, false);
        
        if (posList.contains(BiometricPosition.LEFT_LITTLE))
            setBioPresent(FINGER_4, false);
        
        if (posList.contains(BiometricPosition.LEFT_THUMB))
            setBioPresent(THUMB, false);
    }

    private void createKeyboardBinding(String name, String shortcut) {
        JRootPane root = SwingUtilities.getRootPane(this);
        if (root == null)
            return;

        // Example: thumb with control F10 maps that keystroke to left-thumb, and the action stored
        // under left-thumb toggles the thumb hot spot.
        root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut), "left-" + name);
        AbstractAction axn = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                toggleBioPresent(name);
            }
        };

        root.getActionMap().put("left-" + name, axn);
    }

}
