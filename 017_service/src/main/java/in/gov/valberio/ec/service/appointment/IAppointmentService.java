package in.gov.valberio.ec.service.appointment;

import in.gov.valberio.ec.service.appointment.model.IAppointment;

import java.io.File;

/**
 * Reads the appointment a resident booked from the QR code of the appointment slip.
 */
public interface IAppointmentService {

    /** Reads the slip's image file; the appointment is kept for getAppointmentDetails. */
    IAppointment scanAppointmentSlip(File slip) throws Exception;

    /** The appointment read last. */
    IAppointment getAppointmentDetails();
}
