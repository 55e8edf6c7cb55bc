/*
 * Holds a mobile number with its ISD code and a previously recorded number, and validates them
 * whenever the number, ISD code, verification or updated state changes. The number becomes
 * mandatory once it is non-blank or the field is marked updated. Validation yields a message key,
 * converts it to numberError, and sets validity. In universal-client transactions it may also
 * require verification.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import org.apache.commons.lang.StringUtils;

public class Mobile extends EnrolmentModelBase<Mobile> {

    public static final String INDIA_ISD_CODE = "+91";

    private String isdCode = INDIA_ISD_CODE;
    private String number = "";
    /**
     * Used as the display fallback and to reject an Indian number identical to the recorded one.
     */
    private String existingNumber = "";
    private String numberError;
    /**
     * Starts true, so verification does not block validity until it is explicitly set false.
     */
    private boolean isMobileVerified = true;

    public boolean isMobileVerified() {

        return isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {

        this.isMobileVerified = mobileVerified;
        validate();
        super.fireChangeEvent(this);
    }

    Mobile(EnrollmentService enrollmentService)
    {
        super(enrollmentService);
        // Starts valid because a blank, non-updated number is not mandatory.
        super.setValid(true);
    }

    public String number()
    {
        return number;
    }

    public String getNumberForDisplay()
    {
        // Example: number "" and existingNumber "9876543210" displays the existing number.
        return StringUtils.isNotBlank(number) ? number : existingNumber;
    }

    public String isdCode()
    {
        return isdCode;
    }

    public String numberError()
    {
        return numberError;
    }

    public void setIsdCode(String isdCode)
    {
        this.isdCode = isdCode;
        validate();
        super.fireChangeEvent(this);
    }

    public void setNumber(String number)
    {
        this.number = number;
        // A blank number is optional unless the field is marked updated. setUpdated also
        // recomputes this flag.
        super.setMandatory(StringUtils.isNotBlank(number) || super.isUpdated());
        // Example: a blank number with the field not updated is not mandatory, so no error key is
        // produced and numberError is the message for a null key.
        validate();
        super.fireChangeEvent(this);
    }

    public String getExistingNumber() {
        return existingNumber;
    }

    public void setExistingNumber(String existingNumber) {
        this.existingNumber = existingNumber;
    }

    @Override
    public void setUpdated(boolean updated)
    {
        super.setUpdated(updated);
        super.setUpdatedBit(updated, BitIdentifierSelection.MOBILEBIT.getBitIndentifier());
        super.setMandatory(StringUtils.isNotBlank(number) || updated);
        validate();
        super.fireChangeEvent(this);
        super.fireUpdateChangeEvent(this);
    }

    /**
     * Error checks run only when mandatory. In a universal-client new enrolment, validity also
     * needs verification. In a universal-client update, an unverified number is accepted when the
     * mobile field is disabled.
     */
    private void validate()
    {
        Object errorMsgKey = null;
        boolean indianMobileNumber = isdCode.equals(INDIA_ISD_CODE);

        if(super.isMandatory())
        {
            if(StringUtils.isBlank(number))
            {
                errorMsgKey = MsgKeysILV.MANDATORY;
            }
            else
            {
                if(indianMobileNumber)
                    errorMsgKey = validateIndianMobileNumber();
                else
                    errorMsgKey = validateNonIndianMobileNumber();
            }

        }
        numberError = getMessage(errorMsgKey);

        if(enrollmentService.isUniversalClientTrnx() && isMandatory()) {

            if(enrollmentService.isNewEnrollmentUC())
                setValid(numberError == null && isMobileVerified);

            if(enrollmentService.isUpdateUC()) {

                boolean isMobileUpdateValid = isMobileVerified || !enrollmentService.getEnuState().getFieldInfoUtils().isFieldEnabled(FieldInformation.MOBILE);
                setValid(numberError == null && isMobileUpdateValid);
            }
        }
        else
            setValid(numberError == null);
    }

    private Object validateIndianMobileNumber()
    {
        // Only the length is checked, not the characters. Example: "98765" gives MOBILE_LENGTH; a
        // 10-character number equal to existingNumber gives MOBILE_SAME.
        if (number.length() != 10)
        {
            return MsgKeysILV.MOBILE_LENGTH;
        }
        else if (number.equals(existingNumber))
        {
            return MsgKeysILV.MOBILE_SAME;
        }
        else
        {
            return null;
        }
    }

    /**
     * Numbers with a non-Indian ISD code are accepted up to 15 characters; there is no minimum
     * length.
     */
    private Object validateNonIndianMobileNumber()
    {
        if (number.length() > 15)
        {
            return MsgKeysILV.MOBILE_MAXLENGTH;
        }
        return null;
    }
}
