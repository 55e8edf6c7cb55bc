/*
 * Builds protobuf UpdateDemoRequest messages for either a fresh enrolment or an update, combining
 * demographic data held by EnrollmentService with on-screen values from componentsValueMap. Both
 * public builders read the Demographics and Contact models from the service, normalise gender to
 * one letter, and convert the age/DOB field through convertAgetoDob. They hand nested messages to
 * private helpers for address, mobile, email, foreign-resident, BRN and relation data. The
 * enrolment builder always sets the core fields, while the update builder sets a field only when
 * its FieldsUpdateCount entry says it must be updated. Generated protobuf setters throw
 * NullPointerException on null, so every map entry and value passed to them must be non-null.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.ui.enrol.universalClient.review.ComponentModal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no mutable state of its own: each call builds a new message from what the service and the
 * shared map hold at that moment, so repeated calls pick up later UI edits.
 */
public class RequestCreator {

    private static final Logger LOGGER = LoggerFactory.getLogger(RequestCreator.class);

    /**
     * Supplies stored demographics, the HOF, foreign-resident and update-mode flags, per-field
     * update counters, the language code and the sid.
     */
    private final EnrollmentService enrollmentService;

    /**
     * UI values keyed by fixed names such as NAME_VALUE. Only the reference is stored, so changes
     * the caller makes to this map are seen by later builds.
     */
    private final Map<String, ComponentModal> componentsValueMap;


    public RequestCreator(final EnrollmentService enrollmentService,
                          final Map<String, ComponentModal> componentsValueMap ) {

        this.enrollmentService = enrollmentService;
        this.componentsValueMap = componentsValueMap;

    }

    /**
     * Builds the enrolment request: name, local name, gender, DOB, DOB type, address, language
     * code and sid are always set, and the optional blocks depend on contact state and service
     * flags. skipEmailValidation is copied into the request unchanged.
     */
    public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest createEnrolDemoRequest(boolean skipEmailValidation) {

        // A new builder per call, so nothing from an earlier request can leak into this one.
        final in.gov.valberio.ec.protobuf.UcDemographicServiceProto.
                UpdateDemoRequest.Builder builder = in.gov.valberio.ec.protobuf.UcDemographicServiceProto
                .UpdateDemoRequest.newBuilder();

        final Demographics demographics = enrollmentService.getDemographics();

        final PersonalDetail personalDetail = demographics.getPersonalDetail();

        final Contact contact = demographics.getContact();

        String genderValue = "";
        // Only the first character is kept and upper-cased: "female" gives "F", "m" gives "M", and
        // "x" gives "X", which the next check then rejects.
        if (!Strings.isNullOrEmpty(componentsValueMap.get("GENDER_VALUE").getComponentValue())) {
            genderValue = String.valueOf(Character.toUpperCase(componentsValueMap.get("GENDER_VALUE").getComponentValue().charAt(0)));
        }
        // Any first letter outside M, F and T, including the empty case, ends up as "", which is
        // the protobuf string default.
        Set<String> allowedGenders = new HashSet<>(Arrays.asList("M", "F", "T"));
        if(!allowedGenders.contains(genderValue)) {
            genderValue = "";
        }

        // DobType.valueOf maps the stored age/DOB status onto the protobuf enum, so the status
        // value must match one of that enum's constants or valueOf throws.
        builder.setAddress(buildAddress(contact))
                .setName(componentsValueMap.get("NAME_VALUE").getComponentValue())
                .setLocalName(componentsValueMap.get("LOCAL_NAME_VALUE").getComponentValue())
                .setGender(genderValue)
                .setDob(convertAgetoDob(componentsValueMap.get("AGE_DOB_VALUE").getComponentValue()))
                .setDobType(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.
                        DobType.valueOf(personalDetail.getAgeDob().getStatus().value()))
                .setLanguageCode(enrollmentService.getEnrollmentLangCode())
                .setSid(enrollmentService.getSid());

        // A mobile number is sent only when it is verified and its display form is non-empty; an
        // unverified number is left out entirely.
        if (contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }

        // Unlike the mobile, any non-empty email is included whether or not it is verified. The
        // verification state travels in the Email message's validated flag instead.
        if (!contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
            LOGGER.debug("Email included in request: " + contact.getEmail().getEmailForDisplay() + ", verified: " + contact.getEmail().isEmailVerified());
        }

        // The foreign-resident block is built only for foreign residents; buildResidentForeigner
        // reads the foreign detail without checking it for null.
        if (enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }

        // For HOF enrolment, the parent and guardian relations and the BRN details from the UI map
        // are both attached. addAllRelations with an empty list adds nothing.
        if (enrollmentService.isHofEnrollment()) {
            builder.addAllRelations(createChildSaveRequest());
            builder.setBrnDetails(buildBrn());
        }
        
        // Set last and independent of every other field, so the flag reaches the request even when
        // no email block was added.
        builder.setSkipValidateEmail(skipEmailValidation);

        return builder.build();
    }

