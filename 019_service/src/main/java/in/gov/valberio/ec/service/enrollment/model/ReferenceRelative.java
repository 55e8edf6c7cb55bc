/*
 * Models the relative who vouches for an applicant during enrolment: a relationship type, the
 * relative's name in English and in a local script, and either an enrolment ID with its date-time
 * or an Aadhaar number. Every setter re-runs reEvaluateReferenceRelative, which decides whether
 * the reference is mandatory and which identifier is required, then revalidates every field into
 * per-field error strings and an overall valid flag. Changes to the applicant's date of birth,
 * gender, introducer and head-of-family document feed back into that evaluation through listeners.
 * Refreshes of the allowed relationship list are broadcast to the registered relationship-list
 * listeners.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ReferenceRelative extends EnrolmentModelBase<ReferenceRelative> {

    /**
     * Callbacks run by fireRelationshipListRefreshed after the allowed relationship list is
     * reloaded; entries are only ever added.
     */
    private final List<References.Action> relationshipListRefreshListeners = new ArrayList<>();
    /**
     * Holds the relationship list that validateRelationship checks against; it is reloaded
     * whenever the applicant's gender, age or enrolment category changes.
     */
    private final ReferenceAllowedRelationship allowedRelationshipType;

    private RelationshipType relationshipType;

    private String name;
    private String nameLocal;
    private String enrolmentId;
    private String enrolmentDateTime;
    private String aadhaarNumber;
    private boolean notGiven;
    private boolean aadhaarNumberMandatory;
    private boolean enrolmentIdMandatory;
    /**
     * Kept as the opposite of aadhaarNumberSelected by both selection setters, so one identifier
     * is chosen at a time; the enrolment ID starts selected.
     */
    private boolean enrolmentIdSelected;
    private boolean aadhaarNumberSelected;
    /**
     * Cached age group of the applicant; onGenderChange compares against it to decide whether the
     * relationship list must be reloaded.
     */
    private AgeGroup ageGroup;
    private boolean nameTransliterationMismatch;

    private String relationshipTypeError;
    private String enrolmentIdError;
    private String nameError;
    private String nameLocalError;
    private String aadhaarNumberError;
    private String enrolmentDateTimeError;

    ReferenceRelative(EnrollmentService enrollmentService, Demographics demographics){
        super(enrollmentService);
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        relationshipType = RelationshipType.NOT_GIVEN;
        name = "";
        nameLocal="";
        enrolmentId ="";
        enrolmentDateTime = "";
        aadhaarNumber = "";
        enrolmentIdSelected = true;
        allowedRelationshipType = new ReferenceAllowedRelationship(enrollmentService);

        // DOB and gender listeners are registered for every transaction; the Aadhaar and
        // child-update listeners are added only for update or universal-client transactions.
        personalDetail.getAgeDob().addChangeListener(this :: onDobChange);
        personalDetail.getApplicantGender().addChangeListener(this :: onGenderChange);

        if (this.enrollmentService.isUpdateEnrollment()) {
            personalDetail.getAadhaarNumber().addChangeListener(this :: onAadhaarNumberChange);
            enrollmentService.addResidentChildListeners(this :: onChildUpdateChange);
        }

        if (this.enrollmentService.isUniversalClientTrnx())
        {
            enrollmentService.addResidentChildListeners(this :: onChildUpdateChangeForUC);
        }

        // Only validate runs here, not reEvaluateReferenceRelative, so the mandatory flags are not
        // recomputed until the first change arrives.
        validate();
    }

    /**
     * Picks the age category from the enrolment type, checking child, then minor, then adult; if
     * none applies, the list is left unchanged. It then re-evaluates, because the allowed list and
     * the child check both affect the result.
     */
    private void onChildUpdateChange(boolean childUpdate) {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        AgeDob ageDob = personalDetail.getAgeDob();
        this.ageGroup = ageDob.getAgeGroup();
        Gender gender = personalDetail.getApplicantGender().getGender();

        if (enrollmentService.isChildEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "BELOW5");
        } else if (enrollmentService.isMinorEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "BETWEEN5TO18");
        } else if (enrollmentService.isAdultEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "ABOVE18");
        }

        reEvaluateReferenceRelative();
        fireRelationshipListRefreshed();

    }

    /**
     * Same steps as onChildUpdateChange, registered for universal-client transactions.
     */
    private void onChildUpdateChangeForUC(boolean childUpdate) {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        AgeDob ageDob = personalDetail.getAgeDob();
        this.ageGroup = ageDob.getAgeGroup();
        Gender gender = personalDetail.getApplicantGender().getGender();

        if (enrollmentService.isChildEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "BELOW5");
        } else if (enrollmentService.isMinorEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "BETWEEN5TO18");
        } else if (enrollmentService.isAdultEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "ABOVE18");
        }

        reEvaluateReferenceRelative();
        fireRelationshipListRefreshed();

    }

    private void onMinorUpdateChange(boolean childUpdate) {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        AgeDob ageDob = personalDetail.getAgeDob();
        this.ageGroup = ageDob.getAgeGroup();
        Gender gender = personalDetail.getApplicantGender().getGender();

        if (enrollmentService.isMinorEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "BETWEEN5TO18");
        }

        reEvaluateReferenceRelative();
        fireRelationshipListRefreshed();

    }

    private void onAdultUpdateChange(boolean childUpdate) {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        AgeDob ageDob = personalDetail.getAgeDob();
        this.ageGroup = ageDob.getAgeGroup();
        Gender gender = personalDetail.getApplicantGender().getGender();

        if (enrollmentService.isAdultEnrollment()) {
            allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, "ABOVE18");
        }

        reEvaluateReferenceRelative();
        fireRelationshipListRefreshed();

    }

    private void onAadhaarNumberChange(AadhaarNo aadhaarNo) {
        // Revalidation runs on every change of the applicant's number, so the UID_SAME check both
        // flags a number equal to the relative's and clears that error once they differ.
        validate();
    }

    /**
     * The list is loaded with an empty category, unlike the child-update handlers. A full
     * re-evaluation follows because isChild, which is derived from the date of birth, can turn the
     * reference mandatory.
     */
    private void onDobChange(AgeDob ageDob) {
        this.ageGroup = ageDob.getAgeGroup();

        Gender gender = enrollmentService.getDemographics().getPersonalDetail().getApplicantGender().getGender();
        allowedRelationshipType.loadRelativeRelationshipList(gender, ageDob, StringUtils.EMPTY);

        reEvaluateReferenceRelative();

        fireRelationshipListRefreshed();
    }

    private void onGenderChange(ApplicantGender gender) {
        PersonalDetail personalDetail = enrollmentService.getDemographics().getPersonalDetail();
        AgeDob ageDob = personalDetail.getAgeDob();
        // Compares the gender string stored with the current list against the new one, ignoring
        // case.
        String savedGender = allowedRelationshipType.getGender().toString();

        // The age-group test uses the group cached by the last DOB or child-update event; this
        // method does not update that cache.
        if ((savedGender.equalsIgnoreCase(gender.toString())) && (ageDob.getAgeGroup() == ageGroup))
            //Only if the gender or the age group changed, the listener must be acted upon
            return;
        else {
            allowedRelationshipType.loadRelativeRelationshipList(gender.getGender(), ageDob, StringUtils.EMPTY);
            // After the reload only validation is redone, since neither gender nor the list
            // changes the inputs to the mandatory rule.
            validate();
            fireRelationshipListRefreshed();
        }
    }

    public void addReferenceIntroducerChangeListener(ReferenceIntroducer referenceIntroducer){
        referenceIntroducer.addChangeListener(this :: onRelativeIntroducerChange);
    }

    public void addHofDocumentChangeListener(ReferenceDocument hofDoc){
        // The head-of-family document's mandatory flag is one input to the mandatory rule, so a
        // change to it needs a full re-evaluation.
        hofDoc.addChangeListener(this :: onHofDocumentChange);
    }

    private void onHofDocumentChange(ReferenceDocument referenceDocument) {
        reEvaluateReferenceRelative();
    }

    private void onRelativeIntroducerChange(ReferenceIntroducer referenceIntroducer) {
        // The introducer's Aadhaar number feeds the INTRO_UID_SAME check, so any introducer change
        // triggers revalidation.
        validate();
    }

    public void addRelationshipListRefreshListener(References.Action delegate){
        relationshipListRefreshListeners.add(delegate);
    }

    public boolean isNotGiven(){
        return notGiven;
    }

    /**
     * Marking the reference as not given clears every field through reset, which fires its own
     * change events. The change event here fires only if the flag itself flipped.
     */
    public void setNotGiven(boolean notGiven) {
        final boolean valueChanged = notGiven != this.notGiven;
        this.notGiven = notGiven;
        if (this.notGiven) {
            reset();
        }
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    ReferenceAllowedRelationship getAllowedRelationship() {
        return allowedRelationshipType;
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        // Enum values are compared by identity, so setting the same value again re-evaluates
        // without firing a change event.
        final boolean valueChanged = relationshipType != this.relationshipType;
        this.relationshipType = relationshipType;
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null argument throws NullPointerException at this equals call, so callers must pass
        // empty strings rather than null; the other string setters follow the same rule.
        final boolean valueChanged = !name.equals(this.name);
        this.name = name;
        // The mismatch flag is recomputed from both names on every change to either, so the order
        // in which the two are set does not matter.
        this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.name, this.nameLocal);
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    public String getNameLocal() {
        return nameLocal;
    }

    public void setNameLocal(String nameLocal) {
        final boolean valueChanged = !nameLocal.equals(this.nameLocal);
        this.nameLocal = nameLocal;
        this.nameTransliterationMismatch = super.isTransliterationDiffValid(name, this.nameLocal);
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    public String getNameError() {
        return nameError;
    }

    public String getNameLocalError() { return nameLocalError; }

    public boolean hasTransliterationMismatchForName() {
        return nameTransliterationMismatch;
    }
    public String getEnrolmentId() {
        return enrolmentId;
    }

    public void setEnrolmentId(String enrolmentId) {
        final boolean valueChanged = !enrolmentId.equals(this.enrolmentId);
        this.enrolmentId = enrolmentId;
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }
    /**
     * Splits the combined ID and date-time from getRelativeEID by position: the first 14
     * characters become three groups of 4, 5 and 5. The date part is printed as 20-22/18-20/14-18,
     * followed by time groups 22-24, 24-26 and the rest.
     */
    public String getFormattedEID() {
        try {
            String eid = getRelativeEID();
            return String.format("%s/%s/%s %s/%s/%s %s:%s:%s", eid.substring(0,4), eid.substring(4,9),
                    eid.substring(9,14), eid.substring(20,22), eid.substring(18,20), eid.substring(14,18),
                    eid.substring(22,24), eid.substring(24,26), eid.substring(26));
        }
        catch (Exception e) {
            // Any failure, such as a combined string shorter than 26 characters, falls back to the
            // raw ID and date-time joined without reformatting.
            return enrolmentId +  enrolmentDateTime;
        }
    }

    public String getRelativeEID() {
        // Converts the stored date-time between the two shared date formats before appending it to
        // the 14-character ID.
        return enrolmentId + ECMPDateFormatHelper.getReformattedDate(ECMPDateFormats.FULL_DATE_FORMAT1, ECMPDateFormats.FULL_DATE_FORMAT, enrolmentDateTime);
    }

    public String getEnrolmentIdError() {
        return enrolmentIdError;
    }

    public String getEnrolmentDateTime() {
        return enrolmentDateTime;
    }

    public void setEnrolmentDateTime(String enrolmentDateTime) {
        final boolean valueChanged = !enrolmentDateTime.equals(this.enrolmentDateTime);
        this.enrolmentDateTime = enrolmentDateTime;
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    public String getFormattedEnrolmentId(){
        // Only a 14-character ID is formatted; for example, 12345678901234 becomes
        // 1234-56789-01234. Any other length gives an empty string.
        if(StringUtils.length(enrolmentId) == 14)
            return String.format("%s-%s-%s",
                    enrolmentId.substring(0, 4), enrolmentId.substring(4, 9), enrolmentId.substring(9));
        else
            return "";
    }

    public String getEnrolmentDateTimeError() {
        return enrolmentDateTimeError;
    }

    public String getFormattedEnrolmentDateTime(){
        // Groups of 2, 2, 4, 2, 2 and 2 characters; for example, 12345678901234 becomes
        // 12/34/5678/90/12/34. Any other length gives an empty string.
        if(StringUtils.length(enrolmentDateTime) == 14)
            return String.format("%s/%s/%s/%s/%s/%s",
                    enrolmentDateTime.substring(0, 2),
                    enrolmentDateTime.substring(2, 4),
                    enrolmentDateTime.substring(4, 8),
                    enrolmentDateTime.substring(8, 10),
                    enrolmentDateTime.substring(10, 12),
                    enrolmentDateTime.substring(12, 14));
        else
            return "";
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        final boolean valueChanged = !aadhaarNumber.equals(this.aadhaarNumber);
        this.aadhaarNumber = aadhaarNumber;
        reEvaluateReferenceRelative();
        if (valueChanged) {
            fireChangeEvent(this);
        }
    }

    public String getFormattedAadhaarNumber(){
        // Only a 12-character number is split into three groups of four; for example, 234567890123
        // becomes 2345-6789-0123.
        if(StringUtils.length(aadhaarNumber) == 12)
            return String.format("%s-%s-%s",
                    aadhaarNumber.substring(0, 4), aadhaarNumber.substring(4, 8), aadhaarNumber.substring(8, 12));
        else
            return "";
    }

    public String getAadhaarNumberError() {
        return aadhaarNumberError;
    }

    public String getRelationshipTypeError() {
        return relationshipTypeError;
    }

    public RelationshipType getDisplayRelationshipType() {
        // String.valueOf turns a null type into "null", so null passes through unchanged; only a
        // type whose text is "Select" is shown as NOT_GIVEN.
        return "Select".equalsIgnoreCase(String.valueOf(relationshipType)) ?
                RelationshipType.NOT_GIVEN : relationshipType;
    }

    public String getDisplayEnrolmentId() {
        return StringUtils.isBlank(enrolmentId) ? StringUtils.EMPTY : enrolmentId;
    }

    public String getDisplayEnrolmentDateTime() {
        return StringUtils.isBlank(enrolmentDateTime) ? StringUtils.EMPTY : enrolmentDateTime;
    }

    public String getDisplayAadhaarNumber() {
        return StringUtils.isBlank(aadhaarNumber) ? StringUtils.EMPTY : aadhaarNumber;
    }

    public boolean isAadhaarNumberMandatory() {
        return aadhaarNumberMandatory;
    }

    public boolean isEnrolmentIdMandatory() {
        return enrolmentIdMandatory;
    }

    /**
     * Each setter below runs a full re-evaluation and may fire a change event. The mandatory flag
     * forced false here is recomputed by the last two setters.
     */
    private void reset(){
        setRelationshipType(RelationshipType.NOT_GIVEN);
        setName(StringUtils.EMPTY);
        setNameLocal(StringUtils.EMPTY);
        setAadhaarNumber(StringUtils.EMPTY);
        setEnrolmentId(StringUtils.EMPTY);
        setEnrolmentDateTime(StringUtils.EMPTY);
        setMandatory(false);
        setEnrolmentIdSelected(true);
        setAadhaarNumberSelected(false);
    }

    /**
     * The two selection setters keep the flags complementary, so passing false selects the other
     * identifier.
     */
    public void setEnrolmentIdSelected(boolean selected){
        this.enrolmentIdSelected = selected;
        this.aadhaarNumberSelected = !selected;
        reEvaluateReferenceRelative();
    }

    public void setAadhaarNumberSelected(boolean selected){
        this.aadhaarNumberSelected = selected;
        this.enrolmentIdSelected = !selected;
        reEvaluateReferenceRelative();
    }

    private void reEvaluateReferenceRelative(){
        // Captures the mandatory state before it is recomputed, so a change event fires only when
        // it actually flips.
        final boolean isMandatory = super.isMandatory();

        boolean isChild = enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isChild();
        boolean hofBased = enrollmentService.getReferences().getHofDoc().isMandatory();

        // The reference is mandatory for a child applicant, when the head-of-family document is
        // mandatory, or once any field or the relationship mnemonic is non-empty. Left fully blank
        // for an adult without that document, it stays optional and produces no errors.
        setMandatory(isChild || hofBased || !(
                name.equals(StringUtils.EMPTY)
                        && nameLocal.equals(StringUtils.EMPTY)
                        && enrolmentId.equals(StringUtils.EMPTY)
                        && enrolmentDateTime.equals(StringUtils.EMPTY)
                        && aadhaarNumber.equals(StringUtils.EMPTY)
                        && relationshipType.toMnemonic().equals(StringUtils.EMPTY)
        ));
        // Exactly one identifier becomes required, following the current selection. When the
        // reference is not mandatory, both requirements are cleared.
        if(isMandatory() && enrolmentIdSelected) {
            this.enrolmentIdMandatory = true;
            this.aadhaarNumberMandatory = false;
        }
        else if (isMandatory() && aadhaarNumberSelected) {
            this.aadhaarNumberMandatory = true;
            this.enrolmentIdMandatory = false;
        }
        else if(!isMandatory()){
            this.enrolmentIdMandatory = false;
            this.aadhaarNumberMandatory = false;
        }

        if(isMandatory != super.isMandatory()){
            fireChangeEvent(this);
        }

        // Validation runs last because every check below reads the mandatory flags just computed.
        validate();
    }

    private void validate(){
        validateRelationship();
        validateName();
        validateNameLocal();
        validateAadhaarNumber();
        validateEnrolmentId();
        validateEnrolmentDateTime();
        // The reference is valid only when all six error fields are null.
        setValid(
                 relationshipTypeError == null
                        && nameError == null
                        && nameLocalError == null
                        && aadhaarNumberError == null
                        && enrolmentIdError == null
                        && enrolmentDateTimeError == null
        );
    }

    private void validateRelationship() {
        Object relationshipTypeErrorMsgKey = null;
        List<RelationshipType> allowedRelationships = allowedRelationshipType.getAllowedRelationshipList();

        // The mnemonic, not the enum instance, is compared, both for the empty check and for
        // membership in the allowed list.
        if(isMandatory() && relationshipType.toMnemonic().equals(StringUtils.EMPTY)){
            relationshipTypeErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        else if(isMandatory() && allowedRelationships.stream().noneMatch(r -> r.toMnemonic().equals(relationshipType.toMnemonic()))){
            relationshipTypeErrorMsgKey = MsgKeysILV.RELATION_TYPE;
        }
        this.relationshipTypeError = getMessage(relationshipTypeErrorMsgKey);
    }

    private void validateName(){
        Object nameErrorMsgKey = null;

        // The checks run in order and the first match wins, so blank beats too short, which beats
        // an invalid pattern.
        if(isMandatory() && StringUtils.isBlank(name)){
            nameErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        else if(isMandatory() && name.length() < 2){
            nameErrorMsgKey = MsgKeysEnrol.NAME_TOOSHORT_WARNING;
        }
        else if(isMandatory() && !name.matches("^[a-zA-Z][a-zA-Z\\s.()']+")){
            nameErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;
        }
        this.nameError = getMessage(nameErrorMsgKey);
    }

    private void validateNameLocal(){
        Object nameLocalErrorMsgKey = null;

        if(isMandatory() && StringUtils.isBlank(nameLocal)){
            nameLocalErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        else if(isMandatory() && nameLocal.length() < 2){
            nameLocalErrorMsgKey = MsgKeysEnrol.NAME_TOOSHORT_WARNING;
        }
        else if(isMandatory() && nameLocal.matches("[\\d]+")){
            nameLocalErrorMsgKey = MsgKeysEnrol.NAME_INVALID_WARNING;
        }
        this.nameLocalError = getMessage(nameLocalErrorMsgKey);
    }

    private void validateAadhaarNumber(){
        Object aadhaarErrorMsgKey = null;
        // Checked only when the reference is mandatory and the Aadhaar number is the selected
        // identifier; the first failing rule sets the error.
        if(isMandatory() && this.aadhaarNumberMandatory){
            if(aadhaarNumber == null || aadhaarNumber.equals("")){
                aadhaarErrorMsgKey = MsgKeysILV.MANDATORY;
            }
            else if(aadhaarNumber.startsWith("0") || aadhaarNumber.startsWith("1")){
                aadhaarErrorMsgKey = MsgKeysILV.ZERO;
            }
            else if(!Verhoeff.validate(aadhaarNumber)){
                aadhaarErrorMsgKey = MsgKeysILV.UID;
            }
            else if (!aadhaarNumber.equals("") && enrollmentService.getReferences().getReferenceIntroducer().getAadhaarNumber().equals(aadhaarNumber)) {
                aadhaarErrorMsgKey = MsgKeysILV.INTRO_UID_SAME;
            }
            else if (enrollmentService.isUpdateEnrollment() && enrollmentService.getDemographics().getPersonalDetail().getAadhaarNumber().getAadhaarNumber().equalsIgnoreCase(aadhaarNumber)){
                aadhaarErrorMsgKey = MsgKeysILV.UID_SAME;
            }
        }
        this.aadhaarNumberError = getMessage(aadhaarErrorMsgKey);
    }

    private void validateEnrolmentId(){
        Object enrolmentIdErrorMsgKey = null;
        // Only emptiness is checked; the ID's length and content are not validated here.
        if(isMandatory() && this.enrolmentIdMandatory && enrolmentId.equals("")){
            enrolmentIdErrorMsgKey  = MsgKeysILV.MANDATORY;
        }
        this.enrolmentIdError = getMessage(enrolmentIdErrorMsgKey);
    }

    private void validateEnrolmentDateTime() {
        Object enrolmentDateTimeErrorMsgKey = null;
        // The date-time is required together with the enrolment ID, so it is tied to
        // enrolmentIdMandatory rather than having a flag of its own.
        if(isMandatory() && this.enrolmentIdMandatory && enrolmentDateTime.equals("")){
            enrolmentDateTimeErrorMsgKey  = MsgKeysILV.MANDATORY;
        }
        this.enrolmentDateTimeError = getMessage(enrolmentDateTimeErrorMsgKey);
    }

    private void fireRelationshipListRefreshed(){
        // Listeners run in the order they were added.
        relationshipListRefreshListeners.forEach(References.Action::accept);
    }
}
