/*
 * Holds what a resident gave when booking a new enrolment. It is filled through setters and read
 * through getters, with no checks or conversions, and NewEnrolAppointment takes its appointment id
 * from it.
 */
package in.gov.valberio.ec.service.appointment.model;

/**
 * The details a resident booked a new enrolment with.
 */
public class NewEnrolment {

    private String appointmentId;
    private String fullName;
    private String gender;
    /**
     * The date of birth is kept as text and age as a separate int, and nothing here keeps the two
     * consistent. Whoever fills the object must set both.
     */
    private String dob;
    /**
     * Age defaults to 0 when it is never set, which cannot be told apart from an age of zero.
     */
    private int age;
    private String mobileNo;
    private String isdCode;
    private String email;
    /**
     * This defaults to false until setNRI is called. Its accessors are named isNRI and setNRI.
     */
    private boolean nri;
    /**
     * The setters store the given Address and HeadOfFamily references, not copies, so later
     * changes to those objects show through here.
     */
    private Address address;
    private HeadOfFamily headOfFamily;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isNRI() {
        return nri;
    }

    public void setNRI(boolean nri) {
        this.nri = nri;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public HeadOfFamily getHeadOfFamily() {
        return headOfFamily;
    }

    public void setHeadOfFamily(HeadOfFamily headOfFamily) {
        this.headOfFamily = headOfFamily;
    }
}
