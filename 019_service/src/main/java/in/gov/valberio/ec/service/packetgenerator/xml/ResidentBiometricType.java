package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResidentBiometricType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResidentBiometricType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = { "biometricCaptureTrails" })
public class ResidentBiometricType {

	// There is no setter, so callers add trails through the list returned by the getter. required
	// = true only marks the schema. An empty list marshals as zero elements.
	@XmlElement(name = "biometric-capture-trail", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected List<BiometricCaptureTrailType> biometricCaptureTrails;

	/**
	 * Gets the value of the biometricCaptureTrails property, creating an
	 * empty list on first access.
	 * 
	 * @return list of {@link BiometricCaptureTrailType }
	 * 
	 */
	public List<BiometricCaptureTrailType> getBiometricCaptureTrails() {
		// Created lazily on first access, so the getter never returns null. Changes to the
		// returned list change this object directly.
		if (biometricCaptureTrails == null) {
			biometricCaptureTrails = new ArrayList<>();
		}
		return this.biometricCaptureTrails;
	}
}
