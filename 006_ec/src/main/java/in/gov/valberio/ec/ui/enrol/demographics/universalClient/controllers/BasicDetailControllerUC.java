/*
 * A Swing controller for the basic-details step of the demographics tab. It copies what the
 * operator types or picks in the name, gender, age or date-of-birth, nationality,
 * birth-registration-number and relative fields into the enrollment service's model. After a
 * change it calls updateBasicDetailField, which clears and re-shows field errors from the model's
 * own validity checks. hofRelation, set by populateRelatives, records which relative came from the
 * head of family, and cleanRelations keeps that relative while clearing the others. A BRN lookup
 * runs from brnFieldFocusLost through a yes/no dialog, getBrnInfo and verifyBrnResponse to
 * populateBrnDetails, which fills the fields from the response and locks the ones it supplied.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.controllers;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoRequest;
import in.gov.valberio.ec.oauthapi.json.brnapi.ChildInfoResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.ApplicantConfirmGender;
import in.gov.valberio.ec.service.enrollment.model.ApplicantGender;
import in.gov.valberio.ec.service.enrollment.model.Brn;
import in.gov.valberio.ec.service.enrollment.model.ConfirmDob;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.service.enrollment.model.Name;
import in.gov.valberio.ec.service.enrollment.model.NationalityTypes;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.RelativeDetail;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.BRNDetailsPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.BasicDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.basic.RelativeDetailPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.viewPeer.DemographicsTabViewPeerUC;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on the inherited view and on the inherited clearFieldError, showFieldError and
 * showWarning helpers to mark individual Swing components.
 */