    /**
     * Builds the update request: only fields flagged by FieldsUpdateCount are set, and every unset
     * string field stays at its protobuf default "". Language code, sid and the skip flag are
     * always set.
     */
    public in.gov.valberio.ec.protobuf.UcDemographicServiceProto.UpdateDemoRequest createUpdateDemoRequest(boolean skipEmailValidation) {

        final in.gov.valberio.ec.protobuf.UcDemographicServiceProto.
                UpdateDemoRequest.Builder builder = in.gov.valberio.ec.protobuf.UcDemographicServiceProto
                .UpdateDemoRequest.newBuilder();

        final Demographics demographics = enrollmentService.getDemographics();

        final PersonalDetail personalDetail = demographics.getPersonalDetail();

        final Contact contact = demographics.getContact();

        // The per-field counters read here decide which groups of fields enter the request.
        final FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

        // Name and local name are sent together, so one cannot be updated without the other.
        if (fieldsUpdateCount.getName().hasToBeUpdated()) {
            builder.setName(componentsValueMap.get("NAME_VALUE").getComponentValue())
                    .setLocalName(componentsValueMap.get("LOCAL_NAME_VALUE").getComponentValue());
        }

        // HOF enrolment forces an address even when the address is not flagged; buildAddress then
        // chooses between stored model values and UI values.
        if (fieldsUpdateCount.getAddress().hasToBeUpdated() || enrollmentService.isHofEnrollment()) {
            builder.setAddress(buildAddress(contact));
        }

        // Gender is normalised the same way as in the enrolment request, but it reaches the
        // builder only when the gender counter is flagged.
        String genderValue = "";
        if (!Strings.isNullOrEmpty(componentsValueMap.get("GENDER_VALUE").getComponentValue())) {
            genderValue = String.valueOf(Character.toUpperCase(componentsValueMap.get("GENDER_VALUE").getComponentValue().charAt(0)));
        }
        Set<String> allowedGenders = new HashSet<>(Arrays.asList("M", "F", "T"));
        if(!allowedGenders.contains(genderValue)) {
            genderValue = "";
        }

        if (fieldsUpdateCount.getGender().hasToBeUpdated()) {
            builder.setGender(genderValue);
        }

        // Either a normal DOB update or an error-DOB correction sends both the DOB and its type.
        if (fieldsUpdateCount.getDob().hasToBeUpdated() ||
                fieldsUpdateCount.getErrorDob().hasToBeUpdated()) {

            builder.setDob(convertAgetoDob(componentsValueMap.get("AGE_DOB_VALUE").getComponentValue()))
                    .setDobType(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.
                            DobType.valueOf(personalDetail.getAgeDob().getStatus().value()));
        }

        // Stricter than enrolment: the mobile must also be flagged for update and pass isValid,
        // besides being verified and non-empty.
        if (fieldsUpdateCount.getMobile().hasToBeUpdated() && contact.getMobile().isValid() &&
                contact.getMobile().isMobileVerified() && !contact.getMobile().getNumberForDisplay().isEmpty()) {
            builder.setMobile(buildMobile(contact.getMobile()));
        }

        // The email must be flagged, valid and non-empty, but need not be verified; the
        // verification state is sent as validated.
        if (fieldsUpdateCount.getEmail().hasToBeUpdated() && contact.getEmail().isValid() &&
                !contact.getEmail().getEmailForDisplay().isEmpty()) {
            builder.setEmail(buildEmail(contact.getEmail()));
            LOGGER.info("Email included in update request: " + contact.getEmail().getEmailForDisplay() + ", verified: " + contact.getEmail().isEmailVerified());
        }

        if (enrollmentService.isForeignResident()) {
            builder.setResidentForeigner(buildResidentForeigner());
        }

        // The update flow sends relations for HOF but, unlike enrolment, no BRN details.
        if (enrollmentService.isHofEnrollment()) {
            builder.addAllRelations(createChildSaveRequest());
        }

        // Set unconditionally, so even a request with no flagged fields still carries language
        // code and sid.
        builder.setLanguageCode(enrollmentService.getEnrollmentLangCode())
                .setSid(enrollmentService.getSid());
                
        builder.setSkipValidateEmail(skipEmailValidation);

        return builder.build();
    }

