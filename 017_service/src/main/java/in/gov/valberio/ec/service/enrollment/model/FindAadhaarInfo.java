/*
 * Keeps each field as entered, plus one message string per checked field, obtained by passing a
 * message key to getMessage. validate clears the stored errors, runs the checks for the mode
 * chosen by isIDBased, always runs the PAC check, and sets the valid flag only when every error is
 * null. Because nearly every setter calls validate, errors and the flag follow the inputs after
 * each change. clear, setPacRequire and setPincodeError are exceptions that leave them until the
 * next revalidation. isMandatoryFieldsEmpty gives a separate test for whether the chosen mode has
 * enough input.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.pincode.IPinCodeService;

import org.apache.commons.lang.StringUtils;

/**
 * Search form that works in one of two modes. ID mode checks whichever of Aadhaar number, ENO and
 * SRN were entered; demographic mode requires name, gender, pincode, district and state. Every
 * setter revalidates the whole form.
 */
public class FindAadhaarInfo extends EnrolmentModelBase<FindAadhaarInfo> {
    /**
     * Set to true in the constructor; changing it through setIDBased revalidates, and validate
     * clears errors left by the other mode.
     */
    private boolean isIDBased;
    private String aadhaarNumber = "";
    //For Enrollment Details
    private String enrolmentId = "";
    private String enrolmentDateTime;
    private String sid = "";
    private String eno = "";
    private String srn = "";
    private String srnTimeStamp;
    //For Demographic Details
    private String name = "";
    private String gender = "";
    private String district = "";
    private String pincode = "";
    private String yob = "";
    private String dobStatus = "";
    private String email = "";
    private String mobileNumber = "";
    private String careOf = "";
    private String state = "";
    private String pacNumber;
    private boolean isPacRequire;
    private String nameError;
    private String aadhaarNumberError;
    private String enrolmentDateTimeError;
    private String enrolmentIdError;
    private String srnTimeStampError;
    private String sidNumberError;
    private String genderError;
    private String pincodeError;
    private String districtError;
    private String stateError;
    private String pacError;

    public FindAadhaarInfo(EnrollmentService enrollmentService) {
        super(enrollmentService);
        isIDBased = true;
        // Validates at once so the error fields and valid flag describe the empty ID-mode form
        // before any setter runs.
        validate();
    }

    public void validate() {
    	
    	// Resets the ten field errors so that checks of the mode not in use leave nothing behind.
    	// pacError is not reset here because validatePacNumber always reassigns it.
    	stateError=null;
    	districtError=null;
    	pincodeError=null;
    	genderError=null;
    	nameError=null;
    	enrolmentDateTimeError=null;
    	srnTimeStampError=null;
    	sidNumberError=null;
    	enrolmentIdError=null;
    	aadhaarNumberError=null;
    	
        if (isIDBased) {
            validateIDFields();
        } else {
            validateDemoFields();
        }
        validatePacNumber();
        // The flag needs every error, pacError included, to be null.
        setValid(nameError == null
                && aadhaarNumberError == null
                && enrolmentDateTimeError == null
                && enrolmentIdError == null
                && srnTimeStampError == null
                && sidNumberError == null
                && genderError == null
                && pincodeError == null
                && stateError == null
                && districtError == null
                && pacError == null
        );
    }

    private void validateIDFields() {
        boolean hasAadhaar = !StringUtils.isBlank(aadhaarNumber);
        boolean hasENO = !StringUtils.isBlank(eno);
        boolean hasSRN = !StringUtils.isBlank(srn);
        // With no identifier entered, no ID error is recorded; isMandatoryFieldsEmpty reports that
        // case.
        if (!(hasAadhaar || hasENO || hasSRN)) {
            return;
        }
        if (hasAadhaar) {
            validateAadhaarNumber();
        }
        // The ENO timestamp is checked only when an ENO is present, and the SRN timestamp only
        // with an SRN.
        if (hasENO) {
            validateEnrollmentNumber();
            validateEnoTimestamp();
        }
        if (hasSRN) {
            validateSidNumber();
            validateSidTimestamp();
        }
    }

    private void validateDemoFields() {
        validateName();
        validateGender();
        validatePincode();
        validateDistrict();
        validateState();
    }

    private void validateDistrict() {
        districtError = null;
        if (StringUtils.isBlank(district)) {
            districtError = getMessage(MsgKeysILV.MANDATORY);
        }
    }

    private void validateState() {
        stateError = null;
        if (StringUtils.isBlank(state)) {
            stateError = getMessage(MsgKeysILV.MANDATORY);
        }
    }

