package in.gov.valberio.ec.service.enrollment.model;

/**
 * Enumeration containing the different constants for enrollment type.
 */
public enum EnrollmentType {
	/**
	 * Renaming a constant changes what name() returns and what valueOf() accepts.
	 */
	N,U,S
}
