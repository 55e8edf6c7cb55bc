/*
 * Copies demographic data held in enrollment model objects into the form panels of a demographics
 * tab, and in places writes derived values back into the model. The constructor looks up each
 * panel once from the view peer, and every populate method then works on those same instances.
 * populatePersonalDetails fills name, gender, age or date of birth and their confirmation fields,
 * then refreshes the basic-detail controller. populateContactDetails fills either a local or a
 * foreign NRI address, then refreshes the contact controller. The remaining public methods fill
 * the appointment id, the nationality lists, the head-of-family relative fields, and the mobile
 * and email fields.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantConfirmGender;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.ConfirmDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.NationalityTypes;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.isd.IISDService;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.AppointmentPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.GenderPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.RelativeDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.ResidentPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;

public class PopulateDemoUC {

	/**
	 * Every field is set once in the constructor, and the class keeps no other state.
	 */
	private final PersonalDetailPanel personalDetailPanel;
	private final AppointmentPanel appointmentPanel;
	private final ContactDetailPanel contactDetailPanel;
	private final BasicDetailControllerUC basicController;
	private final ContactDetailControllerUC contactController;
	private final RelativeDetailPanel relativeDetailPanel;
	private final ResidentPanel residentPanel;

	/**
	 * The view peer's basic detail panel is dereferenced twice here, so it must be non-null when
	 * this object is built.
	 */
	public PopulateDemoUC(DemographicsTabViewPeerUC viewPeerUC, BasicDetailControllerUC basicController,
			ContactDetailControllerUC contactController) {
		this.personalDetailPanel = viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
		this.contactDetailPanel = viewPeerUC.getContactDetailPanel();
		this.relativeDetailPanel = viewPeerUC.getRelativeDetailPanel();
		this.basicController = basicController;
		this.contactController = contactController;
		this.residentPanel = viewPeerUC.getResidentPanel();
		this.appointmentPanel = viewPeerUC.getBasicDetailPanel().getAppointmentPanel();
	}

	/**
	 * The basic-detail controller is updated last, after every name, gender and age field has been
	 * written, so it reads the populated values.
	 */
	public void populatePersonalDetails(PersonalDetail demoPersonalDetails) {

		Name name = demoPersonalDetails.getName();
		personalDetailPanel.getNameField().setText(name.english());
		personalDetailPanel.getLocalName().setText(name.local());

		populateGender(demoPersonalDetails);
		populateConfirmGender(demoPersonalDetails);
		populateAgeDob(demoPersonalDetails);
		populateConfirmDob(demoPersonalDetails);
		basicController.updateBasicDetailField();
	}

	/**
	 * A null or empty id leaves whatever is already in the text field, rather than clearing it.
	 */
	public void populateAppointmentId(String appointmentId) {
		if (!Strings.isNullOrEmpty(appointmentId)) {
			appointmentPanel.getAppointmentTextField().setText(appointmentId);
		}
	}

	/**
	 * The status is applied only when a "Select" entry already exists. On the first call the
	 * placeholder is inserted at index 0 and selected, and the status's foreign type is ignored.
	 * On a later call, the existing placeholder lets the real value be selected.
	 */
	public void populateForeignNationality(ResidentialStatus residentialStatus) {
		if (!residentPanel.nationalityExists(residentPanel.getForeignType(), "Select")) {
			residentPanel.getForeignType().insertItemAt(new NationalityTypes("", "Select"), 0);
			residentPanel.getForeignType().setSelectedIndex(0);
		} else {
			residentPanel.getForeignType().setSelectedItem(residentialStatus.getForeignType());
		}
		// The country list follows the same rule: if the placeholder is missing, it is inserted
		// and selected instead of the status's country.
		if (!residentPanel.countryExists(residentPanel.getNationalityList(), "Select")) {
			residentPanel.getNationalityList().insertItemAt(new Country("Select", ""), 0);
			residentPanel.getNationalityList().setSelectedIndex(0);
		} else {
			residentPanel.getNationalityList().setSelectedItem(residentialStatus.getCountry());
		}
	}

	/**
	 * Copies the head-of-family name and uid into whichever relative fields match the relation
	 * type, on the panel and in the model, and marks that model detail as head of family. Any
	 * other relation type changes nothing, and a null relation type makes the switch throw
	 * NullPointerException.
	 */
	public void populateHofDetails(EnrollmentService enrollmentService) {

		switch (enrollmentService.getDemographics().getOtherDetail().getRelationType()) {
			case FATHER:
				relativeDetailPanel.getFatherName().setText(enrollmentService.getHofName());
				relativeDetailPanel.getFatherUID().setValue(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getFatherDetail().setUid(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getFatherDetail().setName(enrollmentService.getHofName());
				enrollmentService.getDemographics().getFatherDetail().setHOF(true);
				break;
			case MOTHER:
				relativeDetailPanel.getMotherName().setText(enrollmentService.getHofName());
				relativeDetailPanel.getMotherUID().setValue(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getMotherDetail().setUid(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getMotherDetail().setName(enrollmentService.getHofName());
				enrollmentService.getDemographics().getMotherDetail().setHOF(true);
				break;
			case LEGAL_GUARDIAN:
				relativeDetailPanel.getOtherName().setText(enrollmentService.getHofName());
				relativeDetailPanel.getOtherUID().setValue(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getOtherDetail().setUid(enrollmentService.getHofUid());
				enrollmentService.getDemographics().getOtherDetail().setName(enrollmentService.getHofName());
				enrollmentService.getDemographics().getOtherDetail().setHOF(true);
				break;
			default:
				break;
		}
	}

	/**
	 * If the default-select entry is missing, it is inserted at index 0, so index 0 can stand for
	 * "no gender given".
	 */
	private void populateGender(PersonalDetail demoPersonalDetails) {
		ApplicantGender gender = demoPersonalDetails.getApplicantGender();
		GenderPanel genderPanel = personalDetailPanel.getGenderPanel();
		if (!genderPanel.itemExists(genderPanel.getGenderField(), Gender.getDefaultSelect())) {
			genderPanel.getGenderField().insertItemAt(Gender.getDefaultSelect(), 0);
		}
		// Only a given gender is copied as text into the local gender field, and a NOT_GIVEN
		// gender leaves that field untouched.
		if (gender.getDisplayGender() == Gender.NOT_GIVEN) {
			genderPanel.getGenderField().setSelectedIndex(0);
		} else {
			genderPanel.getGenderField().setSelectedItem(gender.getDisplayGender());
			personalDetailPanel.getLocalGender().setText(gender.getDisplayGender().toString());
		}
	}

	private void populateConfirmGender(PersonalDetail demoPersonalDetails) {
		ApplicantConfirmGender gender = demoPersonalDetails.getApplicantConfirmGender();
		GenderPanel genderPanel = personalDetailPanel.getGenderPanel();
		// Uses the same placeholder rule as populateGender, but nothing is mirrored into a local
		// field.
		if (!genderPanel.itemExists(genderPanel.getConfirmGenderField(), Gender.getDefaultSelect())) {
			genderPanel.getConfirmGenderField().insertItemAt(Gender.getDefaultSelect(), 0);
		}
		if (gender.getDisplayGender() == Gender.NOT_GIVEN) {
			genderPanel.getConfirmGenderField().setSelectedIndex(0);
		} else {
			genderPanel.getConfirmGenderField().setSelectedItem(gender.getDisplayGender());
		}
	}

	private void populateAgeDob(PersonalDetail demoPersonalDetails) {

		AgeDob ageDob = demoPersonalDetails.getAgeDob();
		// The formatted date is used only when DOB is selected and the day does not print as "-1".
		// For example, day 5, month 3 and year 1990 give "5-3-1990", with no padding added here.
		// In every other case the age field gets the age instead.
		if (ageDob.isDobSelected() && !ageDob.getDayForDisplay().toString().equals("-1")) {
			personalDetailPanel.getDobField()
					.setText(ageDob.getDayForDisplay().toString() + "-" + ageDob.getMonthForDisplay().toString() + "-"
							+ ageDob.getYearForDisplay().toString());
		} else {
			personalDetailPanel.getAgeField().setText(ageDob.getAge().toString());
		}
		updateLocalAgeField(demoPersonalDetails);
	}

	private void updateLocalAgeField(PersonalDetail demoPersonalDetails) {
		AgeDob ageDob = demoPersonalDetails.getAgeDob();
		// The local age text is rewritten when DOB is not selected, or when the value is valid,
		// mandatory and non-empty. For example, a valid age of 30 gives "30 years", and an invalid
		// one gives just "years".
		if (!ageDob.isDobSelected() || (ageDob.isValid() && ageDob.isMandatory() && !ageDob.isEmpty())) {
			int age = ageDob.getAge();
			String locText = ageDob.isValid() ? age + " years" : "years";
			personalDetailPanel.getLocalAge().setText(locText);
		} else {
			// An invalid DOB clears the local age. A valid DOB that is not mandatory, or is empty,
			// keeps the existing text.
			if (!ageDob.isValid()) {
				personalDetailPanel.getLocalAge().setText("");
			}
		}
		// Whatever the local age field shows after the branches above is stored back into the
		// model, including text that was left unchanged.
		ageDob.setAgeDobLocal(personalDetailPanel.getLocalAge().getText());
	}

	private void populateConfirmDob(PersonalDetail demoPersonalDetails) {

		ConfirmDob confirmDob = demoPersonalDetails.getConfirmDob();
		// Uses the same choice between date and age as populateAgeDob, but for the confirmation
		// fields, and no local text is set.
		if (confirmDob.isDobSelected() && !confirmDob.getDayForDisplay().toString().equals("-1")) {
			personalDetailPanel.getConfirmDobField()
					.setText(confirmDob.getDayForDisplay().toString() + "-" + confirmDob.getMonthForDisplay().toString()
							+ "-" + confirmDob.getYearForDisplay().toString());
		} else {
			personalDetailPanel.getConfirmAgeField().setText(confirmDob.getAge().toString());
		}

	}

	/**
	 * The flag decides which address form is filled. The field-state update runs after either
	 * branch, so it sees the new address.
	 */
	public void populateContactDetails(Contact demoContactDetails, boolean isNriForeignAddress) {
		if (!isNriForeignAddress) {
			populateAddress(demoContactDetails);
		} else {
			populateNRIAddress(demoContactDetails);
		}

		contactController.updateAddressFieldState();

	}

	private void populateAddress(Contact demoContactDetails) {
		Address address = demoContactDetails.getAddress();
		contactDetailPanel.setAddressFields(address);
	}

	private void populateNRIAddress(Contact demoContactDetails) {
		ForeignNRI foreignNRIAddress = demoContactDetails.getForeignNriAddress();
		contactDetailPanel.setNRIForeignAddressFields(foreignNRIAddress);
	}

	/**
	 * The mobile text field and the ISD list end up disabled whenever the mobile number is empty
	 * or not.
	 */
	public void populateMobileEmailDetails(Contact demoContactDetails, IISDService iisdService) {
		Mobile mobile = demoContactDetails.getMobile();
		Email email = demoContactDetails.getEmail();
		// An empty number marks the mobile as unverified and disables the OTP button.
		if (mobile.getNumberForDisplay().isEmpty()) {
			mobile.setMobileVerified(false);
			contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(false);
			contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(false);
			contactDetailPanel.getMobilePanel().getIsdList().setEnabled(false);
		} else {
			// Verified and OTP-enabled are opposites. When the mobile's ISD code equals the
			// default one (ignoring case), verified is false and the OTP button is enabled; any
			// other code gives verified true with the button disabled.
			mobile.setMobileVerified(!iisdService.getDefaultSelect().getISDCode().equalsIgnoreCase(mobile.isdCode()));
			contactDetailPanel.getMobilePanel().getMobileTextField().setText(mobile.getNumberForDisplay());
			contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(false);
			contactDetailPanel.getMobilePanel().getIsdList().setText(mobile.isdCode());
			contactDetailPanel.getMobilePanel().getIsdList().setEnabled(false);
			contactDetailPanel.getMobilePanel().getGenerateOtpButton()
					.setEnabled(iisdService.getDefaultSelect().getISDCode().equalsIgnoreCase(mobile.isdCode()));
		}
		// An empty email is stored as "" in the model and disables both the field and its OTP
		// button.
		if (email.getEmailForDisplay().isEmpty()) {
			email.setEmailVerified(false);
			demoContactDetails.getEmail().setEmail("");
			contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(false);
			contactDetailPanel.getEmailPanel().getGenerateOtpButton().setEnabled(false);
		} else {
			// A non-empty email is always marked unverified and shown read-only, and its OTP
			// button state is left unchanged.
			email.setEmailVerified(false);
			contactDetailPanel.getEmailPanel().getEmailTextField().setText(email.getEmailForDisplay());
			contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(false);
		}
	}

}
