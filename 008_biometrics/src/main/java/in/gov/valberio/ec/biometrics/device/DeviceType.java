/*
 * Kinds of capture device, used to pick a device context and in lifecycle events.
 */
package in.gov.valberio.ec.biometrics.device;

public enum DeviceType {
	FINGERPRINT,
	IRIS,
	PHOTO,
	FINGERPRINT_AUTH,
	IRIS_AUTH,
	FINGER_OR_IRIS
}
