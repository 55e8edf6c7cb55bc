/*
 * Maps one enrolment status entry: its sid, an appointment id, and the nested ProcessingStatus.
 * StageStatusResponse holds a list of these.
 */
package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EnrolmentStatus {
    @JsonProperty("sid")
    private String sid;
    /**
     * The JSON key appointment_id differs from the field name, so renaming the field or its
     * accessors leaves the wire format unchanged.
     */
    @JsonProperty("appointment_id")
    private String appointmentid;
    @JsonProperty("processingStatus")
    private ProcessingStatus processingStatus;


    public String getAppointmentid() {
        return appointmentid;
    }

    public void setAppointmentid(String appointmentid) {
        this.appointmentid = appointmentid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ProcessingStatus getProcessingStatus() {
        return processingStatus;
    }

    public void setProcessingStatus(ProcessingStatus processingStatus) {
        this.processingStatus = processingStatus;
    }
}
