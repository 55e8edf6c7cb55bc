package in.gov.valberio.ec.service.pac;

/**
 * Why a PAC (payment acknowledgement code) validation failed: missing settings, a response that
 * fails its checks, or the server's status.
 */
public enum PaymentAuthExceptionType {
    APIUrlMissing, APIKeyMissing, APIKeyVersionMissing,
    InvalidResponseSignature, InvalidResponseAPIKeyVersion,
    ServiceUnavailable, NotAcceptable, BadRequest, InternalError, NetworkError,
    ServerError, AuthorizationFailure, InvalidRequest, ServerNotFound
}
