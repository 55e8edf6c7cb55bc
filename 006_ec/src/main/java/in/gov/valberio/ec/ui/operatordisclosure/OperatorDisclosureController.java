/*
 * Drives the capture dialog built by OperatorDisclosureBioCaptureViewPeer. It attaches listeners
 * to the peer's radio buttons and Cancel button, and routes OK to the event context's
 * hID_Op_BioSubmit listener. OK stays enabled only while the capture for the active modality is
 * valid. The active modality is stored in OperatorDiscService through setFingerAndIrisStatus, and
 * the reset and validity callbacks read it back from there. Device mode is fixed at construction
 * by which panel argument is non-null, and each mode has its own validity listeners and
 * option-switch handler. Switching options discards existing captures.
 */
package in.gov.valberio.ec.ui.operatordisclosure;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.operatordisclosure.OperatorDiscService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsNonRDAuthPanel;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for the operator disclosure biometric capture dialog.
 * 
 */
public class OperatorDisclosureController extends ControllerBase {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(OperatorDisclosureController.class);
	
	private OperatorDisclosureBioCaptureViewPeer viewPeer;
	private BiometricsRDAuthPanel biometricsRDAuthPanel;
	private BiometricsNonRDAuthPanel biometricsNonRDAuthPanel;
	private BiometricsAuthService biometricsAuthService;
	private OperatorDiscService operatorDiscService;
	private IVisualExecutionContext veCtxt;
	/**
	 * Set once in the constructor to match the peer's choice: true only when the RD panel is given
	 * and the non-RD panel is null.
	 */
	private boolean useRDDevices;
	private AuthParamType authParamType;
	/**
	 * This is the only value validate uses. The validity callbacks set it, and
	 * toggleBioCaptureState resets it to false.
	 */
	private boolean isBioCaptureValid;
	
	public OperatorDisclosureController(OperatorDisclosureBioCaptureViewPeer viewPeer, OperatorDiscService operatorDiscService,  BiometricsAuthService biometricsAuthService, 
			BiometricsNonRDAuthPanel biometricsNonRDAuthPanel, BiometricsRDAuthPanel biometricsRDAuthPanel, IEventContext eventContext) {
		super(viewPeer.getView());
		this.viewPeer = viewPeer;
		this.biometricsRDAuthPanel = biometricsRDAuthPanel;
		this.biometricsAuthService = biometricsAuthService;
		this.biometricsNonRDAuthPanel = biometricsNonRDAuthPanel;
		this.operatorDiscService = operatorDiscService;
		this.viewPeer.fingerOption.addItemListener(this::bioTypeOptionSelected);
		this.viewPeer.irisOption.addItemListener(this::bioTypeOptionSelected);
		// OK has no handler here. Its action goes to whatever listener the event context supplies
		// for hID_Op_BioSubmit, and the button starts disabled.
		this.viewPeer.okBtn.addActionListener(eventContext.getEventListener("hID_Op_BioSubmit", ActionListener.class));
		this.viewPeer.cancelBtn.addActionListener(this::onCancel);
		this.viewPeer.okBtn.setEnabled(false);
		
		authParamType = this.operatorDiscService.getAuthParamType();
		useRDDevices = biometricsRDAuthPanel != null && biometricsNonRDAuthPanel == null;
		
		if(useRDDevices) 
			initViewForRD();
		else
			initViewForNonRD();
		// toggleBioCaptureState sets isBioCaptureValid to false, so this validate call keeps OK
		// disabled until a validity listener reports a valid capture.
		toggleBioCaptureState();
		validate();
	}

