package in.gov.valberio.ec.service.enrollment;

/**
 * Kind of the enrolment in progress: a new enrolment, one of the update flows, or a universal
 * client transaction.
 */
public enum UpdateType {
    NEW_ENROLLMENT,
    OFFLINE_UPDATE,
    ONLINE_UPDATE,
    APPOINTMENT_UPDATE,
    ONLINE_DOC_UPDATE,
    OFFLINE_DOC_UPDATE,
    UC_ENROLLMENT,
    UC_UPDATE
}
