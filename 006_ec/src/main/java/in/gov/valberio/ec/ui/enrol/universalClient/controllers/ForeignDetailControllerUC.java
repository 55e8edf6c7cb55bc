/*
 * Keeps the foreign-resident proof fields of the demographics tab in step with the enrollment's
 * ForeignDetail model. Focus-lost handlers copy text from the panel into the model.
 * Combo-selection handlers swap the POI or visa (POF) document and set which expiry and visa
 * fields are enabled and mandatory. Every public handler ends in updateForeignState, which clears
 * and redisplays the field errors for both proof groups and resets the view peer's uploaded flag.
 * The model is fetched from the enrollment service on each event rather than kept in a field, so
 * handlers share state only through that service and the panel.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.NationalityTypes;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.DemographicsTabViewPeerUC;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ForeignDetailControllerUC extends ControllerBase {

    /** The enrollment service. */
    private final EnrollmentService enrollmentService;

    private final ForeignPanel foreignPanel;

    private final DemographicsTabViewPeerUC viewPeerUC;

    public ForeignDetailControllerUC(DemographicsTabViewPeerUC viewPeerUC,
            EnrollmentService enrollmentService, ILiteView view) {
        super(view);
        this.enrollmentService = enrollmentService;
        this.foreignPanel = viewPeerUC.getForeignPanel();
        this.viewPeerUC = viewPeerUC;

        // In update mode the panels start from field configuration. The visa panel follows
        // isPOFRequired and the POI panel follows whether the POI field is enabled. Each flag sets
        // both enabled and mandatory, so neither panel starts mandatory while disabled.
        if (enrollmentService.isUpdateUC()) {
            foreignPanel.getVisaPanel().setEnabled(FieldInfoUtils.isPOFRequired());
            foreignPanel.getVisaPanel().setMandatory(FieldInfoUtils.isPOFRequired());
            foreignPanel.getForeignPanel().setEnable(FieldInfoUtils.isFieldEnabled(FieldInformation.POI));
            foreignPanel.getForeignPanel().setMandatory(FieldInfoUtils.isFieldEnabled(FieldInformation.POI));
        }
    }

    public void onDocNoChange(FocusEvent focusEvent) {
        // On a temporary focus loss, such as a popup or window switch, the model is left as it is
        // and updateForeignState is skipped, so no errors are redrawn and no confirmation dialog
        // opens.
        if (focusEvent.isTemporary()) {
            return;
        }
        ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
        foreignDetail.setDocNo(foreignPanel.getDocNoTextField().getText());
        updateForeignState(foreignDetail);
    }

    public void onVisaNoChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }
        ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
        foreignDetail.setVisaNo(foreignPanel.getVisaNumber().getText());
        updateForeignState(foreignDetail);
    }

    public void onDateChange(FocusEvent focusEvent) {
        if (focusEvent.isTemporary()) {
            return;
        }

        JTextField textField = (JTextField)focusEvent.getSource();
        ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
        // The switch uses the component name, so date fields must be named exactly Issue, Expiry,
        // VisaIssue or VisaExpiry. Any other name changes nothing in the model but still triggers
        // revalidation.
        switch (textField.getName()) {
            case "Issue":
                foreignDetail.setIssueDate(foreignPanel.getIssueDateField().getText());
                // A new issue date drops any earlier acceptance of a short issue date, so the
                // 182-day confirmation in updatePoiFields is asked again for the new value.
                foreignDetail.setValidPoiIssue(false);
                break;
            case "Expiry":
                foreignDetail.setExpiryDate(foreignPanel.getExpiryDateField().getText());
                break;
            case "VisaIssue":
                foreignDetail.setVisaIssueDate(foreignPanel.getVisaIssueField().getText());
                // A new visa issue date drops any earlier acceptance in the same way, for the
                // check in updatePofFields.
                foreignDetail.setValidPofIssue(false);
                break;
            case "VisaExpiry":
                foreignDetail.setVisaExpiryDate(foreignPanel.getVisaExpiryField().getText());
                break;
        }
        updateForeignState(foreignDetail);
    }

    public void onPOFChange(ItemEvent ie) {
        // A combo selection fires DESELECTED for the old item and SELECTED for the new one. Acting
        // only on SELECTED handles each change once.
        if (ie.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        JComboBox<ProofDocument> comboBox = (JComboBox<ProofDocument>)ie.getSource();
        ProofDocument item = (ProofDocument)ie.getItem();

        ForeignDetail foreignDetail = enrollmentService.getDemoPersonalDetails().getForeignDetail();
        NationalityTypes foreignType = enrollmentService.getDemoResidentialStatus().getForeignType();
        // The current nationality type is copied into the detail before the document checks run in
        // the POI and visa branches.
        foreignDetail.setForeignType(foreignType.getCode());

        // The combo's action command picks the branch. A combo with any other command only
        // refreshes the error state.
        switch (comboBox.getActionCommand()) {
            case "POI":
                onForeignPoiChange(foreignDetail, comboBox, item);
                break;
            case "Visa":
                onForeignPofChange(foreignDetail, comboBox, item);
                break;
        }
        updateForeignState(foreignDetail);
    }

    private void onForeignPoiChange(ForeignDetail foreignDetail, JComboBox<ProofDocument> comboBox,
            ProofDocument item) {
        // Fields and model are reset before the new document is stored, so a number or dates
        // entered for the previous document are not kept.
        foreignPanel.clearForeignProofFields();
        foreignDetail.resetPOI();
        foreignDetail.setPoiDocument(item);
        comboBox.setToolTipText(item.getDocName());

        // Only a valid document is registered in the references. An NLBN passport is registered as
        // both POI and POF.
        if (!foreignDetail.invalidPoiDocument()) {

            enrollmentService.getReferences().getProof(DocumentType.POI).setProofDocumentForForeign(item);
            if (foreignDetail.isNlbnPassportSelected()) {
                enrollmentService.getReferences().getProof(DocumentType.POF).setProofDocumentForForeign(item);
            }

            foreignPanel.setExpiryDateMandatory(foreignDetail.poiDocRequiredExpiryDate());

            // With an NLBN passport as POI the same document also serves as POF,
            // so the visa panel is disabled and not mandatory in that case.
            foreignPanel.getVisaPanel().setEnabled(!foreignDetail.isNlbnPassportSelected());
            foreignPanel.getVisaPanel().setMandatory(!foreignDetail.isNlbnPassportSelected());

            // The visa expiry date is enabled and mandatory only when the POF document needs an
            // expiry date and no NLBN passport is selected.
            foreignPanel.getVisaPanel().setExpiryDateEnabled((foreignDetail.pofDocRequiredExpiryDate() && !foreignDetail.isNlbnPassportSelected()));
            foreignPanel.getVisaPanel().setExpiryDateMandatory((foreignDetail.pofDocRequiredExpiryDate() && !foreignDetail.isNlbnPassportSelected()));
        } else {
            // For an invalid document the POI expiry date stays mandatory for a new enrollment, or
            // when the POI field is enabled.
            foreignPanel.setExpiryDateMandatory(enrollmentService.isNewEnrollmentUC() ||
                    FieldInfoUtils.isFieldEnabled(FieldInformation.POI));
        }

    }

    private void onForeignPofChange(ForeignDetail foreignDetail, JComboBox<ProofDocument> comboBox,
            ProofDocument item) {

        foreignPanel.clearVisaFields();
        foreignDetail.resetPOF();
        foreignDetail.setPofDocument(item);
        comboBox.setToolTipText(item.getDocName());

        // For a valid POF document the visa expiry date is enabled and mandatory exactly when that
        // document needs an expiry date. For an invalid document both are turned on.
        if (!foreignDetail.invalidPofDocument()) {

            enrollmentService.getReferences().getProof(DocumentType.POF).setProofDocumentForForeign(item);

            if (foreignDetail.pofDocRequiredExpiryDate()) {
                updatePofPanel(true, true);
            } else {
                updatePofPanel(false, false);
            }
        } else {
            updatePofPanel(true, true);
        }
    }

    private void updatePoiPanel(boolean expiryMandatory) {
        foreignPanel.setExpiryDateMandatory(expiryMandatory);
    }

    /**
     * One flag drives both mandatory and enabled on the visa panel.
     */
    private void setEnablePofPanel(boolean visaMandatory) {
        foreignPanel.getVisaPanel().setMandatory(visaMandatory);
        foreignPanel.getVisaPanel().setEnabled(visaMandatory);
    }

    private void updatePofPanel(boolean expiryEnable, boolean expiryMandatory) {
        foreignPanel.getVisaPanel().setExpiryDateEnabled(expiryEnable);
        foreignPanel.getVisaPanel().setExpiryDateMandatory(expiryMandatory);
    }

    private void updateForeignState(ForeignDetail foreignDetail) {
        updatePoiFields(foreignDetail);
        updatePofFields(foreignDetail);
        // The view peer's uploaded flag is set to false after every handled change.
        viewPeerUC.isDemoDataUploaded = false;
    }

    private void updatePoiFields(ForeignDetail foreignDetail) {
        // Errors are cleared first, so a field that is now valid loses its old message. Errors are
        // redrawn only when the model reports isValid as false.
        super.clearFieldError(foreignPanel.getDocNoTextField());
        super.clearFieldError(foreignPanel.getIssueDateField());
        super.clearFieldError(foreignPanel.getExpiryDateField());
        super.clearFieldError(foreignPanel.getPOFField());

        if (!foreignDetail.isValid()) {

            // For a new enrollment, when the issue date error is "Invalid issue date."
            // (case-insensitive) and the document allows a date under 182 days, the user is asked
            // yes or no. Yes marks the POI issue date as accepted.
            if (enrollmentService.isNewEnrollmentUC() && !Strings.isNullOrEmpty(foreignDetail.getIssueDateError()) && foreignDetail.getIssueDateError().equalsIgnoreCase("Invalid issue date.") && foreignDetail.allowPoiLessThan182Day()) {
                String message = "Issue date is short for 182 days, resident needs to upload old and new document";

                MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance()
                        .showYesNoUC(message, foreignPanel.getIssueDateField());
                foreignDetail.setValidPoiIssue(confirmation.equals(MsgKeysCommon.YES));
            }
            super.showFieldError(foreignPanel.getDocNoTextField(), foreignDetail.getDocNoError());
            super.showFieldError(foreignPanel.getIssueDateField(), foreignDetail.getIssueDateError());
            super.showFieldError(foreignPanel.getExpiryDateField(), foreignDetail.getExpiryDateError());
            super.showFieldError(foreignPanel.getPOFField(), foreignDetail.getProofError());
        }
    }

    /**
     * Uses the same isValid check on the whole detail as updatePoiFields, so an error in the POI
     * fields also causes the visa errors to be redrawn.
     */
    private void updatePofFields(ForeignDetail foreignDetail) {
        super.clearFieldError(foreignPanel.getVisaNumber());
        super.clearFieldError(foreignPanel.getVisaIssueField());
        super.clearFieldError(foreignPanel.getVisaExpiryField());
        super.clearFieldError(foreignPanel.getVisaField());

        if (!foreignDetail.isValid()) {

            // Same 182-day confirmation as for the POI issue date, applied to the visa issue date.
            // The answer is stored as the POF issue acceptance.
            if (enrollmentService.isNewEnrollmentUC() && !Strings.isNullOrEmpty(foreignDetail.getVisaIssueDateError()) && foreignDetail.getVisaIssueDateError().equalsIgnoreCase("Invalid issue date.") && foreignDetail.allowPofLessThan182Day()) {
                String message = "Issue date is short for 182 days, resident needs to upload old and new document";

                MsgKeysCommon confirmation = L10nOptionPaneBuilder.getInstance()
                        .showYesNoUC(message, foreignPanel.getVisaIssueField());
                foreignDetail.setValidPofIssue(confirmation.equals(MsgKeysCommon.YES));
            }

            super.showFieldError(foreignPanel.getVisaNumber(), foreignDetail.getVisaNoError());
            super.showFieldError(foreignPanel.getVisaIssueField(), foreignDetail.getVisaIssueDateError());
            super.showFieldError(foreignPanel.getVisaExpiryField(), foreignDetail.getVisaExpiryDateError());
            super.showFieldError(foreignPanel.getVisaField(), foreignDetail.getVisaProofError());
        }
    }

}
