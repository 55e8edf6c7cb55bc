/*
 * Copies appointment data received as protobuf messages into the enrollment service's personal,
 * contact and proof-document models for an update enrollment. setUpdateType resets the per-field
 * update limits and then flags the fields named in a comma-separated list. Each populate method
 * reads those flags at call time and fills only the flagged fields, marking the section mandatory
 * when it does. Contact data is completed from the PIN code service, which resolves the postal
 * address and post office choices. Document names are resolved to ids through the document
 * service.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import com.google.common.base.Strings;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.countapi.CountLimit;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.Document;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.IDocumentService;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppointmentServiceUpdate implements IAppointmentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppointmentServiceUpdate.class);

    private final EnrollmentService enrollmentService;
    private final IPinCodeService postOfficeDataService;
    private final IDocumentService documentService;
    private final ITransliterationProvider tlitProv;
    /**
     * Locale for transliterated post office names; "en_in" turns transliteration off.
     */
    private final String localeSpec;

    public AppointmentServiceUpdate(EnrollmentService enrollmentService, IPinCodeService postOfficeDataService, IDocumentService documentService, IUIPreference pref) {
        this.enrollmentService = enrollmentService;
        this.postOfficeDataService = postOfficeDataService;
        this.documentService = documentService;
        // The provider is fetched once for this locale and reused by getTransliteratedText.
        this.localeSpec = pref.getTransliterationLocale("hi_in");
        this.tlitProv = TransliterationManager.getInst().getTransliterationProvider(localeSpec);
    }

    @Override
    public void populatePersonalDetail(AppointmentServiceProto.ResidentBasicDetail residentBasicDetail) {
        PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();
        personalDetail.setAadhaarNumber(residentBasicDetail.getUid());
        // Exactly one of the three flags is set when the age group matches an AgeGroup name,
        // ignoring case; if it matches none, all three are cleared.
        enrollmentService.setChildEnrollment(AgeGroup.BELOW5.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));
        enrollmentService.setMinorEnrollment(AgeGroup.BETWEEN5TO18.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));
        enrollmentService.setAdultEnrollment(AgeGroup.ABOVE18.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

        // Each field is copied only when flagged for update, so unflagged fields keep whatever the
        // personal detail already held.
        if (fieldsUpdateCount.getName().hasToBeUpdated()) {
            personalDetail.setMandatory(true);
            personalDetail.setNewName(residentBasicDetail.getName());
        }

        if (fieldsUpdateCount.getGender().hasToBeUpdated()) {
            personalDetail.setMandatory(true);
            personalDetail.setApplicantGender(residentBasicDetail.getGender());
            personalDetail.setApplicantConfirmGender(residentBasicDetail.getGender());
        }

        if (fieldsUpdateCount.getDob().hasToBeUpdated()) {
            personalDetail.setMandatory(true);
            // Parts are used in reverse order, so "1990-05-17" gives setDob("17", "05", "1990")
            // and the local text "17/05/1990".
            String dob[] = residentBasicDetail.getDob().split("-");

            // With fewer than three parts the date is left unset, but the section has already been
            // marked mandatory; any parts after the third are ignored.
            if (dob.length > 2) {
                personalDetail.getAgeDob().setDobSelected(true);
                personalDetail.getConfirmDob().setDobSelected(true);
                personalDetail.getAgeDob().setDob(dob[2], dob[1], dob[0]);
                personalDetail.getConfirmDob().setDob(dob[2], dob[1], dob[0]);
                personalDetail.getAgeDob().setAgeDobLocal(dob[2] + "/" + dob[1] + "/" + dob[0]);
                personalDetail.getConfirmDob().setAgeDobLocal(dob[2] + "/" + dob[1] + "/" + dob[0]);
            }
        }
    }

    @Override
    public void populateContactDetail(AppointmentServiceProto.ContactDetail contactDetail) {
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        Contact contact = enrollmentService.getDemoContactDetails();

        if (fieldsUpdateCount.getAddress().hasToBeUpdated()) {
            contact.setMandatory(true);
            Address address = contact.getAddress();
            AppointmentServiceProto.Address appointmentAddress = contactDetail.getAddress();
            PostalAddress postalAddress = PostalAddress.EMPTY_POSTAL_ADDRESS;
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric PIN code,
            // and nothing here catches it; among the addresses for the PIN, the first whose VTC
            // value equals the appointment's VTC is used.
            Optional<PostalAddress> addressOpt = postOfficeDataService.findByPinCode(Integer.parseInt(appointmentAddress.getPincode()), false).stream().filter(f -> f.getVtc().getAddressValue().equals(appointmentAddress.getVtc())).findFirst();

            if (addressOpt.isPresent()) {
                postalAddress = addressOpt.get();
            }

            address.setStreet(appointmentAddress.getStreet());
            address.setBuilding(appointmentAddress.getBuilding());
            address.setLandmark(appointmentAddress.getLandmark());
            address.setCareOfName(appointmentAddress.getCareof());
            address.setPinCode(postalAddress.getPinCode());
            address.setState(postalAddress.getState());
            address.setVTC(postalAddress.getVtc());
            address.setDistrict(postalAddress.getDistrict());
            address.setSubDistrict(postalAddress.getSubDistrict());
            PostOffice postOffice = new PostOffice();
            // This reads the VTC code back from the address after setVTC, so the two steps must
            // stay in this order.
            postOffice.setVTCCode(address.getVTCCode());
            postOffice.setPincode(address.getPinCode());
            postOffice.setVTCName(address.getVTC());
            List<PostOffice> options = null;

            // The pin code is read back from the address, so the lookup and parseInt are skipped
            // when that value is null or empty.
            if (!Strings.isNullOrEmpty(address.getPinCode())) {
                options = postOfficeDataService.findPostOffices(Integer.parseInt(address.getPinCode()), postalAddress.getVtc());
            }

            if (options != null && !options.isEmpty()) {
                // With several post offices, a "Select" entry is put first and no name is chosen.
                // With exactly one, it is picked directly and given a transliterated local name.
                if (options.size() > 1) {
                    PostOffice select = new PostOffice();
                    select.setName("Select");
                    options.add(0, select);
                } else {
                    postOffice.setName(options.get(0).getName());
                    postOffice.setLocaleName(getTransliteratedText(options.get(0).getName()));
                    address.getPinCodeDetail().setDefaultPoName(options.get(0).getName());
                }

                // The list, including the placeholder when one was added, becomes the choice list
                // for the address.
                address.getPinCodeDetail().setPostOfficeList(options);
            }

            // Set even when no post offices were found, in which case it carries only the VTC
            // code, PIN code and VTC name.
            address.setPostOffice(postOffice);
        }

        if (fieldsUpdateCount.getMobile().hasToBeUpdated()) {
            contact.setMandatory(true);
            contact.getMobile().setNumber(contactDetail.getMobile());
        }

        if (fieldsUpdateCount.getEmail().hasToBeUpdated()) {
            contact.setMandatory(true);
            contact.getEmail().setEmail(contactDetail.getEmail());
        }
    }

    @Override
    public void populateDocuments(AppointmentServiceProto.DocumentDetail documentDetail, String nationality) {
        try {
            // This rebuilds the proof document lists from nationality, the "UPDATE" or "NEW" mode,
            // and the age group already held in the personal details. The age group must therefore
            // be set before this runs.
            enrollmentService.populateProofDocuments(nationality, enrollmentService.isUpdateUC() ? "UPDATE" : "NEW", enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup().toString());
            FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

            // POB follows the DOB flag, POI the name flag and POA the address flag. POF and POR
            // depend instead on whether the resident is foreign or head of family.
            if (fieldsUpdateCount.getDob().hasToBeUpdated() && !Strings.isNullOrEmpty(documentDetail.getPob())) {
                enrollmentService.getReferences().getPob().setProofDocument(getProofDocument(DocumentType.POB, documentDetail.getPob()));
            }

            if (fieldsUpdateCount.getName().hasToBeUpdated() && !Strings.isNullOrEmpty(documentDetail.getPoi())) {
                enrollmentService.getReferences().getPoi().setProofDocument(getProofDocument(DocumentType.POI, documentDetail.getPoi()));
            }

            if (fieldsUpdateCount.getAddress().hasToBeUpdated() && !Strings.isNullOrEmpty(documentDetail.getPoa())) {
                enrollmentService.getReferences().getPoa().setProofDocument(getProofDocument(DocumentType.POA, documentDetail.getPoa()));
            }

            if (enrollmentService.isForeignResident() && !Strings.isNullOrEmpty(documentDetail.getPof())) {
                enrollmentService.getReferences().getPof().setProofDocument(getProofDocument(DocumentType.POF, documentDetail.getPof()));
            }

            if (enrollmentService.isHofEnrollment() && !Strings.isNullOrEmpty(documentDetail.getPor())) {
                enrollmentService.getReferences().getPor().setProofDocument(getProofDocument(DocumentType.POR, documentDetail.getPor()));
            }
        } catch (OnlineGatewayException e) {
            LOGGER.error("Error", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
        }
    }

    /**
     * Returns null when the service has no document of this type and name; callers store that null
     * as the proof document.
     */
    private ProofDocument getProofDocument(DocumentType documentType, String documentName) {
        Document document = documentService.getDocument(documentType, documentName);

        if (document == null) {
            return null;
        }

        return new ProofDocument(document.getDocumentId(), document.getDocumentName());
    }

    @Override
    public void populateForeignDetail(AppointmentServiceProto.ResidentForeignDetail appointmentForeignDetail) {

    }

    @Override
    public void populateHofDetail(AppointmentServiceProto.HofDetail hofDetail) {

    }

    /**
     * A null or empty list returns at once without resetting the current flags.
     */
    @Override
    public void setUpdateType(String types) {
        if (Strings.isNullOrEmpty(types)) {
            return;
        }

        // Tokens must match exactly, since case matters and nothing is trimmed. "NAME, DOB" flags
        // only the name, because " DOB" matches no case; unknown tokens are ignored.
        String typeList[] = types.split(",");
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        // The reset runs before any flag is set, so flags from an earlier call do not carry over.
        defaultUpdate(fieldsUpdateCount);

        for (String type : typeList) {
            switch (type) {
                case "NAME":
                    fieldsUpdateCount.getName().updateField(true);
                    break;

                case "DOB":
                    fieldsUpdateCount.getDob().updateField(true);
                    break;

                case "GENDER":
                    fieldsUpdateCount.getGender().updateField(true);
                    break;

                case "ADDRESS":
                    fieldsUpdateCount.getAddress().updateField(true);
                    break;

                case "MOBILE":
                    fieldsUpdateCount.getMobile().updateField(true);
                    break;

                case "EMAIL":
                    fieldsUpdateCount.getEmail().updateField(true);
                    break;

                case "BIOMETRIC":
                    fieldsUpdateCount.getBio().updateField(true);
                    break;

                case "REACTIVATE":
                    fieldsUpdateCount.getActivationAadhaar().updateField(true);
                    break;
            }
        }
    }

    /**
     * Sets name, DOB, gender, address, mobile and email to a limit that allows updates, with one
     * update availed out of a limit of one. Biometric and activation are reset through their own
     * no-argument setters.
     */
    private void defaultUpdate(FieldsUpdateCount fieldsUpdateCount) {
        CountLimit countLimit = new CountLimit();
        countLimit.setUpdateAllowed(true);
        countLimit.setUpdatesAvailed(1);
        countLimit.setUpdateAttemptLimit(1);
        fieldsUpdateCount.setName(countLimit);
        fieldsUpdateCount.setDob(countLimit);
        fieldsUpdateCount.setGender(countLimit);
        fieldsUpdateCount.setAddress(countLimit);
        fieldsUpdateCount.setMobile(countLimit);
        fieldsUpdateCount.setEmail(countLimit);
        fieldsUpdateCount.setBio();
        fieldsUpdateCount.setActivationAadhaar();
    }

    /**
     * "en_in" is matched ignoring case and returns the text as is; any other locale returns the
     * provider's output, trimmed.
     */
    private String getTransliteratedText(String text) {
        if (localeSpec.equalsIgnoreCase("en_in")) {
            return text;
        }

        return tlitProv.transliterate(text, localeSpec).trim();
    }
}
