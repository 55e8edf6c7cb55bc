/*
 * Keeps the available and missing lists for fingers and eyes, which other biometric code reads
 * through the getters. The constructor calls resetData, which marks all ten fingers and both
 * irises available and none missing. It then creates a _ValidationDelegate and hands it this
 * provider. On a BIOX tab state change, onBioxTabChanged replaces both finger lists with those
 * reported by the hand elements and asks the delegate to validate against the view. The eye lists
 * are set only by resetData in this class.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardBioxDataProvider implements IBioxDataProvider, IOnboardConstants, IOnScreenDisplayAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(OnboardBioxDataProvider.class);

	/**
	 * The getters return these list objects directly. onBioxTabChanged assigns new lists, so a
	 * caller holding an earlier list keeps its old contents.
	 */
	private List<BiometricPosition> availableFingers, missingFingers;
	private List<BiometricPosition> availableEyes, missingEyes;
	private _ValidationDelegate validDel;
	private IOnScreenDisplay osd;

	/**
	 * Resets the data attributes to their default values
	 */
	public OnboardBioxDataProvider() {
		// resetData is final, so calling it from the constructor cannot reach a subclass override.
		resetData();
		validDel = new _ValidationDelegate();
		validDel.setBioxDataProvider(this);
	}

	/**
	 * Assigns the dependency for this class
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
		LOGGER.debug("on screen display set");
	}

	/**
	 * Reacts to a change of the fingerprint tab. Collects the available and
	 * missing fingers of both hands and validates them against the view.
	 * 
	 * @param evt
	 */
	@EventHandler(name = HID_OB_BIOX_TAB_CHANGE, method = "stateChanged")
	public void onBioxTabChanged(ILiteEvent evt) {
		ILiteView view = osd.getView(evt.getViewId());
		// An unknown view, or one without an element map, returns early and leaves the previous
		// lists in place.
		if (view == null) {
			return;
		}
		Map<String, IViewElement> eMap = view.getElementMap();
		if (eMap == null) {
			return;
		}

		IViewElement leftHand = eMap.get(EID_OB_BIOX_LEFT_HAND);
		IViewElement rightHand = eMap.get(EID_OB_BIOX_RIGHT_HAND);

		// 2 lists for all fingerprint information are needed
		availableFingers = new ArrayList<BiometricPosition>();
		missingFingers = new ArrayList<BiometricPosition>();

		// Both hand elements must exist, and each get must return a non-null list, because addAll
		// on null throws. The resulting order is left hand first, then right hand; for example,
		// left [LEFT_INDEX] and right [RIGHT_THUMB] give [LEFT_INDEX, RIGHT_THUMB].
		List<BiometricPosition> list = null;

		list = (List<BiometricPosition>)leftHand.get("available");
		availableFingers.addAll(list);

		list = (List<BiometricPosition>)rightHand.get("available");
		availableFingers.addAll(list);

		list = (List<BiometricPosition>)leftHand.get("missing");
		missingFingers.addAll(list);

		list = (List<BiometricPosition>)rightHand.get("missing");
		missingFingers.addAll(list);

		// validate available vs missing fingers
		validDel.validateFingerprint(view);

		// The guard skips building the list strings when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("available fingers: " + availableFingers);
			LOGGER.debug("missing fingers: " + missingFingers);
		}

	}

	public List<BiometricPosition> getAvailableEyes() {
		return availableEyes;
	}

	@Override
	public List<BiometricPosition> getAvailableFingers() {
		return availableFingers;
	}

	public List<BiometricPosition> getMissingEyes() {
		return missingEyes;
	}

	@Override
	public List<BiometricPosition> getMissingFingers() {
		return missingFingers;
	}

	/**
	 * Initializes the data attributes.
	 */
	public final void resetData() {
		// Both irises start available and the missing-eyes list starts empty.
		availableEyes = new ArrayList<BiometricPosition>();
		availableEyes.add(BiometricPosition.LEFT_IRIS);
		availableEyes.add(BiometricPosition.RIGHT_IRIS);

		missingEyes = new ArrayList<BiometricPosition>();

		List<BiometricPosition> list = Arrays.asList(
				BiometricPosition.LEFT_INDEX, BiometricPosition.LEFT_MIDDLE,
				BiometricPosition.LEFT_RING, BiometricPosition.LEFT_LITTLE,
				BiometricPosition.LEFT_THUMB, BiometricPosition.RIGHT_INDEX,
				BiometricPosition.RIGHT_MIDDLE, BiometricPosition.RIGHT_RING,
				BiometricPosition.RIGHT_LITTLE, BiometricPosition.RIGHT_THUMB);
		// Arrays.asList is fixed-size, so it is copied into an ArrayList to keep availableFingers
		// modifiable.
		availableFingers = new ArrayList<BiometricPosition>(list);

		missingFingers = new ArrayList<BiometricPosition>();
	}
}