    /**
     * Fills the Address message either from the stored Address/ForeignNRI models or from the UI
     * map, and in each case either as foreign three-line NRI fields or as structured domestic
     * fields.
     */
    private in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Address buildAddress(final Contact contact) {

        final in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Address.Builder addressBuilder =
                in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Address.newBuilder();

        final Address address = contact.getAddress();

        final ForeignNRI foreignNRIAddress = contact.getForeignNriAddress();

        // True only for an update on an HOF enrolment where the address itself is not flagged. In
        // that case the address shown on screen is not the source, and the stored model values are
        // sent as they are.
        final boolean hofBasedNonAddressUpdate = enrollmentService.isUpdateUC() && enrollmentService.isHofEnrollment() &&
                !enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated();

        if (hofBasedNonAddressUpdate) {

            // Foreign layout from stored display values. Care-of is "type: name", so type X with
            // name Y gives "X: Y", or "" when the name is blank. Line three has the zipcode
            // appended, so line "A" with zipcode "Z" gives "A, Z".
            if (enrollmentService.doesNriHaveForeignAddress()) {
                addressBuilder.setCareOf(StringUtils.isNotBlank(address.getCareOfNameForDisplay()) ? String.format("%s: %s", address.getCareOf(),
                        address.getCareOfNameForDisplay()) : "")
                        .setLocalCo(StringUtils.isNotBlank(address.getCareOfNameLocaleForDisplay()) ? String.format("%s: %s", address.getCareOfLocal(),
                                address.getCareOfNameLocaleForDisplay()) : "")
                        .setAddressL1(foreignNRIAddress.getDisplayAddressOne())
                        .setLocalAddressL1(foreignNRIAddress.getDisplayLocalAddressOne())
                        .setAddressL2(foreignNRIAddress.getDisplayAddressTwo())
                        .setLocalAddressL2(foreignNRIAddress.getDisplayLocalAddressTwo())
                        .setAddressL3(foreignNRIAddress.getDisplayAddressThree()+", "+foreignNRIAddress.getZipcode())
                        .setLocalAddressL3(foreignNRIAddress.getDisplayLocalAddressThree()+", "+foreignNRIAddress.getLocalZipcode())
                        .setCountry(foreignNRIAddress.getCountry().getCountryName())
                        .setLocalCountry(foreignNRIAddress.getLocalCountry())
                        .setCountryCode(foreignNRIAddress.getCountry().getCountryCode());


            } else {
                // Domestic layout entirely from the stored Address, with names, codes and
                // local-script variants. The local country is always set to the fixed literal
                // here, whatever the country code is.
                addressBuilder.setCareOf(StringUtils.isNotBlank(address.getCareOfName()) ?
                        String.format("%s: %s", address.getCareOf(), address.getCareOfName()) : "")
                        .setHouse(address.getBuilding())
                        .setStreet(address.getStreet())
                        .setLandmark(address.getLandmark())
                        .setLocality(address.getLocality())
                        .setVtc(address.getVTC())
                        .setVillageCode(address.getVTCCode())
                        .setDistrict(address.getDistrict())
                        .setSubDistrict(address.getSubDistrict())
                        .setState(address.getState())
                        .setDistrictCode(address.getDistrictCode())
                        .setSubDistrictCode(address.getSubDistrictCode())
                        .setStateCode(address.getStateCode())
                        .setPincode(address.getPinCodeValue())
                        .setCountryCode(address.getCountryCode())
                        .setPoType(address.getPoType().toString())
                        .setCountry(address.getCountryName())
                        .setLocalCo(StringUtils.isNotBlank(address.getCareOfName()) ? String.
                                format("%s: %s", address.getCareOfLocal(), address.getCareOfNameLocal()) : "")
                        .setLocalHouse(address.getBuildingLocal())
                        .setLocalStreet(address.getStreetLocal())
                        .setLocalLandmark(address.getLandmarkLocal())
                        .setLocalLocality(address.getLocalityLocal())
                        .setLocalVtc(address.getVTCLocal())
                        .setLocalDistrict(address.getDistrictLocal())
                        .setLocalSubDistrict(address.getSubDistrictLocal())
                        .setLocalCountry("\u092d\u093e\u0930\u0924")
                        .setLocalState(address.getStateLocal())
                        .setLocalPo(address.getPoNameLocal());
                // The post-office name is sent only when the address is mandatory; otherwise po
                // keeps its default "" while localPo is still set.
                if (address.isMandatory()) {
                    addressBuilder.setPo(address.getPoName());
                }
            }

        } else {

            // Foreign layout from UI values. The country code still comes from the stored
            // ForeignNRI, because the map holds only the country name.
            if (enrollmentService.doesNriHaveForeignAddress()) {
                addressBuilder.setCareOf(StringUtils.isNotBlank(componentsValueMap.get("CARE_OF_VALUE").getComponentValue()) ? String.format("%s: %s", address.getCareOf(),
                        componentsValueMap.get("CARE_OF_VALUE").getComponentValue()) : "")
                        .setLocalCo(StringUtils.isNotBlank(componentsValueMap.get("LOCAL_CARE_OF_VALUE").getComponentValue()) ? String.format("%s: %s", address.getCareOfLocal(),
                                componentsValueMap.get("LOCAL_CARE_OF_VALUE").getComponentValue()) : "")
                        .setAddressL1(componentsValueMap.get("ADDRESS_ONE_VALUE").getComponentValue())
                        .setLocalAddressL1(componentsValueMap.get("LOCAL_ADDRESS_ONE_VALUE").getComponentValue())
                        .setAddressL2(componentsValueMap.get("ADDRESS_TWO_VALUE").getComponentValue())
                        .setLocalAddressL2(componentsValueMap.get("LOCAL_ADDRESS_TWO_VALUE").getComponentValue())
                        .setAddressL3(componentsValueMap.get("ADDRESS_THREE_VALUE").getComponentValue()+", "+componentsValueMap.get("ZIPCODE_VALUE").getComponentValue())
                        .setLocalAddressL3(componentsValueMap.get("LOCAL_ADDRESS_THREE_VALUE").getComponentValue()+", "+componentsValueMap.get("LOCAL_ZIPCODE_VALUE").getComponentValue())
                        .setCountry(componentsValueMap.get("COUNTRY_VALUE").getComponentValue())
                        .setLocalCountry(componentsValueMap.get("LOCAL_COUNTRY_VALUE").getComponentValue())
                        .setCountryCode(foreignNRIAddress.getCountry().getCountryCode());

            } else {
                // Domestic layout where the free-text fields come from the UI, while village,
                // district, sub-district and state codes, sub-district names, PO type and country
                // name still come from the stored Address.
                addressBuilder.setCareOf(StringUtils.isNotBlank(componentsValueMap.get("CARE_OF_VALUE").getComponentValue())  ?  String.format("%s: %s",
                        address.getCareOf(), componentsValueMap.get("CARE_OF_VALUE").getComponentValue()) : "")
                        .setHouse(componentsValueMap.get("HOUSE_BUILDING_APARTMENT_NUMBER_VALUE").getComponentValue())
                        .setStreet(componentsValueMap.get("STREET_ROAD_LANE_VALUE").getComponentValue())
                        .setLandmark(componentsValueMap.get("LANDMARK_VALUE").getComponentValue())
                        .setLocality(componentsValueMap.get("LOCALITY_VALUE").getComponentValue())
                        .setVtc(componentsValueMap.get("VILLAGE_TOWN_CITY_VALUE").getComponentValue())
                        .setVillageCode(address.getVTCCode())
                        .setDistrict(componentsValueMap.get("DISTRICT_VALUE").getComponentValue())
                        .setSubDistrict(address.getSubDistrict())
                        .setState(componentsValueMap.get("STATE_VALUE").getComponentValue())
                        .setDistrictCode(address.getDistrictCode())
                        .setSubDistrictCode(address.getSubDistrictCode())
                        .setStateCode(address.getStateCode())
                        .setPincode(componentsValueMap.get("PINCODE_VALUE").getComponentValue())
                        .setCountryCode(address.getCountryCode())
                        .setPoType(address.getPoType().toString())
                        .setCountry(address.getCountryName())
                        .setLocalCo(StringUtils.isNotBlank(componentsValueMap.get("LOCAL_CARE_OF_VALUE").getComponentValue()) ? String.
                                format("%s: %s", address.getCareOfLocal(), componentsValueMap.get("LOCAL_CARE_OF_VALUE").getComponentValue()) : "")
                        .setLocalHouse(componentsValueMap.get("LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE").getComponentValue())
                        .setLocalStreet(componentsValueMap.get("LOCAL_STREET_ROAD_LANE_VALUE").getComponentValue())
                        .setLocalLandmark(componentsValueMap.get("LOCAL_LANDMARK_VALUE").getComponentValue())
                        .setLocalLocality(componentsValueMap.get("LOCAL_LOCALITY_VALUE").getComponentValue())
                        .setLocalVtc(componentsValueMap.get("LOCAL_VILLAGE_TOWN_CITY_VALUE").getComponentValue())
                        .setLocalDistrict(componentsValueMap.get("LOCAL_DISTRICT_VALUE").getComponentValue())
                        .setLocalSubDistrict(address.getSubDistrictLocal())
                        .setLocalCountry("\u092d\u093e\u0930\u0924")
                        .setLocalState(componentsValueMap.get("LOCAL_STATE_VALUE").getComponentValue())
                        .setLocalPo(componentsValueMap.get("LOCAL_POSTOFFICE_VALUE").getComponentValue());
                // Same mandatory-address rule as the stored branch, but the PO name comes from the
                // UI map.
                if (address.isMandatory()) {
                    addressBuilder.setPo(componentsValueMap.get("POSTOFFICE_VALUE").getComponentValue());
                }
            }

        }
        return addressBuilder.build();
    }


