/*
 * An eye field for the left iris that reports LEFT_IRIS as available or missing according to its
 * present flag. It also binds Ctrl+F12 in its window so that the key toggles that flag. The
 * binding is retried on each hierarchy change, because a root pane exists only once the field sits
 * in a window.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.event.ActionEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LeftEyeField extends BioxToggleField {

	
    LeftEyeField() {
		setTitle("Left Eye");
		setBioPic("res/images/eye-left.png");
        setMissingBioPic("res/images/eye-left-miss.png");
		// Runs after the pictures are set; the hot spot starts at the origin and spans the minimum
		// size at this moment.
		setHotSpot(0, 0, getMinimumSize().width, getMinimumSize().height);
		
		 HierarchyListener hl = evt -> {
				createKeyboardBinding();
			};
			addHierarchyListener(hl);
	}

    @Override
    public List<BiometricPosition> available(List<BiometricPosition> posList) {
    	
    	List<BiometricPosition> result = posList;
    	
    	if (result == null)
    		result = new ArrayList<>();    	
    	
    	if (isBioPresent())
    		result.add(BiometricPosition.LEFT_IRIS);
    	
    	return result;
    }
    
    @Override
    public List<BiometricPosition> missing(List<BiometricPosition> posList) {
    	
    	List<BiometricPosition> result = posList;
    	
    	if (result == null)
    		result = new ArrayList<>();    	
    	
    	if (!isBioPresent())
    		result.add(BiometricPosition.LEFT_IRIS);
    	
    	return result;
    }
    
    @Override
    public void setMissing(List<BiometricPosition> posList) {    	
    	setBioPresent(!posList.contains(BiometricPosition.LEFT_IRIS));
    }
	
    private void createKeyboardBinding() {
    	JRootPane root = SwingUtilities.getRootPane(this);
    	// No root pane exists before the field is added to a window; a later hierarchy event tries
    	// again.
    	if (root == null)
    		return;

    	// Putting the same key again replaces the earlier entry, so repeated hierarchy events keep
    	// one binding.
    	root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F12"), "left-eye");
    	AbstractAction axn = new AbstractAction() {
    		@Override
    		public void actionPerformed(ActionEvent evt) {
    			toggleBioPresent();
    		}
    	};

    	root.getActionMap().put("left-eye", axn);
    }

}
