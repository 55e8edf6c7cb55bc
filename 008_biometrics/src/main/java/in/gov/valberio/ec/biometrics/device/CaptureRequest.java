/*
 * Holds the settings for one capture: the biometric position to capture, whether capture is
 * manual, the chosen video and sample format ids, and a list of positions marked missing. It is a
 * plain mutable value handed to startCapture.
 */
package in.gov.valberio.ec.biometrics.device;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.List;

public class CaptureRequest {

	private List<BiometricPosition> missingBios;
	private BiometricPosition bioPos;
	private boolean manualCapture;
	private String videoFormatId;
	private String sampleFormatId;
	
	public CaptureRequest() {
		this.missingBios = new ArrayList<BiometricPosition>();
	}
	
	/**
	 * Returns the live list made in the constructor, so it is never null. With no setter, callers
	 * record missing positions by adding to this list.
	 */
	public List<BiometricPosition> getMissingBiometrics() {
		return missingBios;
	}

	public BiometricPosition getBiometricPosition() {
		return this.bioPos;
	}
	
	public void setBiometricPosition(BiometricPosition bioPos) {
		this.bioPos = bioPos;
	}

	public boolean isManualCapture() {
		return manualCapture;
	}

	public void setManualCapture(boolean manualCapture) {
		this.manualCapture = manualCapture;
	}

	public String getVideoFormatId() {
		return videoFormatId;
	}

	public void setVideoFormatId(String videoFormatId) {
		this.videoFormatId = videoFormatId;
	}

	public String getSampleFormatId() {
		return sampleFormatId;
	}

	public void setSampleFormatId(String sampleFormatId) {
		this.sampleFormatId = sampleFormatId;
	}
}