    /**
     * validated checks the raw number() for emptiness, while the number sent is the display form;
     * both must be consistent for the flag to be meaningful.
     */
    private in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Mobile buildMobile(final Mobile mobile) {
        return in.gov.valberio.ec.protobuf.UcDemographicServiceProto
                .Mobile.newBuilder().setMobileNumber(mobile.getNumberForDisplay())
                .setIsdCode(mobile.isdCode())
                .setValidated(mobile.isMobileVerified() && !mobile.number().isEmpty())
                .build();
    }

    /**
     * BRN number and state come only from the UI map; this helper is called only for HOF enrolment
     * requests.
     */
    private in.gov.valberio.ec.protobuf.UcDemographicServiceProto.BrnDetails buildBrn() {

        return in.gov.valberio.ec.protobuf.UcDemographicServiceProto.BrnDetails.
                newBuilder().setBrn(componentsValueMap.get("BRN_NUMBER_VALUE").getComponentValue())
                .setBrnState(componentsValueMap.get("BRN_STATE_VALUE").getComponentValue()).build();
    }

    /**
     * The email text sent is the display form, and validated mirrors the model's verification
     * state with no extra emptiness check.
     */
    private in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Email buildEmail(final Email email) {

        return in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Email.
                newBuilder().
                setEmailUpdated(email.getEmailForDisplay())
                .setValidated(email.isEmailVerified()).
                build();
    }

