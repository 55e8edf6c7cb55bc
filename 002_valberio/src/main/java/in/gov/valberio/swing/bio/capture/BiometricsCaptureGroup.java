/*
 * Links capture fields so that a single start/stop trigger toggles capture across all of them.
 */
package in.gov.valberio.swing.bio.capture;

import java.util.ArrayList;
import java.util.List;

public class BiometricsCaptureGroup {
	private List<BiometricsCaptureField> fieldList;

	public BiometricsCaptureGroup() {
		this.fieldList = new ArrayList<>();
	}
	
	/**
	 * A field already in the group is skipped, so its group back-link is set only once.
	 */
	public void addField(BiometricsCaptureField field){
		if(!this.fieldList.contains(field)){
			this.fieldList.add(field);
			field.setCaptureGroup(this);
		}
	}
	
	public void removeField(BiometricsCaptureField field){
		this.fieldList.remove(field);
		field.clearCaptureGroup();
	}
	
	/**
	 * If any field is capturing, the first one found is stopped and source is not started. For
	 * example, with A capturing, a trigger from B stops A only. Otherwise source's start button is
	 * clicked.
	 */
	public void startStopCapture(BiometricsCaptureField source){
		BiometricsCaptureField rField = null;
		for (BiometricsCaptureField field : fieldList){
			
			if(field.getActionModel().isCaptureInProgress()){
				rField = field;
				break;
			}
		}
		
		if(rField!=null){
			rField.getActionModel().getEndButton().doClick();
		}
		else{
			source.getActionModel().getStartButton().doClick();
		}
		
	}
}
