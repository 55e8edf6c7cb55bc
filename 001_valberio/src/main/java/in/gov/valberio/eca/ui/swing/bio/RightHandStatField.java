/*
 * Marks fingers on a right-hand picture from lists of biometric positions: the constructor places
 * five named hot spots, and both overrides turn right-hand positions into those spot names for
 * inherited marking methods.
 */
package in.gov.valberio.eca.ui.swing.bio;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

public class RightHandStatField  extends BioStatField {

	/**
	 * Names count from the index finger, so FINGER_1 is the index and FINGER_4 the little finger.
	 */
	private static final String FINGER_1 = "finger1";
	private static final String FINGER_2 = "finger2";
	private static final String FINGER_3 = "finger3";
	private static final String FINGER_4 = "finger4";
	private static final String THUMB = "thumb";
	
	public RightHandStatField(){
		
		setTitle("Right Hand");
		setBioPic("res/eca/images/hand-right-stat.png");

		// The first number grows from 1 for the little finger to 127 for the thumb.
		addHotSpot(FINGER_4,   1, 43, 20, 20);
		addHotSpot(FINGER_3,  25, 13, 20, 20);
		addHotSpot(FINGER_2,  55,  5, 20, 20);
		addHotSpot(FINGER_1,  93, 19, 20, 20);
		addHotSpot(THUMB   , 127, 85, 20, 20);
		
		
	}
	
	@Override
	public void setMissing(  List<BiometricPosition> posList ){
		
		// Each position is checked separately, so one call can mark several spots; other positions
		// are ignored, and a null list throws NullPointerException.
		if( posList.contains(BiometricPosition.RIGHT_INDEX  ) ){
			setBiox(FINGER_1);
		}
		if( posList.contains(BiometricPosition.RIGHT_MIDDLE ) ){
			setBiox(FINGER_2);
		}
		if( posList.contains(BiometricPosition.RIGHT_RING   ) ){
			setBiox(FINGER_3);
		}
		if( posList.contains(BiometricPosition.RIGHT_LITTLE ) ){
			setBiox(FINGER_4);
		}
		if( posList.contains(BiometricPosition.RIGHT_THUMB  ) ){
			setBiox(THUMB);
		}
	}
	
	@Override
	public void setAuthenticated(  List<BiometricPosition> posList ){
		
		// Uses the same mapping as setMissing, but marks through setAuth.
		if( posList.contains(BiometricPosition.RIGHT_INDEX  ) ){
			setAuth(FINGER_1);
		}
		if( posList.contains(BiometricPosition.RIGHT_MIDDLE ) ){
			setAuth(FINGER_2);
		}
		if( posList.contains(BiometricPosition.RIGHT_RING   ) ){
			setAuth(FINGER_3);
		}
		if( posList.contains(BiometricPosition.RIGHT_LITTLE ) ){
			setAuth(FINGER_4);
		}
		if( posList.contains(BiometricPosition.RIGHT_THUMB  ) ){
			setAuth(THUMB);
		}
	}
	
}
