/*
 * Builds the UidEnrolmentProfile XML model for one enrolment packet from the session state that
 * EnrollmentService holds. getResidentDemographicsProfile is the entry point: it picks NEW or
 * UPDATE mode and copies names, address, contact and extended attributes. It calls the private
 * helpers to build the gender, date-of-birth, relation, verification-proof and biometric nodes.
 * Along the way it checks that the date inside the enrolment id matches today's local date and
 * that mandatory proof nodes are complete, and it throws a checked exception that stops the build
 * when a check fails. The static helpers turn captured biometric attempts, body parts and device
 * attributes into their XML types without needing an instance.
 */
package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.escapi.DateMismatchException;
import in.gov.valberio.ec.escapi.DocumentDetailsException;
import in.gov.valberio.ec.escapi.LanguageCodeMissingException;
import in.gov.valberio.ec.escapi.PacketStructureMissingException;
import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.document.Document;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.GuardianIdType;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.ReferenceIntroducer;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.packetgenerator.xml.BiometricCaptureTrailType;
import in.gov.valberio.ec.service.packetgenerator.xml.BiometricCaptureType;
import in.gov.valberio.ec.service.packetgenerator.xml.BodyPartType;
import in.gov.valberio.ec.service.packetgenerator.xml.DateOfBirthType;
import in.gov.valberio.ec.service.packetgenerator.xml.DeviceParameterType;
import in.gov.valberio.ec.service.packetgenerator.xml.DocumentType;
import in.gov.valberio.ec.service.packetgenerator.xml.ExtendedAttributes;
import in.gov.valberio.ec.service.packetgenerator.xml.GenderType;
import in.gov.valberio.ec.service.packetgenerator.xml.HeadOfFamilyType;
import in.gov.valberio.ec.service.packetgenerator.xml.IntroducerType;
import in.gov.valberio.ec.service.packetgenerator.xml.LinkEnrolmentType;
import in.gov.valberio.ec.service.packetgenerator.xml.ModeType;
import in.gov.valberio.ec.service.packetgenerator.xml.RelationType;
import in.gov.valberio.ec.service.packetgenerator.xml.ResidentBiometricType;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentProfile;
import in.gov.valberio.ec.service.packetgenerator.xml.VerificationProofType;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads every input from the injected EnrollmentService on each call, so the profile reflects the
 * service state at the moment getResidentDemographicsProfile runs. Apart from its formatters, the
 * class keeps no state of its own between calls.
 */
class _DemoDOMBuilder {

    /**
     * Output layout shared by the enrolment date and by each biometric capture's start and end
     * timestamps.
     */
    private static final SimpleDateFormat ISO_8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Layout of the timestamp taken from the enrolment id from character index 14 onward. It has
     * 14 digits with no separators.
     */
    private static final SimpleDateFormat INCOMING_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Used with LOCAL_DATE_FORMAT to turn today's yyyy-MM-dd date into the compact yyyyMMdd form,
     * so it can be compared with the enrolment-id date.
     */
    DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Parses the ISO text that LocalDate.toString produces for today's date.
     */
    SimpleDateFormat LOCAL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final Logger LOGGER = LoggerFactory.getLogger(_DemoDOMBuilder.class);
    /**
     * Document names equal to this value, ignoring case, count as no selection when the
     * place-of-birth proof is built.
     */
    private static final String DEFAULT_OPTION = "Select";
    private final EnrollmentService enrollmentService;

