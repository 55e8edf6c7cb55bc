/*
 * Keeps the basic-details panel and the enrollment service's model objects in step for the
 * universal client: each event handler reads a widget, writes the value into the model, then calls
 * updateBasicDetailField, which re-runs the per-section checks and paints or clears error markers
 * on the fields. A birth-registration path (BRN) locks manual entry. When the BRN number loses
 * focus and is valid, the user confirms it, the gateway is queried, verifyBrnResponse checks the
 * reply, and populateBrnDetails fills both panel and model. The hofRelation field, set by
 * populateRelatives, decides which relative slot survives when cleanRelations wipes relatives
 * after BRN edits. The view peer must already hold its panels when the controller is built.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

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
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.BRNDetailsPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.BasicDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.PersonalDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.RelativeDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;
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

public class BasicDetailControllerUC extends ControllerBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(BasicDetailControllerUC.class);
    /**
     * Visual execution context taken from the view; it is used only to show and cancel the
     * progress bar around the BRN gateway call.
     */
    IVisualExecutionContext veCtxt;

    private BasicDetailPanel basicDetailPanel;
    private ForeignPanel foreignPanel;
    private EnrollmentService enrollmentService;
    private IResourceBundleContext enrlCxt;
    /**
     * Set only by populateRelatives, to FATHER, MOTHER or LEGAL_GUARDIAN. cleanRelations keeps
     * just the relative slot that matches it. While it is still null, every slot is wiped.
     */
    private RelationshipType hofRelation;
    private DemographicsTabViewPeerUC viewPeerUC;

    /**
     * Panels and the resource context are read from the peer once, here, so later panel
     * replacements in the peer are not seen. init runs last because it needs every field assigned.
     */
    public BasicDetailControllerUC(DemographicsTabViewPeerUC viewPeerUC, EnrollmentService enrollmentService, ILiteView iLiteView) {
        super(iLiteView);
        this.viewPeerUC = viewPeerUC;
        this.basicDetailPanel = viewPeerUC.getBasicDetailPanel();
        this.enrollmentService = enrollmentService;
        this.enrlCxt = viewPeerUC.getEnrolRbctx();
        this.foreignPanel = viewPeerUC.getForeignPanel();
        this.veCtxt = view.getVisualExecutionContext();
        init();
    }

    private void init() {
        if (enrollmentService.isForeignResident()) {
            // For foreign residents the resident panel's refresh button forwards its event
            // unchanged to the action listener the peer registered as "UC_Nationality".
            basicDetailPanel.getResidentPanel().getRefresh().addActionListener((e) -> {
                viewPeerUC.getEvtCtxt().getEventListener("UC_Nationality", ActionListener.class).actionPerformed(e);
            });
        } else if (enrollmentService.doesNriHaveForeignAddress()) {
        }

        // One validation pass at construction, so error markers reflect the model before the user
        // touches anything.
        updateBasicDetailField();
    }

    /*------------------Name------------------*/
    public void nameFocusLost(FocusEvent focusEvent) {
        // Temporary focus losses, such as focus moving to another window, are ignored, so text is
        // committed only when focus really leaves the field.
        if (focusEvent.isTemporary()) {
            return;
        }

        enrollmentService.getDemoPersonalDetails().setFullName(basicDetailPanel.getPersonalDetailPanel().getNameField().getText());

        // The local-name field is overwritten with the English name every time the name field
        // loses focus, replacing any earlier local edit. The model's local name is then read back
        // from that widget, so model and field hold the same text.
        basicDetailPanel.getPersonalDetailPanel().getLocalName().setText(basicDetailPanel.getPersonalDetailPanel().getNameField().getText());
        enrollmentService.getDemoPersonalDetails().setFullNameLocal(basicDetailPanel.getPersonalDetailPanel().getLocalName().getText());

        updateBasicDetailField();
    }

    public void locNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        // Only the local name is stored; the English name in the model is left as it was.
        enrollmentService.getDemoPersonalDetails().setFullNameLocal(basicDetailPanel.getPersonalDetailPanel().getLocalName().getText());

        updateBasicDetailField();
    }

    /*------------------New Name------------------*/
    public void newNameFocusLost(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }

        enrollmentService.getDemoPersonalDetails().setNewName(basicDetailPanel.getPersonalDetailPanel().getNewNameField().getText());

        // Same copy-through as for the name: the new local name is replaced by the new English
        // name, then stored from the widget so model and field agree.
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

    /*------------------Name Field State------------------*/
    private void enrolNewNameFieldState() {
        // Both markers are cleared first so a now-valid name shows no stale error. Errors are
        // painted only when the whole Name object reports invalid.
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNameField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getLocalName());

        final PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        final Name name = demoPersonalDetails.getName();

        if (!name.isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNameField(), name.nameError());
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getLocalName(), name.nameLocalError());
            // The too-short case is detected by comparing message text, so it depends on Name
            // returning exactly the localized NEWNAME_TOOSHORT_WARNING string; that error is then
            // also raised as a warning on the same field.
            if (name.nameError() != null && name.nameError().equals(enrlCxt.getMessage(MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING))) {
                showWarning(basicDetailPanel.getPersonalDetailPanel().getNameField(), name.nameError());
            }
        }
    }

    /**
     * Reads the new-name errors from the same Name object used for the name pair.
     * updateBasicDetailField calls it only for update transactions.
     */
    private void updateNewNameFieldState() {
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNewNameField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField());

        final PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        final Name name = demoPersonalDetails.getName();

        if (!name.isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNewNameField(), name.newNameError());
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getNewLocalNameField(), name.newNameLocalError());
            if (name.newNameError() != null && name.newNameError().equals(enrlCxt.getMessage(MsgKeysEnrol.NEWNAME_TOOSHORT_WARNING))) {
                showWarning(basicDetailPanel.getPersonalDetailPanel().getNewNameField(), name.newNameError());
            }
        }
    }

    /*------------------Gender------------------*/
    public void onGenderChange(ItemEvent ie) {
        // A combo box fires DESELECTED for the old item and SELECTED for the new one; handling
        // only SELECTED does the work once per change.
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        Gender selectedGender;

        // The combo can hold a plain "Select" String, which is mapped here before the cast to
        // Gender; casting that String would throw ClassCastException.
        if (Objects.equals(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField().getSelectedItem(), "Select")) {
            selectedGender = Gender.NOT_GIVEN;
        } else {
            selectedGender = (Gender) basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField().getSelectedItem();
        }

        // The default-select entry also maps to NOT_GIVEN. Example: picking the placeholder gives
        // NOT_GIVEN, an empty local gender label, and NOT_GIVEN's text as the applicant gender.
        Gender gender = Objects.equals(selectedGender, Gender.getDefaultSelect()) ? Gender.NOT_GIVEN : selectedGender;
        String genderText = gender != Gender.NOT_GIVEN ? gender.toString() : "";
        basicDetailPanel.getPersonalDetailPanel().getLocalGender().setText(genderText);
        enrollmentService.getDemoPersonalDetails().setGenderLocal(basicDetailPanel.getPersonalDetailPanel().getLocalGender().getText());
        enrollmentService.getDemoPersonalDetails().setApplicantGender(gender.toString());
        // A real gender enables the confirm combo. When there is no appointment id, the stored
        // confirmation is cleared, so an earlier confirmation does not carry over to the new
        // choice.
        if (gender != Gender.NOT_GIVEN) {
            basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(true);
            if (Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId())) {
                enrollmentService.getDemoPersonalDetails().setApplicantConfirmGender("");
            }
            updateBasicDetailField();
        } else {
            basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setEnabled(false);
        }

        // The confirm combo goes back to its placeholder after every selected change, so the user
        // must confirm the gender again.
        basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField().setSelectedItem(Gender.getDefaultSelect());
    }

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

        // Same placeholder mapping as onGenderChange. The resulting text, NOT_GIVEN's text for the
        // placeholder, goes into both confirm-gender model fields before validation.
        Gender gender = Objects.equals(selectedGender, Gender.getDefaultSelect()) ? Gender.NOT_GIVEN : selectedGender;

        if (gender != null) {
            final String genderText = gender.toString();
            enrollmentService.getDemoPersonalDetails().setApplicantConfirmGender(genderText);
            enrollmentService.getDemoPersonalDetails().setConfirmGenderLocal(genderText);
            updateBasicDetailField();
        }
    }

    /**
     * Clears then, if the model's applicant gender is invalid, shows its English error on the
     * gender combo.
     */
    private void updateGenderFieldState() {
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField());

        final PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        final ApplicantGender applicantGender = demoPersonalDetails.getApplicantGender();

        if (!demoPersonalDetails.getApplicantGender().isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField(), applicantGender.englishError());
        }
    }

    /**
     * Same clear-then-show pattern for the confirm-gender combo.
     */
    private void updateConfirmGenderFieldState() {
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField());

        final PersonalDetail demoPersonalDetails = enrollmentService.getDemoPersonalDetails();
        final ApplicantConfirmGender applicantConfirmGender = demoPersonalDetails.getApplicantConfirmGender();

        if (!demoPersonalDetails.getApplicantConfirmGender().isValid()) {
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField(), applicantConfirmGender.englishError());
        }
    }

    public void onDobOptSelected(ActionEvent e) {
        // AgeDob and ConfirmDob both follow the single DOB option; the confirm option is not read.
        // Both stored dates are emptied, so switching mode discards any date already entered. No
        // validation pass runs here.
        enrollmentService.getDemoPersonalDetails().getAgeDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());
        enrollmentService.getDemoPersonalDetails().getConfirmDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());
        enrollmentService.getDemoPersonalDetails().getAgeDob().setDob("");
        enrollmentService.getDemoPersonalDetails().getConfirmDob().setDob("");
    }

    public void onDobChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }

        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        // In DOB mode the entered date is stored and the confirm DOB is reset to the same fixed
        // text in both model and widget, so the confirmation must be entered again. In age mode
        // only the age is stored.
        if (ageDob.isDobSelected()) {
            ageDob.setDob(basicDetailPanel.getPersonalDetailPanel().getDobField().getText());
            enrollmentService.getDemoPersonalDetails().getConfirmDob().setDob("00-00-0000");
            basicDetailPanel.getPersonalDetailPanel().getConfirmDobField().setText("00-00-0000");
        } else {
            ageDob.setAge(basicDetailPanel.getPersonalDetailPanel().getAgeField().getText());
        }
        // The confirm value is read next, in DOB mode the reset text just written, before
        // updateLocalAgeField, so the local age label is built from a model that has been fully
        // updated and validated.
        onConfirmDobChange(focusEvent);
        updateBasicDetailField();
        updateLocalAgeField();
    }

    public void onConfirmDobChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }

        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();
        // The mode flag of ConfirmDob decides whether the confirm date field or the confirm age
        // field is read; onDobOptSelected sets that flag.
        if (confirmDob.isDobSelected()) {
            confirmDob.setDob(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField().getText());
        } else {
            confirmDob.setAge(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField().getText());
        }
        updateBasicDetailField();
    }

    private void updateAgeDobFieldState() {
        // All four markers are cleared first, because only the field that matches the current mode
        // gets an error back.
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getDobField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getAgeField());
        clearFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField());

        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        ConfirmDob confirmDob = enrollmentService.getDemoPersonalDetails().getConfirmDob();

        if (ageDob.isDobSelected() && !ageDob.isValid()) {
            // Shows the first non-null error in the order day, month, year, then the age-check
            // error. Example: with no day error and a month error, the month message is shown even
            // if the year is also wrong.
            String error = ageDob.getDayError() == null ? ageDob.getMonthError() == null ? ageDob.getYearError() == null ? ageDob.getAgeCheckError() : ageDob.getYearError() : ageDob.getMonthError() : ageDob.getDayError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getDobField(), error);
        } else if (!ageDob.isValid()) {
            // In age mode the age error takes priority over the age-check error.
            String error = ageDob.getAgeError() == null ? ageDob.getAgeCheckError() : ageDob.getAgeError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getAgeField(), error);
        }

        if (confirmDob.isDobSelected() && !confirmDob.isValid()) {
            // Confirm DOB falls back only to the year error, without an age-check step. In
            // confirm-age mode the age error is again preferred.
            String error = confirmDob.getDayError() == null ? confirmDob.getMonthError() == null ? confirmDob.getYearError() : confirmDob.getMonthError() : confirmDob.getDayError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmDobField(), error);
        } else if (!confirmDob.isValid()) {
            String error = confirmDob.getAgeError() != null ? confirmDob.getAgeError() : confirmDob.getAgeCheckError();
            showFieldError(basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField(), error);
        }
    }

    private void updateLocalAgeField() {
        AgeDob ageDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
        // In DOB mode the label is day/month/year from the display getters. In age mode an age of
        // 7 gives "7 years". When invalid, the label is emptied.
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
        // The model's local age text is always copied from the label, so the two cannot differ
        // after this call.
        ageDob.setAgeDobLocal(basicDetailPanel.getPersonalDetailPanel().getLocalAge().getText());
    }

    public void onNationalityChange(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        final ResidentialStatus residentialStatus = enrollmentService.getDemoResidentialStatus();
        // Only the source's action command is used; it tells the foreign-type combo apart from the
        // nationality combo, and other commands just revalidate.
        final JComboBox<String> comboBox = (JComboBox<String>) ie.getSource();

        switch (comboBox.getActionCommand()) {
            case "ForeignType":
                // A new foreign type resets the foreign panel and the model's foreign detail
                // before the type is stored, so no details from the previous type remain.
                foreignPanel.clearFields();
                enrollmentService.getDemoPersonalDetails().getForeignDetail().reset();
                residentialStatus.setForeignType((NationalityTypes) basicDetailPanel.getResidentPanel().getForeignType().getSelectedItem());
                NationalityTypes nationalityType = (NationalityTypes) ie.getItem();
                // The nationality list is enabled only when the chosen type has a non-empty code,
                // and it is refilled from the online document service's country list for that
                // type.
                basicDetailPanel.getResidentPanel().getNationalityList().setEnabled(!nationalityType.getCode().isEmpty());
                addForeignCountries(basicDetailPanel.getResidentPanel().getNationalityList(), enrollmentService.getOnlineDocumentService().getCountryList());
                break;
            case "Nationality":
                // requireNonNull makes a missing selection throw NullPointerException instead of
                // storing a null country.
                residentialStatus.setCountry((Country) Objects.requireNonNull(basicDetailPanel.getResidentPanel().getNationalityList().getSelectedItem()));
                break;
            default:
                break;
        }
        updateBasicDetailField();
    }

    private void updateNationalityField() {
        // Both resident-panel markers are cleared, then both errors from ResidentialStatus are
        // shown when it is invalid.
        clearFieldError(basicDetailPanel.getResidentPanel().getNationalityList());
        clearFieldError(basicDetailPanel.getResidentPanel().getForeignType());

        final ResidentialStatus residentialStatus = enrollmentService.getDemoResidentialStatus();

        if (!residentialStatus.isValid()) {
            showFieldError(basicDetailPanel.getResidentPanel().getNationalityList(), residentialStatus.getNationalityError());
            showFieldError(basicDetailPanel.getResidentPanel().getForeignType(), residentialStatus.getForeignTypeError());
        }
    }


    /*----------------------BRN----------------------*/

    private void updateBrnField() {
        // Clears the BRN number and state markers, then shows the Brn model's number and state
        // errors when it reports invalid.
        clearFieldError(basicDetailPanel.getBrnDetailsPanel().getBrnTextField());
        clearFieldError(basicDetailPanel.getBrnDetailsPanel().getStateList());


        final Brn brn = enrollmentService.getBrnDetails();

        if (!brn.isValid()) {
            showFieldError(basicDetailPanel.getBrnDetailsPanel().getBrnTextField(), brn.getBrnNumError());
            showFieldError(basicDetailPanel.getBrnDetailsPanel().getStateList(), brn.getBrnStateError());
        }
    }

    /*---------------------------------------------------*/
    public void updateBasicDetailField() {

        // Outside a new enrollment, the full pass runs only for an update whose three checks on
        // the service and FieldInfoUtils all hold. Otherwise only nationality is checked, and the
        // method returns before the upload flag is touched.
        if (!enrollmentService.isNewEnrollmentUC()) {
            if (!(enrollmentService.isUpdateUC() && enrollmentService.isAadhaarActive() && FieldInfoUtils.isDemographicTabRequired())) {
                updateNationalityField();
                return;
            }
        }
        // Every section is cleared and re-marked on each call, so marker state depends only on the
        // current model, not on which field changed.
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

        // Every full pass sets the peer's isDemoDataUploaded to false, so the flag is false after
        // any edit that reaches this point.
        viewPeerUC.isDemoDataUploaded = false;
    }

    /*------------------Relatives------------------*/
    public void onUidFocusLost(FocusEvent event, RelationshipType relationshipType) {
        if (event.isTemporary()) {
            return;
        }

        // UID and name focus losses both re-read the name and UID pair of the given relation
        // together.
        populateRelativeUids(relationshipType);
    }

    public void onRelativeNameFocusLost(FocusEvent event, RelationshipType relationshipType) {
        if (event.isTemporary()) {
            return;
        }

        populateRelativeUids(relationshipType);
    }

    private void populateRelativeUids(RelationshipType relationshipType) {
        RelativeDetailPanel relativePanel = basicDetailPanel.getRelativeDetailsPanel();
        // FATHER and MOTHER write their own model slots. Every other relation type, LEGAL_GUARDIAN
        // included, writes the shared "other" slot and stores that type on it.
        switch (relationshipType) {
            case FATHER:
                final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
                fatherDetail.setRelationType(relationshipType);
                fatherDetail.setName(relativePanel.getFatherName().getText());
                fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getFatherUID(), "000000000000"));
                break;
            case MOTHER:
                final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
                motherDetail.setRelationType(relationshipType);
                motherDetail.setName(relativePanel.getMotherName().getText());
                motherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getMotherUID(), "000000000000"));
                break;
            default:
                final RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
                otherDetail.setRelationType(relationshipType);
                otherDetail.setName(relativePanel.getOtherName().getText());
                otherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getOtherUID(), "000000000000"));
                break;
        }
        // Called after each slot update, so relative errors are repainted straight away.
        updateBasicDetailField();
    }

    private void updateRelativesFieldState() {
        // Marks only the father and mother name and UID fields, each through showError so old
        // markers are removed first.
        showError(basicDetailPanel.getRelativeDetailsPanel().getFatherName(), enrollmentService.getDemographics().getFatherDetail().getNameError());
        showError(basicDetailPanel.getRelativeDetailsPanel().getFatherUID(), enrollmentService.getDemographics().getFatherDetail().getUidError());

        showError(basicDetailPanel.getRelativeDetailsPanel().getMotherName(), enrollmentService.getDemographics().getMotherDetail().getNameError());
        showError(basicDetailPanel.getRelativeDetailsPanel().getMotherUID(), enrollmentService.getDemographics().getMotherDetail().getUidError());
    }

    /**
     * Clears before showing so a marker from an earlier pass never stays next to a new message.
     */
    void showError(JComponent component, String errorMessage) {
        clearFieldError(component);
        showFieldError(component, errorMessage);
    }

    public void populateRelatives(final RelationshipType type, final boolean isBRNPresent) {
        final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
        final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
        final RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
        // The "other" slot is mandatory for every relation type; only father and mother
        // mandatoriness varies by case.
        otherDetail.setMandatory(true);
        boolean enableBRN = enrollmentService.isChildEnrollment() && !enrollmentService.isForeignResident();
        // A null type throws NullPointerException before any state changes.
        switch (Objects.requireNonNull(type)) {
            case FATHER:

                // For FATHER, the father slot becomes mandatory and read-only and is filled from
                // the "other" name and UID fields. Mother widgets and model are emptied. MOTHER is
                // the mirror case.
                hofRelation = RelationshipType.FATHER;
                fatherDetail.setMandatory(true);
                basicDetailPanel.getRelativeDetailsPanel().getFatherName().setEditable(false);
                basicDetailPanel.getRelativeDetailsPanel().getFatherUID().setEditable(false);
                // The BRN panel is touched only when a BRN is present. It is then enabled just for
                // child enrollments of non-foreign residents, and left as it was otherwise.
                if (isBRNPresent) {
                    basicDetailPanel.getBrnDetailsPanel().setEnabled(enableBRN);
                }

                fatherDetail.setName(basicDetailPanel.getRelativeDetailsPanel().getOtherName().getText());
                fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(basicDetailPanel.getRelativeDetailsPanel().getOtherUID(), "000000000000"));
                fatherDetail.setRelationType(RelationshipType.FATHER);

                basicDetailPanel.getRelativeDetailsPanel().getMotherName().setText("");
                basicDetailPanel.getRelativeDetailsPanel().getMotherUID().setValue(null);
                motherDetail.setName("");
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
                fatherDetail.setName("");
                fatherDetail.setUid("");
                break;
            default:

                // Any other type is recorded as LEGAL_GUARDIAN. Father and mother become optional
                // and are emptied, and only the "other" slot keeps data.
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
        // After the switch, the "other" slot always carries the chosen type and the current
        // "other" widget values, whatever the case.
        otherDetail.setRelationType(type);
        otherDetail.setName(basicDetailPanel.getRelativeDetailsPanel().getOtherName().getText());
        otherDetail.setUid(EnrolHelper.getDeformattedFieldValue(basicDetailPanel.getRelativeDetailsPanel().getOtherUID(), "000000000000"));

        updateBasicDetailField();

    }

    public void brnFieldFocusLost(FocusEvent evt) {
        if (evt.isTemporary()) {
            return;
        }
        BRNDetailsPanel brnPanel = basicDetailPanel.getBrnDetailsPanel();
        // Relatives are wiped before validation and before the confirmation dialog, so they are
        // cleared even if the user then answers No.
        enrollmentService.getBrnDetails().setBrnNumber(brnPanel.getBrnTextField().getText());
        cleanRelations();
        updateBasicDetailField();
        // The confirmation appears only when the Brn model is valid. Only YES starts the gateway
        // lookup.
        if (enrollmentService.getBrnDetails().isValid()) {
            String message = "Please Confirm your,"
                    + "<br>BRN state: " + brnPanel.getStateList().getSelectedItem()
                    + "<br>BRN number: " + brnPanel.getBrnTextField().getText();
            MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance().showYesNoUC(message, brnPanel.getBrnTextField());
            if (confirmation.equals(MsgKeysCommon.YES)) {
                getBrnInfo();
            }
        }
    }

    public void brnStateFocusLost(ItemEvent ie) {
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // Despite its name, this handles a selected state in the state combo. The number field is
        // enabled only for a real state, compared case-insensitively with "Select".
        String state = (String) ie.getItem();
        basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(!state.equalsIgnoreCase("Select"));
        // A new state invalidates any typed number: field and model are emptied before the state
        // is stored.
        basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setText("");
        enrollmentService.getBrnDetails().setBrnNumber("");
        enrollmentService.getBrnDetails().setBrnState(state);
        cleanRelations();
        // Personal details are reset in panel and model, and the full gender list is restored,
        // undoing any narrowing cleanGender applied after an earlier lookup.
        basicDetailPanel.getPersonalDetailPanel().setDefault();
        enrollmentService.getDemoPersonalDetails().cleanValues();
        addAllGenders();
        updateBasicDetailField();
    }

    public void onBrnButtonChange(ActionEvent ae) {
        // Toggles between BRN-driven and manual entry. Both BRN and personal panels, and the
        // personal model, are reset first whichever way it goes.
        boolean isBrnSelected = basicDetailPanel.getBrnDetailsPanel().getHaveBRNNumberButton().isSelected();
        basicDetailPanel.getBrnDetailsPanel().getStateList().setEnabled(isBrnSelected);
        basicDetailPanel.getBrnDetailsPanel().setDefault();
        basicDetailPanel.getPersonalDetailPanel().setDefault();
        enrollmentService.getDemoPersonalDetails().cleanValues();
        // When place of birth is not required, choosing BRN forces DOB mode and locks the age and
        // DOB toggles and fields. The model's DOB flags follow the DOB option. Otherwise the whole
        // age panel is enabled or disabled instead.
        if (!enrollmentService.getIsPobRequired()) {
            basicDetailPanel.getPersonalDetailPanel().getDobOpt().setSelected(isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getConfirmDobOpt().setSelected(isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getDobOpt().setEnabled(!isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getConfirmDobOpt().setEnabled(!isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getAgeOpt().setEnabled(!isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getConfirmAgeOpt().setEnabled(!isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getAgeField().setEnabled(!isBrnSelected);
            basicDetailPanel.getPersonalDetailPanel().getConfirmAgeField().setEnabled(!isBrnSelected);
            enrollmentService.getDemoPersonalDetails().getAgeDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());
            enrollmentService.getDemoPersonalDetails().getConfirmDob().setDobSelected(basicDetailPanel.getPersonalDetailPanel().getDobOpt().isSelected());
        } else {
            basicDetailPanel.getPersonalDetailPanel().getAgePanel().setEnable(!isBrnSelected);
        }
        basicDetailPanel.getPersonalDetailPanel().getNamePanel().setEnable(!isBrnSelected);
        basicDetailPanel.getRelativeDetailsPanel().setEditable(!isBrnSelected);
        cleanRelations();
        // The gender list is restored only when BRN is turned off; with BRN on, the later lookup
        // narrows it.
        if (!isBrnSelected) {
            addAllGenders();
        }
        Brn brn = enrollmentService.getBrnDetails();
        // The Brn model is filled from the panel after setDefault has run, so it gets whatever
        // state and number the reset panel now shows, plus the selected flag.
        brn.setBrnState((String) basicDetailPanel.getBrnDetailsPanel().getStateList().getSelectedItem());
        brn.setBrnNumber(basicDetailPanel.getBrnDetailsPanel().getBrnTextField().getText());
        brn.setSelected(isBrnSelected);
        updateBasicDetailField();
    }

    private void getBrnInfo() {
        Utils.showProgressBar(veCtxt, "Collecting Child information, Please wait..");
        ChildInfoRequest request = new ChildInfoRequest();
        // The request uses the current field text and state selection, not the Brn model.
        request.setBrnNumber(basicDetailPanel.getBrnDetailsPanel().getBrnTextField().getText());
        request.setStateName((String) basicDetailPanel.getBrnDetailsPanel().getStateList().getSelectedItem());
        try {
            ChildInfoResponse response = enrollmentService.getOauthGwApiService().getChildInfo(request);

            // After the response, the number field stays editable only if the lookup failed, so a
            // successful number cannot be changed without resetting the state or the BRN option.
            basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(!response.success());
            // On failure, the progress bar is cancelled before the dialog, the message is logged,
            // UC_BRN_001 goes to telemetry, and the service transaction id is shown. A null
            // message falls back to the fixed text.
            if (!response.success()) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error((response.getMessage() != null) ? response.getMessage() : "Invalid Request. Failed to fetch BRN details.");
                TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(response.getMessage()), ErrorCodes.UC_BRN_001.getErrorCode());
                L10nOptionPaneBuilder.getInstance().showErrorUC(
                        (response.getMessage() != null) ? response.getMessage() : "Invalid Request. Failed to fetch BRN details.",
                        basicDetailPanel.getBrnDetailsPanel().getBrnTextField(),
                        ErrorCodes.UC_BRN_001.getErrorCode(),
                        enrollmentService.getTransactionId()
                );
                return;
            }
            Utils.cancelProgressBar(veCtxt);
            // The panel and model are filled only when verifyBrnResponse accepts the response;
            // that method shows its own dialogs when it rejects one.
            if (!verifyBrnResponse(response)) {
                LOGGER.warn("BRN data miss match");
                return;
            }
            populateBrnDetails(response);
        } catch (OnlineGatewayException ex) {
            LOGGER.error("Error occurred while uploading demographic data to server");
            Utils.cancelProgressBar(veCtxt);
            TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
            L10nOptionPaneBuilder.getInstance().showErrorUC(ex.getMessage(), null, ex.getErrorCode(),
                    enrollmentService.getOauthGwApiService().getTransactionId());
        }
    }

    private String reverseDob(String dob) {
        String revDob;
        // A first part above 1000 is read as year-first and reordered to day-month-year:
        // "2019-03-07" becomes "07-03-2019", while "07-03-2019" is returned as is. A non-numeric
        // first part throws NumberFormatException.
        if (Integer.parseInt(dob.split("-")[0]) > 1000) {
            revDob = dob.split("-")[2] + "-" + dob.split("-")[1] + "-" + dob.split("-")[0];
        } else {
            revDob = dob;
        }

        return revDob;
    }

    private void populateBrnDetails(ChildInfoResponse childInfo) {
        // A null response leaves panel and model untouched.
        if (childInfo != null) {
            PersonalDetailPanel personalDetailPanel = basicDetailPanel.getPersonalDetailPanel();
            RelativeDetailPanel relativePanel = basicDetailPanel.getRelativeDetailsPanel();

            personalDetailPanel.getNameField().setText(CommonUtilsUC.capitalizeWords(childInfo.getChildName()));
            // The name field stays editable only when the response name is empty.
            // verifyBrnResponse rejects empty names first, so in the lookup flow it is always
            // locked.
            personalDetailPanel.getNameField().setEditable(childInfo.getChildName().isEmpty());

            // Only the first character of the gender text picks the Gender. charAt(0) needs a
            // non-empty value, which verifyBrnResponse guarantees before this runs.
            Gender childGender = Gender.fromString(String.valueOf(childInfo.getChildGender().charAt(0)));
            // Both gender combos are narrowed to the placeholder and this gender before selecting
            // it, so no other gender can be picked. The local label gets the full response text.
            cleanGender(childGender);
            personalDetailPanel.getGenderPanel().getGenderField().setSelectedItem(childGender);
            personalDetailPanel.getGenderPanel().getConfirmGenderField().setSelectedItem(childGender);
            personalDetailPanel.getLocalGender().setText(String.valueOf(String.valueOf(childInfo.getChildGender())));
            // Parent names from the response fill only empty fields, so names already typed are
            // kept.
            if (relativePanel.getFatherName().getText().isEmpty()) {
                relativePanel.getFatherName().setText(CommonUtilsUC.capitalizeWords(childInfo.getFatherName()));
            }
            if (relativePanel.getMotherName().getText().isEmpty()) {
                relativePanel.getMotherName().setText(CommonUtilsUC.capitalizeWords(childInfo.getMotherName()));
            }

            if (!Strings.isNullOrEmpty(childInfo.getFatherUid())) {
                // Non-digits are stripped before setting the UID value. Example: "1234-5678-9012"
                // becomes "123456789012".
                relativePanel.getFatherUID().setValue(childInfo.getFatherUid().replaceAll("\\D", ""));
            }

            if (!Strings.isNullOrEmpty(childInfo.getMotherUid())) {
                relativePanel.getMotherUID().setValue(childInfo.getMotherUid().replaceAll("\\D", ""));
            }
            // Each relative field stays editable only where the response gave no value for it, so
            // fetched values are locked.
            relativePanel.getFatherUID().setEditable(Strings.isNullOrEmpty(childInfo.getFatherUid()));
            relativePanel.getMotherUID().setEditable(Strings.isNullOrEmpty(childInfo.getMotherUid()));
            relativePanel.getFatherName().setEditable(Strings.isNullOrEmpty(childInfo.getFatherName()));
            relativePanel.getMotherName().setEditable(Strings.isNullOrEmpty(childInfo.getMotherName()));

            // Copies the father and mother widgets into the model and revalidates before the DOB
            // is applied.
            populateRelativeUids(RelationshipType.FATHER);
            populateRelativeUids(RelationshipType.MOTHER);

            if (!childInfo.getDob().isEmpty()) {
                String[] dob = reverseDob(childInfo.getDob()).split("-");
                // The response DOB is reordered to day-month-year and split into three parts for
                // the age panel.
                personalDetailPanel.getAgePanel().setDobFields(dob[0], dob[1], dob[2]);
            }

            updateDemographicsDataInChildEnrolment(childInfo);

            // The parent slots are re-read from the widgets after the model update, so they end up
            // matching the panel.
            final RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
            final RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();

            fatherDetail.setName(relativePanel.getFatherName().getText());
            fatherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getFatherUID(), "000000000000"));
            motherDetail.setName(relativePanel.getMotherName().getText());
            motherDetail.setUid(EnrolHelper.getDeformattedFieldValue(relativePanel.getMotherUID(), "000000000000"));
        }
    }

    private boolean verifyBrnResponse(ChildInfoResponse childInfo) {
        String msg = "";
        String ageMsg = "";
        boolean responseOK = true;
        // Missing items are collected as a comma-terminated list, then trimmed. Example: no gender
        // and no DOB gives "Gender,Date of birth,", shown as "Gender,Date of birth".
        if (childInfo.getChildGender() == null || childInfo.getChildGender().isEmpty()) {
            msg += "Gender,";
        }
        if (childInfo.getChildName() == null || childInfo.getChildName().isEmpty()) {
            msg += "Name,";
        }

        if (childInfo.getDob() != null && !childInfo.getDob().isEmpty()) {
            String[] dob = reverseDob(childInfo.getDob()).split("-");
            GregorianCalendar cal = new GregorianCalendar();
            // Age is the current year minus the birth year, less one if the birthday has not yet
            // come this year. Example: born five years back on the 15th of the current month,
            // checked on the 10th, gives 4.
            int age = cal.get(Calendar.YEAR) - Integer.parseInt(dob[2]);
            // Calendar.MONTH is zero-based, the date of birth month is not
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int birthMonth = Integer.parseInt(dob[1]);
            if (birthMonth > currentMonth) {
                age--;
            } else if (birthMonth == currentMonth && Integer.parseInt(dob[0]) > cal.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }

            // A biometric update needs the child to be at least 5; any other flow needs the child
            // to be under 5. The BRN field is not re-enabled on an age failure.
            if (enrollmentService.isBiometricUpdate() && age < 5) {
                ageMsg += "Child is below 5 years.";
            } else if (!enrollmentService.isBiometricUpdate() && age >= 5) {
                ageMsg += "Child is above 5 years";
            }
        } else {
            msg += "Date of birth,";
        }

        // Each failed check shows its own dialog and later checks still run, so one call can raise
        // several dialogs.
        if (!ageMsg.isEmpty()) {
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Cannot continue enrollment process. Reason: " + ageMsg, null);
        }

        if (!msg.isEmpty()) {
            msg = msg.substring(0, msg.length() - 1);
            responseOK = false;
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Cannot continue enrollment process. Missing child details: " + msg, null);
            basicDetailPanel.getBrnDetailsPanel().getBrnTextField().setEnabled(true);
        }

        // These are the UID widget values typed before the lookup. After brnFieldFocusLost,
        // cleanRelations has already set them to null except in the slot that matches hofRelation,
        // so in that flow only that parent's UID is compared.
        Object motherUid = basicDetailPanel.getRelativeDetailsPanel().getMotherUID().getValue();
        Object fatherUid = basicDetailPanel.getRelativeDetailsPanel().getFatherUID().getValue();

        // The comparison is digits only on both sides. A mismatch posts the reason with both
        // values to telemetry and shows UC_BRN_002, or UC_BRN_003 for the father.
        if (!Objects.isNull(motherUid) && !motherUid.equals("000000000000") && !Strings.isNullOrEmpty(childInfo.getMotherUid()) && !childInfo.getMotherUid().replaceAll("\\D", "").equals(String.valueOf(motherUid).replaceAll("\\D", ""))) {
            responseOK = false;
            TelemetryService.getTelemetryServiceInstance().postDebugData(ErrorCodes.UC_BRN_002.getReason() + "\nMother uid entered:" + motherUid + ", Mother uid fetched from brn:" + childInfo.getMotherUid());
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(ErrorCodes.UC_BRN_002.getReason(), null);
        }
        if (!Objects.isNull(fatherUid) && !fatherUid.equals("000000000000") && !Strings.isNullOrEmpty(childInfo.getFatherUid()) && !childInfo.getFatherUid().replaceAll("\\D", "").equals(String.valueOf(fatherUid).replaceAll("\\D", ""))) {
            responseOK = false;
            TelemetryService.getTelemetryServiceInstance().postDebugData(ErrorCodes.UC_BRN_003.getReason() + "\nFather uid entered:" + fatherUid + ", Father uid fetched from brn:" + childInfo.getFatherUid());
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC(ErrorCodes.UC_BRN_003.getReason(), null);
        }
        return responseOK;
    }

    private void updateDemographicsDataInChildEnrolment(ChildInfoResponse childInfoResponse) {
        final PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();

        // Only non-blank response values overwrite the model, so a blank field leaves what the
        // model held.
        if (StringUtils.isNotBlank(childInfoResponse.getChildName())) {
            personalDetail.setFullName(CommonUtilsUC.capitalizeWords(childInfoResponse.getChildName()));
        }
        if (StringUtils.isNotBlank(childInfoResponse.getChildGender())) {
            personalDetail.getApplicantGender().setGender(Gender.fromString(String.valueOf(childInfoResponse.getChildGender().charAt(0))));
        }
        if (StringUtils.isNotBlank(childInfoResponse.getDob())) {
            String[] dob = reverseDob(childInfoResponse.getDob()).split("-");
            // The same reordered date goes into both AgeDob and ConfirmDob, so the confirmation
            // matches the fetched date without user entry.
            personalDetail.getAgeDob().setDob(dob[0], dob[1], dob[2]);
            personalDetail.getConfirmDob().setDob(dob[0], dob[1], dob[2]);
        }

        updateBasicDetailField();
    }

    private void cleanGender(Gender childGender) {
        PersonalDetailPanel personalDetailPanel = basicDetailPanel.getPersonalDetailPanel();
        JComboBox<Object> genderDropdown = personalDetailPanel.getGenderPanel().getGenderField();
        // Rebuilds both combos with just the placeholder and the given gender; nothing is selected
        // here.
        genderDropdown.removeAllItems();
        genderDropdown.addItem(Gender.getDefaultSelect());
        genderDropdown.addItem(childGender);

        JComboBox<Object> confirmGenderDropdown = personalDetailPanel.getGenderPanel().getConfirmGenderField();
        confirmGenderDropdown.removeAllItems();
        confirmGenderDropdown.addItem(Gender.getDefaultSelect());
        confirmGenderDropdown.addItem(childGender);
    }

    private void addAllGenders() {
        JComboBox<Object> genderDropdown = basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getGenderField();
        JComboBox<Object> confirmGenderDropdown = basicDetailPanel.getPersonalDetailPanel().getGenderPanel().getConfirmGenderField();

        // Restores the placeholder and the three genders in both combos and selects the
        // placeholder, undoing cleanGender.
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

    private void cleanRelations() {
        // Each slot whose relation differs from hofRelation is reset in model and widget. Example:
        // with MOTHER, father and other are cleared and mother is kept. The "other" slot survives
        // only for LEGAL_GUARDIAN, even though populateRelatives fills it in every case.
        if (hofRelation != RelationshipType.FATHER) {
            RelativeDetail fatherDetail = enrollmentService.getDemographics().getFatherDetail();
            fatherDetail.setRelationType(null);
            fatherDetail.setName("");
            fatherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getFatherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getFatherUID().setValue(null);
        }
        if (hofRelation != RelationshipType.MOTHER) {
            RelativeDetail motherDetail = enrollmentService.getDemographics().getMotherDetail();
            motherDetail.setRelationType(null);
            motherDetail.setName("");
            motherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getMotherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getMotherUID().setValue(null);
        }
        if (hofRelation != RelationshipType.LEGAL_GUARDIAN) {
            RelativeDetail otherDetail = enrollmentService.getDemographics().getOtherDetail();
            otherDetail.setRelationType(null);
            otherDetail.setName("");
            otherDetail.setUid("000000000000");
            basicDetailPanel.getRelativeDetailsPanel().getOtherName().setText("");
            basicDetailPanel.getRelativeDetailsPanel().getOtherUID().setValue(null);
        }

    }

    private void addForeignCountries(JComboBox<Country> comboBox, CountryList[] countries) {
        comboBox.removeAllItems();
        // A placeholder Country is always first, ahead of the filtered countries.
        comboBox.addItem(new Country("Select", ""));


        List<CountryList> nationalityTypeList = Arrays.asList(countries);
        // The selected foreign type's text picks the filter, and "Nepal" is tested before "LTV",
        // so text containing both takes the first branch. Any other type gets every active country
        // except India, matched case-insensitively.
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

    private void filterAndAddItems(List<CountryList> countryList, JComboBox<Country> comboBox, String... filterCriteria) {
        // Keeps active entries whose name contains any criterion as a substring, in list order,
        // and wraps each as a Country with its name and code.
        countryList.stream().filter(item -> item.isActive() && Arrays.stream(filterCriteria).anyMatch(item.getCountryName()::contains)).map(item -> new Country(item.getCountryName(), item.getCountryCode())).forEach(comboBox::addItem);
    }

}