	/**
	 * Discards any finger, iris and RD captures held by the service, then hides the window that
	 * contains the button. The cast assumes the event source is a JButton; only Cancel registers
	 * this handler.
	 */
	private void onCancel(ActionEvent evt) {
		
		//Clear the finger biometrics
		if(this.biometricsAuthService.getSingleFingerAuth().getCaptureAttempt() != null)
			this.biometricsAuthService.getSingleFingerAuth().getCaptureAttempt().delete();
		
		//Clear the iris biometrics
		if(this.biometricsAuthService.getLeftIrisAuth().getCaptureAttempt() != null)
			this.biometricsAuthService.getLeftIrisAuth().getCaptureAttempt().delete();
		
		if(this.biometricsAuthService.getRdAuthBiometrics() != null)
			this.biometricsAuthService.getRdAuthBiometrics().clearAll();
		
		SwingUtilities.getWindowAncestor((JButton)evt.getSource()).setVisible(false);
	}

	private void initViewForRD() {
		
		// The enabled states that the peer set from the radio options become the service's finger
		// and iris status. toggleBioCaptureState and the validity callbacks later read that status
		// back.
		BiometricsRDField rdFingerAuthField = this.biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.FINGERPRINT_AUTH);
		BiometricsRDField rdIrisAuthField = this.biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);
		
		
		this.biometricsAuthService.getRdAuthBiometrics().addValidityChangeListener(this::onRDBioAuthValidityChange);
		this.operatorDiscService.setFingerAndIrisStatus(rdFingerAuthField.isEnabled(), rdIrisAuthField.isEnabled());
	}

	private void initViewForNonRD() {
		
		BiometricsNonRDField fingerAuthField = this.biometricsNonRDAuthPanel.fingerAuthField;
		BiometricsNonRDField irisConfirmField = this.biometricsNonRDAuthPanel.irisConfirmField;
		
		// Non-RD mode registers one listener per modality, while RD mode uses a single listener on
		// the combined RD biometrics.
		this.biometricsAuthService.getSingleFingerAuth().addValidityChangeListener(this::onNonRDFingerAuthValidityChange);
		this.biometricsAuthService.getLeftIrisAuth().addValidityChangeListener(this::onNonRDIrisAuthValidityChange);
		this.operatorDiscService.setFingerAndIrisStatus(fingerAuthField.isEnabled(), irisConfirmField.isEnabled());
	}	
	
	/**
	 * The valid argument is not used; validity is recomputed from the RD biometrics for each
	 * enabled modality. For example, with only iris enabled the flag becomes
	 * isCaptureValid(authParamType, IRIS_AUTH). If both report enabled, the iris result is
	 * assigned last and decides.
	 */
	private void onRDBioAuthValidityChange(boolean valid) {
		boolean fingerEnabled = this.operatorDiscService.isFingerEnabled();
		boolean irisEnabled = this.operatorDiscService.isIrisEnabled();
		if(useRDDevices && fingerEnabled)
			this.isBioCaptureValid = this.biometricsAuthService.getRdAuthBiometrics().isCaptureValid(authParamType, DeviceType.FINGERPRINT_AUTH);
		if(useRDDevices && irisEnabled)
			this.isBioCaptureValid = this.biometricsAuthService.getRdAuthBiometrics().isCaptureValid(authParamType, DeviceType.IRIS_AUTH);
		validate();
	}

	/**
	 * The flag changes only while finger is the active modality. Otherwise it keeps its previous
	 * value, but OK is still refreshed.
	 */
	private void onNonRDFingerAuthValidityChange(boolean valid) {
		if(!useRDDevices && this.operatorDiscService.isFingerEnabled())
			this.isBioCaptureValid = valid;
		validate();
	}
	
	/**
	 * Same rule for iris: a change is ignored unless iris is active in the service.
	 */
	private void onNonRDIrisAuthValidityChange(boolean valid) {
		if(!useRDDevices && this.operatorDiscService.isIrisEnabled())
			this.isBioCaptureValid = valid;
		validate();
	}
	
	private void validate() {
		this.viewPeer.okBtn.setEnabled(isBioCaptureValid);
	}
	
	private void bioTypeOptionSelected(ItemEvent ie) {
		// Inside a ButtonGroup, a switch fires DESELECTED on the old button and SELECTED on the
		// new one. Filtering to SELECTED makes each switch run the handler once.
		if(ie.getStateChange() != ItemEvent.SELECTED)
			return;
		if(useRDDevices)
			onBioOptionSelectedForRD();
		else
			onBioOptionSelectedForNonRD();
	}

	private void toggleBioCaptureState() {
		
		// Clears the valid flag, then re-enables and empties each field whose modality the service
		// reports as enabled. A leftover capture therefore cannot keep OK enabled.
		isBioCaptureValid = false;
		
		if (this.operatorDiscService.isFingerEnabled()) {
			if (useRDDevices) {
				BiometricsRDField fingerField = this.biometricsRDAuthPanel.getRDBioField(authParamType,
						DeviceType.FINGERPRINT_AUTH);
				fingerField.setEnabled(true);
				fingerField.clearCaptureAttempt();
			} else {
				BiometricsNonRDField fingerField = this.biometricsNonRDAuthPanel.fingerAuthField;
				fingerField.setEnabled(true);
				fingerField.clearCaptureAttempt();
			}
		}
		
		if (this.operatorDiscService.isIrisEnabled()) {
			if (useRDDevices) {
				BiometricsRDField irisField = this.biometricsRDAuthPanel.getRDBioField(authParamType,
						DeviceType.IRIS_AUTH);
				irisField.setEnabled(true);
				irisField.clearCaptureAttempt();
			} else {
				BiometricsNonRDField irisField = this.biometricsNonRDAuthPanel.irisConfirmField;
				irisField.setEnabled(true);
				irisField.clearCaptureAttempt();
			}
		}
	}
	
	private void onBioOptionSelectedForRD() {
		
		BiometricsRDField rdFingerAuthField = biometricsRDAuthPanel.getRDBioField(authParamType,
				DeviceType.FINGERPRINT_AUTH);
		BiometricsRDField rdIrisAuthField = biometricsRDAuthPanel.getRDBioField(authParamType, DeviceType.IRIS_AUTH);
		// Both captures and the RD biometrics are cleared before the group check, so a selection
		// event wipes captures even in single-type mode.
		rdFingerAuthField.clearCaptureAttempt();
		rdIrisAuthField.clearCaptureAttempt();
		this.biometricsAuthService.getRdAuthBiometrics().clearAll();
		if (this.viewPeer.btnGrp == null){
			return;
		}
		// Example: choosing iris gives the action command IRIS. The finger field is then disabled,
		// the iris field enabled, and the service set to (false, true).
		String actionCommand = viewPeer.btnGrp.getSelection().getActionCommand();
		boolean isFingerEnabled = actionCommand.equals(AuthParamType.FINGER.toString());
		rdFingerAuthField.setEnabled(isFingerEnabled);
		boolean isIrisEnabled = actionCommand.equals(AuthParamType.IRIS.toString());
		rdIrisAuthField.setEnabled(isIrisEnabled);
		this.operatorDiscService.setFingerAndIrisStatus(isFingerEnabled, isIrisEnabled);
	}
	
	private void onBioOptionSelectedForNonRD() {
		
		BiometricsNonRDField fingerAuthField = this.biometricsNonRDAuthPanel.fingerAuthField;
		BiometricsNonRDField irisConfirmField = this.biometricsNonRDAuthPanel.irisConfirmField;
		fingerAuthField.clearCaptureAttempt();
		irisConfirmField.clearCaptureAttempt();
		// Besides clearing the fields, non-RD mode also clears the service's single-finger and
		// left-iris authentication objects.
		this.biometricsAuthService.getSingleFingerAuth().clear();
		this.biometricsAuthService.getLeftIrisAuth().clear();
		if (this.viewPeer.btnGrp == null){
			return;
		}
		String actionCommand = viewPeer.btnGrp.getSelection().getActionCommand();
		boolean isFingerEnabled = actionCommand.equals(AuthParamType.FINGER.toString());
		fingerAuthField.setEnabled(isFingerEnabled);
		boolean isIrisEnabled = actionCommand.equals(AuthParamType.IRIS.toString());
		irisConfirmField.setEnabled(isIrisEnabled);
		this.operatorDiscService.setFingerAndIrisStatus(isFingerEnabled, isIrisEnabled);
	}
}
