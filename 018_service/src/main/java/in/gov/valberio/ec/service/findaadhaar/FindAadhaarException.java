package in.gov.valberio.ec.service.findaadhaar;

/**
 * A resident search that gave no record; the type tells where it failed.
 */
public class FindAadhaarException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ExceptionType {
		/** the server could not be reached */
		NetworkError,
		/** the server refused the search (its error code is the message), e.g. no or several residents found */
		ServerError,
		/** the search could not be sent or its answer not read on this side */
		InternalError,
		InternalServerError,
		EnrolServiceClientConnectionError,
		EnrolServiceClientError
	}

	private final ExceptionType exceptionType;

	public FindAadhaarException(ExceptionType exceptionType, String message, Throwable cause) {
		super(message, cause);
		this.exceptionType = exceptionType;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}
}