    /**
     * The service is the single source of session data; every builder method below queries it
     * rather than taking its inputs as parameters.
     */
    _DemoDOMBuilder(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    /**
     * Turns each device attribute into a name/value parameter, in the map's key iteration order.
     * An empty value aborts the whole conversion: it is wrapped in an unchecked RuntimeException
     * because the lambda cannot throw the checked PacketStructureMissingException, so no partial
     * DeviceInfo is returned.
     */
    static BiometricCaptureType.DeviceInfo toDeviceInfo(Map<String, String> devAttributes) {
        BiometricCaptureType.DeviceInfo devInfo = new BiometricCaptureType.DeviceInfo();
        devAttributes.keySet().forEach((key) -> {
            DeviceParameterType devParam = new DeviceParameterType();
            if (!devAttributes.get(key).isEmpty()) {
                devParam.setName(key);
                devParam.setValue(devAttributes.get(key));
                devInfo.getParameters().add(devParam);
            } else {
                try {
                    throw new PacketStructureMissingException("Packet Structure validation error");
                } catch (PacketStructureMissingException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        return devInfo;
    }

    /**
     * Maps body parts one to one, keeping list order and copying only type and subtype. The result
     * list is presized to the input size, and an empty input gives an empty list.
     */
    static List<BodyPartType> toBodyPartList(List<BodyPart> listOfBodyParts) {
        List<BodyPartType> bodyPartTypeList = new ArrayList<BodyPartType>(listOfBodyParts.size());
        listOfBodyParts.forEach((bodyPart) -> {
            BodyPartType bodyPartType = new BodyPartType();
            bodyPartType.setType(bodyPart.getType());
            bodyPartType.setSubType(bodyPart.getSubType());
            bodyPartTypeList.add(bodyPartType);
        });
        return bodyPartTypeList;
    }

    /**
     * Builds the full profile in a fixed order: header fields, mode-specific names and flags,
     * biometrics, the date check, gender and DOB with the POB check, address and contact, and
     * finally the language-dependent block. A blank enrollment language code makes the method
     * throw LanguageCodeMissingException after the earlier fields have been filled, so no profile
     * is returned in that case.
     */
    public UidEnrolmentProfile getResidentDemographicsProfile() throws LanguageCodeMissingException, DocumentDetailsException, DateMismatchException, PacketStructureMissingException {
        // The mode decides below which name fields are filled, whether change flags and a linked
        // enrolment are set, and which verification-proof builder is used.
        final ModeType modeType = enrollmentService.isUpdateEnrollment() ? ModeType.UPDATE : ModeType.NEW;

        EID enrolmentId = enrollmentService.getEnrolId();

        Demographics demographics = enrollmentService.getDemographics();
        PersonalDetail personalDetail = demographics.getPersonalDetail();
        Contact contact = demographics.getContact();
        Address address = contact.getAddress();

        UidEnrolmentProfile result = new UidEnrolmentProfile();

        result.setVersion(ApplicationVersion.VERSION);

        // The full id string is stored here, and its suffix from index 14 is parsed later as the
        // enrolment timestamp, so this must be set before the date check reads result.getEid().
        result.setEid(enrolmentId.toString());
        result.setEnrolmentNumber(enrolmentId.getEnrolNum());

        result.setMode(modeType);

        // Consent is written as true unconditionally; no session value is consulted.
        result.setInformationSharingConsent(true);

        switch (modeType) {
            case NEW:
                // A new enrolment carries only the current name in English and local script; the
                // original-name and change flags stay unset.
                result.setResName(personalDetail.getName().english());
                result.setLocalResName(personalDetail.getName().local());
                break;

            case UPDATE:
                // In an update the name on record goes into the original-name fields, and the new
                // name fields are written only when the name was updated. Otherwise resName and
                // localResName stay empty.
                result.setResOriginalName(personalDetail.getName().english());
                result.setLocalResOriginalName(personalDetail.getName().local());
                result.setNameChanged(personalDetail.getName().isUpdated());
                if (personalDetail.getName().isUpdated()) {
                    result.setResName(personalDetail.getName().newEnglish());
                    result.setLocalResName(personalDetail.getName().newNameLocal());
                }
                result.setLanguageChanged(enrollmentService.isLanguageUpdated());
                result.setAddressChanged(address.isUpdated());
                result.setGenderChanged(personalDetail.getApplicantGender().isUpdated());
                result.setMobileVerified(contact.getMobile().isUpdated());
                result.setEmailVerified(contact.getEmail().isUpdated());
                result.setDobChanged(personalDetail.getAgeDob().isUpdated());
                result.setBiometricsChanged(enrollmentService.isBiometricUpdate());
                // Photo change mirrors the biometric-update flag rather than being tracked
                // separately.
                result.setPhotoChanged(enrollmentService.isBiometricUpdate());
                result.setChildUpdate(personalDetail.getAgeDob().isChild());

                // An update links back to the existing record by its UID number, with the id type
                // fixed to "UID".
                final LinkEnrolmentType link = new LinkEnrolmentType();
                link.setLinkId(demographics.getPersonalDetail().getAadhaarNumber().getAadhaarNumber());
                link.setLinkIdType("UID");
                result.setLinkedEnrolment(link);
                break;
        }

        // isBiometricsChanged returns a Boolean that is never set in NEW mode, so the null check
        // keeps the unboxing from failing. Biometrics are therefore built for every new enrolment
        // and for updates only when a biometric update was requested.
        if (modeType == ModeType.NEW || (result.isBiometricsChanged() != null && result.isBiometricsChanged() == true)) {
            // Regular trails come first and exception trails follow, and that order is kept in the
            // XML. An empty combined list makes toResidentBiometricType throw ClientException.
            ArrayList<BiometricsCaptureTrail> trailList = new ArrayList<>(enrollmentService.getBiometricsTrailMap().values());
            trailList.addAll(enrollmentService.getBiometricsExceptionTrailMap().values());
            result.setBiometricCapture(toResidentBiometricType(trailList));
        }

        try {
            // Takes the id from index 14, parses it as yyyyMMddHHmmss and reformats it as
            // yyyy-MM-dd'T'HH:mm:ss. The first ten characters with the dashes removed then give
            // the yyyyMMdd date of the enrolment.
            String eidDateAndTime = ISO_8601_DATE_FORMAT.format(INCOMING_DATE_FORMAT.parse(result.getEid().substring(14)));
            String eidDate = eidDateAndTime.substring(0, 10).replace("-", "");

            LocalDate current = LocalDate.now();

            // Round-trips today's date from LocalDate's yyyy-MM-dd text to yyyyMMdd so that both
            // sides of the comparison have the same shape.
            String convertedLocalDate = DATE_FORMAT.format(LOCAL_DATE_FORMAT.parse(String.valueOf(current)));

            LOGGER.debug("Eid Date :- " + eidDate + " Local date :- " + convertedLocalDate);
            // The enrolment date is set only when the id's date equals today's date. A different
            // day throws DateMismatchException, which this try does not catch, so it leaves the
            // method.
            if (eidDate.equalsIgnoreCase(convertedLocalDate)) {
                result.setEnrolmentDate(eidDateAndTime);
            } else {
                throw new DateMismatchException("Enrolmemt and Local date Mismatch Error");
            }
        } catch (ParseException e) {
            LOGGER.error("unable to parse", e);
        }

        // An unknown or null gender becomes a null gender node, see toGenderType.
        result.setGender(toGenderType(personalDetail.getApplicantGender().getGender()));
        result.setDob(toDOBType(personalDetail.getAgeDob()));
        // Rejects the packet when POB is mandatory and either no DOB node was built, or a DOB node
        // carries a POB node whose document id or type is blank. A DOB node with no POB node at
        // all does not trigger this branch.
        if ((enrollmentService.getReferences().getPob().isMandatory() && null == result.getDob())
                || (enrollmentService.getReferences().getPob().isMandatory() && null != result.getDob() && null != result.getDob().getPOB()
                && (StringUtils.isBlank(result.getDob().getPOB().getDocumentId())
                || StringUtils.isBlank(result.getDob().getPOB().getDocumentType())))) {
            LOGGER.error("Verification tag missing  :: POB= " + enrollmentService.getReferences().getPob().isMandatory());
            throw new PacketStructureMissingException("Packet structure is invalid");
        }
        // Care-of is written as "careOf: relativeName", for example care-of text C and relative
        // name R give "C: R". It becomes an empty string when the relative name is blank, whatever
        // the address care-of says.
        result.setCareof(StringUtils.isNotBlank(enrollmentService.getRelativeDetails().getName())
                ? String.format("%s: %s", address.getCareOf(), enrollmentService.getRelativeDetails().getName()) : "");
        result.setBuilding(address.getBuilding());
        result.setStreet(address.getStreet());
        result.setLandmark(address.getLandmark());
        result.setLocality(address.getLocality());
        result.setBuildingLabel(address.getBuildingLabel());
        result.setStreetLabel(address.getStreetLabel());
        result.setLandmarkLabel(address.getLandmarkLabel());
        result.setLocalityLabel(address.getLocalityLabel());
        result.setVtcName(address.getVTC());
        result.setVtc(address.getVTCCode());
        result.setDistrictName(address.getDistrict());
        result.setDistrict(address.getDistrictCode());
        result.setSubDistrictName(address.getSubDistrict());
        result.setSubDistrict(address.getSubDistrictCode());
        result.setStateName(address.getState());
        result.setState(address.getStateCode());
        result.setPincode(address.getPinCodeValue());
        // The four post-office and country fields are filled only for a mandatory address and are
        // null otherwise. getPoType() is called only in the mandatory case.
        result.setPoName(address.isMandatory() ? address.getPoName() : null);
        result.setPoType(address.isMandatory() ? address.getPoType().toString() : null);
        result.setCountry(address.isMandatory() ? address.getCountryCode() : null);
        result.setDefaultPoName(address.isMandatory() ? address.getDefaultPoName() : null);

        result.setMobile(contact.getMobile().number());
        result.setIsdCode(contact.getMobile().isdCode());
        result.setEmail(contact.getEmail().email());
        // The NRI flag is taken in string form from the residential-status object.
        result.setNRI(enrollmentService.getDemoResidentialStatus().isNriResidentAsString());

        // Everything from here to the extended attributes depends on a non-blank language code.
        // Without one, the local-script fields, relation, verification and attributes are never
        // built and the method throws instead of returning.
        if (StringUtils.isNotBlank(enrollmentService.getEnrollmentLangCode())) {
            result.setLangCode(enrollmentService.getEnrollmentLangCode());
            // Same "label: name" format as the English care-of, using the local-script label and
            // relative name, and empty when the local relative name is blank.
            result.setLocalCareof(StringUtils.isNotBlank(enrollmentService.getRelativeDetails().getNameLocal()) ? String.format("%s: %s", address.getCareOfLocal(), enrollmentService.getRelativeDetails().getNameLocal()) : "");
            result.setLocalBuilding(address.getBuildingLocal());
            result.setLocalStreet(address.getStreetLocal());
            result.setLocalLandmark(address.getLandmarkLocal());
            result.setLocalLocality(address.getLocalityLocal());
            result.setLocalBuildingLabel(address.getBuildingLabelLocal());
            result.setLocalStreetLabel(address.getStreetLabelLocal());
            result.setLocalLandmarkLabel(address.getLandmarkLabelLocal());
            result.setLocalLocalityLabel(address.getLocalityLabelLocal());
            result.setLocalVtc(address.getVTCLocal());
            result.setLocalDistrict(address.getDistrictLocal());
            result.setLocalSubDistrict(address.getSubDistrictLocal());
            result.setLocalState(address.getStateLocal());
            // The local country reuses the plain country code, and unlike the English country
            // field it is set even when the address is not mandatory.
            result.setLocalCountry(address.getCountryCode());
            result.setPoNameLocal(address.getPoNameLocal());

            // Null when the relative is not mandatory or has no name.
            result.setRelation(toRelationType());

            // A mandatory relative must have a relationship type, a name, and at least one of a
            // UID number or an enrolment id; either id alone is enough. The log line also calls
            // toString on the relationship type, so that value must be non-null to reach the
            // throw.
            if (enrollmentService.getRelativeDetails().isMandatory() && ((StringUtils.isBlank(enrollmentService.getRelativeDetails().getAadhaarNumber()) && StringUtils.isBlank(enrollmentService.getRelativeDetails().getEnrolmentId())) || StringUtils.isBlank(enrollmentService.getRelativeDetails().getRelationshipType().toString()) || StringUtils.isBlank(enrollmentService.getRelativeDetails().getName()))) {
                LOGGER.error("Verification tag missing  :: Aadhaar Number= " + enrollmentService.getRelativeDetails().getAadhaarNumber() + " Relation Type = " + enrollmentService.getRelativeDetails().getRelationshipType().toString() + " Name= " + enrollmentService.getRelativeDetails().getName());
                throw new PacketStructureMissingException("Packet structure is invalid :: Relation tag missing");
            }
            // Updates pass the change flags so that a document proof is demanded only for what
            // changed. New enrolments use the no-argument variant, which demands it whenever POA
            // or POI is mandatory.
            if (enrollmentService.isUpdateEnrollment()) {
                result.setVerification(toVerificationProofType(address, personalDetail.getName().isUpdated(), enrollmentService.isDocumentUpdate(), enrollmentService.isOffLineDocumentUpdate(), enrollmentService.isNRIEnrolment()));
            } else {
                result.setVerification(toVerificationProofType());
            }
            // Logs at info level on every call, not only on failure, recording which proofs are
            // mandatory.
            LOGGER.info("Verification tag missing  :: POA= " + enrollmentService.getReferences().getPoa().isMandatory() + " POI= " + enrollmentService.getReferences().getPoi().isMandatory() + " POR= " + enrollmentService.getReferences().getPor().isMandatory());
            // The packet is rejected if any of POA, POI or POR is mandatory but no verification
            // node was built. It is also rejected if a mandatory POA or POI node has a blank
            // document id or type, or a mandatory POR head-of-family node has a blank document id,
            // verification type or name.
            if (((enrollmentService.getReferences().getPoa().isMandatory() || enrollmentService.getReferences().getPoi().isMandatory() || enrollmentService.getReferences().getPor().isMandatory()) && null == result.getVerification())
                    || (enrollmentService.getReferences().getPoa().isMandatory() && null != result.getVerification() && null != result.getVerification().getDocument()
                    && (StringUtils.isBlank(result.getVerification().getDocument().getPOA().getDocumentId()) || StringUtils.isBlank(result.getVerification().getDocument().getPOA().getDocumentType())))
                    || (enrollmentService.getReferences().getPoi().isMandatory() && null != result.getVerification() && null != result.getVerification().getDocument()
                    && (StringUtils.isBlank(result.getVerification().getDocument().getPOI().getDocumentId()) || StringUtils.isBlank(result.getVerification().getDocument().getPOI().getDocumentType())))
                    || (enrollmentService.getReferences().getPor().isMandatory() && null != result.getVerification() && null != result.getVerification().getHeadOfFamily()
                    && (StringUtils.isBlank(result.getVerification().getHeadOfFamily().getDocumentId()) || StringUtils.isBlank(result.getVerification().getHeadOfFamily().getHofVerificationType()) || StringUtils.isBlank(result.getVerification().getHeadOfFamily().getName())))) {
                LOGGER.error("Verification tag missing  :: POA= " + enrollmentService.getReferences().getPoa().isMandatory() + " POI= " + enrollmentService.getReferences().getPoi().isMandatory() + " POR= " + enrollmentService.getReferences().getPor().isMandatory());
                throw new PacketStructureMissingException("Packet structure is invalid :: Verification tag missing");
            }
            // The page count is fixed at one, whatever the documents attached.
            result.setNoOfDocumentPages(new BigInteger("1"));
            // Attributes are appended in call order. The appointment id is added only when
            // present, while NRI, NPR receipt and document-update keys are always written with a
            // default value ("N" or "Not Given").
            ExtendedAttributes xattr = new ExtendedAttributes();

            addExtendedAttribute(xattr, "ecmp-client-version", ApplicationVersion.FULLDISPLAYVERSION);
            addExtendedAttribute(xattr, "ecmp-client-os", ApplicationVersion.OS);
            addExtendedAttribute(xattr, "ecmp-client-arch", ApplicationVersion.ARCH);
            if (StringUtils.isNotBlank(enrollmentService.getAppointmentId())) {
                addExtendedAttribute(xattr, "ecmp-appointment-id", enrollmentService.getAppointmentId());
            }
            addExtendedAttribute(xattr, "ecmp-is-nri", enrollmentService.isNRIEnrolment() ? "Y" : "N");
            addExtendedAttribute(xattr, "NPR Receipt Number", StringUtils.isBlank(enrollmentService.getNPRNumber()) ? "Not Given" : enrollmentService.getNPRNumber());
            // An online or an offline document update both give "Y".
            addExtendedAttribute(xattr, "Document Update", (enrollmentService.isDocumentUpdate() || enrollmentService.isOffLineDocumentUpdate()) ? "Y" : "N");
            result.setExtendedAttributes(xattr);
        } else {
            // This branch is reached only for a blank code, so the ternary always logs null here.
            LOGGER.error("Language Code missing :: " + (StringUtils.isNotBlank(enrollmentService.getEnrollmentLangCode()) ? enrollmentService.getEnrollmentLangCode() : null));
            throw new LanguageCodeMissingException("Language Code missing");
        }
        return result;
    }

    /**
     * Appends one key/value pair to the attribute list. Keys are not checked for duplicates, so
     * calling twice with the same key adds two entries.
     */
    private void addExtendedAttribute(final ExtendedAttributes xattr, final String userDefDataKey, final String value) {
        ExtendedAttributes.Attribute attribute = new ExtendedAttributes.Attribute();
        attribute.setKey(userDefDataKey);
        attribute.setValue(value);
        xattr.getAttributes().add(attribute);
    }

    /**
     * Maps the three known genders to their single-letter XML values. Null input, or any constant
     * not listed in the switch, gives null.
     */
    private GenderType toGenderType(Gender gender) {
        if (gender == null) {
            return null;
        }

        switch (gender) {
            case MALE:
                return GenderType.M;

            case FEMALE:
                return GenderType.F;

            case TRANSGENDER:
                return GenderType.T;

        }

        return null;
    }

    /**
     * Returns null when the DOB is absent, invalid or not mandatory, which the POB check in the
     * caller treats as "no DOB node". Any exception while copying day, month, year, status or POB,
     * including a failure inside getPOB, is rethrown as ClientException.
     */
    private DateOfBirthType toDOBType(AgeDob dob) {
        try {
            if (dob == null || !dob.isValid() || !dob.isMandatory()) {
                return null;
            }

            DateOfBirthType result = new DateOfBirthType();

            result.setDay(dob.getDay());
            result.setMonth(dob.getMonth());
            result.setYear(dob.getYear());
            // The POB node is looked up only when a status exists and the copied status reads the
            // same as the source. getPOB may still return null.
            if (dob.getStatus() != null) {
                result.setStatus(dob.getStatus());
                if (result.getStatus().toString().equals(dob.getStatus().toString())) {
                    result.setPOB(getPOB());
                }
            }
            return result;
        } catch (Exception e) {
            LOGGER.error("DocumentID or DocumentName");
            throw new ClientException("Relative details missing");
        }
    }

    /**
     * Builds a POB node only from a non-blank document name that is not DEFAULT_OPTION, ignoring
     * case. The document id is copied as is, even if blank, and that case is rejected later by the
     * POB check in getResidentDemographicsProfile.
     */
    private DateOfBirthType.POB getPOB() {
        ReferenceDocument pob = enrollmentService.getReferences().getPob();
        DateOfBirthType.POB pobNode = null;
        if (StringUtils.isNotBlank(pob.getProof().getDocName()) && !StringUtils.equalsIgnoreCase(pob.getProof().getDocName(), DEFAULT_OPTION)) {
            pobNode = new DateOfBirthType.POB();
            pobNode.setDocumentType(pob.getProof().getDocName());
            pobNode.setDocumentId(pob.getProof().getDocId());
        }
        return pobNode;
    }

    /**
     * Builds the relation node, preferring a UID id over an EID when both flags are set. If
     * neither id flag is set, the node has name and type but no id or id type. Any runtime
     * failure, such as a null relationship type, becomes ClientException.
     */
    private RelationType toRelationType() {
        try {
            ReferenceRelative relativeDetails = enrollmentService.getRelativeDetails();

            if (!relativeDetails.isMandatory() || StringUtils.isBlank(relativeDetails.getName())) {
                return null;
            }

            RelationType relation = new RelationType();
            relation.setRelName(relativeDetails.getName());
            relation.setLocalRelName(relativeDetails.getNameLocal());
            relation.setRelType(relativeDetails.getRelationshipType().toMnemonic());
            if (relativeDetails.isAadhaarNumberMandatory()) {
                relation.setRelIdType(GuardianIdType.UID.toString());
                relation.setRelId(relativeDetails.getAadhaarNumber());
            } else if (relativeDetails.isEnrolmentIdMandatory()) {
                relation.setRelIdType(GuardianIdType.EID.toString());
                relation.setRelId(relativeDetails.getRelativeEID());
            }
            return relation;
        } catch (Exception e) {
            LOGGER.error("DocumentID or DocumentName");
            throw new ClientException("Relative details missing");
        }
    }

    /**
     * Picks exactly one kind of verification. Documents come first when a mandatory POA is needed
     * because the address changed or a document update ran, or when a mandatory POI is needed
     * because the name changed, a document update ran or this is an NRI update. Otherwise an
     * introducer is used if mandatory, then a head of family; if none apply the result is null.
     * For example, a mandatory POI with nameUpdate true selects the document branch even if the
     * address did not change.
     */
    private VerificationProofType toVerificationProofType(Address address, boolean nameUpdate, boolean isOnlineDocumentUpdate, boolean isOfflineDocumentUpdate, boolean isNRIUpdate) throws DocumentDetailsException {
        try {
            VerificationProofType vpt = null;
            Document document;
            References references = enrollmentService.getReferences();
            ReferenceDocument poi = references.getPoi();
            ReferenceDocument poa = references.getPoa();
            ReferenceDocument hofDoc = references.getHofDoc();
            ReferenceIntroducer referenceIntroducer = references.getReferenceIntroducer();
            DocumentService documentService = enrollmentService.getDocumentService();

            if ((poa.isMandatory() && (address.isUpdated() || isOnlineDocumentUpdate || isOfflineDocumentUpdate)) || (poi.isMandatory() && (nameUpdate || isOnlineDocumentUpdate || isOfflineDocumentUpdate || isNRIUpdate))) {

                vpt = new VerificationProofType();
                DocumentType docType = new DocumentType();
                DocumentType.POA poaNode;
                DocumentType.POI poiNode;

                // A filled-in POA is verified even when it is optional. The catalogue entry found
                // by type and name must match both the id and the name, ignoring case, or the
                // build fails. An optional POA with blank fields is left out of the node.
                if (StringUtils.isNotBlank(poa.getProof().getDocId()) && StringUtils.isNotBlank(poa.getProof().getDocName())) {
                    document = documentService.getDocument(in.gov.valberio.ec.service.document.DocumentType.POA, poa.getProof().getDocName());
                    poaNode = new DocumentType.POA();
                    if (document.getDocumentId().equalsIgnoreCase(poa.getProof().getDocId()) && document.getDocumentName().equalsIgnoreCase(poa.getProof().getDocName())) {
                        poaNode.setDocumentType(poa.getProof().getDocName());
                        poaNode.setDocumentId(poa.getProof().getDocId());
                        docType.setPOA(poaNode);
                    } else {
                        throw new DocumentDetailsException("POA DocumentID or DocumentName is not matching.");
                    }
                } else if (poa.isMandatory()) {
                    LOGGER.error("POA ::: Doc ID missing :: " + (StringUtils.isNotBlank(poa.getProof().getDocId()) ? poa.getProof().getDocId() : null) + " ::: Doc Name ::" + (StringUtils.isNotBlank(poa.getProof().getDocName()) ? poa.getProof().getDocName() : null));
                    throw new DocumentDetailsException("POA Document Details are Missing.");
                }

                // POI follows the same rules as POA: a filled-in proof must match its catalogue
                // entry, and a mandatory one with a blank id or name aborts the build.
                if (StringUtils.isNotBlank(poi.getProof().getDocId()) && StringUtils.isNotBlank(poi.getProof().getDocName())) {
                    poiNode = new DocumentType.POI();
                    document = documentService.getDocument(in.gov.valberio.ec.service.document.DocumentType.POI, poi.getProof().getDocName());
                    if (document.getDocumentId().equalsIgnoreCase(poi.getProof().getDocId()) && document.getDocumentName().equalsIgnoreCase(poi.getProof().getDocName())) {
                        poiNode.setDocumentType(poi.getProof().getDocName());
                        poiNode.setDocumentId(poi.getProof().getDocId());
                        docType.setPOI(poiNode);
                    } else {
                        throw new DocumentDetailsException("POI DocumentID or DocumentName is not matching.");
                    }
                } else if (poi.isMandatory()) {
                    LOGGER.error("POI Doc ID missing :: " + (StringUtils.isNotBlank(poi.getProof().getDocId()) ? poi.getProof().getDocId() : null) + " ::: Doc Name ::" + (StringUtils.isNotBlank(poi.getProof().getDocName()) ? poi.getProof().getDocName() : null));
                    throw new DocumentDetailsException("POI Document Details are Missing.");
                }
                vpt.setDocument(docType);
            } else if (referenceIntroducer.isMandatory()) {
                vpt = new VerificationProofType();
                IntroducerType itype = new IntroducerType();
                itype.setId(referenceIntroducer.getAadhaarNumber());
                itype.setName(referenceIntroducer.getName());
                vpt.setIntroducer(itype);
            } else if (hofDoc.isMandatory()) {
                HeadOfFamilyType hofNode;
                vpt = new VerificationProofType();
                ReferenceRelative relativeDetails = enrollmentService.getRelativeDetails();
                hofNode = new HeadOfFamilyType();
                // The head-of-family id prefers the relative's UID number over the relative's EID,
                // as toRelationType does. The verification type and document id come straight from
                // the HOF proof without a catalogue lookup.
                if (relativeDetails.isAadhaarNumberMandatory()) {
                    hofNode.setHeadOfFamilyId(relativeDetails.getAadhaarNumber());
                    hofNode.setHeadOfFamilyIdType(GuardianIdType.UID.toString());
                } else if (relativeDetails.isEnrolmentIdMandatory()) {
                    hofNode.setHeadOfFamilyId(relativeDetails.getRelativeEID());
                    hofNode.setHeadOfFamilyIdType(GuardianIdType.EID.toString());
                }
                hofNode.setHofVerificationType(hofDoc.getProof().getDocName());
                hofNode.setDocumentId(hofDoc.getProof().getDocId());
                hofNode.setName(relativeDetails.getName());
                vpt.setHeadOfFamily(hofNode);
            }
            return vpt;
        } catch (DocumentDetailsException e) {
            LOGGER.error("DocumentID or DocumentName");
            throw new DocumentDetailsException("POI/POA Document Details are Missing.");
        }
    }

    /**
     * Used for new enrolments. It follows the same branch order and checks as the update variant,
     * but enters the document branch whenever POA or POI is mandatory, with no change flags
     * involved.
     */
    private VerificationProofType toVerificationProofType() throws DocumentDetailsException {
        try {
            VerificationProofType vpt = null;
            Document document;
            References references = enrollmentService.getReferences();
            ReferenceDocument poi = references.getPoi();
            ReferenceDocument poa = references.getPoa();
            ReferenceDocument hofDoc = references.getHofDoc();
            ReferenceIntroducer referenceIntroducer = references.getReferenceIntroducer();
            DocumentService documentService = enrollmentService.getDocumentService();

            if (poa.isMandatory() || poi.isMandatory()) {
                vpt = new VerificationProofType();
                DocumentType docType = new DocumentType();
                DocumentType.POA poaNode;
                DocumentType.POI poiNode;

                // Same POA rule as the update variant: a filled-in proof must match the catalogue
                // entry for its name, and a mandatory blank proof aborts the build.
                if (StringUtils.isNotBlank(poa.getProof().getDocId()) && StringUtils.isNotBlank(poa.getProof().getDocName())) {
                    document = documentService.getDocument(in.gov.valberio.ec.service.document.DocumentType.POA, poa.getProof().getDocName());
                    poaNode = new DocumentType.POA();
                    if (document.getDocumentId().equalsIgnoreCase(poa.getProof().getDocId()) && document.getDocumentName().equalsIgnoreCase(poa.getProof().getDocName())) {
                        poaNode.setDocumentType(poa.getProof().getDocName());
                        poaNode.setDocumentId(poa.getProof().getDocId());
                        docType.setPOA(poaNode);
                    } else {
                        throw new DocumentDetailsException("POA DocumentID or DocumentName is not matching.");
                    }
                } else if (poa.isMandatory()) {
                    LOGGER.error("POA ::: Doc ID missing :: " + (StringUtils.isNotBlank(poa.getProof().getDocId()) ? poa.getProof().getDocId() : null) + " ::: Doc Name ::" + (StringUtils.isNotBlank(poa.getProof().getDocName()) ? poa.getProof().getDocName() : null));
                    throw new DocumentDetailsException("POA Document Details are Missing.");
                }

                // POI is checked the same way; both checks run against the same DocumentType node,
                // so either one can be absent when optional.
                if (StringUtils.isNotBlank(poi.getProof().getDocId()) && StringUtils.isNotBlank(poi.getProof().getDocName())) {
                    poiNode = new DocumentType.POI();
                    document = documentService.getDocument(in.gov.valberio.ec.service.document.DocumentType.POI, poi.getProof().getDocName());
                    if (document.getDocumentId().equalsIgnoreCase(poi.getProof().getDocId()) && document.getDocumentName().equalsIgnoreCase(poi.getProof().getDocName())) {
                        poiNode.setDocumentType(poi.getProof().getDocName());
                        poiNode.setDocumentId(poi.getProof().getDocId());
                        docType.setPOI(poiNode);
                    } else {
                        throw new DocumentDetailsException("POI DocumentID or DocumentName is not matching.");
                    }
                } else if (poi.isMandatory()) {
                    LOGGER.error("POI Doc ID missing :: " + (StringUtils.isNotBlank(poi.getProof().getDocId()) ? poi.getProof().getDocId() : null) + " ::: Doc Name ::" + (StringUtils.isNotBlank(poi.getProof().getDocName()) ? poi.getProof().getDocName() : null));
                    throw new DocumentDetailsException("POI Document Details are Missing.");
                }
                vpt.setDocument(docType);
            } else if (referenceIntroducer.isMandatory()) {
                vpt = new VerificationProofType();
                IntroducerType itype = new IntroducerType();
                itype.setId(referenceIntroducer.getAadhaarNumber());
                itype.setName(referenceIntroducer.getName());
                vpt.setIntroducer(itype);
            } else if (hofDoc.isMandatory()) {
                HeadOfFamilyType hofNode;
                vpt = new VerificationProofType();
                ReferenceRelative relativeDetails = enrollmentService.getRelativeDetails();
                hofNode = new HeadOfFamilyType();
                if (relativeDetails.isAadhaarNumberMandatory()) {
                    hofNode.setHeadOfFamilyId(relativeDetails.getAadhaarNumber());
                    hofNode.setHeadOfFamilyIdType(GuardianIdType.UID.toString());
                } else if (relativeDetails.isEnrolmentIdMandatory()) {
                    hofNode.setHeadOfFamilyId(relativeDetails.getRelativeEID());
                    hofNode.setHeadOfFamilyIdType(GuardianIdType.EID.toString());
                }
                hofNode.setHofVerificationType(hofDoc.getProof().getDocName());
                hofNode.setDocumentId(hofDoc.getProof().getDocId());
                hofNode.setName(relativeDetails.getName());
                vpt.setHeadOfFamily(hofNode);
            }
            return vpt;
        } catch (DocumentDetailsException e) {
            LOGGER.error("DocumentID or DocumentName");
            throw new DocumentDetailsException("POI/POA Document Details are Missing.");
        }
    }

    /**
     * Produces one trail node per capture trail, in list order, and throws ClientException for a
     * null or empty list. Within a trail, history attempts come first with CBEFF indices counting
     * up from zero, and the best capture takes the next index.
     */
    private ResidentBiometricType toResidentBiometricType(List<BiometricsCaptureTrail> trailList) {
        ResidentBiometricType result = new ResidentBiometricType();
        if (null != trailList && trailList.size() > 0) {
            for (BiometricsCaptureTrail trail : trailList) {
                BiometricCaptureTrailType trailType = new BiometricCaptureTrailType();
                trailType.setGroup(trail.getModality().toGroupName());
                int index = 0;

                BiometricsCapture bestCapture = trail.getBestCapture();

                // History is included only when no best capture exists or its quality is below
                // 50.0. Example: best quality 40 and three history captures give indices 0, 1 and
                // 2 for history and 3 for the best. With best quality 60, history is skipped and
                // the best capture gets index 0.
                if (bestCapture == null || bestCapture.getQuality() < 50.0) {
                    for (BiometricsCapture capture : trail.getCaptureHistory()) {
                        BiometricCaptureType capType = toBiometricCaptureType(capture);
                        capType.setCbeffIndex(_CbeffGenerator.getCbeffIndex(trail.getModality(), index));
                        capType.setBestAttempt(false);
                        capType.setDeleted(capture.isDeleted());
                        trailType.getBiometricCaptures().add(capType);
                        index++;
                    }
                }

                // A trail with no best capture keeps only its history entries, all marked as not
                // best. A trail with neither ends up with an empty capture list.
                if (bestCapture != null) {
                    final BiometricCaptureType capType = toBiometricCaptureType(bestCapture);
                    capType.setCbeffIndex(_CbeffGenerator.getCbeffIndex(trail.getModality(), index));
                    trailType.getBiometricCaptures().add(capType);
                    // Setting the flags after add still takes effect, because the list holds the
                    // same capType object.
                    capType.setBestAttempt(true);
                    capType.setDeleted(bestCapture.isDeleted());
                }

                result.getBiometricCaptureTrails().add(trailType);
            }
        } else {
            throw new ClientException("Biometric capture is missing");
        }
        return result;
    }

    /**
     * Converts one capture attempt. The forced flag is always set; device info is added only for a
     * non-empty attribute map and can throw through toDeviceInfo on an empty value. Body parts,
     * timing and quality are written only when body parts exist, and missing parts are added
     * independently of them.
     */
    static BiometricCaptureType toBiometricCaptureType(BiometricsCapture capture) {
        final BiometricCaptureType result = new BiometricCaptureType();
        result.setForced(capture.isForcedCapture());

        final Map<String, String> devAttributes = capture.getDeviceAttributes();

        if (devAttributes != null && devAttributes.size() > 0) {
            result.setDeviceInfo(toDeviceInfo(devAttributes));
        }
        if (!capture.getBodyParts().isEmpty()) {
            final BiometricCaptureType.BodyPartList bodyPartList = new BiometricCaptureType.BodyPartList();
            bodyPartList.getBodyParts().addAll(toBodyPartList(capture.getBodyParts()));
            result.setBodyPartList(bodyPartList);
            // Start and end times are epoch milliseconds formatted with the shared ISO layout in
            // the JVM's default time zone.
            result.setStartDate(ISO_8601_DATE_FORMAT.format(new Date(capture.getStartTime())));
            result.setEndDate(ISO_8601_DATE_FORMAT.format(new Date(capture.getEndTime())));
            // The cast truncates toward zero, so a quality of 72.9 is written as 72.
            result.setQuality((int) capture.getQuality());
        }

        if (!capture.getMissingBodyParts().isEmpty()) {
            final BiometricCaptureType.MissingPartList missingPartList = new BiometricCaptureType.MissingPartList();
            missingPartList.getBodyParts().addAll(toBodyPartList(capture.getMissingBodyParts()));
            result.setMissingPartList(missingPartList);
        }

        return result;
    }

    /**
     * Shows a Swing warning dialog with no parent component. The message text is wrapped in HTML
     * font tags so the dialog renders it at font size 3.
     */
    private void showPopupMessageDocIDorDocNameMissing() {
        final StringBuilder message = new StringBuilder("<html><font size=3>");
        message.append("DocId or DocName are missing for the current enrolment packet. Please do the enrolment again");
        message.append("</font></html>").toString();
        JOptionPane.showMessageDialog(null, message, "Aadhaar Message", JOptionPane.WARNING_MESSAGE);
    }
}
