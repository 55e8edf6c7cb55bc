/*
 * Holds the applicant's newly chosen gender, the gender already on record and a local-language
 * text, and keeps an English error message and a validity flag in step with them. Changing the
 * chosen gender or the updated flag re-runs validation before firing change events, so listeners
 * always see the new validity. The constructor fixes whether a choice is required, based on the
 * kind of transaction.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ApplicantGender extends EnrolmentModelBase<ApplicantGender>
{

    /**
     * NOT_GIVEN means nothing has been chosen, and validate treats it as missing when the field is
     * mandatory.
     */
    private Gender gender = Gender.NOT_GIVEN;
    private Gender existingGender = Gender.NOT_GIVEN;

    private String genderLocal = "";

    private String genderError;

    /**
     * For universal-client transactions the field is mandatory on a new enrolment or when the
     * gender update counter says it has to be updated; otherwise it is mandatory only when this is
     * not an update enrolment. validate runs last so the starting NOT_GIVEN state already carries
     * its error.
     */
    ApplicantGender(EnrollmentService enrollmentService)
    {
        super(enrollmentService);
        if (enrollmentService.isUniversalClientTrnx()) {
            setMandatory(enrollmentService.isNewEnrollmentUC() || enrollmentService.getFieldsUpdateCount().getGender().hasToBeUpdated());
        } else {
            super.setMandatory(!enrollmentService.isUpdateEnrollment());
        }
        validate();
    }

    public Gender getGender()
    {
        return this.gender;
    }

    public void setGender(final Gender gender)
    {
        this.gender = gender;
        validate();
        super.fireChangeEvent(this);
    }

    public String englishError()
    {
        return this.genderError;
    }

    public void setGenderLocal(final String gender)
    {
        this.genderLocal = gender;
    }

    public String getGenderLocal()
    {
        return this.genderLocal;
    }

    public Gender getExistingGender()
    {
        return this.existingGender;
    }

    /**
     * Does not re-validate or fire events, so the GENDER_SAME check only sees the new recorded
     * value at the next validate.
     */
    public void setExistingGender(final String existingGender)
    {
        this.existingGender = Gender.fromString(existingGender);
    }

    /**
     * The new choice wins; when it is NOT_GIVEN, the recorded gender is shown instead.
     */
    public Gender getDisplayGender()
    {
        return this.gender != Gender.NOT_GIVEN ? this.gender : this.existingGender;
    }

    @Override
    public void setUpdated(final boolean updatedFlag)
    {
        super.setUpdated(updatedFlag);
        // Mirrors the flag into the gender's own bit so the update state is tracked per field.
        super.setUpdatedBit(updatedFlag, BitIdentifierSelection.GENDERBIT.getBitIndentifier());
        validate();
        super.fireChangeEvent(this);
        super.fireUpdateChangeEvent(this);
    }

    /**
     * Only a mandatory field can fail: MANDATORY when nothing is chosen, GENDER_SAME when the
     * choice equals the recorded gender. A null key goes to getMessage, and the field is valid
     * only when the resulting message is null.
     */
    private void validate()
    {
        MsgKeysILV genderErrorMsgKey = null;
        if (isMandatory()) {
            if (this.gender == Gender.NOT_GIVEN) {
                genderErrorMsgKey = MsgKeysILV.MANDATORY;
            } else if (this.gender == this.existingGender) {
                genderErrorMsgKey = MsgKeysILV.GENDER_SAME;
            }
        }

        this.genderError = getMessage(genderErrorMsgKey);
        setValid(this.genderError == null);
    }

    @Override
    public String toString()
    {
        return getGender().toString();
    }

    @Override
    public int hashCode()
    {
        // Covers the three gender values only; the error text and validity are left out.
        return new HashCodeBuilder(11, 29)
                .append(gender)
                .append(existingGender)
                .append(genderLocal)
                .toHashCode();
    }
}