    /**
     * Checks eno, not enrolmentId, and stores the result in enrolmentIdError. The pattern needs
     * exactly 14 characters of any kind, so a 14-character value passes and a 13- or 15-character
     * one gets INVALID_LENGTH.
     */
    private void validateEnrollmentNumber() {
        Object enrollmentErrorMsgKey = null;
        if (eno == null || !eno.matches("^.{14}$")) {
            enrollmentErrorMsgKey = MsgKeysILV.INVALID_LENGTH;
        }
        enrolmentIdError = getMessage(enrollmentErrorMsgKey);
    }

    private void validatePacNumber() {
        Object errorKey = null;
        // Runs in both modes but fails only after setPacRequire(true) and with a blank PAC number.
        if(isPacRequire && StringUtils.isBlank(pacNumber)){
            errorKey = MsgKeysILV.MANDATORY;
        }
        pacError = getMessage(errorKey);
    }

    private void validateEnoTimestamp() {
        Object errorKey = null;
        // The timestamp is optional: blank passes, and otherwise it must be exactly 14 digits, so
        // a 13-digit value or one containing a separator fails with INVALID_TIMESTAMP.
        if (!StringUtils.isBlank(enrolmentDateTime) && !enrolmentDateTime.matches("^\\d{14}$")) {
            errorKey = MsgKeysILV.INVALID_TIMESTAMP;
        }
        enrolmentDateTimeError = getMessage(errorKey);
    }

    private void validateSidTimestamp() {
        Object errorKey = null;
        if (!StringUtils.isBlank(srnTimeStamp) && !srnTimeStamp.matches("^\\d{14}$")) {
            errorKey = MsgKeysILV.INVALID_TIMESTAMP;
        }
        srnTimeStampError = getMessage(errorKey);
    }

    /**
     * Checks srn and stores the outcome in sidNumberError; the sid field itself is never checked.
     * It uses the same 14-character rule as the ENO but the INVALID_SID key.
     */
    private void validateSidNumber() {
        Object sidErrorMsgKey = null;
        if (srn == null || !srn.matches("^.{14}$")) {
            sidErrorMsgKey = MsgKeysILV.INVALID_SID;
        }
        sidNumberError = getMessage(sidErrorMsgKey);
    }

    private void validateGender() {
        // The placeholder text Select Gender counts as missing. genderError is not reset here,
        // because validate clears it before this runs.
        if (StringUtils.isBlank(gender) || gender.equals("Select Gender")) {
            genderError = getMessage(MsgKeysILV.MANDATORY);
        }
    }

    private void validatePincode() {
        pincodeError = null;
        // Only presence is checked; setPincodeError lets other code put a pincode error in place.
        boolean hasPin = !StringUtils.isBlank(pincode);
        if (!hasPin) {
            pincodeError = getMessage(MsgKeysILV.MANDATORY);
        }
    }

