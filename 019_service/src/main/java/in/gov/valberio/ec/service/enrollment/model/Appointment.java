/*
 * Holds an appointment id and is valid only while that id is neither null nor empty; setting the
 * id re-validates and then fires a change event.
 */
package in.gov.valberio.ec.service.enrollment.model;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

public class Appointment extends EnrolmentModelBase<Appointment> {
    private String appointmentId;

    public Appointment(EnrollmentService enrollmentService) {
        super(enrollmentService);
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
        this.validate();
        this.fireChangeEvent(this);
    }

    /**
     * The error key only drives validity; no message text is kept.
     */
    private void validate() {
        MsgKeysILV errorKey = null;
        if (Strings.isNullOrEmpty(this.appointmentId)) {
            errorKey = MsgKeysILV.INVALID_INPUT;
        }
        setValid(errorKey == null);
    }
}
