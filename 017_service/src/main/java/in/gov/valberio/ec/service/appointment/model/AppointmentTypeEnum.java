package in.gov.valberio.ec.service.appointment.model;

/**
 * Whether an appointment was booked for a new enrolment or for an update.
 */
public enum AppointmentTypeEnum {
    NEW, UPDATE
}
