/*
 * Shows a right-eye toggle inside the report UI and converts its present or absent state to and
 * from the RIGHT_IRIS biometric position. Ctrl+F11 flips the toggle once the field has a root
 * pane.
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

public class RightEyeField extends BioxToggleField {

	public RightEyeField() {
		
		super.setTitle("Right Eye");
		super.setBioPic("res/images/eye-right.png");
		super.setMissingBioPic("res/images/eye-right-miss.png");
		super.addHierarchyListener((evt)-> { createKeyboardBinding(); });
	}
	
	@Override
	public List<BiometricPosition> available(List<BiometricPosition> posList) {
		
		// The caller's list is appended to in place and returned; a new list is created only for
		// null, so calls can be chained to gather positions from several fields.
		List<BiometricPosition> result = posList;
		if(result == null) {
			result = new ArrayList<>();
		}
		
		if(super.isBioPresent()) {
			result.add(BiometricPosition.RIGHT_IRIS);
		}
		
		return result;
	}

	@Override
	public List<BiometricPosition> missing(List<BiometricPosition> posList) {
		
		List<BiometricPosition> result = posList;
		if(result == null) {
			result = new ArrayList<>();
		}
		
		if(!super.isBioPresent()) {
			result.add(BiometricPosition.RIGHT_IRIS);
		}
		
		return result;
	}
	
	@Override
	public void setMissing(List<BiometricPosition> posList) {
		
		// posList must be non-null; the eye counts as present exactly when RIGHT_IRIS is absent
		// from the list.
		super.setBioPresent(!posList.contains(BiometricPosition.RIGHT_IRIS));
	}
	
	private void createKeyboardBinding() {
		
		// The hierarchy listener calls this on each hierarchy change, so it returns early until
		// the field is inside a root pane; putting the same key again replaces the earlier
		// binding.
		JRootPane root = SwingUtilities.getRootPane(this);
		if(root == null) {
			return;
		}
		
		root.getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("control F11"), "right-eye");
		
		AbstractAction axn = new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				RightEyeField.this.toggleBioPresent();
			}
		};
		root.getActionMap().put("right-eye", axn);
	}
}
