package in.gov.valberio.ec.service.appointment.model;

/**
 * The head of family named on an appointment: relationship type (mnemonic), name, and
 * Aadhaar number or 28 digit enrolment id.
 */
public class HeadOfFamily {

    private String type;
    private String name;
    private String aadhaarId;
    private String enrolmentId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAadhaarId() {
        return aadhaarId;
    }

    public void setAadhaarId(String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }

    public String getEnrolmentId() {
        return enrolmentId;
    }

    public void setEnrolmentId(String enrolmentId) {
        this.enrolmentId = enrolmentId;
    }
}
