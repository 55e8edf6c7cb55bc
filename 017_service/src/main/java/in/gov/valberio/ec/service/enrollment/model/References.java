/*
 * Keeps the reference-document state of one enrollment: eight ReferenceDocument models, each tied
 * to a DocumentType, plus an introducer model and a relative model. The constructor sets each
 * document's starting mandatory flag from the EnrollmentService transaction kind. It then wires
 * listeners. Any value change in a child model is re-fired as a change of this object. Any
 * validity change recomputes one combined validity flag. Outside universal-client transactions, a
 * change of resident status or age group reloads the allowed-document lists, clears any selected
 * proof no longer allowed and notifies the refresh listeners. In update mode, name, address and
 * age/dob updates re-run the mandatory rules.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class References extends EnrolmentModelBase<References> {

    /**
     * Each document model is final and built once in the constructor; getReferenceDoc and getProof
     * map DocumentType values onto these fields, with DocumentType.OTHER mapped to additionalPob.
     */
    private final ReferenceDocument pob;
    private final ReferenceDocument poi;
    private final ReferenceDocument poa;
    private final ReferenceDocument hofDoc;
    private final ReferenceDocument por;
    private final ReferenceDocument pof;
    private final ReferenceDocument additionalPob;
    private final ReferenceDocument additionalPoi;
    /**
     * Not final because setAllowedDocuments can swap it; the two-argument reEvaluateReferences
     * compares incoming values against this object's currentAgeGroup and currentIsNRI.
     */
    private ReferenceAllowedDocuments allowedDocuments;
    private final ReferenceIntroducer referenceIntroducer;
    private final ReferenceRelative referenceRelative;
    /**
     * Called in insertion order by fireDocumentListRefreshed after each allowed-list reload; there
     * is no removal method.
     */
    private final List<Action> documentListRefreshListeners = new ArrayList<>();
    private final FieldInfoUtils fieldInfoUtils;

    /**
     * The order matters: child models must exist before listeners are attached, and
     * validateOnTabLoad runs last so it sees the final mandatory flags.
     */
    public References(EnrollmentService enrollmentService, final Demographics demographics, FieldInfoUtils fieldInfoUtils) {
        super(enrollmentService);
        this.fieldInfoUtils = fieldInfoUtils;
        this.allowedDocuments = new ReferenceAllowedDocuments(enrollmentService);
        this.pob = new ReferenceDocument(enrollmentService, DocumentType.POB);
        this.poi = new ReferenceDocument(enrollmentService, DocumentType.POI);
        this.poa = new ReferenceDocument(enrollmentService, DocumentType.POA);
        this.hofDoc = new ReferenceDocument(enrollmentService, DocumentType.HOF);
        this.por = new ReferenceDocument(enrollmentService, DocumentType.POR);
        this.pof = new ReferenceDocument(enrollmentService, DocumentType.POF);
        this.additionalPob = new ReferenceDocument(enrollmentService, DocumentType.OTHER);
        this.additionalPoi = new ReferenceDocument(enrollmentService, DocumentType.ADDITIONAL_POI);
        this.referenceIntroducer = new ReferenceIntroducer(enrollmentService);
        this.referenceRelative = new ReferenceRelative(enrollmentService, demographics);

        // In universal-client transactions every document starts optional;
        // evaluateDocumentMandatory sets the real flags later.
        if (enrollmentService.isUniversalClientTrnx()) {
            pob.setMandatory(false);
            poi.setMandatory(false);
            poa.setMandatory(false);
            por.setMandatory(false);
            pof.setMandatory(false);
            hofDoc.setMandatory(false);
            additionalPob.setMandatory(false);
            additionalPoi.setMandatory(false);
        } else {
            // Example: a new UC enrollment for a non-foreign resident makes pob mandatory, while a
            // foreign resident gets pob optional and, two lines below, pof mandatory.
            pob.setMandatory(enrollmentService.isNewEnrollmentUC() && !enrollmentService.isForeignResident());
            // poi and poa are mandatory for any non-update enrollment, and for updates only when
            // they are online or offline document updates.
            poi.setMandatory(!enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate() || enrollmentService.isOffLineDocumentUpdate());
            poa.setMandatory(!enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate()
                    || enrollmentService.isOffLineDocumentUpdate());
            //hof is mandatory for online update
            hofDoc.setMandatory(enrollmentService.isOnlineUpdate() && enrollmentService.isHofEnrollment());
            // por uses the same condition as hofDoc: online update of a HOF enrollment.
            por.setMandatory(enrollmentService.isOnlineUpdate() && enrollmentService.isHofEnrollment());
            pof.setMandatory(enrollmentService.isForeignResident());
            additionalPob.setMandatory(false);
            additionalPoi.setMandatory(false);
        }

        //listener once resident status change then we need re evaluate the references allowed documents
        if (!enrollmentService.isUniversalClientTrnx()) {
            // Each listener passes its own new value and reads the other input from
            // enrollmentService, so reEvaluateReferences always gets both the NRI flag and the age
            // group.
            demographics.getResidentialStatus().addChangeListener(residentialStatus -> reEvaluateReferences(residentialStatus.isNRI(),
                    enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup()));
            //listener once age dob/age group change then we need re evaluate the references allowed  documents
            demographics.getPersonalDetail().getAgeDob().addChangeListener(ageDob -> reEvaluateReferences(enrollmentService.getDemoResidentialStatus().isNRI(),
                    ageDob.getAgeGroup()));
        }
        //document model listener
        pob.addValidityChangeListener(this::reEvalReferenceValidity);
        // Every document reports validity changes to reEvalReferenceValidity and value changes to
        // onDocumentChange, so outside code can listen to this one object instead of each
        // document.
        pob.addChangeListener(this::onDocumentChange);
        poi.addValidityChangeListener(this::reEvalReferenceValidity);
        poi.addChangeListener(this::onDocumentChange);
        poa.addValidityChangeListener(this::reEvalReferenceValidity);
        poa.addChangeListener(this::onDocumentChange);
        hofDoc.addValidityChangeListener(this::reEvalReferenceValidity);
        hofDoc.addChangeListener(this::onDocumentChange);
        por.addValidityChangeListener(this::reEvalReferenceValidity);
        por.addChangeListener(this::onDocumentChange);
        pof.addValidityChangeListener(this::reEvalReferenceValidity);
        pof.addChangeListener(this::onDocumentChange);
        additionalPob.addValidityChangeListener(this::reEvalReferenceValidity);
        additionalPob.addChangeListener(this::onDocumentChange);
        additionalPoi.addValidityChangeListener(this::reEvalReferenceValidity);
        additionalPoi.addChangeListener(this::onDocumentChange);
        //document introducer model listener
        referenceIntroducer.addValidityChangeListener(this::reEvalReferenceValidity);
        referenceIntroducer.addChangeListener(this::onIntroducerValueChange);
        // The introducer and relative are cross-registered as each other's listeners, and the
        // relative also notifies hofDoc, so these three models stay consistent without going
        // through this class.
        referenceIntroducer.addRelativeDetailsChangeListener(referenceRelative);
        //document relative model listener
        referenceRelative.addValidityChangeListener(this::reEvalReferenceValidity);
        referenceRelative.addChangeListener(this::onReferenceRelativeValueChange);
        referenceRelative.addReferenceIntroducerChangeListener(referenceIntroducer);
        referenceRelative.addHofDocumentChangeListener(hofDoc);

        //Name and address model listener while updating
        addEventListenersForUpdate(enrollmentService.isUpdateEnrollment());

        //need to validate
        validateOnTabLoad();
    }

    /**
     * Registers nothing for new enrollments; it reads Demographics from enrollmentService rather
     * than the constructor argument.
     */
    private void addEventListenersForUpdate(boolean isUpdateEnrollment) {
        if (!isUpdateEnrollment) return;
        //update mode event listener Demographic fields
        final Demographics demographics = enrollmentService.getDemographics();
        demographics.getPersonalDetail().getName().addUpdateChangeListener(this::onNameUpdate);
        demographics.getContact().getAddress().addUpdateChangeListener(this::onAddressUpdate);
        demographics.getPersonalDetail().getAgeDob().addUpdateChangeListener(this::onAgeDobUpdate);
    }

    private void onNameUpdate(Name name) {
        evaluateDocumentMandatory();
    }

    private void onAddressUpdate(Address address) {
        evaluateDocumentMandatory();
    }

    private void onAgeDobUpdate(AgeDob ageDob) {
        // Unlike name and address updates, an age/dob update only recomputes the pob flag:
        // mandatory if the dob was updated or the service reports pob as required.
        pob.setMandatory(ageDob.isUpdated() || enrollmentService.getIsPobRequired());
    }

    /**
     * The three value-change handlers ignore the child passed in and fire a change event for the
     * whole References object.
     */
    private void onReferenceRelativeValueChange(ReferenceRelative referenceRelative) {
        fireChangeEvent(this);
    }

    private void onIntroducerValueChange(ReferenceIntroducer referenceIntroducer) {
        fireChangeEvent(this);
    }

    private void onDocumentChange(ReferenceDocument referenceDocument) {
        fireChangeEvent(this);
    }

    /**
     * The argument is the validity of the child that just changed, ANDed with the current validity
     * of a fixed set. UC transactions check seven documents, excluding hofDoc, while other
     * transactions check pob, poi, poa, hofDoc and the relative. Example: if poi reports false,
     * the combined flag becomes false whatever the others say.
     */
    public void reEvalReferenceValidity(boolean isValid) {
        if (enrollmentService.isUniversalClientTrnx())
            setValid(isValid && pob.isValid() && poi.isValid() && poa.isValid() && pof.isValid() && por.isValid() && additionalPob.isValid() && additionalPoi.isValid());
        else
            setValid(isValid && pob.isValid() && poi.isValid() && poa.isValid() && hofDoc.isValid() && referenceRelative.isValid());
    }

    /**
     * Duplicates are kept, so adding the same delegate twice makes it run twice per refresh.
     */
    public void addDocumentListRefreshListener(final Action delegate) {
        documentListRefreshListeners.add(delegate);
    }

    public ReferenceAllowedDocuments getAllowedDocuments() {
        return allowedDocuments;
    }

    public ReferenceAllowedRelationship getAllowedRelationship() {
        return referenceRelative.getAllowedRelationship();
    }

    public ReferenceDocument getPob() {
        return pob;
    }

    public ReferenceDocument getadditionalPoi() {
        return additionalPoi;
    }

    public ReferenceDocument getPoi() {
        return poi;
    }

    public ReferenceDocument getPoa() {
        return poa;
    }

    public ReferenceDocument getHofDoc() {
        return hofDoc;
    }

    public ReferenceDocument getPor() {
        return por;
    }

    public ReferenceDocument getPof() {
        return pof;
    }

    public ReferenceDocument getAdditionalPob() {
        return additionalPob;
    }

    /**
     * Types with no field return null; a null docType throws NullPointerException from the enum
     * switch.
     */
    public ReferenceDocument getReferenceDoc(DocumentType docType) {
        switch (docType) {
            case POI:
                return poi;
            case POA:
                return poa;
            case POB:
                return pob;
            case HOF:
                return hofDoc;
            case POR:
                return por;
            case POF:
                return pof;
            case OTHER:
                return additionalPob;
            case ADDITIONAL_POI:
                return additionalPoi;
            default:
                return null;
        }
    }

    public ReferenceIntroducer getReferenceIntroducer() {
        return referenceIntroducer;
    }

    public ReferenceRelative getReferenceRelative() {
        return referenceRelative;
    }

    //validate on tab load
    private void validateOnTabLoad() {
        //for mandatory field
        validatePob();
        // All five checks run before the combined setValid below. That call also reads hofDoc, the
        // introducer and the relative, which get no mandatory check here, and it leaves por and
        // pof out.
        validatePoi();
        validatePoa();
        validateAdditionalPob();
        validateAdditionalPoi();

        //validate overall pob, poi & poa (both text and text box)
        setValid(pob.isValid() && additionalPob.isValid() && poi.isValid() && poa.isValid() && additionalPoi.isValid()
                && hofDoc.isValid() && referenceIntroducer.isValid() && referenceRelative.isValid());
    }

    //validation for pob
    private void validatePob() {
        // The key stays null unless the document is mandatory and its proof is null or has a blank
        // toString; setProofDocumentError is called on every run, so a blank key replaces any
        // earlier message.
        Object pobErrorMsgKey = null;
        if (pob.isMandatory() && (pob.getProof() == null || StringUtils.isBlank(pob.getProof().toString()))) {
            pobErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        pob.setProofDocumentError(getMessage(pobErrorMsgKey));
    }

    //validation for additional pob
    private void validateAdditionalPob() {
        // Same rule as validatePob, applied to the additional pob document.
        Object additionalPobErrorMsgKey = null;
        if (additionalPob.isMandatory() && (additionalPob.getProof() == null || StringUtils.isBlank(additionalPob.getProof().toString()))) {
            additionalPobErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        additionalPob.setProofDocumentError(getMessage(additionalPobErrorMsgKey));
    }

    //validation for additional poi
    private void validateAdditionalPoi() {
        // Same rule as validatePob, applied to the additional poi document.
        Object additionalPoiErrorMsgKey = null;
        if (additionalPoi.isMandatory() && (additionalPoi.getProof() == null || StringUtils.isBlank(additionalPoi.getProof().toString()))) {
            additionalPoiErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        additionalPoi.setProofDocumentError(getMessage(additionalPoiErrorMsgKey));
    }

    //validation for poi
    private void validatePoi() {
        // Same rule as validatePob, applied to poi.
        Object poiErrorMsgKey = null;
        if (poi.isMandatory() && (poi.getProof() == null || StringUtils.isBlank(poi.getProof().toString()))) {
            poiErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        poi.setProofDocumentError(getMessage(poiErrorMsgKey));
    }

    //validation for poa
    private void validatePoa() {
        // Same rule as validatePob, applied to poa.
        Object poaErrorMsgKey = null;
        if (poa.isMandatory() && (poa.getProof() == null || StringUtils.isBlank(poa.getProof().toString()))) {
            poaErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        poa.setProofDocumentError(getMessage(poaErrorMsgKey));
    }

    /**
     * Does nothing when both the age group and the NRI flag equal what allowedDocuments last
     * loaded, so repeated events with unchanged values cost nothing. Otherwise the steps run in a
     * fixed order: mandatory flags are recomputed, lists are reloaded with no relationship type,
     * stale selections are cleared, and the refresh listeners are notified once.
     */
    public void reEvaluateReferences(boolean isNRI, AgeGroup ageGroup) {
        if (ageGroup != this.allowedDocuments.currentAgeGroup() || isNRI != this.allowedDocuments.currentIsNRI()) {
            evaluateDocumentMandatory();
            this.allowedDocuments.loadDocumentsList(ageGroup, isNRI, null);
            // documentNotInAllowedList treats a null proof as not allowed, so an empty selection
            // is set to null again.
            if (documentNotInAllowedList(pob.getProof(), this.allowedDocuments.getPobDocs())) {
                pob.setProofDocument(null);
            }
            if (documentNotInAllowedList(poi.getProof(), this.allowedDocuments.getPoiDocs())) {
                poi.setProofDocument(null);
            }
            if (documentNotInAllowedList(poa.getProof(), this.allowedDocuments.getPoaDocs())) {
                poa.setProofDocument(null);
            }
            if (documentNotInAllowedList(hofDoc.getProof(), this.allowedDocuments.getHofDocs())) {
                hofDoc.setProofDocument(null);
            }
            if (documentNotInAllowedList(por.getProof(), this.allowedDocuments.getPorDocs())) {
                por.setProofDocument(null);
            }
            if (documentNotInAllowedList(pof.getProof(), this.allowedDocuments.getPofDocs())) {
                pof.setProofDocument(null);
            }
            if (documentNotInAllowedList(additionalPob.getProof(), this.allowedDocuments.getAdditionalPobDocument())) {
                additionalPob.setProofDocument(null);
            }
            if (documentNotInAllowedList(additionalPoi.getProof(), this.allowedDocuments.getAdditionalPoiDocument())) {
                additionalPoi.setProofDocument(null);
            }
            fireDocumentListRefreshed();
        }
    }

    /**
     * Unlike the two-argument form, this one skips the unchanged-value check and always reloads,
     * passing the relationship type to the list loader.
     */
    public void reEvaluateReferences(boolean isNRI, AgeGroup ageGroup, RelationshipType type) {
        evaluateDocumentMandatory();
        this.allowedDocuments.loadDocumentsList(ageGroup, isNRI, type);
        if (documentNotInAllowedList(pob.getProof(), this.allowedDocuments.getPobDocs())) {
            pob.setProofDocument(null);
        }
        if (documentNotInAllowedList(poi.getProof(), this.allowedDocuments.getPoiDocs())) {
            poi.setProofDocument(null);
        }
        if (documentNotInAllowedList(poa.getProof(), this.allowedDocuments.getPoaDocs())) {
            poa.setProofDocument(null);
        }
        if (documentNotInAllowedList(hofDoc.getProof(), this.allowedDocuments.getHofDocs())) {
            hofDoc.setProofDocument(null);
        }
        if (documentNotInAllowedList(por.getProof(), this.allowedDocuments.getPorDocs())) {
            por.setProofDocument(null);
        }
        if (documentNotInAllowedList(pof.getProof(), this.allowedDocuments.getPofDocs())) {
            pof.setProofDocument(null);
        }
        if (documentNotInAllowedList(additionalPob.getProof(), this.allowedDocuments.getAdditionalPobDocument())) {
            additionalPob.setProofDocument(null);
        }
        if (documentNotInAllowedList(additionalPoi.getProof(), this.allowedDocuments.getAdditionalPoiDocument())) {
            additionalPoi.setProofDocument(null);
        }
        fireDocumentListRefreshed();
    }

    /**
     * Same mapping as getReferenceDoc, including null for unmapped types.
     */
    public ReferenceDocument getProof(DocumentType docType) {
        switch (docType) {
            case POI:
                return poi;
            case POA:
                return poa;
            case POB:
                return pob;
            case HOF:
                return hofDoc;
            case POR:
                return por;
            case POF:
                return pof;
            case OTHER:
                return additionalPob;
            case ADDITIONAL_POI:
                return additionalPoi;
            default:
                return null;
        }
    }

    /**
     * Reads the enrollment flags and the update state of name, address and age/dob at call time.
     * Each branch sets only some documents, and every other flag keeps its previous value.
     */
    public void evaluateDocumentMandatory() {
        boolean isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
        boolean nriEnrolment = enrollmentService.isNRIEnrolment();
        boolean isDocumentUpdate = enrollmentService.isDocumentUpdate();
        boolean isOffLineDocumentUpdate = enrollmentService.isOffLineDocumentUpdate();
        Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
        Address address = enrollmentService.getDemographics().getContact().getAddress();
        AgeDob ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
        if (enrollmentService.isUniversalClientTrnx()) {
            // The UC update flags come from which fields fieldInfoUtils reports as enabled; pob
            // and hofDoc are left untouched in this branch.
            if (enrollmentService.isUpdateUC()) {
                poi.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.POI));
                poa.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.POA));
                por.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.POR));
                pof.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.POF));
                additionalPob.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.ADDITIONAL_POB));
                additionalPoi.setMandatory(fieldInfoUtils.isFieldEnabled(FieldInformation.ADDITIONAL_POI));
            } else {
                // In a non-update UC transaction, hofDoc and the two additional documents keep
                // their current flags.
                poi.setMandatory(enrollmentService.isDocumentBasedEnrollment());
                poa.setMandatory(enrollmentService.isDocumentBasedEnrollment());
                por.setMandatory(enrollmentService.isHofEnrollment());
                pof.setMandatory(enrollmentService.isForeignResident());
                pob.setMandatory(enrollmentService.getIsPobRequired());
            }
        } else {
            if (isUpdateEnrollment) {
                // For a HOF update, poi and poa are always optional. Otherwise poi follows a name
                // update, NRI, or a document update, and poa follows an address update or a
                // document update.
                if (enrollmentService.isHofEnrollment()) {
                    poi.setMandatory(false);
                    poa.setMandatory(false);
                } else {
                    poi.setMandatory(name.isUpdated() || nriEnrolment || isDocumentUpdate || isOffLineDocumentUpdate);
                    poa.setMandatory(address.isUpdated() || isDocumentUpdate || isOffLineDocumentUpdate);
                }

                // hofDoc is set optional only when none of name, address or dob changed. A child
                // enrollment with an updated dob then forces it back on. Example: if only the
                // address changed for a non-child enrollment, hofDoc keeps whatever flag it had.
                if (!name.isUpdated() && !address.isUpdated() && !ageDob.isUpdated()) {
                    hofDoc.setMandatory(false);
                }
                if (enrollmentService.isChildEnrollment() && ageDob.isUpdated()) {
                    hofDoc.setMandatory(true);
                }
            }

            // Balances the flags for a new NRI enrollment using the poi and poa flags already in
            // place. If neither is mandatory, hofDoc becomes mandatory. If both are, hofDoc
            // becomes optional. If exactly one is, poi and hofDoc are both forced on.
            if (nriEnrolment && !enrollmentService.isUpdateEnrollment()) {
                if (!poi.isMandatory() && !poa.isMandatory()) {
                    hofDoc.setMandatory(true);
                } else if (poi.isMandatory() && poa.isMandatory()) {
                    hofDoc.setMandatory(false);
                } else {
                    poi.setMandatory(true);
                    hofDoc.setMandatory(true);
                }
            }
        }
    }

    /**
     * An exception from one listener stops the loop, so later listeners are not called.
     */
    private void fireDocumentListRefreshed() {
        for (Action listener : documentListRefreshListeners) {
            listener.accept();
        }
    }

    /**
     * A null document counts as not allowed. Otherwise matching is by toString ignoring case, so
     * values printing as "abc" and "ABC" match; a null list throws NullPointerException.
     */
    private boolean documentNotInAllowedList(final ProofDocument document, final List<ProofDocument> allDocuments) {
        if (document == null) return true;
        return !allDocuments.stream().anyMatch(doc -> doc.toString().equalsIgnoreCase(document.toString()));
    }

    /**
     * No-argument callback type used for the document-list refresh listeners.
     */
    public interface Action {
        void accept();
    }

    /**
     * After a swap, the next two-argument reEvaluateReferences compares against the new object's
     * current age group and NRI flag.
     */
    public void setAllowedDocuments(ReferenceAllowedDocuments allowedDocuments) {
        this.allowedDocuments = allowedDocuments;
    }

    /**
     * Example: foreign=true makes pof mandatory and pob optional whatever isRequired is, and
     * foreign=false makes pof optional with pob following isRequired. No validation is re-run
     * here.
     */
    public void setMandatory(boolean foreign, boolean isRequired) {
        this.pof.setMandatory(foreign);
        this.pob.setMandatory(!foreign && isRequired);
    }
}