    /**
     * Builds the foreign-resident block. A non-empty visa number means the visa's number and dates
     * are used; otherwise the generic document's number and date strings are used.
     */
    private in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ResidentForeigner buildResidentForeigner() {

        final ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();

        // The issue and expiry dates follow the same visa-or-document choice as the document
        // number below, so the three fields always describe one document.
        final String documentIssueDate = enrollmentService.isForeignResident() ?
                (foreignDetail.getVisaNo().isEmpty()) ? foreignDetail.getIssueDateString() : foreignDetail.getVisaIssueDate() : "";

        final String documentExpiryDate = enrollmentService.isForeignResident() ?
                (foreignDetail.getVisaNo().isEmpty()) ?foreignDetail.getExpiryDateString() : foreignDetail.getVisaExpiryDate() : "";

        // The country code comes from the residential status, not from the foreign detail, while
        // the nationality type comes from the foreign detail.
        return in.gov.valberio.ec.protobuf.UcDemographicServiceProto.ResidentForeigner.
                newBuilder().setCountryCode(enrollmentService.getDemoResidentialStatus().getCountry().getCountryCode())
                .setNationalityType(foreignDetail.getForeignType())
                .setPofDocNumber(foreignDetail.getVisaNo().isEmpty() ? foreignDetail.getDocNo() : foreignDetail.getVisaNo())
                .setDocumentIssueDate(documentIssueDate)
                .setDocumentExpiryDate(documentExpiryDate)
                .build();
    }

