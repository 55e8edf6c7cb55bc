/*
 * Copies resident data from appointment protobuf messages into the enrollment model held by
 * EnrollmentService, writing both the English values and local-script values from a
 * transliteration provider chosen once in the constructor. Personal, contact, head-of-family,
 * foreign and document data each have their own populate method, and each edits the service's
 * shared model objects in place rather than returning anything. Head-of-family and foreign data
 * are applied only when the matching enrollment flag is set, and some proof types depend on those
 * flags too. Contact data resolves pincode and VTC through the pincode service to fill state,
 * district and post office. populateDocuments reads the age group from the same age/DOB object
 * that populatePersonalDetail fills.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import com.google.common.base.Strings;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.Document;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.IDocumentService;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * It is responsible for setting demographics data, its local language data to
 * the enrollment model.
 */
public class AppointmentServiceEnrol implements IAppointmentService {

	private static final Logger LOGGER = LoggerFactory.getLogger(AppointmentServiceEnrol.class);

	/**
	 * Owner of the enrollment model; every populate method reads its flags and writes into its
	 * detail objects.
	 */
	private final EnrollmentService enrollmentService;
	private final IPinCodeService postOfficeDataService;
	private final IDocumentService documentService;

	private final ITransliterationProvider tlitProv;
	/**
	 * Locale used for every transliteration; when it equals "en_in" (ignoring case) text is copied
	 * unchanged.
	 */
	private final String localeSpec;

	public AppointmentServiceEnrol(EnrollmentService enrollmentService, IPinCodeService postOfficeDataService,
			IDocumentService documentService, IUIPreference pref) {
		this.enrollmentService = enrollmentService;
		this.postOfficeDataService = postOfficeDataService;
		this.documentService = documentService;
		this.localeSpec = pref.getTransliterationLocale("hi_in");
		// The provider is looked up once for this locale and reused for every field transliterated
		// by this instance.
		this.tlitProv = TransliterationManager.getInst().getTransliterationProvider(localeSpec);
	}

