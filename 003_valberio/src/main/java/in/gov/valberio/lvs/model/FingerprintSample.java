package in.gov.valberio.lvs.model;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fingerprint sample
 * 
 */
public class FingerprintSample implements Serializable {

	private static final long serialVersionUID = 6085495129704399349L;

	private BiometricPosition bioPos;

	/**
	 * The array is stored and returned as given, so later changes to it by the caller show through
	 * here.
	 */
	private byte[] sampleData;

	/**
	 * Starts empty, but setMissingFingers can replace it with null or the caller's own list. The
	 * getter returns this live list, so edits by callers change the sample.
	 */
	private List<BiometricPosition> missingFingers = new ArrayList<BiometricPosition>();

	public FingerprintSample() {
	}

	/**
	 * @return the bioPos
	 */
	public BiometricPosition getBioPos() {
		return bioPos;
	}

	/**
	 * @param bpos
	 *            the bioPos to set
	 */
	public void setBioPos(BiometricPosition bpos) {
		this.bioPos = bpos;
	}

	/**
	 * @return the sampleData
	 */
	public byte[] getSampleData() {
		return sampleData;
	}

	/**
	 * @param data
	 *            the sampleData to set
	 */
	public void setSampleData(byte[] data) {
		this.sampleData = data;
	}

	/**
	 * @return the missingFingers
	 */
	public List<BiometricPosition> getMissingFingers() {
		return missingFingers;
	}

	/**
	 * @param missingFingers
	 *            the missingFingers to set
	 */
	public void setMissingFingers(List<BiometricPosition> missingFingers) {
		this.missingFingers = missingFingers;
	}

}
