/*
 * An eye field for the right iris that reports RIGHT_IRIS as available or missing from its single
 * present flag. Ctrl+F11, bound in the enclosing root pane, toggles that flag whenever the window
 * has focus. The binding is made once the field gains a root pane, and it is redone on later
 * hierarchy changes.
 */
package in.gov.valberio.ec.ui.enrol.biox;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.event.ActionEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class RightEyeField extends BioxToggleField {

    public RightEyeField() {
        setTitle("Right Eye");
        setBioPic("res/images/eye-right.png");
        setMissingBioPic("res/images/eye-right-miss.png");     
        // Set after both pictures, so the hot spot covers the minimum size as it stands then, from
        // the origin.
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
            result.add(BiometricPosition.RIGHT_IRIS);
        
        return result;
    }
    
    @Override
    public List<BiometricPosition> missing(List<BiometricPosition> posList) {
        
        List<BiometricPosition> result = posList;
        
        if (result == null)
            result = new ArrayList<>();        
        
        if (!isBioPresent())
            result.add(BiometricPosition.RIGHT_IRIS);
        
        return result;
    }
    
    @Override
    public void setMissing(List<BiometricPosition> posList) {
        
        setBioPresent(!posList.contains(BiometricPosition.RIGHT_IRIS));
    }
    
    private void createKeyboardBinding() {
      	JRootPane root = SwingUtilities.getRootPane(this);
    	// Returns quietly while the field is outside any window; the hierarchy listener calls
    	// again later.
    	if (root == null)
    		return;

    	// The WHEN_IN_FOCUSED_WINDOW map fires the key anywhere in the focused window, not only
    	// when this field has focus.
    	root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F11"), "right-eye");
    	AbstractAction axn = new AbstractAction() {
    		@Override
    		public void actionPerformed(ActionEvent evt) {
    			toggleBioPresent();    			
    		}
    	};

    	root.getActionMap().put("right-eye", axn);
        
    }
    
}
