/*
 * Processing state names that ProcessingStatus compares case-insensitively against packetState
 * text.
 */
package in.gov.valberio.ec.service.autosyncupload;

public enum ProcessingStatusType {
    COMPLETED,
    COMPLETED_PRINT_PENDING,
    REJECTED,
    REJECTED_PRINT_PENDING,
    HOLD,
    RESEND
}