public class BasicDetailControllerUC extends ControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(BasicDetailControllerUC.class);
    /**
     * Execution context used to show and cancel the progress bar while a BRN lookup is running.
     */
    IVisualExecutionContext veCtxt;
    private BasicDetailPanel basicDetailPanel;
    private ForeignPanel foreignPanel;
    private EnrollmentService enrollmentService;
    private IResourceBundleContext enrlCxt;
    /**
     * Null until populateRelatives runs. cleanRelations skips the relative that equals this value,
     * so while it is null all three relatives are cleared.
     */
    private RelationshipType hofRelation;
    /**
     * Supplies the panels, the resource context and the event context, and holds the
     * isDemoDataUploaded flag that every refresh resets.
     */
    private DemographicsTabViewPeerUC viewPeerUC;

    /**
     * Panels and the resource context are read from the view peer once and cached. veCtxt depends
     * on the view set by super, and init runs last because it uses all of these fields.
     */
    public BasicDetailControllerUC(DemographicsTabViewPeerUC viewPeerUC, EnrollmentService enrollmentService, ILiteView iLiteView) {
        super(iLiteView);
        this.viewPeerUC = viewPeerUC;
        this.basicDetailPanel = viewPeerUC.getBasicDetailPanel();
        this.enrollmentService = enrollmentService;
        this.enrlCxt = viewPeerUC.getEnrolRbctx();
        this.foreignPanel = viewPeerUC.getForeignPanel();
        veCtxt = view.getVisualExecutionContext();

        init();
    }

    private void init() {
        // For foreign residents, the resident panel's refresh button forwards its event to the
        // listener registered as "UC_Nationality". That listener is looked up on each click, not
        // when the button is wired.
        if (enrollmentService.isForeignResident()) {
            basicDetailPanel.getResidentPanel().getRefresh().addActionListener(
                e -> viewPeerUC.getEvtCtxt().getEventListener("UC_Nationality", ActionListener.class).actionPerformed(e));
        } else if (enrollmentService.doesNriHaveForeignAddress()) {
        }

        // Runs one validation pass so that errors for the starting model state are visible before
        // any edit.
        updateBasicDetailField();
    }

    /**
     * Temporary focus loss, such as switching to another window, is ignored. The value is saved
     * only when focus moves to another component.
     */
    public void nameFocusLost(FocusEvent focusEvent) {

        if (focusEvent.isTemporary()) {
            return;
        }

        enrollmentService.getDemoPersonalDetails().setFullName(basicDetailPanel.getPersonalDetailPanel().getNameField().getText());
        // Mirrors the English name into the local-name field, overwriting anything typed there
        // earlier. The next line then stores that field, so both model values hold the same text.
        basicDetailPanel.getPersonalDetailPanel().getLocalName().setText(basicDetailPanel.getPersonalDetailPanel().getNameField().getText());
        enrollmentService.getDemoPersonalDetails().setFullNameLocal(basicDetailPanel.getPersonalDetailPanel().getLocalName().getText());
        updateBasicDetailField();
    }
    
     /**
      * Stores only the local name. A later edit of the English name replaces it again through
      * nameFocusLost.
      */
     public void locNameFocusLost(FocusEvent focusEvent) {

        if (focusEvent.isTemporary()) {
            return;
        }
        
        enrollmentService.getDemoPersonalDetails().setFullNameLocal(basicDetailPanel.getPersonalDetailPanel().getLocalName().getText());
        updateBasicDetailField();
    }

    /**
     * Same flow as nameFocusLost, but for the new-name pair. Its errors are shown only when the
     * service is in update mode.
     */
    public void newNameFocusLost(FocusEvent focusEvent) {

        if (focusEvent.isTemporary()) {
            return;
        }

        // The new name is stored, copied into the local new-name field, and then read back from
        // that field so that both model values match.
        enrollmentService.getDemoPersonalDetails().setNewName(basicDetailPanel.getPersonalDetailPanel().getNewNameField().getText());
        basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField().setText(basicDetailPanel.getPersonalDetailPanel().getNewNameField().getText());
        enrollmentService.getDemoPersonalDetails().setNewNameLocal(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField().getText());
        updateBasicDetailField();
    }
    
    public void newLocalNameFocusLost(FocusEvent focusEvent) {

        if (focusEvent.isTemporary()) {
            return;
        }
        
        enrollmentService.getDemoPersonalDetails().setNewNameLocal(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField().getText());
        updateBasicDetailField();
    }

    /**
     * Checks the main name and local-name fields against the model's Name validity. Old errors are
     * cleared first so that a corrected value stops showing them.
     */
    private void enrolNewNameFieldState() {
        

        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNameField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getLocalName());
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();

        Name name = demoPersonalDetails.getName();
        if (!name.isValid()) {
            
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNameField(), name.nameError());
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getLocalName(), name.nameLocalError());
            // The too-short case is found by comparing the error text with the localized
            // NEWNAME_TOOSHORT_WARNING message. When the texts match, a warning is shown on top of
            // the field error.
            if (name.nameError() != null && name.nameError().equals(enrlCxt.getMessage(MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING))) {
                showWarning(basicDetailPanel.getPersonalDetailPanel().getNameField(), name.nameError());
            }
        }
    }
    
    /**
     * Counterpart of enrolNewNameFieldState for the new-name fields. It reads newNameError and
     * newNameLocalError from the same Name object.
     */
    private void updateNewNameFieldState() {
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNewNameField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField());
        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();

        Name name = demoPersonalDetails.getName();
        if (!name.isValid()) {

            
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNewNameField(), name.newNameError());
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField(), name.newNameLocalError());
            if (name.newNameError() != null && name.newNameError().equals(enrlCxt.getMessage(MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING))) {
                showWarning(basicDetailPanel.getPersonalDetailPanel().getNewNameField(), name.newNameError());
            }
        }
    }

    /**
     * JComboBox fires a DESELECTED event for the old item as well, so only SELECTED events are
     * handled.
     */
    public void onGenderChange(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        Gender selectedGender;
        // The combo may hold the plain string "Select" instead of a Gender. It is checked before
        // the cast, which would otherwise throw ClassCastException.
        if (Objects.equals(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField().getSelectedItem(), "Select")) {
            selectedGender = Gender.NOT_GIVEN;
        } else {
            selectedGender = (Gender) basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField().getSelectedItem();
        }

        // Both the "Select" string and Gender's default-select item map to NOT_GIVEN.
        Gender gender = Objects.equals(selectedGender, Gender.getDefaultSelect()) ? Gender.NOT_GIVEN : selectedGender;
        // The local gender label is left blank for NOT_GIVEN. The model, however, receives
        // gender.toString() in every case.
        String genderText = gender != Gender.NOT_GIVEN ? gender.toString() : "";
        basicDetailPanel.getPersonalDetailPanel().getLocalGender().setText(genderText);
        enrollmentService.getDemoPersonalDetails().setGenderLocal(basicDetailPanel.getPersonalDetailPanel().getLocalGender().getText());
        enrollmentService.getDemoPersonalDetails().setApplicantGender(gender.toString());
        // Picking a real gender enables the confirm combo and clears the stored confirmation, so
        // the operator must confirm again. With NOT_GIVEN the confirm combo is disabled.
        if (gender != Gender.NOT_GIVEN) {
            basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(true);
            enrollmentService.getDemoPersonalDetails().setApplicantConfirmGender("");
            updateBasicDetailField();
        } else {
            basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(false);
        }
        // Runs in both branches, so the confirm combo always returns to its default item after a
        // gender change.
        basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedItem(Gender.getDefaultSelect());
    }

    /**
     * Uses the same "Select" and default-select mapping as onGenderChange. If nothing is selected,
     * the cast yields null, and the null check then skips storing anything.
     */
    public void onConfirmGenderChange(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        Gender selectedGender;
        if (Objects.equals(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().getSelectedItem(), "Select")) {
            selectedGender = Gender.NOT_GIVEN;
        } else {
            selectedGender = (Gender) basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().getSelectedItem();
        }

        Gender gender = Objects.equals(selectedGender, Gender.getDefaultSelect()) ? Gender.NOT_GIVEN : selectedGender;
        // Both the confirm gender and its local copy receive the same text.
        if (gender != null) {
            String genderText = gender.toString();
            enrollmentService.getDemoPersonalDetails().setApplicantConfirmGender(genderText);
            enrollmentService.getDemoPersonalDetails().setConfirmGenderLocal(genderText);
            updateBasicDetailField();
        }

    }

    /**
     * Shows the applicant gender's English error when the model reports it invalid.
     */
    private void updateGenderFieldState() {

        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField());

        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        ApplicantGender applicantGender = demoPersonalDetails.getApplicantGender();
        if (!demoPersonalDetails.getApplicantGender().isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField(), applicantGender.englishError());
        }


    }

    /**
     * Same as updateGenderFieldState, but for the confirm-gender combo and model value.
     */
    private void updateConfirmGenderFieldState() {

        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField());

        PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        ApplicantConfirmGender applicantConfirmGender = demoPersonalDetails.getApplicantConfirmGender();
        if (!demoPersonalDetails.getApplicantConfirmGender().isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField(), applicantConfirmGender.englishError());
        }


    }

    /**
     * Copies the date-or-age radio state into both AgeDob and ConfirmDob and blanks both dates.
     * Switching modes therefore never keeps a date from the other mode.
     */
    public void onDobOptSelected(ActionEvent e) {

        enrollmentService.getDemoPersonalDetails().getAgeDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());
        enrollmentService.getDemoPersonalDetails().getConfirmDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());

        enrollmentService.getDemoPersonalDetails().getAgeDob().setDob("");
        enrollmentService.getDemoPersonalDetails().getConfirmDob().setDob("");

    }

    /**
     * In date mode it stores the date of birth and writes "00-00-0000" into both the confirm model
     * and the confirm field. In age mode it stores the age.
     */
    public void onDobChange(FocusEvent focusEvent) {

        if (focusEvent.isTemporary()) {
            return;
        }
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        if (ageDob.isDobSelected()) {
            ageDob.setDob(basicDetailPanel.getPersonalDetailPanel().getDobField().getText());
            enrollmentService.getDemoPersonalDetails().getConfirmDob().setDob("00-00-0000");
            basicDetailPanel.getPersonalDetailPanel().getConfirmDobField().setText("00-00-0000");
        } else {
            ageDob.setAge(basicDetailPanel.getPersonalDetailPanel().getAgeField().getText());
        }
        // Reuses the same event to store the confirm field. In date mode this reads back the
        // "00-00-0000" just written into that field.
        onConfirmDobChange(focusEvent);
        updateBasicDetailField();
        // Called after both the value and its confirmation are stored, so the local label reflects
        // the final model state.
        updateLocalAgeField();
    }

    public void onConfirmDobChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }

        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        if (confirmDob.isDobSelected()) {
            confirmDob.setDob(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField().getText());

        } else {
            confirmDob.setAge(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField().getText());

        }
        updateBasicDetailField();
    }

    /**
     * Clears all four date and age fields first, then shows at most one error per pair.
     */
    private void updateAgeDobFieldState() {

        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getDobField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getAgeField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField());
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();

        if (ageDob.isDobSelected() && !ageDob.isValid()) {
           
            // Shows the first non-null error in the order day, month, year, and then the age
            // check. For example, a valid day with an invalid month and year shows only the month
            // error.
            String error = ageDob.getDayError() == null ? (ageDob.getMonthError() == null ? (ageDob.getYearError() == null ? ageDob.getAgeCheckError() : ageDob.getYearError()) : ageDob.getMonthError()) : ageDob.getDayError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getDobField(), error);

        } else if (!ageDob.isValid()) {
            
            String error = ageDob.getAgeError() == null ? ageDob.getAgeCheckError() : ageDob.getAgeError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getAgeField(), error);
        }

        if (confirmDob.isDobSelected() && !confirmDob.isValid()) {
            
            // The confirm-date chain has no age-check step. It stops at the year error.
            String error = confirmDob.getDayError() == null ? (confirmDob.getMonthError() == null ? confirmDob.getYearError() : confirmDob.getMonthError()) : confirmDob.getDayError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField(), error);

        } else if (!confirmDob.isValid()) {
            
            // In age mode the confirm field prefers the age error and falls back to the age-check
            // error.
            String error = confirmDob.getAgeError() != null ? confirmDob.getAgeError() : confirmDob.getAgeCheckError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField(), error);
        }


    }

    /**
     * Builds the local age label from the model. A valid date gives "day/month/year" from the
     * display getters, a valid age such as 7 gives "7 years", and an invalid value gives an empty
     * label. The label text is then stored as ageDobLocal.
     */
    private void updateLocalAgeField() {
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        if (ageDob.isDobSelected() && ageDob.isValid()) {
            String locText = ageDob.getDayForDisplay() + "/" + ageDob.getMonthForDisplay() + "/" + ageDob.getYearForDisplay();
            basicDetailPanel.getPersonalDetailPanel().getLocalAge().setText(locText);

        } else if (!ageDob.isDobSelected() && ageDob.isValid()) {
            int age = ageDob.getAge();
            String locText = ageDob.isValid() ? age + " years" : "years";
            basicDetailPanel.getPersonalDetailPanel().getLocalAge().setText(locText);
        } else if (!ageDob.isValid()) {
            basicDetailPanel.getPersonalDetailPanel().getLocalAge().setText("");
        }
        ageDob.setAgeDobLocal(basicDetailPanel.getPersonalDetailPanel().getLocalAge().getText());
    }

    /**
     * Dispatches on the source combo's action command. Commands other than "ForeignType" and
     * "Nationality" only trigger the refresh.
     */
    public void onNationalityChange(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        ResidentialStatus residentialStatus = enrollmentService.getDemoResidentialStatus();
        JComboBox<String> comboBox = (JComboBox<String>) ie.getSource();
        switch (comboBox.getActionCommand()) {
            case "ForeignType":
                // Changing the foreign type clears the foreign panel and resets the stored foreign
                // detail before the new type is recorded.
                foreignPanel.clearFields();
                enrollmentService.getDemoPersonalDetails().getForeignDetail().reset();
                residentialStatus.setForeignType((NationalityTypes) basicDetailPanel.getResidentPanel().getForeignType().getSelectedItem());
                NationalityTypes nationalityType = (NationalityTypes) ie.getItem();
                // The nationality list stays disabled for a type whose code is empty.
                basicDetailPanel.getResidentPanel().getNationalityList().setEnabled(!nationalityType.getCode().isEmpty());
                // addForeignCountries chooses its filter from the foreign-type combo's current
                // selection, and that selection is already the new item when a SELECTED event
                // fires.
                addForeignCountries(basicDetailPanel.getResidentPanel().getNationalityList(), enrollmentService.getOnlineDocumentService().getCountryList());
                break;

            case "Nationality":
                // The cast requires a Country item. requireNonNull throws NullPointerException if
                // nothing is selected.
                residentialStatus.setCountry(Objects.requireNonNull((Country) basicDetailPanel.getResidentPanel().getNationalityList().getSelectedItem()));
        }
        updateBasicDetailField();
    }

    /**
     * Shows the nationality and foreign-type errors reported by ResidentialStatus when it is
     * invalid.
     */
    private void updateNationalityField() {
        clearFieldError(basicDetailPanel.getResidentPanel().getNationalityList());
        clearFieldError(basicDetailPanel.getResidentPanel().getForeignType());
        ResidentialStatus residentialStatus = enrollmentService.getDemoResidentialStatus();
        if (!residentialStatus.isValid()) {
            showFieldError(basicDetailPanel.getResidentPanel().getNationalityList(), residentialStatus.getNationalityError());
            showFieldError(basicDetailPanel.getResidentPanel().getForeignType(), residentialStatus.getForeignTypeError());
        }
    }

    /**
     * Shows the BRN number and BRN state errors when the Brn model is invalid.
     */
    private void updateBrnField() {
        clearFieldError(basicDetailPanel.getBrnDetailsPanel().getBrnTextField());
        clearFieldError(basicDetailPanel.getBrnDetailsPanel().getStateList());
        Brn brn = enrollmentService.getBrnDetails();
        if (!brn.isValid()) {
            showFieldError(basicDetailPanel.getBrnDetailsPanel().getBrnTextField(), brn.getBrnNumError());
            showFieldError(basicDetailPanel.getBrnDetailsPanel().getStateList(), brn.getBrnStateError());
        }
    }

    /**
     * Central refresh. Each step clears its own fields before showing errors, so repeated calls
     * leave the same markings. New-name fields are checked only in update mode.
     */
    public void updateBasicDetailField() {
        updateAgeDobFieldState();
        updateConfirmGenderFieldState();
        updateGenderFieldState();
        enrolNewNameFieldState();
        updateNationalityField();
        updateBrnField();
        updateRelativesFieldState();
        if (enrollmentService.isUpdateUC()) {
            updateNewNameFieldState();
        }
        // Any refresh through this controller sets the view peer's isDemoDataUploaded flag to
        // false.
        viewPeerUC.isDemoDataUploaded = false;
    }

    
    /**
     * Both UID and name focus handlers delegate to populateRelativeUids with the relationship of
     * the edited row.
     */
    public void onUidFocusLost(FocusEvent event, RelationshipType relationshipType) {

        if (event.isTemporary()) {
            return;
        }
        populateRelativeUids(relationshipType);

    }

    public void onRelativeNameFocusLost(FocusEvent event, RelationshipType relationshipType) {

        if (event.isTemporary()) {
            return;
        }
        populateRelativeUids(relationshipType);
    }

    /**
     * Copies one relative's name and UID from the panel into the model. A null type makes the enum
     * switch throw NullPointerException.
     */
    private void populateRelativeUids(RelationshipType relationshipType) {

        RelativeDetailPanel relativePanel = basicDetailPanel.getRelativeDetailsPanel();
        switch (relationshipType) {
            case FATHER:
                RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
                fatherDetail.setRelationType(relationshipType);
                fatherDetail.setName(relativePanel.getFatherName().getText());
                // The UID is read through EnrolHelper.getDeformattedFieldValue with "000000000000"
                // as its second argument. The mother and other branches do the same.
                fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getFatherUID(), "000000000000"));
                break;
            case MOTHER:
                RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
                motherDetail.setRelationType(relationshipType);
                motherDetail.setName(relativePanel.getMotherName().getText());
                motherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getMotherUID(), "000000000000"));
                break;
            // Every type other than FATHER or MOTHER is written to the other-relative detail.
            default:
                RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
                otherDetail.setRelationType(relationshipType);
                otherDetail.setName(relativePanel.getOtherName().getText());
                otherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getOtherUID(), "000000000000"));
                break;
        }
        updateBasicDetailField();
    }

    /**
     * Refreshes error markings for the father and mother name and UID fields only. The other
     * relative's errors are not shown here.
     */
    private void updateRelativesFieldState() {
        showError(basicDetailPanel.getRelativeDetailsPanel().getFatherName(), enrollmentService.getDemographics().getFatherDetail().getNameError());
        showError(basicDetailPanel.getRelativeDetailsPanel().getFatherUID(), enrollmentService.getDemographics().getFatherDetail().getUidError());
        showError(basicDetailPanel.getRelativeDetailsPanel().getMotherName(), enrollmentService.getDemographics().getMotherDetail().getNameError());
        showError(basicDetailPanel.getRelativeDetailsPanel().getMotherUID(), enrollmentService.getDemographics().getMotherDetail().getUidError());

    }

    /**
     * Clears before showing, so a fixed value loses its old error while a failing one gets the
     * current message.
     */
    void showError(JComponent component, String errorMessage) {
        clearFieldError(component);
        showFieldError(component, errorMessage);
    }

    /**
     * Applies the head-of-family relationship. The chosen relative is filled from the "other" name
     * and UID fields and locked, the remaining parent is blanked and made optional, and the other
     * detail is always mandatory and filled. A null type throws NullPointerException.
     */
    public void populateRelatives(RelationshipType type, boolean isBRNPresent) {


        RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
        RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
        RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
        otherDetail.setMandatory(true);
        // The BRN panel can be enabled only for a child enrollment of a non-foreign resident. It
        // is touched only when isBRNPresent is true.
        boolean enableBRN = enrollmentService.isChildEnrollment() && !enrollmentService.isForeignResident();


        switch (Objects.requireNonNull(type)) {
            case FATHER:
                hofRelation = RelationshipType.FATHER;

                fatherDetail.setMandatory(true);
                basicDetailPanel.getRelativeDetailsPanel().getFatherName().setEditable(false);
                basicDetailPanel.getRelativeDetailsPanel().getFatherUID().setEditable(false);


                if (isBRNPresent) {
                    basicDetailPanel.getBrnDetailsPanel().setEnabled(enableBRN);
                }
              
                // In the FATHER case, the father's model values come from the "other" relative
                // fields, which hold the head-of-family entry.
                fatherDetail.setName(basicDetailPanel.getRelativeDetailsPanel().getOtherName().getText());
                fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(basicDetailPanel.getRelativeDetailsPanel().getOtherUID(), "000000000000"));
                fatherDetail.setRelationType(RelationshipType.FATHER);

                basicDetailPanel.getRelativeDetailsPanel().getMotherName().setText("");
                basicDetailPanel.getRelativeDetailsPanel().getMotherUID().setValue(null);
                motherDetail.setMandatory(false);
                motherDetail.setName("");
                // The parent cleared here gets an empty UID. cleanRelations instead writes
                // "000000000000".
                motherDetail.setUid("");
                break;
            case MOTHER:
                hofRelation = RelationshipType.MOTHER;

                motherDetail.setMandatory(true);
                basicDetailPanel.getRelativeDetailsPanel().getMotherName().setEditable(false);
                basicDetailPanel.getRelativeDetailsPanel().getMotherUID().setEditable(false);



                if (isBRNPresent) {
                    basicDetailPanel.getBrnDetailsPanel().setEnabled(enableBRN);
                }

                motherDetail.setName(basicDetailPanel.getRelativeDetailsPanel().getOtherName().getText());
                motherDetail.setUid(EnrolHelper.getDeformattedFieldValue(basicDetailPanel.getRelativeDetailsPanel().getOtherUID(), "000000000000"));
                motherDetail.setRelationType(RelationshipType.MOTHER);

                basicDetailPanel.getRelativeDetailsPanel().getFatherName().setText("");
                basicDetailPanel.getRelativeDetailsPanel().getFatherUID().setValue(null);
                fatherDetail.setMandatory(false);
                fatherDetail.setName("");
                fatherDetail.setUid("");
                break;

            default:

                // Any relationship other than FATHER or MOTHER is recorded as LEGAL_GUARDIAN.
                // cleanRelations then keeps the other detail and clears both parents.
                hofRelation = RelationshipType.LEGAL_GUARDIAN;
                fatherDetail.setMandatory(false);
                motherDetail.setMandatory(false);

                if (isBRNPresent) {
                    basicDetailPanel.getBrnDetailsPanel().setEnabled(enableBRN);
                }
                fatherDetail.setName("");
                fatherDetail.setUid("");
                motherDetail.setName("");
                motherDetail.setUid("");
                break;
        }

        // Runs for every type, so the other detail always carries the given type and the current
        // "other" field values.
        otherDetail.setRelationType(type);
        otherDetail.setName(basicDetailPanel.getRelativeDetailsPanel().getOtherName().getText());
        otherDetail.setUid(EnrolHelper.getDeformattedFieldValue(basicDetailPanel.getRelativeDetailsPanel().getOtherUID(), "000000000000"));


        updateBasicDetailField();
    }

    /**
     * Stores the typed number and clears the non-head relatives before validating. The
     * confirmation dialog, with HTML line breaks, appears only for a valid Brn. A lookup runs only
     * on YES; any other answer keeps the number stored without fetching.
     */
    public void brnFieldFocusLost(FocusEvent evt) {

        if (evt.isTemporary()) {
            return;
        }

        BRNDetailsPanel brnPanel = basicDetailPanel.getBrnDetailsPanel();
        enrollmentService.getBrnDetails().setBrnNumber(brnPanel.getBrnTextField().getText());
        cleanRelations();
        updateBasicDetailField();
        if (enrollmentService.getBrnDetails().isValid()) {
            String message = "Please Confirm your,<br>BRN state: " + brnPanel.getStateList().getSelectedItem() + "<br>BRN number: " + brnPanel.getBrnTextField().getText();
            MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance().showYesNoUC(message, brnPanel.getBrnTextField());
            if (confirmation.equals(MsgKeysCommon.YES)) {
                getBrnInfo();
            }
        }


    }

    /**
     * Handles a state selection in the BRN state list. The number field is enabled unless "Select"
     * is chosen, the number is blanked in both the field and the model, and the personal details
     * are reset.
     */
    public void brnStateFocusLost(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        String state = (String) ie.getItem();
        basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(!state.equalsIgnoreCase("Select"));
        basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setText("");
        enrollmentService.getBrnDetails().setBrnNumber("");
        enrollmentService.getBrnDetails().setBrnState(state);
        cleanRelations();

        basicDetailPanel.getPersonalDetailPanel().setDefault();
        enrollmentService.getDemoPersonalDetails().cleanValues();
        // Restores the full gender list, replacing the single-gender list a previous lookup's
        // cleanGender may have left.
        addAllGenders();
        updateBasicDetailField();
    }

    /**
     * Toggles BRN mode. In BRN mode the state list is enabled, while the age and name panels are
     * disabled and the relative panel is made read-only. Without BRN the full gender list is
     * restored.
     */
    public void onBrnButtonChange(ActionEvent ae) {
        boolean isBrnSelected = basicDetailPanel.getBrnDetailsPanel().getHaveBRNNumberButton().isSelected();
        basicDetailPanel.getBrnDetailsPanel().getStateList().setEnabled(isBrnSelected);
        basicDetailPanel.getBrnDetailsPanel().setDefault();
        basicDetailPanel.getPersonalDetailPanel().setDefault();
        enrollmentService.getDemoPersonalDetails().cleanValues();
        basicDetailPanel.getPersonalDetailPanel().getAgePanel().setEnable(!isBrnSelected);
        basicDetailPanel.getPersonalDetailPanel().getNamePanel().setEnable(!isBrnSelected);
        basicDetailPanel.getRelativeDetailsPanel().setEditable(!isBrnSelected);
        cleanRelations();
        if (!isBrnSelected) {
            addAllGenders();
        }
        Brn brn = enrollmentService.getBrnDetails();
        // The Brn model receives the state and number from the panel after setDefault has reset
        // it, together with the selection flag.
        brn.setBrnState((String) basicDetailPanel.getBrnDetailsPanel().getStateList().getSelectedItem());
        brn.setBrnNumber(basicDetailPanel.getBrnDetailsPanel().getBrnTextField().getText());
        brn.setSelected(isBrnSelected);
        updateBasicDetailField();
    }

    /**
     * The progress bar is shown first and cancelled on each handled path: response failure,
     * success before verification, and OnlineGatewayException. A failure posts telemetry with
     * UC_BRN_001 and shows an error with the transaction id.
     */
    private void getBrnInfo() {

        Utils.showProgressBar(veCtxt, "Collecting Child information, Please wait..");
        ChildInfoRequest request = new ChildInfoRequest();

        request.setBrnNumber(basicDetailPanel.getBrnDetailsPanel().getBrnTextField().getText());
        request.setStateName((String) basicDetailPanel.getBrnDetailsPanel().getStateList().getSelectedItem());

        try {
            ChildInfoResponse response = enrollmentService.getOauthGwApiService().getChildInfo(request);
            // The number field stays enabled after a failed lookup so that another number can be
            // tried, and is disabled after a successful one.
            basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(!response.success());
            if (!response.success()) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error(response.getMessage() != null ? response.getMessage() : "Invalid Request. Failed to fetch BRN details.");
                TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(response.getMessage()), ErrorCodes.UC_BRN_001.getErrorCode());
                L10nOptionPaneBuilder.getInstance().showErrorUC(response.getMessage() != null ? response.getMessage() : "Invalid Request. Failed to fetch BRN details.",
                    basicDetailPanel.getBrnDetailsPanel().getBrnTextField(), " Please try again.",
                    enrollmentService.getTransactionId());
                return;
            }
            Utils.cancelProgressBar(veCtxt);
            // verifyBrnResponse has already shown its own dialogs, so a mismatch only logs and
            // returns without filling any fields.
            if (!verifyBrnResponse(response)) {
                LOGGER.warn("BRN data miss match");
                return;
            }

            populateBrnDetails(response);

        } catch (OnlineGatewayException ex) {
            LOGGER.error("Error occurred while uploading demographic data to server");
            Utils.cancelProgressBar(veCtxt);
            TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
            L10nOptionPaneBuilder.getInstance().showErrorUC(ex.getMessage(), null, ex.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
        }

    }

    /**
     * If the first hyphen-separated part exceeds 1000, the string is year-first and its three
     * parts are reversed, so year-month-day becomes day-month-year. A day-first string is returned
     * unchanged. The first part must be numeric, or parseInt throws NumberFormatException.
     */
    private String reverseDob(String dob) {
        String revDob;
        if (Integer.parseInt(dob.split("-")[0]) > 1000) {
            revDob = dob.split("-")[2] + "-" + dob.split("-")[1] + "-" + dob.split("-")[0];
        } else {
            revDob = dob;
        }

        return revDob;
    }

    /**
     * A null response is ignored. The child name and gender must be non-empty, which
     * verifyBrnResponse guarantees before getBrnInfo calls this method; otherwise isEmpty or
     * charAt would throw.
     */
    private void populateBrnDetails(ChildInfoResponse childInfo) {
        if (childInfo != null) {
            PersonalDetailPanel personalDetailPanel = basicDetailPanel.getPersonalDetailPanel();
            RelativeDetailPanel relativePanel = basicDetailPanel.getRelativeDetailsPanel();
            personalDetailPanel.getNameField().setText(CommonUtilsUC.capitalizeWords(childInfo.getChildName()));
            // The name field stays editable only when the response supplied an empty name.
            personalDetailPanel.getNameField().setEditable(childInfo.getChildName().isEmpty());
            Gender childGender = Gender.fromString(String.valueOf(childInfo.getChildGender().charAt(0)));
            // Narrows both gender combos to the default item plus the returned gender before
            // selecting it, so the operator cannot pick another gender.
            cleanGender(childGender);
            personalDetailPanel.getGenderPanel().getGenderField().setSelectedItem(childGender);
            personalDetailPanel.getGenderPanel().getConfirmGenderField().setSelectedItem(childGender);
            // The local gender label gets the full gender text from the response, not just its
            // first character.
            personalDetailPanel.getLocalGender().setText(String.valueOf(String.valueOf(childInfo.getChildGender())));
            relativePanel.getFatherName().setText(CommonUtilsUC.capitalizeWords(childInfo.getFatherName()));
            relativePanel.getMotherName().setText(CommonUtilsUC.capitalizeWords(childInfo.getMotherName()));
            // Hyphens are removed from the UIDs, and null UIDs become empty strings. Each UID and
            // name field is locked only when the response supplied a value for it.
            relativePanel.getFatherUID().setValue(Strings.nullToEmpty(childInfo.getFatherUid()).replace("-", ""));
            relativePanel.getMotherUID().setValue(Strings.nullToEmpty(childInfo.getMotherUid()).replace("-", ""));
            relativePanel.getFatherUID().setEditable(Strings.isNullOrEmpty(childInfo.getFatherUid()));
            relativePanel.getMotherUID().setEditable(Strings.isNullOrEmpty(childInfo.getMotherUid()));
            relativePanel.getFatherName().setEditable(Strings.isNullOrEmpty(childInfo.getFatherName()));
            relativePanel.getMotherName().setEditable(Strings.isNullOrEmpty(childInfo.getMotherName()));
            // Pushes the father and mother panel values into the model. Each call also runs a full
            // refresh.
            populateRelativeUids(RelationshipType.FATHER);
            populateRelativeUids(RelationshipType.MOTHER);
            // Date fields are filled only in date mode. The reversed string is split into day,
            // month and year.
            if (enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isDobSelected()) {
                if (!childInfo.getDob().isEmpty()) {
                    String dob = reverseDob(childInfo.getDob());
                    personalDetailPanel.getAgePanel().setDobFields(dob.split("-")[0], dob.split("-")[1], dob.split("-")[2]);
                }
            }
            // The model is updated directly from the response. Afterwards the parent details are
            // read back from the panel fields.
            updateDemographicsDataInChildEnrolment(childInfo);
            RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
            RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
            fatherDetail.setName(relativePanel.getFatherName().getText());
            fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getFatherUID(), "000000000000"));
            motherDetail.setName(relativePanel.getMotherName().getText());
            motherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getMotherUID(), "000000000000"));


        }
    }

    /**
     * Checks every condition and shows one dialog per problem, so several dialogs can appear. It
     * returns false if any check fails.
     */
    private boolean verifyBrnResponse(ChildInfoResponse childInfo) {

        String msg = "";
        String ageMsg = "";
        boolean responseOK = true;
        // Missing fields are collected into a comma list. For example, a missing gender and name
        // give "Gender,Name" once the trailing comma is removed.
        if (childInfo.getChildGender() == null || childInfo.getChildGender().isEmpty()) {
            msg += "Gender,";
        }

        if (childInfo.getChildName() == null || childInfo.getChildName().isEmpty()) {
            msg += "Name,";
        }

        if (childInfo.getDob() == null || childInfo.getDob().isEmpty()) {
            msg += "Date of birth,";
        } else {
            String dob = reverseDob(childInfo.getDob());
            GregorianCalendar cal = new GregorianCalendar();
            int age, bd, bm, by, td, tm, ty;

            ty = cal.get(Calendar.YEAR);

            by = Integer.parseInt(dob.split("-")[2]);
            // The age starts as the year difference and drops by one if this year's birthday is
            // still ahead. For example, a difference of 5 with a birth month later than the
            // current month gives 4.
            age = ty - by;
            // Calendar months are zero-based, the date of birth month is not
            tm = cal.get(Calendar.MONTH) + 1;
            bm = Integer.parseInt(dob.split("-")[1]);
            if (bm > tm) {
                age--;
            } else if (bm == tm) {

                // Only when the months are equal does the day decide. A birth day later than
                // today's day also subtracts one.
                td = cal.get(Calendar.DAY_OF_MONTH);
                bd = Integer.parseInt(dob.split("-")[0]);
                if (bd > td) {
                    age--;
                }
            }
            // A biometric update needs an age of at least 5, and any other enrollment needs an age
            // below 5. The age check is skipped when the date of birth is missing.
            if (enrollmentService.isBiometricUpdate() && age < 5) {
                ageMsg = "Child is below 5 years.";
            } else if (!enrollmentService.isBiometricUpdate() && age >= 5) {
                ageMsg = "Child is above 5 years";
            }

        }

        if (!ageMsg.isEmpty()) {
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Cannot continue enrollment process. Reason: " + ageMsg, null);
        }

        if (!msg.isEmpty()) {
            msg = msg.substring(0, msg.length() - 1);
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Cannot continue enrollment process. Missing child details: " + msg, null);
            // Re-enables the number field so that a different BRN can be entered.
            basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(true);
        }

        // These are the UIDs already in the panel before any BRN data is filled, such as those set
        // by the head-of-family flow.
        Object motherUid = basicDetailPanel.getRelativeDetailsPanel().getMotherUID().getValue();
        Object fatherUid = basicDetailPanel.getRelativeDetailsPanel().getFatherUID().getValue();

        // A null UID or "000000000000" skips the check. Any other value must equal the UID in the
        // response.
        if (!Objects.isNull(motherUid) && !motherUid.equals("000000000000") && !motherUid.equals(childInfo.getMotherUid())) {
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Mother details are not matching with BRN", null);
        }

        if (!Objects.isNull(fatherUid) && !fatherUid.equals("000000000000") && !fatherUid.equals(childInfo.getFatherUid())) {
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Father details are not matching with BRN", null);
        }

        return responseOK;

    }

    /**
     * Blank or null response values are skipped, as StringUtils.isNotBlank handles both. The age
     * and confirm dates receive the same day, month and year, so they agree.
     */
    private void updateDemographicsDataInChildEnrolment(ChildInfoResponse childInfoResponse) {
        PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();
        String dob;

        if (StringUtils.isNotBlank(childInfoResponse.getChildName())) {
            personalDetail.setFullName(CommonUtilsUC.capitalizeWords(childInfoResponse.getChildName()));
        }
        if (StringUtils.isNotBlank(childInfoResponse.getChildGender())) {
            personalDetail.getApplicantGender().setGender(Gender.fromString(String.valueOf(childInfoResponse.getChildGender().charAt(0))));
        }
        if (StringUtils.isNotBlank(childInfoResponse.getDob())) {
            dob = reverseDob(childInfoResponse.getDob());
            personalDetail.getAgeDob().setDob(dob.split("-")[0], dob.split("-")[1], dob.split("-")[2]);
            personalDetail.getConfirmDob().setDob(dob.split("-")[0], dob.split("-")[1], dob.split("-")[2]);
        }
        updateBasicDetailField();
    }

    /**
     * Rebuilds both gender combos with just the default item and the given gender.
     */
    private void cleanGender(Gender childGender) {
        PersonalDetailPanel personalDetailPanel = basicDetailPanel.getPersonalDetailPanel();

        JComboBox<Object> genderDropdown = personalDetailPanel.getGenderPanel().getGenderField();
        genderDropdown.removeAllItems();
        genderDropdown.addItem(Gender.getDefaultSelect());
        genderDropdown.addItem(childGender);


        JComboBox<Object> confirmGenderDropdown = personalDetailPanel.getGenderPanel().getConfirmGenderField();
        confirmGenderDropdown.removeAllItems();
        confirmGenderDropdown.addItem(Gender.getDefaultSelect());
        confirmGenderDropdown.addItem(childGender);
    }

    /**
     * Both combos get the default item, MALE, FEMALE and TRANSGENDER in that order, with the
     * default item selected.
     */
    private void addAllGenders() {
        JComboBox<Object> genderDropdown = basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField();
        JComboBox<Object> confirmGenderDropdown = basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField();
        genderDropdown.removeAllItems();
        genderDropdown.addItem(Gender.getDefaultSelect());
        genderDropdown.addItem(Gender.MALE);
        genderDropdown.addItem(Gender.FEMALE);
        genderDropdown.addItem(Gender.TRANSGENDER);
        genderDropdown.setSelectedItem(Gender.getDefaultSelect());

        confirmGenderDropdown.removeAllItems();
        confirmGenderDropdown.addItem(Gender.getDefaultSelect());
        confirmGenderDropdown.addItem(Gender.MALE);
        confirmGenderDropdown.addItem(Gender.FEMALE);
        confirmGenderDropdown.addItem(Gender.TRANSGENDER);
        confirmGenderDropdown.setSelectedItem(Gender.getDefaultSelect());

    }

    /**
     * Clears every relative that is not the head of family. Its type becomes null, its name blank
     * and its UID "000000000000", and the matching panel fields are emptied.
     */
    private void cleanRelations() {
        if (hofRelation != RelationshipType.FATHER) {
            RelativeDetail fatherDetail =enrollmentService.getDemographics().getFatherDetail();
            fatherDetail.setRelationType(null);
            fatherDetail.setName("");
            fatherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getFatherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getFatherUID().setValue(null);
        }
        if (hofRelation != RelationshipType.MOTHER) {
            RelativeDetail motherDetail =enrollmentService.getDemographics().getMotherDetail();
            motherDetail.setRelationType(null);
            motherDetail.setName("");
            motherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getMotherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getMotherUID().setValue(null);
        }
        if (hofRelation != RelationshipType.LEGAL_GUARDIAN) {
            RelativeDetail otherDetail =enrollmentService.getDemographics().getOtherDetail();
            otherDetail.setRelationType(null);
            otherDetail.setName("");
            otherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getOtherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getOtherUID().setValue(null);
        }
    }

    /**
     * Adding the placeholder Country first, into an emptied list, makes it the first and initially
     * selected entry. Inactive countries are left out in every branch.
     */
    private void addForeignCountries(JComboBox<Country> comboBox, CountryList[] countries) {
        comboBox.removeAllItems();
        comboBox.addItem(new Country("Select", ""));

        List<CountryList> nationalityTypeList = Arrays.asList(countries);

        // The filter depends on the foreign type's display text. Text containing "Nepal" lists
        // Nepal and Bhutan, text containing "LTV" lists three named countries, and any other type
        // lists every active country except INDIA, matched case-insensitively.
        if (basicDetailPanel.getResidentPanel().getForeignType().getSelectedItem().toString().contains("Nepal")) {
            filterAndAddItems(nationalityTypeList, comboBox, "Nepal", "Bhutan");
        } else if (basicDetailPanel.getResidentPanel().getForeignType().getSelectedItem().toString().contains("LTV")) {
            filterAndAddItems(nationalityTypeList, comboBox, "Afghanistan", "Bangladesh", "Pakistan");
        } else {
            nationalityTypeList.forEach(item -> {
                if (item.isActive() && !item.getCountryName().equalsIgnoreCase("INDIA")) {
                    comboBox.addItem(new Country(item.getCountryName(), item.getCountryCode()));
                }
            });
        }

        comboBox.setSelectedItem("Select");
    }

    /**
     * A country is kept when it is active and its name contains any criterion as a case-sensitive
     * substring. The order of the source list is preserved.
     */
    private void filterAndAddItems(List<CountryList> countryList, JComboBox<Country> comboBox, String... filterCriteria) {
        countryList.stream()
            .filter(item -> item.isActive() && Arrays.stream(filterCriteria).anyMatch(item.getCountryName()::contains))
            .map(item -> new Country(item.getCountryName(), item.getCountryCode()))
            .forEach(comboBox::addItem);
    }


}
