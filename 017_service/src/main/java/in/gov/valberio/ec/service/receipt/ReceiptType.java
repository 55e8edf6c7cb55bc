package in.gov.valberio.ec.service.receipt;

/**
 * Kind of acknowledgement receipt: a new enrolment, an update, or a document update. The printers
 * choose their template by it.
 */
public enum ReceiptType {
    ENROL, ENROL_UPDATE, ENROL_DOC_UPDATE
}
