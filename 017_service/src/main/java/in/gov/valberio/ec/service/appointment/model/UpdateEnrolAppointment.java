/*
 * Presents the booked update details as an appointment whose type is always UPDATE, with its id
 * taken from those details.
 */
package in.gov.valberio.ec.service.appointment.model;

/**
 * An appointment for an update.
 */
public class UpdateEnrolAppointment implements IAppointment {

    private UpdateEnrolment updateEnrolment;

    public UpdateEnrolment getUpdateEnrolment() {
        return updateEnrolment;
    }

    public void setUpdateEnrolment(UpdateEnrolment updateEnrolment) {
        this.updateEnrolment = updateEnrolment;
    }

    @Override
    public String getAppointmentId() {
        // This is null while no UpdateEnrolment has been set.
        return updateEnrolment == null ? null : updateEnrolment.getAppointmentId();
    }

    @Override
    public AppointmentTypeEnum getAppointmentType() {
        return AppointmentTypeEnum.UPDATE;
    }
}
