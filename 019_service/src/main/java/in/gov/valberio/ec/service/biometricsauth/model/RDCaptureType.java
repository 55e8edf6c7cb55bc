package in.gov.valberio.ec.service.biometricsauth.model;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;

import java.util.Objects;

/**
 * Whose biometrics (operator, resident, head of family) were captured on which registered device
 * type. Used as a map key, so two instances with the same pair are equal.
 */
public final class RDCaptureType {

	private final AuthParamType userType;
	private final DeviceType deviceType;

	public RDCaptureType(AuthParamType userType, DeviceType deviceType) {
		this.userType = userType;
		this.deviceType = deviceType;
	}

	public AuthParamType getUserType() {
		return userType;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RDCaptureType)) {
			return false;
		}
		RDCaptureType other = (RDCaptureType) obj;
		return userType == other.userType && deviceType == other.deviceType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(userType, deviceType);
	}

	@Override
	public String toString() {
		return userType + ":" + deviceType;
	}
}
