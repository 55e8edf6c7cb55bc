/*
 * A hand field for the right hand, laid out as the mirror image of the left hand, with one hot
 * spot per finger and the thumb. finger1 maps to RIGHT_INDEX, finger2 to middle, finger3 to ring,
 * finger4 to little and thumb to RIGHT_THUMB. available and missing add positions to a caller's
 * list, setMissing applies such a list back to the hot spots, and Ctrl+F1 to Ctrl+F5 toggle
 * finger1 through the thumb in the focused window.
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

public class RightHandField extends BioxOverlayField {

    /**
     * Hot-spot names shared with the left hand; the action keys tell the hands apart by the right-
     * prefix, as in right-finger1.
     */
    private static final String FINGER_1 = "finger1";
    private static final String FINGER_2 = "finger2";
    private static final String FINGER_3 = "finger3";
    private static final String FINGER_4 = "finger4";
    private static final String THUMB = "thumb";

    public RightHandField() {
        setTitle("Right Hand");
       
        setBioPic("res/images/hand-right.png");

        // Added in screen order from left to right: little finger at x 7, then ring, middle, index
        // at x 125 and the thumb at x 168, y 110, each 24 by 24.
        addHotSpot(FINGER_4, 7, 53, 24, 24);
        addHotSpot(FINGER_3, 39, 16, 24, 24);
        addHotSpot(FINGER_2, 75, 5, 24, 24);
        addHotSpot(FINGER_1, 125, 23, 24, 24);
        addHotSpot(THUMB, 168, 110, 24, 24);

        // Lets key events reach this component's own event processing.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // Fires on every hierarchy change; the first event after the field joins a window creates
        // all five bindings, and later events replace them with identical ones.
        HierarchyListener hl = new HierarchyListener() {
            @Override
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
        List<BiometricPosition> result = posList;
        if (result == null)
            result = new ArrayList<>();

        if (isBioPresent(FINGER_1))
            result.add(BiometricPosition.RIGHT_INDEX);

        if (isBioPresent(FINGER_2))
            result.add(BiometricPosition.RIGHT_MIDDLE);

        if (isBioPresent(FINGER_3))
            result.add(BiometricPosition.RIGHT_RING);

        if (isBioPresent(FINGER_4))
            result.add(BiometricPosition.RIGHT_LITTLE);

        if (isBioPresent(THUMB))
            result.add(BiometricPosition.RIGHT_THUMB);

        return result;
    }

    @Override
    public List<BiometricPosition> missing(List<BiometricPosition> posList) {
        List<BiometricPosition> result = posList;

        if (result == null)
            result = new ArrayList<>();

        if (!isBioPresent(FINGER_1))
            result.add(BiometricPosition.RIGHT_INDEX);

        if (!isBioPresent(FINGER_2))
            result.add(BiometricPosition.RIGHT_MIDDLE);

        if (!isBioPresent(FINGER_3))
            result.add(BiometricPosition.RIGHT_RING);

        if (!isBioPresent(FINGER_4))
            result.add(BiometricPosition.RIGHT_LITTLE);

        if (!isBioPresent(THUMB))
            result.add(BiometricPosition.RIGHT_THUMB);

        return result;
    }

    @Override
    public void setMissing(List<BiometricPosition> posList) {

        reset();

        if (posList.contains(BiometricPosition.RIGHT_INDEX))
            setBioPresent(FINGER_1, false);

        if (posList.contains(BiometricPosition.RIGHT_MIDDLE))
            setBioPresent(FINGER_2, false);

        if (posList.contains(BiometricPosition.RIGHT_RING))
            setBioPresent(FINGER_3, false);

        if (posList.contains(BiometricPosition.RIGHT_LITTLE))
            setBioPresent(FINGER_4, false);

        if (posList.contains(BiometricPosition.RIGHT_THUMB))
            setBioPresent(THUMB, false);
    }

    private void createKeyboardBinding(String name, String shortcut) {
        JRootPane root = SwingUtilities.getRootPane(this);
        if (root == null)
            return;

        // Example: finger4 with control F4 maps that keystroke to right-finger4, and the action
        // stored under that key toggles the little-finger hot spot.
        root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut), "right-" + name);
        AbstractAction axn = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                toggleBioPresent(name);
            }
        };

        root.getActionMap().put("right-" + name, axn);
    }

}
