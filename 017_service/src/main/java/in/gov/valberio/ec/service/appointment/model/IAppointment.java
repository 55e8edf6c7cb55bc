package in.gov.valberio.ec.service.appointment.model;

/**
 * An appointment booked by a resident, as read from the appointment slip.
 */
public interface IAppointment {

    String getAppointmentId();

    AppointmentTypeEnum getAppointmentType();
}