    /**
     * Collects up to three relations, in the order father, mother, guardian. The result may be
     * empty, and a mutable list is returned.
     */
    private List<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Relation> createChildSaveRequest() {

        final List<in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Relation> relations = new ArrayList<>();

        final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();

        final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();

        final RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();

        // A relation is included only when its stored UID is neither null, empty, nor the fixed
        // twelve-character string compared here.
        if (!Strings.isNullOrEmpty(fatherDetail.getUid())
                && !fatherDetail.getUid().equalsIgnoreCase("000000000000")) {

            // The stored detail only decides inclusion and supplies the relation type; the name
            // and UID sent come from the UI map.
            relations.add(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Relation
                    .newBuilder().setRelationName(componentsValueMap.get("FATHER_NAME_VALUE").getComponentValue())
                    .setRelationType(fatherDetail.getRelationType().name())
                    .setRelationUid(componentsValueMap.get("FATHER_UID_VALUE").getComponentValue())
                    .build());
        }

        if (!Strings.isNullOrEmpty(motherDetail.getUid())
                && !motherDetail.getUid().equalsIgnoreCase("000000000000")) {

            relations.add(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Relation
                    .newBuilder().setRelationName(componentsValueMap.get("MOTHER_NAME_VALUE").getComponentValue())
                    .setRelationType(motherDetail.getRelationType().name())
                    .setRelationUid(componentsValueMap.get("MOTHER_UID_VALUE").getComponentValue())
                    .build());
        }

        if (!Strings.isNullOrEmpty(otherDetail.getUid())
                && !otherDetail.getUid().equalsIgnoreCase("000000000000")) {

            relations.add(in.gov.valberio.ec.protobuf.UcDemographicServiceProto.Relation
                    .newBuilder().setRelationName(componentsValueMap.get("GUARDIAN_NAME_VALUE").getComponentValue())
                    .setRelationType(otherDetail.getRelationType().name())
                    .setRelationUid(componentsValueMap.get("GUARDIAN_UID_VALUE").getComponentValue())
                    .build());
        }

        // Duplicates are not merged, so father and guardian with the same UID both appear.
        return relations;
    }

    // A plain age becomes 1 January of the birth year; anything else is taken as a DD-MM-YYYY date prefix.
    public String convertAgetoDob(final String age) {

        // Starts at zero, but every path either returns from the catch or overwrites this value
        // with the parsed age.
        int currentAge = 0;
        try {
            currentAge = Integer.parseInt(age);
        } catch (NumberFormatException e) {
            // The input must be at least ten characters long, or substring throws
            // StringIndexOutOfBoundsException. Any trailing text after the first ten characters is
            // dropped.
            return age.substring(0, "DD-MM-YYYY".length());
        }
        // Uses the default time zone's current year. With current year Y, input "30" gives
        // "01-01-" followed by Y minus 30, and input "0" gives 1 January of Y; a negative age
        // yields a future year.
        final GregorianCalendar cal = new GregorianCalendar();
        return "01-01-" + (cal.get(GregorianCalendar.YEAR) - currentAge);
    }
}
