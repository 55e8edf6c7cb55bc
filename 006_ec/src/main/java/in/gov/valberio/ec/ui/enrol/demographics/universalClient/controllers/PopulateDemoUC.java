/*
 * Copies a previously captured demographic record into the enrolment form's widgets so the
 * operator sees it pre-filled, and in a few places writes derived values back into the model. The
 * constructor takes the personal, contact and relative panels from the view peer once. The public
 * populate methods then set text, selections and enabled flags on those panels. Each ends by
 * calling the matching controller so it can recompute dependent field state from the filled
 * widgets. populateHofDetails also copies the head-of-family name and UID into the relationship
 * chosen on the demographics model.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantConfirmGender;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.ConfirmDob;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.isd.IISDService;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.GenderPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.RelativeDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.viewPeer.DemographicsTabViewPeerUC;

public class PopulateDemoUC {

    /**
     * Panel references are taken from the view peer at construction, so the peer must have built
     * its panels before this object is created.
     */
    private final PersonalDetailPanel personalDetailPanel;
    private final ContactDetailPanel contactDetailPanel;
    private final BasicDetailControllerUC basicController;
    private final ContactDetailControllerUC contactController;
    private final RelativeDetailPanel relativeDetailPanel;

    public PopulateDemoUC(DemographicsTabViewPeerUC viewPeerUC, BasicDetailControllerUC basicController, ContactDetailControllerUC contactController) {
        this.personalDetailPanel = viewPeerUC.getBasicDetailPanel().getPersonalDetailPanel();
        this.contactDetailPanel = viewPeerUC.getContactDetailPanel();
        relativeDetailPanel = viewPeerUC.getRelativeDetailPanel();
        this.basicController = basicController;
        this.contactController = contactController;
    }

    /**
     * The name must be non-null because both its English and local parts are read directly;
     * gender, confirm gender, age/DOB and confirm DOB are then filled in that order.
     */
    public void populatePersonalDetails(PersonalDetail demoPersonalDetails) {
        Name name = demoPersonalDetails.getName();
        personalDetailPanel.getNameField().setText(name.english());
        personalDetailPanel.getLocalName().setText(name.local());
        populateGender(demoPersonalDetails);
        populateConfirmGender(demoPersonalDetails);
        populateAgeDob(demoPersonalDetails);
        populateConfirmDob(demoPersonalDetails);
        // Runs last so the basic-detail controller sees every personal field already filled.
        basicController.updateBasicDetailField();
    }

    /**
     * The relation type is read from the other-detail record even for father and mother; only
     * FATHER, MOTHER and LEGAL_GUARDIAN change anything, and a null type would throw from the
     * switch.
     */
    public void populateHofDetails(EnrollmentService enrollmentService) {
        switch (enrollmentService.getDemographics().getOtherDetail().getRelationType()) {
            case FATHER:
                relativeDetailPanel.getFatherName().setText(enrollmentService.getHofName());
                relativeDetailPanel.getFatherUID().setValue(enrollmentService.getHofUid());
                enrollmentService.getDemographics().getFatherDetail().setUid(enrollmentService.getHofUid());
                enrollmentService.getDemographics().getFatherDetail().setName(enrollmentService.getHofName());
                // Each handled case writes the same name and UID to both the panel and the model,
                // then flags that relative as head of family.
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
     * When the gender panel lacks the default placeholder item, it is inserted at index 0, which
     * lets NOT_GIVEN be shown by selecting index 0.
     */
    private void populateGender(PersonalDetail demoPersonalDetails) {
        ApplicantGender gender = demoPersonalDetails.getApplicantGender();
        GenderPanel genderPanel = personalDetailPanel.getGenderPanel();
        if (!genderPanel.itemExists(genderPanel.getGenderField(), Gender.getDefaultSelect())) {
            genderPanel.getGenderField().insertItemAt(Gender.getDefaultSelect(), 0);
        }

        // For NOT_GIVEN the local gender label is not touched, so any earlier text stays.
        if (gender.getDisplayGender() == Gender.NOT_GIVEN) {
            genderPanel.getGenderField().setSelectedIndex(0);
        } else {
            genderPanel.getGenderField().setSelectedItem(gender.getDisplayGender());
            personalDetailPanel.getLocalGender().setText(gender.getDisplayGender().toString());
        }
    }

    /**
     * Mirrors populateGender for the confirm field but sets no local label.
     */
    private void populateConfirmGender(PersonalDetail demoPersonalDetails) {
        ApplicantConfirmGender gender = demoPersonalDetails.getApplicantConfirmGender();
        GenderPanel genderPanel = personalDetailPanel.getGenderPanel();
        if (!genderPanel.itemExists(genderPanel.getConfirmGenderField(), Gender.getDefaultSelect())) {
            genderPanel.getConfirmGenderField().insertItemAt(Gender.getDefaultSelect(), 0);
        }

        if (gender.getDisplayGender() == Gender.NOT_GIVEN) {
            genderPanel.getConfirmGenderField().setSelectedIndex(0);
        } else {
            genderPanel.getConfirmGenderField().setSelectedItem(gender.getDisplayGender());
        }
    }

    /**
     * A DOB is shown only when DOB entry is selected and the day is not the "-1" sentinel;
     * otherwise the age field is filled instead, even if DOB was selected.
     */
    private void populateAgeDob(PersonalDetail demoPersonalDetails) {
        AgeDob ageDob = demoPersonalDetails.getAgeDob();
        if ((ageDob.isDobSelected()) && (!ageDob.getDayForDisplay().toString().equals("-1"))) {
            // Parts are joined in day-month-year order with hyphens, e.g. day 5, month 3 and year
            // 1990 give "5-3-1990".
            personalDetailPanel.getDobField().setText(ageDob.getDayForDisplay().toString() + "-" + ageDob.getMonthForDisplay().toString() + "-" + ageDob.getYearForDisplay().toString());
        } else {
            personalDetailPanel.getAgeField().setText(ageDob.getAge().toString());
        }
        updateLocalAgeField(demoPersonalDetails);
    }

    /**
     * Sets the local age label and then mirrors whatever the label holds back into the model.
     */
    private void updateLocalAgeField(PersonalDetail demoPersonalDetails) {
        AgeDob ageDob = demoPersonalDetails.getAgeDob();
        // With DOB selected and the value invalid, optional or empty, the label is cleared only
        // when invalid; for a valid optional or empty DOB it keeps its previous text.
        if ((ageDob.isDobSelected()) && (!ageDob.isValid() || !ageDob.isMandatory() || ageDob.isEmpty())) {
            if (!ageDob.isValid()) {
                personalDetailPanel.getLocalAge().setText("");
            }
        } else {
            int age = ageDob.getAge();
            // A valid age of 34 gives "34 years"; an invalid one gives just "years".
            String locText = ageDob.isValid() ? ((Integer) age).toString() + " years" : "years";
            personalDetailPanel.getLocalAge().setText(locText);
        }
        // Reads the label after the branches, so the model receives the old label text whenever
        // neither branch changed it.
        ageDob.setAgeDobLocal(personalDetailPanel.getLocalAge().getText());
    }

    /**
     * Same DOB-versus-age rule as populateAgeDob, applied to the confirm fields with no local
     * label update.
     */
    private void populateConfirmDob(PersonalDetail demoPersonalDetails) {
        ConfirmDob confirmDob = demoPersonalDetails.getConfirmDob();
        if ((confirmDob.isDobSelected() == true) && (!confirmDob.getDayForDisplay().toString().equals("-1"))) {
            personalDetailPanel.getConfirmDobField().setText(confirmDob.getDayForDisplay().toString() + "-" + confirmDob.getMonthForDisplay().toString() + "-" + confirmDob.getYearForDisplay().toString());
        } else {
            personalDetailPanel.getConfirmAgeField().setText(confirmDob.getAge().toString());
        }
    }

    /**
     * Exactly one address layout is filled, chosen by the flag; the controller call then updates
     * address field state for that layout.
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
     * Fills the mobile and email widgets, locks their text fields and sets the verification flags
     * on the model objects.
     */
    public void populateMobileEmailDetails(Contact demoContactDetails, IISDService iisdService) {
        Mobile mobile = demoContactDetails.getMobile();
        Email email = demoContactDetails.getEmail();
        // With no mobile number the mobile text field, OTP button and ISD list are all disabled
        // and the number is treated as unverified.
        if (mobile.getNumberForDisplay().isEmpty()) {
            mobile.setMobileVerified(false);
            contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(false);
            contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(false);
            contactDetailPanel.getMobilePanel().getIsdList().setEnabled(false);
        } else {
            // A number whose ISD code differs from the default code (ignoring case) counts as
            // verified; one with the default code stays unverified.
            mobile.setMobileVerified(!iisdService.getDefaultSelect().getISDCode().equalsIgnoreCase(mobile.isdCode()));
            contactDetailPanel.getMobilePanel().getMobileTextField().setText(mobile.getNumberForDisplay());
            contactDetailPanel.getMobilePanel().getMobileTextField().setEnabled(false);
            contactDetailPanel.getMobilePanel().getIsdList().setText(mobile.isdCode());
            contactDetailPanel.getMobilePanel().getIsdList().setEnabled(false);
            // The OTP button is enabled exactly when the code matches the default, the inverse of
            // the verified flag, so only default-code numbers can request an OTP.
            contactDetailPanel.getMobilePanel().getGenerateOtpButton().setEnabled(iisdService.getDefaultSelect().getISDCode().equalsIgnoreCase(mobile.isdCode()));
        }
        // Both email branches leave the address unverified with its field and OTP button disabled;
        // the empty branch also stores "" on the model.
        if (email.getEmailForDisplay().isEmpty()) {
            email.setEmailVerified(false);
            demoContactDetails.getEmail().setEmail("");
            contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(false);
            contactDetailPanel.getEmailPanel().getGenerateOtpButton().setEnabled(false);
        } else {
            email.setEmailVerified(false);
            contactDetailPanel.getEmailPanel().getEmailTextField().setText(email.getEmailForDisplay());
            contactDetailPanel.getEmailPanel().getEmailTextField().setEnabled(false);
            contactDetailPanel.getEmailPanel().getGenerateOtpButton().setEnabled(false);
        }
    }

}
