/*
 * Defines how appointment data reaches an enrollment. setUpdateType chooses the fields to update
 * from a comma-separated list. The populate methods fill personal, contact, document, foreign and
 * head-of-family details.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import in.gov.valberio.ec.protobuf.AppointmentServiceProto;

public interface IAppointmentService {

    void populatePersonalDetail(AppointmentServiceProto.ResidentBasicDetail residentBasicDetail);

    void populateContactDetail(AppointmentServiceProto.ContactDetail contactDetail);

    void populateDocuments(AppointmentServiceProto.DocumentDetail documentDetail, String nationality);

    void populateForeignDetail(AppointmentServiceProto.ResidentForeignDetail appointmentForeignDetail);

    void populateHofDetail(AppointmentServiceProto.HofDetail hofDetail);

    void setUpdateType(String types);
}
