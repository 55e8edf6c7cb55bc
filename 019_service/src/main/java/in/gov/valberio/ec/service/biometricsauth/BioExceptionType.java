/*
 * Lists the kinds of failure that biometric verification reports to callers.
 */
package in.gov.valberio.ec.service.biometricsauth;

public enum BioExceptionType {
    BiometricsNotProvided, AuthFailed, InvalidBiometrics, ServerError, NetworkError
}
