/*
 * Keeps a review tab's HTML summary in step with the live enrollment model and decides when its
 * Next button may be pressed. The constructor registers change and validity listeners on the
 * demographic, appointment, photograph, biometric and reference models, then loadPage pushes the
 * current values through the same handlers once. Each handler formats values and writes them into
 * named placeholders through updateHtmlAt, with checkEmptyNull putting a grey "Not Given" marker
 * in place of missing text. The mode flags isNewEnrollmentUC, isUpdateUC and isBiometricUpdate
 * decide which placeholder set is filled and which sections must be valid. An
 * operator-confirmation callback sets a flag that locks navigation and changes where Next leads.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.github.jaiimageio.jpeg2000.impl.J2KImageReader;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;
import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.model.AadhaarNo;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.Appointment;
import in.gov.valberio.ec.service.enrollment.model.Biometrics;
import in.gov.valberio.ec.service.enrollment.model.Brn;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.ReferenceDocument;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ReviewTabViewPeerUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.lang.StringUtils;

/**
 * Controller for the review tab; it holds no copy of the enrollment data and reads everything from
 * enrollmentService, inherited from EnrollmentControllerBase, each time a handler runs.
 */
public class ReviewControllerUC extends EnrollmentControllerBase {

	/**
	 * View peer that supplies the buttons, the tabbed pane, the event context and the review panel
	 * whose placeholders every handler writes into.
	 */
	private final ReviewTabViewPeerUC viewPeerUC;

	/**
	 * Resource bundle used to look up the English and local-language resident-type labels.
	 */
	private final IResourceBundleContext enrolRbctx;
	/**
	 * False until the operator-confirmation callback fires; onNextButtonClick reads it to pick
	 * between the operator window and the acknowledgement slip.
	 */
	private boolean isoperatorConfirmed;

	/**
	 * Builds the controller for the given tab index and wires it to the model before showing
	 * current values.
	 */
	public ReviewControllerUC(final ReviewTabViewPeerUC viewPeerUC, final int tabIndex) {
		super(viewPeerUC.getLiteView(), viewPeerUC.getEnrollmentService(),
				REVIEW_TAB, tabIndex);

		// Both fields must be set before initView and loadPage, because every handler dereferences
		// viewPeerUC and onResidentialStatusChange uses enrolRbctx.
		this.viewPeerUC = viewPeerUC;
		enrolRbctx = viewPeerUC.getEnrolRbctx();

		// initView comes first so that the button state and the confirmation flag are reset before
		// loadPage renders the first snapshot.
		initView();
		loadPage();
	}

