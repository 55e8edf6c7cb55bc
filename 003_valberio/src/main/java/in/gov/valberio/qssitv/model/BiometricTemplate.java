package in.gov.valberio.qssitv.model;

import java.io.Serializable;
import java.util.Base64;

/**
 * One extracted template for one biometric position: the probe form and the gallery form made from
 * the same sample. Clients and the quality-check server exchange it, and the local verification
 * store keeps it, so it is serialisable.
 */
public class BiometricTemplate implements Serializable {

	private static final long serialVersionUID = -3911460541322093826L;

	private BiometricPosition biometricPosition = BiometricPosition.UNKNOWN;
	private byte[] probeTemplate;
	private byte[] galleryTemplate;

	public BiometricPosition getBiometricPosition() {
		return biometricPosition;
	}

	public void setBiometricPosition(BiometricPosition biometricPosition) {
		this.biometricPosition = biometricPosition;
	}

	public byte[] getProbeTemplate() {
		return probeTemplate;
	}

	public void setProbeTemplate(byte[] probeTemplate) {
		this.probeTemplate = probeTemplate;
	}

	public byte[] getGalleryTemplate() {
		return galleryTemplate;
	}

	public void setGalleryTemplate(byte[] galleryTemplate) {
		this.galleryTemplate = galleryTemplate;
	}

	/**
	 * Built from the content only (the LVS checksum hashes this text), so equal templates print
	 * alike on every call.
	 */
	@Override
	public String toString() {
		return "BiometricTemplate[" + biometricPosition + "," + encode(probeTemplate) + ","
				+ encode(galleryTemplate) + "]";
	}

	private static String encode(byte[] data) {
		return data == null ? "" : Base64.getEncoder().encodeToString(data);
	}
}
