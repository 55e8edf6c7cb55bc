/*
 * Presents the booked new-enrolment details as an appointment whose type is always NEW, with its
 * id taken from those details.
 */
package in.gov.valberio.ec.service.appointment.model;

/**
 * An appointment for a new enrolment.
 */
public class NewEnrolAppointment implements IAppointment {

    private NewEnrolment newEnrolment;

    public NewEnrolment getNewEnrolment() {
        return newEnrolment;
    }

    public void setNewEnrolment(NewEnrolment newEnrolment) {
        this.newEnrolment = newEnrolment;
    }

    @Override
    public String getAppointmentId() {
        // This is null until setNewEnrolment has been given a value, so callers must allow for a
        // missing id.
        return newEnrolment == null ? null : newEnrolment.getAppointmentId();
    }

    @Override
    public AppointmentTypeEnum getAppointmentType() {
        return AppointmentTypeEnum.NEW;
    }
}