	/**
	 * Registers the button actions and model listeners; which listeners are attached depends on
	 * the enrollment mode and on which tabs FieldInfoUtils reports as required.
	 */
	private void initView() {
		addActionListener(viewPeerUC.getButtonPanel().nextButton, this::onNextButtonClick);
		addActionListener(viewPeerUC.getButtonPanel().previousButton, this::onPrevButtonClick);
		// The cancel listener is looked up in the event context on each click rather than stored,
		// so whatever is registered under "cancelDemo" at click time handles the event.
		viewPeerUC.getButtonPanel().cancelButton.addActionListener((actionEvent) -> {
			(viewPeerUC.getEvtCtxt().getEventListener("cancelDemo", ActionListener.class))
			.actionPerformed(actionEvent);
		});

		// Demographic listeners are attached only for a new enrollment or when the demographic tab
		// is required; otherwise these placeholders show only what loadPage wrote.
		if (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isDemographicTabRequired()) {
			enrollmentService.getDemoResidentialStatus().addChangeListener(this::onResidentialStatusChange);

			enrollmentService.getDemographics().getPersonalDetail().getName().addChangeListener(this::onNameChange);

			enrollmentService.getDemographics().getPersonalDetail().getApplicantGender()
			.addChangeListener(this::onGenderChange);

			enrollmentService.getDemographics().getPersonalDetail().getAgeDob().addChangeListener(this::onAgeDobChange);

			enrollmentService.getDemographics().getPersonalDetail().getAadhaarNumber()
			.addChangeListener(this::onAadhaarNumberChange);

			enrollmentService.getDemographics().getContact().addChangeListener(this::onContactChange);

			enrollmentService.getDemographics().getContact().getMobile().addChangeListener(this::onMobileNumberChange);

			enrollmentService.getDemographics().getContact().getEmail().addChangeListener(this::onEmailChange);

			enrollmentService.getDemographics().getBrnDetails().addChangeListener(this::onBRNDetailsChange);

			enrollmentService.getDemographics().getFatherDetail().addChangeListener(this::onFatherRelationChange);

			enrollmentService.getDemographics().getMotherDetail().addChangeListener(this::onMotherRelationChange);

			enrollmentService.getDemographics().getOtherDetail().addChangeListener(this::onGuardianRelationChange);

			// Every validity listener in this method feeds the same onValidityChange, which
			// rechecks all sections regardless of which one fired.
			enrollmentService.getDemographics().addValidityChangeListener(this::onValidityChange);
		}

		enrollmentService.getAppointment().addChangeListener(this::onAppointmentIdChange);
		// The callback takes no arguments; it only locks navigation and records that the operator
		// has confirmed.
		enrollmentService.operatorConfirmationListener(this::onOperatorConfirmation);
		// Adding listener for Face Capture
		enrollmentService.getPhotograph().getPhoto().addChangeListener(this::onBiometricChange);

		// The photograph validity listener is always attached, even when finger and iris listeners
		// are not.
		enrollmentService.getPhotograph().addValidityChangeListener(this::onValidityChange);

		// Finger and iris validity events are wired only in these modes, although onValidityChange
		// reads both sections' validity in every mode.
		if (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isFingerTabRequired() || FieldInfoUtils.isIrisTabRequired()) {
			enrollmentService.getFingerPrint().addValidityChangeListener(this::onValidityChange);
			enrollmentService.getIris().addValidityChangeListener(this::onValidityChange);
		}
		// Reference validity and document listeners share one condition, so the document
		// placeholders and the reference part of the Next check are wired together.
		boolean isRefrequired = (enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isReferenceTabRequired());
		if (isRefrequired){
			enrollmentService.getReferences().addValidityChangeListener(this::onValidityChange);

			// All five proof types go to one handler, which dispatches on the document's own type.
			enrollmentService.getReferences().getPob().addChangeListener(this::onDocumentChange);
			enrollmentService.getReferences().getPoi().addChangeListener(this::onDocumentChange);
			enrollmentService.getReferences().getPoa().addChangeListener(this::onDocumentChange);
			enrollmentService.getReferences().getPof().addChangeListener(this::onDocumentChange);
			enrollmentService.getReferences().getPor().addChangeListener(this::onDocumentChange);	
		}

		// Previous starts enabled, and the flag reset makes the first Next click open the operator
		// window instead of the slip.
		viewPeerUC.getButtonPanel().previousButton.setEnabled(true);
		isoperatorConfirmed=false;
	}