	@Override
	public void populatePersonalDetail(AppointmentServiceProto.ResidentBasicDetail residentBasicDetail) {
		// The returned detail object is modified directly, so the changes land in the enrollment
		// service's model.
		PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();

		personalDetail.setMandatory(true);

		personalDetail.setFullName(residentBasicDetail.getName());
		personalDetail.setFullNameLocal(getTransliteratedText(residentBasicDetail.getName()));

		personalDetail.setApplicantGender(residentBasicDetail.getGender());
		personalDetail.setApplicantConfirmGender(residentBasicDetail.getGender());

		personalDetail.setGenderLocal(getTransliteratedText(residentBasicDetail.getGender()));
 		personalDetail.setConfirmGenderLocal(getTransliteratedText(residentBasicDetail.getGender()));

		// The date is split on "-"; for example "1990-07-15" gives [1990, 07, 15], and the local
		// form below becomes "15/07/1990".
		String[] dob = residentBasicDetail.getDob().split("-");
		personalDetail.setAadhaarNumber(residentBasicDetail.getUid());

		// Each flag is set on its own by a case-insensitive match against one age group name, so
		// an empty or unknown age group leaves all three false.
		enrollmentService.setChildEnrollment(AgeGroup.BELOW5.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));
		enrollmentService.setMinorEnrollment(AgeGroup.BETWEEN5TO18.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));
		enrollmentService.setAdultEnrollment(AgeGroup.ABOVE18.toString().equalsIgnoreCase(residentBasicDetail.getAgeGroup()));

		// A DOB with fewer than three parts leaves both DOB fields as they were.
		if (dob.length > 2) {
			personalDetail.getAgeDob().setDobSelected(true);
			personalDetail.getConfirmDob().setDobSelected(true);

			personalDetail.getAgeDob().setDob(dob[2], dob[1], dob[0]);
			personalDetail.getConfirmDob().setDob(dob[2], dob[1], dob[0]);

			personalDetail.getAgeDob().setAgeDobLocal(dob[2] + "/" + dob[1] + "/" + dob[0]);
			personalDetail.getConfirmDob().setAgeDobLocal(dob[2] + "/" + dob[1] + "/" + dob[0]);
		}
	}

	@Override
	public void populateContactDetail(AppointmentServiceProto.ContactDetail contactDetail) {
		// The contact detail object is shared with the enrollment model and filled in place.
		Contact contact = enrollmentService.getDemoContactDetails();
		contact.setMandatory(true);
		contact.getMobile().setNumber(contactDetail.getMobile());
		contact.getEmail().setEmail(contactDetail.getEmail());
		Address address = contact.getAddress();
		AppointmentServiceProto.Address appointmentAddress = contactDetail.getAddress();

		PostalAddress postalAddress = PostalAddress.EMPTY_POSTAL_ADDRESS;
		// Integer.parseInt throws NumberFormatException on an empty or non-numeric pincode, and
		// nothing here catches it. The first postal address whose VTC value equals the appointment
		// VTC exactly, case included, is used; with no match the empty postal address stays.
		Optional<PostalAddress> addressOpt = postOfficeDataService
				.findByPinCode(Integer.parseInt(appointmentAddress.getPincode()), false).stream()
				.filter(f -> f.getVtc().getAddressValue().equals(appointmentAddress.getVtc())).findFirst();
		if (addressOpt.isPresent()) {
			postalAddress = addressOpt.get();
		}
		address.setStreet(appointmentAddress.getStreet());
		address.setBuilding(appointmentAddress.getBuilding());
		address.setLandmark(appointmentAddress.getLandmark());
		address.setCareOfName(appointmentAddress.getCareof());

		// State, VTC, district and sub-district come from the lookup, not the appointment, so they
		// are filled from the empty postal address when no VTC matched.
		address.setPinCode(postalAddress.getPinCode());
		address.setState(postalAddress.getState());
		address.setVTC(postalAddress.getVtc());
		address.setDistrict(postalAddress.getDistrict());
		address.setSubDistrict(postalAddress.getSubDistrict());
		// The post office is built from the address values just set, so it follows the lookup
		// result.
		PostOffice postOffice = new PostOffice();
		postOffice.setVTCCode(address.getVTCCode());
		postOffice.setPincode(address.getPinCode());
		postOffice.setVTCName(address.getVTC());

		// An empty pincode, as with the empty postal address, skips the post office lookup and
		// leaves options null.
		List<PostOffice> options = Strings.isNullOrEmpty(address.getPinCode()) ? null
				: postOfficeDataService.findPostOffices(Integer.parseInt(address.getPinCode()), postalAddress.getVtc());

		if (options != null && !options.isEmpty()) {
			// With several post offices a "Select" entry is inserted at index 0 and no name is
			// set, so the user must choose; this call to add needs the list returned by
			// findPostOffices to be modifiable.
			if (options.size() > 1) {
				PostOffice select = new PostOffice();
				select.setName("Select");
				options.add(0, select);
			} else {
				// With exactly one post office its name becomes both the post office name and the
				// default post office name, with a transliterated locale name.
				postOffice.setName(options.get(0).getName());
				postOffice.setLocaleName(getTransliteratedText(options.get(0).getName()));
				address.getPinCodeDetail().setDefaultPoName(options.get(0).getName());
				postOffice.setLocaleName(getTransliteratedText(options.get(0).getName()));
			}
			address.getPinCodeDetail().setPostOfficeList(options);
		}

		// Local fields are transliterated from the address values after the lookup, so they match
		// what was stored above.
		address.setStreetLocal(getTransliteratedText(address.getStreet()));
		address.setBuildingLocal(getTransliteratedText(address.getBuilding()));
		address.setLandmarkLocal(getTransliteratedText(address.getLandmark()));
		address.setCareOfNameLocal(getTransliteratedText(address.getCareOf()));

		address.setDistrictLocal(getTransliteratedText(address.getDistrict()));
		address.setStateLocal(getTransliteratedText(address.getState()));

		address.setPinCodeLocal(getTransliteratedText(address.getPinCode()));
		address.setVTCLocal(getTransliteratedText(address.getVTC()));

		address.setPostOffice(postOffice);
	}

	@Override
	public void populateHofDetail(AppointmentServiceProto.HofDetail hofDetail) {
		// Outside head-of-family enrollment the method returns at once and changes nothing.
		if (!enrollmentService.isHofEnrollment()) {
			return;
		}
		enrollmentService.setHofUid(hofDetail.getHofUid());
		enrollmentService.setHofName(hofDetail.getHofName());
		enrollmentService.getDemographics().getOtherDetail().setHOF(true);
		enrollmentService.getDemographics().getOtherDetail().setName(hofDetail.getHofName());
		// Relation strings match exactly and case-sensitively; any other value, such as "father",
		// becomes LEGAL_GUARDIAN.
		switch (hofDetail.getHofRelation()) {
		case "Father":
			enrollmentService.getDemographics().getOtherDetail().setRelationType(RelationshipType.FATHER);
			break;
		case "Mother":
			enrollmentService.getDemographics().getOtherDetail().setRelationType(RelationshipType.MOTHER);
			break;
		default:
			enrollmentService.getDemographics().getOtherDetail().setRelationType(RelationshipType.LEGAL_GUARDIAN);
			break;
		}

	}

	@Override
	public void setUpdateType(String types) {
	}

	@Override
	public void populateForeignDetail(AppointmentServiceProto.ResidentForeignDetail appointmentForeignDetail) {
		// Non-foreign residents get no foreign detail at all.
		if (!enrollmentService.isForeignResident()) {
			return;
		}
		// Each date's three parts are reordered as [2]-[0]-[1]; for example "03-25-2020" becomes
		// "2020-03-25". A date with fewer than three parts leaves its field as it was.
		String[] poiIssueDate = appointmentForeignDetail.getPoiIssueDate().split("-");
		String[] poiExpiryDate = appointmentForeignDetail.getPoiExpiryDate().split("-");
		String[] pofIssueDate = appointmentForeignDetail.getPofIssueDate().split("-");
		String[] pofExpiryDate = appointmentForeignDetail.getPofExpiryDate().split("-");

		ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
		if (poiIssueDate.length > 2) {
			foreignDetail.setIssueDate(poiIssueDate[2] + "-" + poiIssueDate[0] + "-" + poiIssueDate[1]);
		}

		if (poiExpiryDate.length > 2) {
			foreignDetail.setExpiryDate(poiExpiryDate[2] + "-" + poiExpiryDate[0] + "-" + poiExpiryDate[1]);
		}

		foreignDetail.setDocNo(appointmentForeignDetail.getPoiDocumentNumber());

		if (pofIssueDate.length > 2) {
			foreignDetail.setVisaIssueDate(pofIssueDate[2] + "-" + pofIssueDate[0] + "-" + pofIssueDate[1]);
		}

		if (pofExpiryDate.length > 2) {
			foreignDetail.setVisaExpiryDate(pofExpiryDate[2] + "-" + pofExpiryDate[0] + "-" + pofExpiryDate[1]);
		}

		foreignDetail.setVisaNo(appointmentForeignDetail.getPofDocumentNumber());

		// The country is matched by name, ignoring case, and the first match wins; its listed name
		// and code are stored, and with no match the country stays unchanged.
		Optional<CountryList> countryLists = Arrays.stream(documentService.getCountryList())
				.filter(countryList -> countryList.getCountryName().equalsIgnoreCase(appointmentForeignDetail.getCountry()))
				.findFirst();
		if (countryLists.isPresent()) {
			Country country = new Country(countryLists.get().getCountryName(), countryLists.get().getCountryCode());
			enrollmentService.getDemoResidentialStatus().setCountry(country);
		}
	}

	@Override
	public void populateDocuments(AppointmentServiceProto.DocumentDetail documentDetail, String nationality) {
		try {
 			// Proof documents are first populated for the nationality, the "UPDATE" or "NEW" mode
 			// and the age group, before the individual proofs are set below.
 			enrollmentService.populateProofDocuments(nationality, enrollmentService.isUpdateUC() ? "UPDATE" : "NEW",
					enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup().toString());
 			// A proof is set only when its document name is non-empty.
 			if (!Strings.isNullOrEmpty(documentDetail.getPob())) {
				enrollmentService.getReferences().getPob()
						.setProofDocument(getProofDocument(DocumentType.POB, documentDetail.getPob()));
			}
			// POI and POA are set only outside head-of-family enrollment, POF only for foreign
			// residents, and POR only for head-of-family enrollment.
			if (!enrollmentService.isHofEnrollment() && !Strings.isNullOrEmpty(documentDetail.getPoi())) {
				enrollmentService.getReferences().getPoi()
						.setProofDocument(getProofDocument(DocumentType.POI, documentDetail.getPoi()));
			}
			if (!enrollmentService.isHofEnrollment() && !Strings.isNullOrEmpty(documentDetail.getPoa())) {
				enrollmentService.getReferences().getPoa()
						.setProofDocument(getProofDocument(DocumentType.POA, documentDetail.getPoa()));
			}
			if (enrollmentService.isForeignResident() && !Strings.isNullOrEmpty(documentDetail.getPof())) {
				enrollmentService.getReferences().getPof()
						.setProofDocument(getProofDocument(DocumentType.POF, documentDetail.getPof()));
			}
			if (enrollmentService.isHofEnrollment() && !Strings.isNullOrEmpty(documentDetail.getPor())) {
				enrollmentService.getReferences().getPor()
						.setProofDocument(getProofDocument(DocumentType.POR, documentDetail.getPor()));
			}
		} catch (OnlineGatewayException e) {
			// If an OnlineGatewayException is thrown anywhere in the block, the proofs after that
			// point are not set; the error is logged and sent to telemetry with its error code.
			LOGGER.error("Error : ", e);
			TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode(), new String[0]);
		}
	}

	/**
	 * Returns null when the document service finds no matching document, and that null is passed
	 * on to setProofDocument.
	 */
	private ProofDocument getProofDocument(DocumentType documentType, String documentName) {
		Document document = documentService.getDocument(documentType, documentName);
		if (document == null) {
			return null;
		}
		return new ProofDocument(document.getDocumentId(), document.getDocumentName());
	}

	private String getTransliteratedText(String text) {
		if (localeSpec.equalsIgnoreCase("en_in")) {
			return text;
		} else {
			// Transliterated output is trimmed, while English input is returned unchanged and
			// untrimmed.
			return tlitProv.transliterate(text, localeSpec, new TransliterationHints[0]).trim();
		}
	}

}