    private void validateName() {
        Object nameErrorMsgKey = null;
        if (StringUtils.isBlank(name)) {
            nameErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        nameError = getMessage(nameErrorMsgKey);
    }

    private void validateAadhaarNumber() {
        Object aadhaarErrorMsgKey = null;
        // Runs only for a non-blank number, so aadhaarNumber is not null here. A leading 0 or 1
        // yields ZERO and skips the Verhoeff.validate check; any other start must pass that check
        // or yields UID.
        if (aadhaarNumber.startsWith("0") || aadhaarNumber.startsWith("1")) {
            aadhaarErrorMsgKey = MsgKeysILV.ZERO;
        } else if (!Verhoeff.validate(aadhaarNumber)) {
            aadhaarErrorMsgKey = MsgKeysILV.UID;
        }
        aadhaarNumberError = getMessage(aadhaarErrorMsgKey);
    }

    /**
     * Neither clear method calls validate, so the valid flag keeps its old value until the next
     * setter or validate call.
     */
    public void clear() {
        clearidbasedfields();
        cleardemobasedfields();
    }

    /**
     * enrolmentId and sid are left unchanged, and the timestamps become empty strings rather than
     * null.
     */
    public void clearidbasedfields() {
        aadhaarNumber = "";
        eno = "";
        srn = "";
        srnTimeStamp = "";
        enrolmentDateTime = "";
        sidNumberError = null;
        enrolmentIdError = null;
        aadhaarNumberError = null;
        srnTimeStampError = null;
        enrolmentDateTimeError = null;
    }

    /**
     * dobStatus, pacNumber and pacError are not touched.
     */
    public void cleardemobasedfields() {
        name = "";
        gender = "";
        pincode = "";
        yob = "";
        email = "";
        mobileNumber = "";
        careOf = "";
        district = "";
        state = "";
        pincodeError = null;
        genderError = null;
        nameError = null;
        stateError = null;
        districtError = null;
    }

    /**
     * The two modes combine differently. ID mode is empty only when all three identifiers are
     * blank. Demographic mode is empty when any one required value is blank or gender still holds
     * the placeholder.
     */
    public boolean isMandatoryFieldsEmpty() {
        if (isIDBased()) {
            return StringUtils.isBlank(aadhaarNumber)
                    && StringUtils.isBlank(eno)
                    && StringUtils.isBlank(srn);
        } else {
            return StringUtils.isBlank(name)
                    || StringUtils.isBlank(pincode)
                    || StringUtils.isBlank(gender)
                    || "Select Gender".equals(gender)
                    || StringUtils.isBlank(state)
                    || StringUtils.isBlank(district);
        }
    }

    public boolean isIDBased() {
        return isIDBased;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getEnrolmentId() {
        return enrolmentId;
    }

    public String getEnrolmentDateTime() {
        return enrolmentDateTime;
    }

    public String getSid() {
        return sid;
    }

    public String getEno() {
        return eno;
    }

    public String getSrn() {
        return srn;
    }

    public String getSrnTimeStamp() {
        return srnTimeStamp;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getDistrict() {
        return district;
    }

    public String getPincode() {
        return pincode;
    }

    public String getYob() {
        return yob;
    }

    public String getDobStatus() {
        return dobStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCareOf() {
        return careOf;
    }

    public String getState() {
        return state;
    }

    public String getNameError() {
        return nameError;
    }

    public String getAadhaarNumberError() {
        return aadhaarNumberError;
    }

    public String getEnrolmentDateTimeError() {
        return enrolmentDateTimeError;
    }

    public String getEnrolmentIdError() {
        return enrolmentIdError;
    }

    public String getSrnTimeStampError() {
        return srnTimeStampError;
    }

    /**
     * Reaches the pincode service through the enrollment service's state.
     */
    public IPinCodeService getPinCodeService() {
        return enrollmentService.getEnuState().getPinCodeService();
    }

    public void setIDBased(boolean IDBased) {
        this.isIDBased = IDBased;
        validate();
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
        validate();
    }

    public void setEnrolmentId(String enrolmentId) {
        this.enrolmentId = enrolmentId;
        validate();
    }

    public void setEnrolmentDateTime(String enrolmentDateTime) {
        this.enrolmentDateTime = enrolmentDateTime;
        validate();
    }

    public void setSid(String sid) {
        this.sid = sid;
        validate();
    }

    public void setEno(String eno) {
        this.eno = eno;
        validate();
    }

    public void setSrn(String srn) {
        this.srn = srn;
        validate();
    }

    public void setSrnTimeStamp(String srnTimeStamp) {
        this.srnTimeStamp = srnTimeStamp;
        validate();
    }

    public void setName(String name) {
        this.name = name;
        validate();
    }

    public void setGender(String gender) {
        this.gender = gender;
        validate();
    }

    public void setDistrict(String district) {
        this.district = district;
        validate();
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
        validate();
    }

    /**
     * yob, dobStatus, email, mobile number and care-of are never checked by validation, but their
     * setters still revalidate.
     */
    public void setYob(String yob) {
        this.yob = yob;
        validate();
    }

    public void setDobStatus(String dobStatus) {
        this.dobStatus = dobStatus;
        validate();
    }

    public String getDistrictError() {
        return districtError;
    }

    public String getStateError() {
        return stateError;
    }

    public void setEmail(String email) {
        this.email = email;
        validate();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        validate();
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
        validate();
    }

    public void setState(String state) {
        this.state = state;
        validate();
    }

    public String getPincodeError() {
        return pincodeError;
    }

    public String getGenderError() {
        return genderError;
    }

    public String getSidNumberError() {
        return sidNumberError;
    }

    /**
     * Sets the error without revalidating and passes the key's toString to getMessage. The next
     * validate call resets pincodeError, so this error lasts only until another setter runs.
     */
    public void setPincodeError(MsgKeysILV key) {
        String errorMsg = getMessage(key.toString());
        this.pincodeError = errorMsg;
    }

    /**
     * Does not revalidate; the new requirement takes effect at the next validate, for example from
     * setPacNumber.
     */
    public void setPacRequire(boolean pacRequire) {
        isPacRequire = pacRequire;
    }

    public String getPacNumber() {
        return pacNumber;
    }

    public void setPacNumber(String pacNumber) {
        this.pacNumber = pacNumber;
        // The whole form is revalidated, so the valid flag follows the refreshed PAC error.
        validate();
    }

}
