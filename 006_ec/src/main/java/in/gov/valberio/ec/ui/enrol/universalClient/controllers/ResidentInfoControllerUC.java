/*
 * Drives the resident information tab of an enrollment flow: Swing listeners on the resident type,
 * enrollment type, HOF, relation, POB, address and contact controls copy each selection into one
 * shared ResidentInfo, and some also copy it into the enrollment service's contact details.
 * Changing the resident type re-defaults the dependent button groups and reloads the ISD code
 * list. Which defaults apply depends on whether the first transaction is a child below five, a
 * child above five or anything else. After every change updateFields re-runs validation and
 * redraws field errors. The Next button advances only when all models are valid, asking the user
 * to confirm any email or mobile first, then locks the panel and fires the transaction_selected
 * event.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.enrollment.model.ResidentInfo;
import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.operator.TransactionType;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.AddressType;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.ContactInfoPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.EnrollmentTypePanel;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.POBinfoPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.ResidentTypePanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.ResidentInfoTabViewPeerUC;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.HashMap;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResidentInfoControllerUC extends EnrollmentControllerBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResidentInfoControllerUC.class);
    /**
     * Source of every panel, button and event context; its first transaction decides the age
     * branch.
     */
    private final ResidentInfoTabViewPeerUC view;
    /**
     * Model shared with the view and handed on in the transaction_selected event; each handler
     * writes to it before calling updateFields, which validates it.
     */
    private final ResidentInfo residentInfo;
    private final TransactionType transactionType;
    /**
     * Exactly one of isAdult, isChild and isMinor is true, since isAdult is set as neither of the
     * other two.
     */
    private final boolean isAdult;
    private final boolean isChild;
    private final boolean isMinor;
    /**
     * Kept so the progress bar can be cancelled when moving on fails.
     */
    private final IVisualExecutionContext veCtxt;

    public ResidentInfoControllerUC(ResidentInfoTabViewPeerUC view) {
        super(view.getLiteView(),view.getEnrollmentService(),RES_INFO,view.getTabIndex());
        this.view=view;
        residentInfo = view.getResidentInfo();
        veCtxt= view.getLiteView().getVisualExecutionContext();

        // Only the first transaction is read, so the list must hold at least one; later ones have
        // no effect here.
        transactionType=view.getTransactions().get(0);

        // For example CHILD_ENROL_ABOVE_5 gives isMinor true, isChild false and isAdult false; any
        // type other than the two child ones counts as adult.
        isChild=transactionType.equals(TransactionType.CHILD_ENROL_BELOW_5);
        isMinor=transactionType.equals(TransactionType.CHILD_ENROL_ABOVE_5);
        isAdult=!isChild && !isMinor;


        // init runs last so all final fields are set before any listener can use them.
        this.init();

    }

    private void init() {

        // All three resident type buttons share one handler, which reads the state of every button
        // rather than the event source.
        super.addActionListener(view.getResidentInfoPanel().residentTypePanel.indian,this::residentTypeChange);
        super.addActionListener(view.getResidentInfoPanel().residentTypePanel.nri,this::residentTypeChange);
        super.addActionListener(view.getResidentInfoPanel().residentTypePanel.foreign,this::residentTypeChange);

        //Handling changes for enrollment type (Document Based & HOF Based)
        super.addActionListener(view.getResidentInfoPanel().enrollmentTypePanel.document,this::enrollmentTypeChange);
        super.addActionListener(view.getResidentInfoPanel().enrollmentTypePanel.hof,this::enrollmentTypeChange);
        //Listening to changes in HOF UId after enrollment type hof
        super.addFocusListener(view.getResidentInfoPanel().enrollmentTypePanel.hofUid,this::onHofUidChange);

        //Listening to changes in relation type combo once selected
        super.addItemListener(view.getResidentInfoPanel().enrollmentTypePanel.relationType,this::relationTypeChange);
        // The HOF/document choice is open only for the two child transactions; adults keep the
        // document default.
        view.getResidentInfoPanel().enrollmentTypePanel.setEnable(isChild ||isMinor);

        //Handling resident role list, validation and pob on POB Present update
        super.addActionListener(view.getResidentInfoPanel().poBinfoPanel.yes,this::onPobCheckChange);
        super.addActionListener(view.getResidentInfoPanel().poBinfoPanel.no,this::onPobCheckChange);

        //Handling changes for address type
        super.addActionListener(view.getResidentInfoPanel().addressType.indian,this::addressTypeChange);
        super.addActionListener(view.getResidentInfoPanel().addressType.foreign,this::addressTypeChange);

        //Listening to changes
        super.addItemListener(view.getResidentInfoPanel().contactInfoPanel.comboCode,this::onIsdChange);
        super.addFocusListener(view.getResidentInfoPanel().contactInfoPanel.mobNo,this::onMobileChange);
        super.addFocusListener(view.getResidentInfoPanel().contactInfoPanel.emailField,this::onEmailChange);

        //Loading ISD codes for the default Indian resident type
        this.getMobileCodes(true);


        // Next is enabled from the start; validity is checked on click instead.
        view.getButtonPanel().nextButton.setEnabled(true);

        //Handling next button click
       super.addActionListener(view.getButtonPanel().nextButton,this::onNextButtonClick);
        // Cancel goes straight to the cancelDemo listener from the view's event context, with no
        // validation.
        view.getButtonPanel().cancelButton.addActionListener(e -> view.evtCtxt.getEventListener("cancelDemo", ActionListener.class).actionPerformed(e));

        // Runs after every listener is in place so the first validation pass sees the Indian,
        // document-based defaults.
        defaultType();

    }

    private void defaultType() {

        // Only the model is set here, not the radio buttons.
        residentInfo.setIndianResident(true);
        residentInfo.setDocumentBased(true);

        updateFields();



    }

    /**
     * Copies the three resident type buttons into the model and lets the age branch re-default the
     * dependent groups. It then reads those groups back, because the branch may have changed their
     * selection through the panels.
     */
    private void residentTypeChange(ActionEvent event) {
        ResidentTypePanel residentTypePanel = view.getResidentInfoPanel().residentTypePanel;
        residentInfo.setIndianResident(residentTypePanel.indian.isSelected());
        residentInfo.setNriResident(residentTypePanel.nri.isSelected());
        residentInfo.setForeignResident(residentTypePanel.foreign.isSelected());

        AddressType addressType = view.getResidentInfoPanel().addressType;
        EnrollmentTypePanel enrollmentTypePanel = view.getResidentInfoPanel().enrollmentTypePanel;
        POBinfoPanel poBinfoPanel = view.getResidentInfoPanel().poBinfoPanel;


        if(isAdult){
            handleResidentChangeForAdult();

        }
        if(isChild){
            handleResidentChangeForChild();

        }
        if(isMinor){
            handleResidentChangeForMinor();
        }
        // The ISD list is filtered to +91 for Indian and foreign residents and left full only for
        // NRI.
        this.getMobileCodes(residentInfo.isIndianResident()||residentInfo.isForeignResident());
        // Read after the branch handlers so the model holds the defaults they just chose.
        residentInfo.setIndianAddress(addressType.indian.isSelected());
        residentInfo.setForeignAddress(addressType.foreign.isSelected());
        residentInfo.setPobPresent(poBinfoPanel.yes.isSelected());
        residentInfo.setDocumentBased(enrollmentTypePanel.document.isSelected());
        residentInfo.setHofBased(enrollmentTypePanel.hof.isSelected());

        // Email becomes mandatory for NRI and foreign residents.
        view.getResidentInfoPanel().contactInfoPanel.setEmailMandatory(residentInfo.isNriResident()||residentInfo.isForeignResident());


        updateFields();


    }

    /**
     * Indian and foreign adults both default the address to indian, enrollment to document and POB
     * to no, and differ only in the POB flag, which is true for Indian. NRI adults default POB to
     * yes, with the address flag true.
     */
    private void handleResidentChangeForAdult() {

        AddressType addressType = view.getResidentInfoPanel().addressType;
        EnrollmentTypePanel enrollmentTypePanel = view.getResidentInfoPanel().enrollmentTypePanel;
        POBinfoPanel poBinfoPanel = view.getResidentInfoPanel().poBinfoPanel;


        if(residentInfo.isIndianResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,false);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,true);

        }
        if(residentInfo.isNriResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,true);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,false);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes,false);
        }
        if(residentInfo.isForeignResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,false);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,false);
        }

    }


    /**
     * Follows the adult table but also calls enrollmentTypeChange with a null event, which it
     * ignores, so the model and HOF fields follow the new enrollment default. NRI children default
     * to HOF-based. The POB call comes after enrollmentTypeChange so its default overrides the one
     * that method sets.
     */
    private void handleResidentChangeForChild() {

        AddressType addressType = view.getResidentInfoPanel().addressType;
        EnrollmentTypePanel enrollmentTypePanel = view.getResidentInfoPanel().enrollmentTypePanel;
        POBinfoPanel poBinfoPanel = view.getResidentInfoPanel().poBinfoPanel;
        if(residentInfo.isIndianResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,true);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,true);
        }
        if(residentInfo.isNriResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,true);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.hof,false);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes,false);
        }
        if(residentInfo.isForeignResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,false);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,false);
        }

    }

    /**
     * Same as the child table except that NRI minors default to document-based with the enrollment
     * flag true, so a change of resident type never forces HOF here.
     */
    private void handleResidentChangeForMinor() {

        AddressType addressType = view.getResidentInfoPanel().addressType;
        EnrollmentTypePanel enrollmentTypePanel = view.getResidentInfoPanel().enrollmentTypePanel;
        POBinfoPanel poBinfoPanel = view.getResidentInfoPanel().poBinfoPanel;
        if(residentInfo.isIndianResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,true);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,true);
        }
        if(residentInfo.isNriResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,true);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,true);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes,false);
        }
        if(residentInfo.isForeignResident()){
            addressType.enableButtonGroupWithDefault(addressType.indian,false);
            enrollmentTypePanel.enableButtonGroupWithDefault(enrollmentTypePanel.document,false);
            enrollmentTypeChange(null);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,false);
        }

    }


    /*
     * Updates the enrollment type and resident role type based on selection (HOF Based or Document Based)
     */
    private void enrollmentTypeChange(ActionEvent event){
        EnrollmentTypePanel enrollmentTypePanel = view.getResidentInfoPanel().enrollmentTypePanel;
        residentInfo.setDocumentBased(enrollmentTypePanel.document.isSelected());
        residentInfo.setHofBased(enrollmentTypePanel.hof.isSelected());
        ContactInfoPanel contactInfoPanel = view.getResidentInfoPanel().contactInfoPanel;
        POBinfoPanel poBinfoPanel = view.getResidentInfoPanel().poBinfoPanel;

        // Document and HOF branches are separate ifs; with document selected only the first runs.
        if (residentInfo.isDocumentBased()) {
            // Enable POB
            residentInfo.setHofUid("");
            enrollmentTypePanel.enableHofFields(false);
            // NRI residents keep whatever POB default the caller set; others get no with the flag
            // true.
            if(!residentInfo.isNriResident()){

                poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.no,true);
            }

        }
        if (residentInfo.isHofBased()) {
            // default role -> Not Given
            // Clear contact info
            contactInfoPanel.mobNo.setText("");
            contactInfoPanel.emailField.setText("");
            residentInfo.setMobile("");
            residentInfo.setEmail("");
            enrollmentService.getDemoContactDetails().getMobile().setNumber("");
            enrollmentService.getDemoContactDetails().getEmail().setEmail("");
            enrollmentTypePanel.enableHofFields(true);
            // A HOF-based resident starts with no relation; relationTypeChange sets it later.
            residentInfo.setResidentType(RelationshipType.NOT_GIVEN);
            poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes,false);

        }

        // Same rule as in residentTypeChange, written as not Indian.
        contactInfoPanel.setEmailMandatory(!residentInfo.isIndianResident());

       // POB may have been re-defaulted above, so the model is re-read from the yes button.
       residentInfo.setPobPresent(poBinfoPanel.yes.isSelected());
       updateFields();

    }

    /*
     * Stores the UID of HOF once the field loses focus
     */
    private void onHofUidChange(FocusEvent event) {
        // Temporary focus loss, such as switching windows, is ignored; the value is stored only on
        // a permanent focus change.
        if (event.isTemporary())
            return;

        residentInfo.setHofUid(view.getResidentInfoPanel().enrollmentTypePanel.hofUid.getText());
        updateFields();

    }

    /*
     * Update resident role type from combobox selection
     */
    private void relationTypeChange(ItemEvent event) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // the latter is handled, so the work runs once.
        if(event.getStateChange()!=ItemEvent.SELECTED){
            return;
            }

        //reset UID
        view.getResidentInfoPanel().enrollmentTypePanel.hofUid.setText("");
        residentInfo.setHofUid("");

        RelationshipType currentRelation=(RelationshipType) event.getItem();

        POBinfoPanel  poBinfoPanel= view.getResidentInfoPanel().poBinfoPanel;

        // Father or mother forces POB yes with the flag false, and a legal guardian keeps the
        // current yes/no choice as default with the flag true. Other relations leave the POB group
        // untouched. Example: choosing a guardian while no is selected passes no.
        switch (currentRelation){

            case FATHER:
            case MOTHER:
                poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes,false);
                break;

            case LEGAL_GUARDIAN:
                poBinfoPanel.enableButtonGroupWithDefault(poBinfoPanel.yes.isSelected() ? poBinfoPanel.yes: poBinfoPanel.no,true);
                break;
        }
        residentInfo.setResidentType(currentRelation);
        // Read after the switch since it may have changed the POB selection.
        residentInfo.setPobPresent(poBinfoPanel.yes.isSelected());
        updateFields();

    }

    /*
     *  Validating resident role list, based on POB present value
     */
    private void onPobCheckChange(ActionEvent event) {
        // The yes button alone decides the flag; no is treated as its opposite.
        residentInfo.setPobPresent(view.getResidentInfoPanel().poBinfoPanel.yes.isSelected());
        updateFields();
    }

    private void addressTypeChange(ActionEvent event) {
        AddressType addressType = view.getResidentInfoPanel().addressType;
        residentInfo.setIndianAddress(addressType.indian.isSelected());
        residentInfo.setForeignAddress(addressType.foreign.isSelected());
        updateFields();
    }

    private void onIsdChange(ItemEvent event) {

        if(event.getStateChange()!=ItemEvent.SELECTED)
            //return when not selected
            return;
        // Reads the combo's current item rather than event.getItem(); the assert fires only when
        // assertions are enabled.
        ISD isd=(ISD)view.getResidentInfoPanel().contactInfoPanel.comboCode.getSelectedItem();
        assert isd != null;
        residentInfo.setIsd(isd.getISDCode());
        // The service copy is taken from the model so both hold the same code.
        enrollmentService.getDemoContactDetails().getMobile().setIsdCode(residentInfo.getIsd());
        updateFields();
    }

    private void onMobileChange(FocusEvent event) {
        // Same permanent-focus rule as the HOF UID field.
        if (event.isTemporary())
            return;
        residentInfo.setMobile(view.getResidentInfoPanel().contactInfoPanel.mobNo.getText());
        // Mirrors the model into the service's contact details, which updateMobileField and the
        // Next button validate.
        enrollmentService.getDemoContactDetails().getMobile().setNumber(residentInfo.getMobile());
        updateFields();


    }

    private void onEmailChange(FocusEvent event) {
        if (event.isTemporary())
            return;
        residentInfo.setEmail(view.getResidentInfoPanel().contactInfoPanel.emailField.getText());
        enrollmentService.getDemoContactDetails().getEmail().setEmail(residentInfo.getEmail());
        updateFields();
    }

    /*
     * Check and update UI state based on updated info
     */
    private void updateFields() {
        // Each step clears its own field's error before re-checking, so the order only affects
        // which error is redrawn first.
        updateEmailField();
        updateMobileField();
        updateHofUidField();
        updateRelationTypeField();
    }

    /*
     * Check and update Error HOF UID field UI
     */
    private void updateHofUidField() {
        // The error is cleared first so a field that became valid loses its old message.
        clearFieldError(view.getResidentInfoPanel().enrollmentTypePanel.hofUid);
        // The whole model's validity decides whether a message appears; the text comes from
        // getHofUidError.
        if (!residentInfo.isValid()) {
            showFieldError(view.getResidentInfoPanel().enrollmentTypePanel.hofUid, residentInfo.getHofUidError());
        }
    }

    /*
     * Check and update Error Relation Type field UI
     */
    private void updateRelationTypeField() {
        clearFieldError(view.getResidentInfoPanel().enrollmentTypePanel.relationType);
        if (!residentInfo.isValid()) {
            showFieldError(view.getResidentInfoPanel().enrollmentTypePanel.relationType, residentInfo.getRelationTypeError());
        }
    }

    /*
     * Check and update Error mobile field UI
     */
    private void updateMobileField() {
        clearFieldError(view.getResidentInfoPanel().contactInfoPanel.mobNo);
        // The message always comes from the mobile details, even when it is residentInfo that
        // fails validation.
        String error = enrollmentService.getDemoContactDetails().getMobile().numberError();
        if (!residentInfo.isValid() || !enrollmentService.getDemoContactDetails().getMobile().isValid()) {
            showFieldError(view.getResidentInfoPanel().contactInfoPanel.mobNo, error);
        }
    }

    /*
     * Check and update Error Email field UI
     */
    private void updateEmailField() {
        clearFieldError(view.getResidentInfoPanel().contactInfoPanel.emailField);
        if (!residentInfo.isValid()) {
            showFieldError(view.getResidentInfoPanel().contactInfoPanel.emailField, residentInfo.getEmailError());
        }
    }

    /*
     * Configure ISD codes for mobile number
     */
    private void getMobileCodes(boolean isIndian) {
        // The list is rebuilt from the ISD service on every call.
        view.getResidentInfoPanel().contactInfoPanel.comboCode.removeAllItems();
        if (isIndian) {
            // Keeps only codes whose text contains +91.
            enrollmentService.getIsdService().getISDCodes().stream().filter(item -> item.getISDCode().contains("+91")).forEach(view.getResidentInfoPanel().contactInfoPanel.comboCode::addItem);
        } else {
            enrollmentService.getIsdService().getISDCodes().forEach(view.getResidentInfoPanel().contactInfoPanel.comboCode::addItem);
        }
    // In both cases the service's default entry is then selected.
    view.getResidentInfoPanel().contactInfoPanel.comboCode.setSelectedItem(enrollmentService.getIsdService().getDefaultSelect());
    }

    @Override
    public void onNextButtonClick(ActionEvent event) {
        // All three models must be valid; otherwise a generic mandatory-fields error is shown.
        if (residentInfo.isValid() && enrollmentService.getDemoContactDetails().getMobile().isValid() && enrollmentService.getDemoContactDetails().getEmail().isValid()) {
            // Short-circuit decides the path. With email and mobile both empty, no dialog is shown
            // and the inner block advances. Otherwise a yes/no confirmation appears: Yes goes to
            // the else block and advances, and any other answer reaches the inner check, which
            // fails, so the tab stays open for editing.
            if (residentInfo.getEmail().isEmpty() && residentInfo.getMobile().isEmpty()||(
                    !L10nOptionPaneBuilder.getInstance().showYesNoUC(getText(),view.getResidentInfoPanel().contactInfoPanel.emailField)
                            .equals(MsgKeysCommon.YES))
                ) {
                if (residentInfo.getEmail().isEmpty() && residentInfo.getMobile().isEmpty()) {
                    //Next tab in case there is no mobile no and email given
                    disableFields();
                    HashMap<String, Object> evtParams = new HashMap<String, Object>();
                    evtParams.put("residentInfo", residentInfo);
                    evtParams.put("transactionType", view.getTransactions().get(0));
                    // The event carries the model and the first transaction under fixed keys.
                    view.evtCtxt.getEventListener("transaction_selected", ActionListener.class, evtParams).actionPerformed(event);
                }
            } else {try {

                //Moving further with confirmed Mobile no and Email
                    disableFields();
                    HashMap<String, Object> evtParams = new HashMap<String, Object>();
                    evtParams.put("residentInfo", residentInfo);
                    evtParams.put("transactionType", view.getTransactions().get(0));
                    view.evtCtxt.getEventListener("transaction_selected", ActionListener.class, evtParams).actionPerformed(event);



            }
            catch (OnlineGatewayException e){
                // On an OnlineGatewayException the progress bar is cancelled and the error is
                // logged. It is then shown next to the mobile field with its code and the gateway
                // transaction id, and posted to telemetry. The fields stay locked, since
                // disableFields already ran.
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error While Generating Otp", e);
                L10nOptionPaneBuilder.getInstance().showErrorUC(
                        e.getMessage(),
                        view.getResidentInfoPanel().contactInfoPanel.mobNo,
                        e.getErrorCode(),
                        enrollmentService.getOauthGwApiService().getTransactionId()
                );
                TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
            }
        }
    }
        else{
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Please Fill mandatory fields",(JComponent)event.getSource());

        }
    }

    private String getText() {
        String msg="Please confirm your,<br>";

        if(!residentInfo.getEmail().isEmpty())
            msg+="Email id: "+residentInfo.getEmail()+"<br>";
        if(!residentInfo.getMobile().isEmpty())
            msg+="Mobile Number: "+residentInfo.getMobile();
        return msg;

    }

    private void disableFields() {
        // Locks the whole resident info panel.
        view.getResidentInfoPanel().setEnableFields(false);
    }


}
