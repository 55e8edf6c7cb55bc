/*
 * Holds one update counter for each of seventeen resident fields and derives the model's valid
 * flag from them. Each setter builds a fresh FieldUpdateCount through FieldUpdateCount.create,
 * from a CountLimit, from a DemographicState, or with no source for the document, biometric and
 * error slots. It then hooks a change listener and stores the object both in its own field and at
 * a fixed index of updateCountList. When any stored counter reports a change, the listener rescans
 * the whole list and marks the model valid only if at least one counter hasToBeUpdated. Callers
 * must run the setters before reading per-field state, since the fields start out null.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.oauthapi.json.countapi.CountLimit;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldsUpdateCount extends EnrolmentModelBase<FieldsUpdateCount> {

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldUpdateCount.class);
    /**
     * Positions in updateCountList. Each constant must match the order of the Arrays.asList call
     * in the constructor: BIO is 7 because bio is the eighth argument. Reordering either side
     * makes a setter overwrite another field's slot.
     */
    private final int LANGUAGE = 0;
    private final int NAME = 1;
    private final int GENDER = 2;
    private final int DOB = 3;
    private final int ADDRESS = 4;
    private final int MOBILE = 5;
    private final int EMAIL = 6;
    private final int BIO = 7;
    private final int ACTIVATION = 8;
    private final int POI = 9;
    private final int POA = 10;
    private final int POR = 11;
    private final int POB = 12;
    private final int POF = 13;
    private final int ERROR_DOB = 14;
    private final int ADDITIONAL_POB = 15;
    private final int ERROR_NAME = 16;
    private EnrollmentService enrollmentService;
    private FieldUpdateCount language;
    private FieldUpdateCount name;
    private FieldUpdateCount gender;
    private FieldUpdateCount dob;
    private FieldUpdateCount address;
    private FieldUpdateCount mobile;
    private FieldUpdateCount email;
    private FieldUpdateCount errorDob;
    private FieldUpdateCount bio;
    private FieldUpdateCount activation;
    private FieldUpdateCount errorName;
    private FieldUpdateCount poi;
    private FieldUpdateCount poa;
    private FieldUpdateCount por;
    private FieldUpdateCount pob;
    private FieldUpdateCount pof;
    private FieldUpdateCount additionalPob;
    /**
     * Fixed-size list backed by an array, so set works but add or remove would throw
     * UnsupportedOperationException; slots whose setter has not run hold null.
     */
    private List<FieldUpdateCount> updateCountList;

    public FieldsUpdateCount(EnrollmentService enrollmentService) {
        super(enrollmentService);
        this.enrollmentService = enrollmentService;
        // All fields are still null here, so the list starts as seventeen nulls. It holds the
        // values, not the fields, so later assignments reach the list only through the explicit
        // set call in each setter.
        updateCountList = Arrays.asList(language, name, gender, dob, address, mobile, email, bio, activation, poi, poa, por, pob, pof, errorDob, additionalPob, errorName);
        // Starts invalid because no counter exists yet that could require an update.
        setValid(false);
    }

    /**
     * Returns a new counter when the field is unset, without storing it. Repeated calls on an
     * unset field therefore give distinct objects that carry no change listener and are absent
     * from updateCountList.
     */
    private FieldUpdateCount getOrCreateField(FieldUpdateCount fieldUpdateCount) {
        return Optional.ofNullable(fieldUpdateCount).orElseGet(() -> new FieldUpdateCount(enrollmentService));
    }

    public FieldUpdateCount getLanguage() {
        return getOrCreateField(language);
    }

    public FieldUpdateCount getBio() {
        return getOrCreateField(bio);
    }

    public FieldUpdateCount getActivationAadhaar() {
        return getOrCreateField(activation);
    }

    public FieldUpdateCount getName() {
        return getOrCreateField(name);
    }

    public FieldUpdateCount getGender() {
        return getOrCreateField(gender);
    }

    public FieldUpdateCount getDob() {
        return getOrCreateField(dob);
    }

    public FieldUpdateCount getAddress() {
        return getOrCreateField(address);
    }

    public FieldUpdateCount getMobile() {
        return getOrCreateField(mobile);
    }

    public FieldUpdateCount getEmail() {
        return getOrCreateField(email);
    }

    public FieldUpdateCount getErrorDob() {
        return getOrCreateField(errorDob);
    }

    public FieldUpdateCount getErrorName() {
        return getOrCreateField(errorName);
    }

    /**
     * Unlike the getters above, this and the following document getters return the raw field,
     * which is null until the matching no-argument setter has run.
     */
    public FieldUpdateCount getAdditionalPob() {
        return additionalPob;
    }

    public FieldUpdateCount getPoi() {
        return poi;
    }

    public FieldUpdateCount getPoa() {
        return poa;
    }

    public FieldUpdateCount getPor() {
        return por;
    }

    public FieldUpdateCount getPob() {
        return pob;
    }

    public FieldUpdateCount getPof() {
        return pof;
    }

    /**
     * Returns the live list, which may still contain null for fields whose setter has not run.
     */
    public List<FieldUpdateCount> getUpdateCountList() {
        return updateCountList;
    }

    /**
     * Replacing a counter registers a listener on the new object only. The previous object is
     * overwritten at this index, so its later changes still trigger a rescan but no longer count
     * in it.
     */
    public void setLanguage(CountLimit language) {
        this.language = FieldUpdateCount.create(enrollmentService, language);
        this.language.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(LANGUAGE, this.language);
    }

    public void setName(CountLimit name) {
        this.name = FieldUpdateCount.create(enrollmentService, name);
        this.name.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(NAME, this.name);
    }

    public void setGender(CountLimit gender) {
        this.gender = FieldUpdateCount.create(enrollmentService, gender);
        this.gender.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(GENDER, this.gender);
    }

    public void setDob(CountLimit dob) {
        this.dob = FieldUpdateCount.create(enrollmentService, dob);
        this.dob.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(DOB, this.dob);
    }

    public void setAddress(CountLimit address) {
        this.address = FieldUpdateCount.create(enrollmentService, address);
        this.address.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ADDRESS, this.address);
    }

    public void setMobile(CountLimit mobile) {
        this.mobile = FieldUpdateCount.create(enrollmentService, mobile);
        this.mobile.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(MOBILE, this.mobile);
    }

    public void setEmail(CountLimit email) {
        this.email = FieldUpdateCount.create(enrollmentService, email);
        this.email.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(EMAIL, this.email);
    }

    /**
     * Takes no input: the counter comes from FieldUpdateCount.create with only the service and
     * lands at index 14.
     */
    public void setErrorDob() {
        this.errorDob = FieldUpdateCount.create(enrollmentService);
        this.errorDob.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ERROR_DOB, errorDob);
    }

    public void setErrorName() {
        this.errorName = FieldUpdateCount.create(enrollmentService);
        this.errorName.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ERROR_NAME, errorName);
    }

    /**
     * Overload fed from a DemographicState instead of a CountLimit; it fills the same field and
     * slot, so whichever overload runs last wins.
     */
    public void setLanguage(UcDemographicServiceProto.DemographicState language) {
        this.language = FieldUpdateCount.create(enrollmentService, language);
        this.language.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(LANGUAGE, this.language);
    }

    public void setName(UcDemographicServiceProto.DemographicState name) {
        this.name = FieldUpdateCount.create(enrollmentService, name);
        this.name.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(NAME, this.name);
    }

    public void setGender(UcDemographicServiceProto.DemographicState gender) {
        this.gender = FieldUpdateCount.create(enrollmentService, gender);
        this.gender.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(GENDER, this.gender);
    }

    public void setDob(UcDemographicServiceProto.DemographicState dob) {
        this.dob = FieldUpdateCount.create(enrollmentService, dob);
        this.dob.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(DOB, this.dob);
    }

    public void setAddress(UcDemographicServiceProto.DemographicState address) {
        this.address = FieldUpdateCount.create(enrollmentService, address);
        this.address.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ADDRESS, this.address);
    }

    public void setMobile(UcDemographicServiceProto.DemographicState mobile) {
        this.mobile = FieldUpdateCount.create(enrollmentService, mobile);
        this.mobile.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(MOBILE, this.mobile);
    }

    public void setEmail(UcDemographicServiceProto.DemographicState email) {
        this.email = FieldUpdateCount.create(enrollmentService, email);
        this.email.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(EMAIL, this.email);
    }

    /**
     * Biometric slot at index 7; isBioUpdate reads this field.
     */
    public void setBio() {
        this.bio = FieldUpdateCount.create(enrollmentService);
        this.bio.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(BIO, bio);
    }

    public void setActivationAadhaar() {
        this.activation = FieldUpdateCount.create(enrollmentService);
        this.activation.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ACTIVATION, activation);
    }

    public void setPoi() {
        this.poi = FieldUpdateCount.create(enrollmentService);
        this.poi.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(POI, poi);
    }

    public void setAdditionalPob() {
        this.additionalPob = FieldUpdateCount.create(enrollmentService);
        this.additionalPob.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(ADDITIONAL_POB, additionalPob);
    }

    public void setPoa() {
        this.poa = FieldUpdateCount.create(enrollmentService);
        this.poa.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(POA, poa);
    }

    public void setPor() {
        this.por = FieldUpdateCount.create(enrollmentService);
        this.por.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(POR, por);
    }

    public void setPob() {
        this.pob = FieldUpdateCount.create(enrollmentService);
        this.pob.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(POB, pob);
    }

    public void setPof() {
        this.pof = FieldUpdateCount.create(enrollmentService);
        this.pof.addChangeListener(ignore -> residentUpdatePreferenceChanged());
        updateCountList.set(POF, pof);
    }


    /**
     * Checks only name, gender, dob, address, mobile and email, reading the fields directly, so
     * each of those six setters must have run first or a NullPointerException follows. Language
     * and the document slots do not count here.
     */
    public boolean isDemoUpdate() {
        return name.hasToBeUpdated() || gender.hasToBeUpdated()
                || dob.hasToBeUpdated() || address.hasToBeUpdated()
                || mobile.hasToBeUpdated() || email.hasToBeUpdated();
    }

    /**
     * Requires setBio to have run, since bio is read without a null check.
     */
    public boolean isBioUpdate() {
        return bio.hasToBeUpdated();
    }

    /**
     * Shared listener for every counter. It recomputes validity from the whole list rather than
     * from the counter that changed, so turning one field off leaves the model valid while another
     * still needs an update.
     */
    private void residentUpdatePreferenceChanged() {
        // Null slots are skipped, so unset fields count as not needing an update; with only name
        // set and requiring an update, the result is true.
        boolean anyFieldToBeUpdated = updateCountList.stream().filter(Objects::nonNull).anyMatch(FieldUpdateCount::hasToBeUpdated);
        setValid(anyFieldToBeUpdated);
    }
}