	/**
	 * Renders the current model state by calling the handlers directly, so the panel is filled
	 * even when no change event ever fires. The BRN, relative, mobile, email, document and photo
	 * placeholders are not touched here and are filled only when their listeners fire.
	 */
	public void loadPage() {

		onAadhaarNumberChange(enrollmentService.getDemoPersonalDetails().getAadhaarNumber());
		onNameChange(enrollmentService.getDemoPersonalDetails().getName());
		onGenderChange(enrollmentService.getDemoPersonalDetails().getApplicantGender());
		onAgeDobChange(enrollmentService.getDemoPersonalDetails().getAgeDob());
		onContactChange(enrollmentService.getDemoContactDetails());
		onResidentialStatusChange(enrollmentService.getDemoResidentialStatus());
		onAppointmentIdChange(enrollmentService.getAppointment());

		// Update mode also builds an update-type summary and per-field changed flags from
		// FieldsUpdateCount.
		if(enrollmentService.isUpdateUC()){
			StringBuilder updateType= new StringBuilder();

			FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

			// Each field marked for update is appended in a fixed order; for example, Name and
			// Mobile marked gives "Name, Mobile".
			if(fieldsUpdateCount.getName().hasToBeUpdated()){
				addUpdateToList(updateType, "Name");
			}
			if(fieldsUpdateCount.getGender().hasToBeUpdated()){
				addUpdateToList(updateType, "Gender");

			}
			if(fieldsUpdateCount.getDob().hasToBeUpdated()){
				addUpdateToList(updateType, "Age/DOB");

			}
			if(fieldsUpdateCount.getAddress().hasToBeUpdated()){
				addUpdateToList(updateType, "Address");

			}
			if (fieldsUpdateCount.getMobile().hasToBeUpdated()){
				addUpdateToList(updateType, "Mobile");

			}
			if (fieldsUpdateCount.getEmail().hasToBeUpdated()){
				addUpdateToList(updateType, "Email");

			}
			// The biometrics line always reads "Face, Finger and Iris" whenever a biometric update
			// is flagged, whichever modality was captured.
			if(enrollmentService.isBiometricUpdate()){
				addUpdateToList(updateType, "Biometrics");
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_BIOMETRICS_VALUE","Face, Finger and Iris");
			}
			// Extension wins when the activation flag is set and Aadhaar is active; an inactive
			// Aadhaar always shows reactivation; otherwise the field list gets " Update" appended,
			// so "Name, Mobile" becomes "Name, Mobile Update", and with no fields marked the text
			// is just " Update".
			if (fieldsUpdateCount.getActivationAadhaar().hasToBeUpdated()
					&& enrollmentService.isAadhaarActive()) {
				changeUpdateType("Extend Aadhaar");
			} else if (!enrollmentService.isAadhaarActive()) {
				changeUpdateType("Reactivation Aadhaar");
			} else {
				updateType.append(" Update");
				changeUpdateType(updateType.toString());
			}
			// These placeholders receive booleans rather than strings, so the panel can mark which
			// rows changed.
			viewPeerUC.getNewReviewPanel().updateHtmlAt("nameChanged",fieldsUpdateCount.getName().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("genderChanged",fieldsUpdateCount.getGender().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("ageDobChanged",fieldsUpdateCount.getDob().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("addressChanged",fieldsUpdateCount.getAddress().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("mobileChanged",fieldsUpdateCount.getMobile().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("emailChanged",fieldsUpdateCount.getEmail().hasToBeUpdated());
			viewPeerUC.getNewReviewPanel().updateHtmlAt("biometricsChanged",enrollmentService.isBiometricUpdate());
		}

	}

	/**
	 * Joins update names with ", " placed only before the second and later entries, so no leading
	 * or trailing separator appears.
	 */
	private void addUpdateToList(StringBuilder updateTypeList, String updateType) {
		if(updateTypeList.length()>0){
			updateTypeList.append(", ");
		}
		updateTypeList.append(updateType);
	}

	/**
	 * Shows resident type and nationality; an invalid status leaves the previous values on screen.
	 */
	private void onResidentialStatusChange(ResidentialStatus residentialStatus) {
		if (residentialStatus.isValid()) {

			// NRI is checked before foreign resident, so an enrollment flagged as both is shown as
			// NRI; anything else falls back to Indian resident.
			String type = enrollmentService.isNRIEnrolment() ? enrolRbctx
					.getMessage(LabelKeysDemoTab.NON_RESIDENT_INDIAN, new Object[0])
					: (enrollmentService.isForeignResident() ? enrolRbctx
							.getMessage(LabelKeysDemoTab.FOREIGN_NATIONAL_RESIDENT, new Object[0])
					: enrolRbctx
					.getMessage(LabelKeysDemoTab.INDIAN_RESIDENT, new Object[0]));
			// Picks the key for the local-language label; the NRI and Indian cases use literal
			// keys, while the foreign case uses the label enum's string form.
			final String locType = enrollmentService.isNRIEnrolment()
					? "label-tlit:demotab.non.resident.indian"
							: (enrollmentService.isForeignResident() ? LabelKeysDemoTab.FOREIGN_NATIONAL_RESIDENT.toString()
							: "label-tlit:demotab.indian.resident");

					viewPeerUC.getNewReviewPanel().updateHtmlAt("RESIDENT_TYPE_VALUE", checkEmptyNull(type));
					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_RESIDENT_TYPE_VALUE", checkEmptyNull(enrolRbctx.getLocaleMessage(locType, new Object[0])));

					// Nationality falls back in two steps: if the country is still "Select" the
					// foreign type name is used, and if that is also "Select" the text becomes
					// "INDIAN".
					String country = residentialStatus.getCountry().getCountryName();
					if (residentialStatus.getCountry().getCountryName().equalsIgnoreCase("Select")) {
						country = residentialStatus.getForeignType().getName();
					}
					country = country.equalsIgnoreCase("Select") ? "INDIAN" : country;

					// The key cell is always the fixed text "Country", so checkEmptyNull never
					// replaces it.
					viewPeerUC.getNewReviewPanel().updateHtmlAt("NATIONALITY_KEY", checkEmptyNull("Country"));
					viewPeerUC.getNewReviewPanel().updateHtmlAt("NATIONALITY_VALUE", checkEmptyNull(country));
		}
	}

	/**
	 * Writes the appointment ID only when the appointment is valid; an invalid one leaves the
	 * placeholder as it was.
	 */
	private void onAppointmentIdChange(Appointment appointment) {
		if (appointment.isValid()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("APPOINTMENT_LABEL_VALUE", checkEmptyNull(appointment.getAppointmentId()));
		}
	}

	/**
	 * Shows the recorded English and local names; update mode also shows the new names in the
	 * UPDATED_ placeholders.
	 */
	private void onNameChange(final Name name) {

		if (name.isValid()) {

			viewPeerUC.getNewReviewPanel().updateHtmlAt("NAME_VALUE", checkEmptyNull(name.english()));

			viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_NAME_VALUE", checkEmptyNull(name.local()));

			if (enrollmentService.isUpdateUC()) {
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_NAME_VALUE", checkEmptyNull(name.newEnglish()));
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_NAME_VALUE", checkEmptyNull(name.newNameLocal()));
			}

		}
	}

	/**
	 * Despite its name, ageGenderText holds only the display gender; new enrollments fill the
	 * plain placeholders and every other mode fills the UPDATED_ ones.
	 */
	private void onGenderChange(final ApplicantGender applicantGender) {
		if (applicantGender.isValid()) {

			final String ageGenderText =applicantGender.getDisplayGender().toString();

			if (enrollmentService.isNewEnrollmentUC()) {
				viewPeerUC.getNewReviewPanel().updateHtmlAt("GENDER_VALUE", checkEmptyNull(ageGenderText));

				viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_GENDER_VALUE", checkEmptyNull(applicantGender.getGenderLocal()));

			} else {
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_GENDER_VALUE", checkEmptyNull(ageGenderText));
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_GENDER_VALUE", checkEmptyNull(applicantGender.getGenderLocal()));
			}
		}
	}

	/**
	 * Both strings are built before the validity check; with formatted text F and age 24, the
	 * English form is "F(24 years)" and the local form "F(24)".
	 */
	private void onAgeDobChange(final AgeDob ageDob) {
		final StringBuilder ageDobString= new StringBuilder();
		ageDobString.append(ageDob.getAgeDobFormattedUC());
		ageDobString.append('(');
		ageDobString.append(ageDob.getAge().toString());
		ageDobString.append(" years)");

		final StringBuilder localAgeDobString= new StringBuilder();
		localAgeDobString.append(ageDob.getAgeDobFormattedUC());
		localAgeDobString.append('(');
		localAgeDobString.append(ageDob.getAge().toString());
		localAgeDobString.append(")");

		// Only a valid AgeDob is written, into the plain placeholders for a new enrollment and the
		// UPDATED_ ones otherwise.
		if (ageDob.isValid()) {
			if (enrollmentService.isNewEnrollmentUC()) {
				viewPeerUC.getNewReviewPanel().updateHtmlAt("AGE_DOB_VALUE", checkEmptyNull(String.valueOf(ageDobString)));
				viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_AGE_DOB_VALUE", checkEmptyNull(String.valueOf(localAgeDobString)));
			} else {
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_AGE_DOB_VALUE", checkEmptyNull(String.valueOf(ageDobString)));
				viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_AGE_DOB_VALUE", checkEmptyNull(String.valueOf(localAgeDobString)));
			}
		}
	}

	/**
	 * New enrollments get one placeholder per address field, while other modes get the whole
	 * address joined into one string; the foreign NRI layout replaces the Indian one whenever
	 * doesNriHaveForeignAddress holds.
	 */
	private void onContactChange(final Contact contact) {
		if (contact.isValid()) {
			if (enrollmentService.isNewEnrollmentUC()) {

				if (enrollmentService.doesNriHaveForeignAddress()) {

					ForeignNRI foreignNRIAddress = contact.getForeignNriAddress();

					viewPeerUC.getNewReviewPanel().updateHtmlAt("ADDRESS_ONE_VALUE", checkEmptyNull(foreignNRIAddress.getAddressOne()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("ADDRESS_TWO_VALUE", checkEmptyNull(foreignNRIAddress.getAddressTwo()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("ADDRESS_THREE_VALUE", checkEmptyNull(foreignNRIAddress.getAddressThree()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("ZIPCODE_VALUE", checkEmptyNull(foreignNRIAddress.getZipcode()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("COUNTRY_VALUE", checkEmptyNull(foreignNRIAddress.getCountry().getCountryName()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_ADDRESS_ONE_VALUE", checkEmptyNull(foreignNRIAddress.getLocalAddressOne()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_ADDRESS_TWO_VALUE", checkEmptyNull(foreignNRIAddress.getLocalAddressTwo()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_ADDRESS_THREE_VALUE", checkEmptyNull(foreignNRIAddress.getLocalAddressThree()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_ZIPCODE_VALUE", checkEmptyNull(foreignNRIAddress.getLocalZipcode()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_COUNTRY_VALUE", checkEmptyNull(foreignNRIAddress.getLocalCountry()));

				} else {
					final Address address = contact.getAddress();


					viewPeerUC.getNewReviewPanel().updateHtmlAt("CARE_OF_VALUE", checkEmptyNull(address.getCareOfName()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("STREET_ROAD_LANE_VALUE", checkEmptyNull(address.getStreet()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("VILLAGE_TOWN_CITY_VALUE", checkEmptyNull(address.getVTC()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("POSTOFFICE_VALUE", checkEmptyNull(address.getPoName()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("PINCODE_VALUE", checkEmptyNull(address.getPinCode()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", checkEmptyNull(address.getBuilding()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCALITY_VALUE", checkEmptyNull(address.getLocality()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LANDMARK_VALUE", checkEmptyNull(address.getLandmark()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("DISTRICT_VALUE", checkEmptyNull(address.getDistrict()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("STATE_VALUE", checkEmptyNull(address.getState()));


					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_CARE_OF_VALUE", checkEmptyNull(address.getCareOfNameLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_STREET_ROAD_LANE_VALUE", checkEmptyNull(address.getStreetLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_VILLAGE_TOWN_CITY_VALUE", checkEmptyNull(address.getVTCLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_POSTOFFICE_VALUE", checkEmptyNull(address.getPoNameLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_PINCODE_VALUE", checkEmptyNull(address.getPinCodeLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", checkEmptyNull(address.getBuildingLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_LOCALITY_VALUE", checkEmptyNull(address.getLocalityLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_LANDMARK_VALUE", checkEmptyNull(address.getLandmarkLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_DISTRICT_VALUE", checkEmptyNull(address.getDistrictLocal()));

					viewPeerUC.getNewReviewPanel().updateHtmlAt("LOCAL_STATE_VALUE", checkEmptyNull(address.getStateLocal()));

				}
			}
			else {
				// Update mode joins the foreign address with addAddressField, skipping empty parts
				// and ending each kept part with ", ".
				if (enrollmentService.doesNriHaveForeignAddress()) {

					ForeignNRI foreignNRI = contact.getForeignNriAddress();
					StringBuilder addressString = new StringBuilder();
					StringBuilder localAddressString = new StringBuilder();

					addAddressField(addressString, foreignNRI.getDisplayAddressOne());
					addAddressField(localAddressString, foreignNRI.getDisplayLocalAddressOne());

					addAddressField(addressString, foreignNRI.getDisplayAddressTwo());
					addAddressField(localAddressString, foreignNRI.getDisplayLocalAddressTwo());

					addAddressField(addressString, foreignNRI.getDisplayAddressThree());
					addAddressField(localAddressString, foreignNRI.getDisplayLocalAddressThree());

					// The local string reuses the English display zip code, since no local zip
					// getter is used in this branch.
					addAddressField(addressString, foreignNRI.getDisplayZipCode());
					addAddressField(localAddressString, foreignNRI.getDisplayZipCode());

					addAddressField(addressString, foreignNRI.getCountry().getCountryName());
					addAddressField(localAddressString, foreignNRI.getLocalCountry());

					viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_ADDRESS_VALUE", addressString.toString());
					viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_ADDRESS_VALUE", localAddressString.toString());

				} else {
					final Address address = contact.getAddress();
					StringBuilder addressString = new StringBuilder();
					StringBuilder localAddressString = new StringBuilder();

					// The care-of part is written as "careOf: name, " and only when a name is
					// present, so a relation with no name adds nothing.
					if (!Strings.isNullOrEmpty(address.getCareOfName())) {
						addressString.append(address.getCareOf());
						addressString.append(": ");
						addressString.append(address.getCareOfName());
						addressString.append(", ");
					}

					if (!Strings.isNullOrEmpty(address.getCareOfNameLocal())) {
						localAddressString.append(address.getCareOfLocal());
						localAddressString.append(": ");
						localAddressString.append(address.getCareOfNameLocal());
						localAddressString.append(", ");
					}

					addAddressField(addressString, address.getBuilding());
					addAddressField(localAddressString, address.getBuildingLocal());

					addAddressField(addressString, address.getStreet());
					addAddressField(localAddressString, address.getStreetLocal());

					addAddressField(addressString, address.getLocality());
					addAddressField(localAddressString, address.getLocalityLocal());

					addAddressField(addressString, address.getLandmark());
					addAddressField(localAddressString, address.getLandmarkLocal());

					addAddressField(addressString, address.getVTC());
					addAddressField(localAddressString, address.getVTCLocal());

					addAddressField(addressString, address.getDistrict());
					addAddressField(localAddressString, address.getDistrictLocal());

					addAddressField(addressString, address.getState());
					addAddressField(localAddressString, address.getStateLocal());

					// The pin code goes last with no separator and closes the string; building
					// "B", VTC "V" and pin "P" with the rest empty give "B, V, P". English uses
					// getPinCodeValue while local uses getPinCodeLocal.
					addressString.append(address.getPinCodeValue());
					localAddressString.append(address.getPinCodeLocal());

					viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_ADDRESS_VALUE", addressString.toString());
					viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_ADDRESS_VALUE", localAddressString.toString());
				}
			}

		}

		// Age/DOB is re-rendered after every contact event, valid or not, so a contact change also
		// refreshes the age line.
		onAgeDobChange(enrollmentService.getDemoPersonalDetails().getAgeDob());
	}

	/**
	 * Appends the value followed by ", ", skipping null or empty values so no doubled separators
	 * appear.
	 */
	private void addAddressField(StringBuilder stringBuilder, String fieldValue) {
		if (!Strings.isNullOrEmpty(fieldValue)) {
			stringBuilder.append(fieldValue);
			stringBuilder.append(", ");
		}
	}

	/**
	 * Fields are shown when BRN is not selected or is valid, so an unselected BRN still clears or
	 * refreshes the placeholders.
	 */
	private void onBRNDetailsChange(final Brn brnDetails) {

		if(!brnDetails.isSelected() || brnDetails.isValid()){

			String brnState="";
			// A state left at "Select" is treated as empty and shows the "Not Given" marker.
			if (!brnDetails.getBrnState().equals("Select")) {
				brnState = brnDetails.getBrnState();
			}
			viewPeerUC.getNewReviewPanel().updateHtmlAt("BRN_STATE_VALUE", checkEmptyNull(brnState));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("BRN_NUMBER_VALUE", checkEmptyNull(brnDetails.getBrnNumber()));

		}
	}

	/**
	 * Father, mother and guardian handlers have the same shape: an invalid relative leaves the old
	 * name and UID on screen.
	 */
	private void onFatherRelationChange(final RelativeDetail fatherDetails) {

		if (fatherDetails.isValid()) {

			viewPeerUC.getNewReviewPanel().updateHtmlAt("FATHER_NAME_VALUE", checkEmptyNull(fatherDetails.getName()));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("FATHER_UID_VALUE", checkEmptyNull(fatherDetails.getUid()));
		}
	}

	private void onMotherRelationChange(final RelativeDetail motherDetails) {

		if (motherDetails.isValid()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("MOTHER_NAME_VALUE", checkEmptyNull(motherDetails.getName()));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("MOTHER_UID_VALUE", checkEmptyNull(motherDetails.getUid()));
		}
	}

	private void onGuardianRelationChange(final RelativeDetail guardianDetails) {

		if (guardianDetails.isValid()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("GUARDIAN_NAME_VALUE", checkEmptyNull(guardianDetails.getName()));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("GUARDIAN_UID_VALUE", checkEmptyNull(guardianDetails.getUid()));
		}
	}

	/**
	 * Writes nothing outside update mode, so a call from elsewhere cannot show an update type on a
	 * new enrollment.
	 */
	private void changeUpdateType(String updateType) {
		if (enrollmentService.isUpdateUC()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATE_TYPE_VALUE", checkEmptyNull(updateType));
		}
	}

	/**
	 * The Aadhaar number placeholder is only filled in update mode; for a new enrollment it keeps
	 * whatever the panel template holds.
	 */
	private void onAadhaarNumberChange(final AadhaarNo aadhaarNo) {
		if (enrollmentService.isUpdateUC()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("AADHAAR_NUMBER_VALUE", checkEmptyNull(aadhaarNo.getAadhaarNumber()));
		}
	}

	/**
	 * The same number is written to both the English and the local placeholder, since a phone
	 * number has no local form here.
	 */
	private void onMobileNumberChange(Mobile mobile) {
		if (enrollmentService.isUpdateUC()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_MOBILE_VALUE", checkEmptyNull(mobile.number()));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_MOBILE_VALUE", checkEmptyNull(mobile.number()));
		}
	}

	/**
	 * As with mobile, the one email address fills both placeholders, and only in update mode.
	 */
	private void onEmailChange(Email email) {
		if (enrollmentService.isUpdateUC()) {
			viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_EMAIL_VALUE", checkEmptyNull(email.email()));
			viewPeerUC.getNewReviewPanel().updateHtmlAt("UPDATED_LOCAL_EMAIL_VALUE", checkEmptyNull(email.email()));
		}
	}

	/**
	 * Null and non-mandatory documents are ignored, so optional proofs never change the panel.
	 */
	private void onDocumentChange(final ReferenceDocument referenceDocument) {
		if (referenceDocument == null) {
			return;
		}

		final References references = enrollmentService.getReferences();
		if (!referenceDocument.isMandatory()) {
			return;
		}
		// The displayed name is read back from the references model by type, not from the event's
		// own document; a type outside these five changes nothing.
		switch (referenceDocument.getDocumentType()) {
		case POB:

			viewPeerUC.getNewReviewPanel().updateHtmlAt("POB_DOCUMENT_VALUE",
					documentNameForDisplay(references.getPob().getProof()));
			break;
		case POI:
			viewPeerUC.getNewReviewPanel().updateHtmlAt("POI_DOCUMENT_VALUE",
					documentNameForDisplay(references.getPoi().getProof()));
			break;
		case POF:
			viewPeerUC.getNewReviewPanel().updateHtmlAt("POF_DOCUMENT_VALUE",
					documentNameForDisplay(references.getPof().getProof()));
			break;
		case POA:
			viewPeerUC.getNewReviewPanel().updateHtmlAt("POA_DOCUMENT_VALUE",
					documentNameForDisplay(references.getPoa().getProof()));
			break;
		case POR:
			viewPeerUC.getNewReviewPanel().updateHtmlAt("POR_DOCUMENT_VALUE",
					documentNameForDisplay(references.getPor().getProof()));
			break;
		}
	}

	/**
	 * Turns a proof into display text: a null proof, or a name that is blank or "Select" in any
	 * letter case, gives plain "Not Given", not the grey marker from checkEmptyNull.
	 */
	private String documentNameForDisplay(final ProofDocument proofDocument) {
		if (proofDocument == null) {
			return "Not Given";
		} else {
			final String docName = proofDocument.getDocName();
			if (StringUtils.isBlank(docName) || StringUtils.equalsIgnoreCase(docName, "Select")) {
				return "Not Given";
			} else {
				return docName;
			}
		}
	}

	/**
	 * Only a face capture whose best-scoring attempt has an image is processed; other modalities
	 * leave IMAGE_BASE64 untouched.
	 */
	private void onBiometricChange(final Biometrics biometrics) {
		final CaptureModality captureModality = biometrics.getCaptureModality();
		String base64Image="";
		if (captureModality == CaptureModality.FACE && biometrics.getCaptureAttemptWithMaxScore() != null
				&& biometrics.getCaptureAttemptWithMaxScore().getImage() != null) {
			byte[] imageBytes = biometrics.getCaptureAttemptWithMaxScore().getImage().getImageData();
			try {
				// The JPEG 2000 reader from jai-imageio is built directly instead of looked up
				// through ImageIO, and only the first image, index 0, is decoded.
				ImageReader reader = new J2KImageReader(new J2KImageReaderSpi());
				try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(imageBytes))) {
					reader.setInput(input);
					BufferedImage jp2Image = reader.read(0);

					// Convert to JPEG
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// The image is re-encoded as JPEG and then Base64 text so the HTML panel can
					// embed it inline.
					ImageIO.write(jp2Image, "jpeg", outputStream);
					byte[] jpegBytes = outputStream.toByteArray();

					// Convert to Base64 string
					base64Image = Base64.getEncoder().encodeToString(jpegBytes);
				} finally {
					// The reader is disposed whether decoding succeeds or fails, and the input
					// stream is closed by try-with-resources.
					reader.dispose();
				}
			} catch (IOException e) {
				// On an IOException only a stack trace is printed, and base64Image stays empty.
				e.printStackTrace();
			}
			// Runs after the try block, so a failed decode writes an empty string and clears any
			// earlier photo.
			viewPeerUC.getNewReviewPanel().updateHtmlAt("IMAGE_BASE64", base64Image);
		}
	}

	/**
	 * Before confirmation, Next opens the window registered as "hID_Enrol_OSI_ShowWin"; after it,
	 * Next locks the tabs and Previous and fires the acknowledgement-slip listener.
	 */
	@Override
	public void onNextButtonClick(final ActionEvent actionEvent) {

		if(isoperatorConfirmed){
			viewPeerUC.getTabbedPane().setEnabled(false);
			viewPeerUC.getButtonPanel().previousButton.setEnabled(false);
			(viewPeerUC.getEvtCtxt().getEventListener("HID_ACK_SLIP_PANEL_DISPLAY", ActionListener.class))
			.actionPerformed(actionEvent);
		}else
		{
			(viewPeerUC.getEvtCtxt().getEventListener("hID_Enrol_OSI_ShowWin", ActionListener.class))
			.actionPerformed(actionEvent);
		}
	}
	/**
	 * Locks tab switching and Previous at once; the flag makes the next Next click go to the
	 * acknowledgement slip.
	 */
	private void onOperatorConfirmation() {
		viewPeerUC.getTabbedPane().setEnabled(false);
		viewPeerUC.getButtonPanel().previousButton.setEnabled(false);
		isoperatorConfirmed=true;
	}

	/**
	 * The reporting section's own flag is ANDed with the current validity of the sections each
	 * mode needs: a new enrollment needs all five, a biometric update skips references, and an
	 * update skips photo, finger and iris.
	 */
	private void onValidityChange(final boolean valid) {
		boolean isEnrollmentValid = valid
				&& enrollmentService.getDemographics().isValid()
				&& enrollmentService.getReferences().isValid()
				&& enrollmentService.getPhotograph().isValid()
				&& enrollmentService.getFingerPrint().isValid()
				&& enrollmentService.getIris().isValid();

		boolean isBioUpdateValid = valid
				&& enrollmentService.getDemographics().isValid()
				&& enrollmentService.getPhotograph().isValid()
				&& enrollmentService.getFingerPrint().isValid()
				&& enrollmentService.getIris().isValid();

		boolean isDemoUpdateValid = valid
				&& enrollmentService.getDemographics().isValid()
				&& enrollmentService.getReferences().isValid();

		// Branches are tried in order, and the first whose mode flag and predicate both hold
		// enables Next; for example, a biometric update with invalid references but valid
		// demographics, photo, finger and iris still enables it.
		boolean enabled = false;
		if (enrollmentService.isNewEnrollmentUC() && isEnrollmentValid) {
			enabled = true;
		} else if (enrollmentService.isBiometricUpdate() && isBioUpdateValid) {
			enabled = true;
		} else if (enrollmentService.isUpdateUC() && isDemoUpdateValid) {
			enabled = true;
		}
		viewPeerUC.getButtonPanel().nextButton.setEnabled(enabled);
		// Previous is enabled on every validity event, including events after operator
		// confirmation has disabled it.
		viewPeerUC.getButtonPanel().previousButton.setEnabled(true);
	}
	/**
	 * Only null or empty text gets the grey italic marker; whitespace-only text passes through
	 * unchanged because Strings.isNullOrEmpty does not trim.
	 */
	private String checkEmptyNull(String text) {
		if(Strings.isNullOrEmpty(text)) {
			return "<i style=\"color: grey;\">Not Given</i>";
		}
		return text;
	}
}
