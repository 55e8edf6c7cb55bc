/*
 * Holds an update booking. Most changeable details come as a pair: a boolean flag saying whether
 * the detail changes and a field holding the new value. The new address and the head of family
 * carry only a value, with no flag. Nothing here checks that a flag and its value agree, so a set
 * flag with a null value can occur, and so can a value with a clear flag. UpdateEnrolAppointment
 * takes its appointment id from this object.
 */
package in.gov.valberio.ec.service.appointment.model;

/**
 * The details a resident booked an update with: which fields change and their new values,
 * and the kind of biometric update ("biometric update", "mandatory biometric update" or
 * "resident less than 5 years old").
 */
public class UpdateEnrolment {

    private String appointmentId;
    private String aadhaarId;
    private String fullName;
    private boolean nri;
    /**
     * The kind of biometric update is held as text rather than an enum, so any comparison with the
     * kinds listed above is a string comparison.
     */
    private String biometricUpdate;
    /**
     * Each boolean flag defaults to false, so a detail whose flag is never set reads as unchanged.
     */
    private boolean nameUpdated;
    private String newName;
    private boolean dobUpdated;
    private String newDob;
    private boolean genderUpdated;
    private String newGender;
    private boolean mobileNumberUpdated;
    /**
     * A mobile number change carries two values, newMobile and newIsdCode, and both sit under the
     * single flag mobileNumberUpdated.
     */
    private String newMobile;
    private String newIsdCode;
    private boolean emailUpdated;
    private String newEmail;
    /**
     * newAddress and headOfFamily have no matching flag in this class.
     */
    private Address newAddress;
    private HeadOfFamily headOfFamily;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAadhaarId() {
        return aadhaarId;
    }

    public void setAadhaarId(String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isNRI() {
        return nri;
    }

    public void setNRI(boolean nri) {
        this.nri = nri;
    }

    public String getBiometricUpdate() {
        return biometricUpdate;
    }

    public void setBiometricUpdate(String biometricUpdate) {
        this.biometricUpdate = biometricUpdate;
    }

    public boolean isNameUpdated() {
        return nameUpdated;
    }

    public void setNameUpdated(boolean nameUpdated) {
        this.nameUpdated = nameUpdated;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public boolean isDobUpdated() {
        return dobUpdated;
    }

    public void setDobUpdated(boolean dobUpdated) {
        this.dobUpdated = dobUpdated;
    }

    public String getNewDob() {
        return newDob;
    }

    public void setNewDob(String newDob) {
        this.newDob = newDob;
    }

    public boolean isGenderUpdated() {
        return genderUpdated;
    }

    public void setGenderUpdated(boolean genderUpdated) {
        this.genderUpdated = genderUpdated;
    }

    public String getNewGender() {
        return newGender;
    }

    public void setNewGender(String newGender) {
        this.newGender = newGender;
    }

    public boolean isMobileNumberUpdated() {
        return mobileNumberUpdated;
    }

    public void setMobileNumberUpdated(boolean mobileNumberUpdated) {
        this.mobileNumberUpdated = mobileNumberUpdated;
    }

    public String getNewMobile() {
        return newMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public String getNewIsdCode() {
        return newIsdCode;
    }

    public void setNewIsdCode(String newIsdCode) {
        this.newIsdCode = newIsdCode;
    }

    public boolean isEmailUpdated() {
        return emailUpdated;
    }

    public void setEmailUpdated(boolean emailUpdated) {
        this.emailUpdated = emailUpdated;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public Address getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(Address newAddress) {
        this.newAddress = newAddress;
    }

    public HeadOfFamily getHeadOfFamily() {
        return headOfFamily;
    }

    public void setHeadOfFamily(HeadOfFamily headOfFamily) {
        this.headOfFamily = headOfFamily;
    }
}
