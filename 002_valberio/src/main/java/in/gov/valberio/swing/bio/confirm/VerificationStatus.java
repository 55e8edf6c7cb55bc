/*
 * Outcome of a verification: not applicable, OK, or error.
 */
package in.gov.valberio.swing.bio.confirm;

public enum VerificationStatus {
    NOT_APPLICABLE,
    OK,
    ERROR
}
