package in.gov.valberio.ec.service.enrollment.model;

/**
 * A validation message key of the enrolment data; its toString() is the resource bundle key.
 */
public interface MsgKeysConvI {
}
