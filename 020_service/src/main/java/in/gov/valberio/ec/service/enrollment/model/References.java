/*
 * Holds the six proof-document slots, the introducer and the relative for one enrolment. It keeps
 * their mandatory flags, allowed document lists and combined validity in step with the enrolment
 * mode and the resident's demographics. The constructor builds every child, sets the first
 * mandatory flags, then wires listeners. Child validity changes feed reEvalReferenceValidity, and
 * child value changes are re-fired as a change of this object. Changes to residential status or
 * age reload the allowed lists and drop proofs that no longer fit, after which callers registered
 * through addDocumentListRefreshListener are told.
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
   * Source of the per-type allowed document lists; not final because setAllowedDocuments can swap
   * it, and the reload methods read whichever instance is current.
   */
  private ReferenceAllowedDocuments allowedDocuments;

  // Proof of Birth
  private final ReferenceDocument pob;

  // Proof of Identity
  private final ReferenceDocument poi;

  // Proof of Address
  private final ReferenceDocument poa;

  // HOF
  private final ReferenceDocument hofDoc;
  /**
   * The Proof of Relationship
   */
  private final ReferenceDocument por;

  /**
   * The Proof of Foreign
   */
  private final ReferenceDocument pof;

  // Introducer
  private final ReferenceIntroducer referenceIntroducer;

  // Relative
  private final ReferenceRelative referenceRelative;


  /**
   * Callbacks run in registration order after each reload of the allowed lists; nothing removes
   * entries.
   */
  private final List<Action> documentListRefreshListeners = new ArrayList<>();

  /**
   * Order matters: the children must exist before mandatory flags are set, and the flags must be
   * set before validateOnTabLoad at the end, since that check reads them to decide which empty
   * proofs are errors.
   */
  public References(EnrollmentService enrollmentService, Demographics demographics) {
    super(enrollmentService);

    allowedDocuments = new ReferenceAllowedDocuments(enrollmentService);

    pob = new ReferenceDocument(enrollmentService, DocumentType.POB);
    poi = new ReferenceDocument(enrollmentService, DocumentType.POI);
    poa = new ReferenceDocument(enrollmentService, DocumentType.POA);
    hofDoc = new ReferenceDocument(enrollmentService, DocumentType.HOF);
    por = new ReferenceDocument(enrollmentService, DocumentType.POR);
    pof = new ReferenceDocument(enrollmentService, DocumentType.POF);
    referenceIntroducer = new ReferenceIntroducer(enrollmentService);
    referenceRelative = new ReferenceRelative(enrollmentService, demographics);

    // A universal client transaction starts with every document optional. Otherwise proof of birth
    // is needed only for a new enrolment of a non-foreign resident, identity and address proofs
    // when the enrolment is not an update or is a document update, head-of-family and relationship
    // proofs only for an online head-of-family update, and foreign proof only for a foreign
    // resident.
    if (enrollmentService.isUniversalClientTrnx()) {
      pob.setMandatory(false);
      poi.setMandatory(false);
      poa.setMandatory(false);
      por.setMandatory(false);
      pof.setMandatory(false);
      hofDoc.setMandatory(false);
    } else {
      pob.setMandatory(enrollmentService.isNewEnrollmentUC() && !enrollmentService.isForeignResident());
      poi.setMandatory(!enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate()
          || enrollmentService.isOffLineDocumentUpdate());
      poa.setMandatory(!enrollmentService.isUpdateEnrollment() || enrollmentService.isDocumentUpdate()
          || enrollmentService.isOffLineDocumentUpdate());
      hofDoc.setMandatory(enrollmentService.isOnlineUpdate() && enrollmentService.isHofEnrollment());
      por.setMandatory(enrollmentService.isOnlineUpdate() && enrollmentService.isHofEnrollment());
      pof.setMandatory(enrollmentService.isForeignResident());
    }
    // Each listener passes the value that changed together with the other input read fresh from
    // the service.
    if (!enrollmentService.isUniversalClientTrnx()) {
      demographics.getResidentialStatus().addChangeListener(
              residentialStatus -> reEvaluateReferences(residentialStatus.isNRI(), enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup()));
      demographics.getPersonalDetail().getAgeDob().addChangeListener(
              ageDob -> reEvaluateReferences(enrollmentService.getDemoResidentialStatus().isNRI(), ageDob.getAgeGroup()));
    }

    // Every child reports validity to the same aggregator, and every value change is re-fired as a
    // change of this object, so listeners on References see any edit below it.
    pob.addValidityChangeListener(this::reEvalReferenceValidity);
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
    referenceIntroducer.addValidityChangeListener(this::reEvalReferenceValidity);
    referenceIntroducer.addChangeListener(this::onIntroducerValueChange);
    // The introducer and relative are registered with each other, and the relative also notifies
    // the head-of-family document, so a change on one side can update the other.
    referenceIntroducer.addRelativeDetailsChangeListener(referenceRelative);
    referenceRelative.addValidityChangeListener(this::reEvalReferenceValidity);
    referenceRelative.addChangeListener(this::onReferenceRelativeValueChange);
    referenceRelative.addReferenceIntroducerChangeListener(referenceIntroducer);
    referenceRelative.addHofDocumentChangeListener(hofDoc);

    addEventListenersForUpdate(enrollmentService.isUpdateEnrollment());

    validateOnTabLoad();
  }

  /**
   * These listeners are attached to the demographics obtained from the service, not to the
   * constructor argument.
   */
  private void addEventListenersForUpdate(boolean isUpdateEnrollment) {
    if (!isUpdateEnrollment) return;

    Demographics demographics = enrollmentService.getDemographics();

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

  /**
   * Proof of birth is mandatory once the DOB has been changed or whenever the service reports it
   * required; an unchanged DOB leaves it mandatory only in the second case.
   */
  private void onAgeDobUpdate(AgeDob ageDob) {
    pob.setMandatory(ageDob.isUpdated() || enrollmentService.getIsPobRequired());
  }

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
   * isValid is the validity just reported by the child that fired, combined with the stored
   * validity of the others. The set differs by branch: a universal client transaction with a
   * non-null enrolment state checks birth, identity, address, foreign and relationship proofs,
   * while every other case checks birth, identity, address and head-of-family proofs plus the
   * relative.
   */
  public void reEvalReferenceValidity(boolean isValid) {
    if (!enrollmentService.isEnrolmentStateNull() && enrollmentService.isUniversalClientTrnx()) {
      setValid(isValid && pob.isValid() && poi.isValid() && poa.isValid() && pof.isValid() && por.isValid());
    } else {
      setValid(isValid && pob.isValid() && poi.isValid() && poa.isValid() && hofDoc.isValid() && referenceRelative.isValid());
    }
  }

  public void addDocumentListRefreshListener(Action delegate) {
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

  /**
   * Any type without a slot gives null; getProof uses the same mapping.
   */
  public ReferenceDocument getReferenceDoc(DocumentType docType) {
    switch (docType){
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

  /**
   * Only birth, identity and address proofs get an error message here; the overall flag also
   * includes the head-of-family document, introducer and relative as they stand after
   * construction.
   */
  private void validateOnTabLoad() {

    validatePob();
    validatePoi();
    validatePoa();
    setValid(pob.isValid() && poi.isValid() && poa.isValid() && hofDoc.isValid()
        && referenceIntroducer.isValid() && referenceRelative.isValid());

  }

  private void validatePob() {

    // The key stays null when the proof is optional or a proof is chosen; a chosen proof whose
    // text is blank counts as missing.
    MsgKeysConvI pobErrorMsgKey = null;

    if (pob.isMandatory()) {
      if (pob.getProof() == null || StringUtils.isBlank(pob.getProof().toString())) {
        pobErrorMsgKey = MsgKeysILV.MANDATORY;
      }
    }

    String pobError = this.getMessage(pobErrorMsgKey);
    pob.setProofDocumentError(pobError);

  }

  private void validatePoi() {

    // Same rule as validatePob, applied to the identity proof.
    MsgKeysConvI poiErrorMsgKey = null;

    if (poi.isMandatory()) {
      if (poi.getProof() == null || StringUtils.isBlank(poi.getProof().toString())) {
        poiErrorMsgKey = MsgKeysILV.MANDATORY;
      }
    }

    String poiError = this.getMessage(poiErrorMsgKey);
    poi.setProofDocumentError(poiError);

  }

  private void validatePoa() {

    // Same rule as validatePob, applied to the address proof.
    MsgKeysConvI poaErrorMsgKey = null;

    if (poa.isMandatory()) {
      if (poa.getProof() == null || StringUtils.isBlank(poa.getProof().toString())) {
        poaErrorMsgKey = MsgKeysILV.MANDATORY;
      }
    }

    String poaError = this.getMessage(poaErrorMsgKey);
    poa.setProofDocumentError(poaError);

  }


  /**
   * The reload runs when either argument matches what the lists were last loaded with. If they
   * were loaded for age group A and not NRI, a call with A and NRI true still reloads because the
   * age group matches, while a call with another group and NRI true does nothing.
   */
  public void reEvaluateReferences(boolean isNRI, AgeGroup ageGroup) {
    if (ageGroup == allowedDocuments.currentAgeGroup() || isNRI == allowedDocuments.currentIsNRI()) {
      evaluateDocumentMandatory();

      // No relationship type is passed here. Each slot is then checked against its new list, and a
      // slot with nothing chosen also fails the check, so it is set to null again.
      allowedDocuments.loadDocumentsList(ageGroup, isNRI, null);

      if (documentNotInAllowedList(pob.getProof(), allowedDocuments.getPobDocs())) {
        pob.setProofDocument(null);
      }

      if (documentNotInAllowedList(poi.getProof(), allowedDocuments.getPoiDocs())) {
        poi.setProofDocument(null);
      }

      if (documentNotInAllowedList(poa.getProof(), allowedDocuments.getPoaDocs())) {
        poa.setProofDocument(null);
      }

      if (documentNotInAllowedList(hofDoc.getProof(), allowedDocuments.getHofDocs())) {
        hofDoc.setProofDocument(null);
      }

      if (documentNotInAllowedList(por.getProof(), allowedDocuments.getPorDocs())) {
        por.setProofDocument(null);
      }

      if (documentNotInAllowedList(pof.getProof(), allowedDocuments.getPofDocs())) {
        pof.setProofDocument(null);
      }

      // Listeners are told only after every slot has been pruned, so they see the final
      // selections.
      fireDocumentListRefreshed();
    }
  }

  /**
   * <p>
   * This method is to handle the list of proof documents change while {@link RelationshipType} change.
   * Proofs no longer in the allowed lists are cleared.
   * </p>
   *
   * @param isNRI     Is given the residential status value
   * @param ageGroup  is given age value
   * @param rlnType   is relationship type
   */
  public void reEvaluateReferences(boolean isNRI, AgeGroup ageGroup, RelationshipType rlnType) {
    // Unlike the two-argument version this always reloads, and it passes the relationship type to
    // the list loading.
    evaluateDocumentMandatory();
    allowedDocuments.loadDocumentsList(ageGroup, isNRI, rlnType);

    if (documentNotInAllowedList(pob.getProof(), allowedDocuments.getPobDocs())) {
      pob.setProofDocument(null);
    }

    if (documentNotInAllowedList(poi.getProof(), allowedDocuments.getPoiDocs())) {
      poi.setProofDocument(null);
    }

    if (documentNotInAllowedList(poa.getProof(), allowedDocuments.getPoaDocs())) {
      poa.setProofDocument(null);
    }

    if (documentNotInAllowedList(hofDoc.getProof(), allowedDocuments.getHofDocs())) {
      hofDoc.setProofDocument(null);
    }

    if (documentNotInAllowedList(por.getProof(), allowedDocuments.getPorDocs())) {
      por.setProofDocument(null);
    }

    if (documentNotInAllowedList(pof.getProof(), allowedDocuments.getPofDocs())) {
      pof.setProofDocument(null);
    }
    fireDocumentListRefreshed();
  }


  public ReferenceDocument getProof(DocumentType docType) {
    switch (docType) {
      case POI:
        return getPoi();
      case POA:
        return getPoa();
      case HOF:
        return getHofDoc();
      case POB:
        return getPob();
      case POR:
        return getPor();
      case POF:
        return getPof();
      default:
        return null;
    }
  }

  /**
   * Recomputes mandatory flags from the enrolment mode and which demographic parts were changed.
   * In a universal client update proof of birth keeps its earlier flag, since only the four
   * field-driven flags are set.
   */
  public void evaluateDocumentMandatory() {
    final boolean isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
    final boolean nriEnrolment = enrollmentService.isNRIEnrolment();
    final boolean isDocumentUpdate = enrollmentService.isDocumentUpdate();
    final boolean isOffLineDocumentUpdate = enrollmentService.isOffLineDocumentUpdate();

    final Name name = enrollmentService.getDemographics().getPersonalDetail().getName();
    final Address address = enrollmentService.getDemographics().getContact().getAddress();
    final AgeDob ageDob = enrollmentService.getDemographics().getPersonalDetail().getAgeDob();
    if (enrollmentService.isUniversalClientTrnx()) {
      // UC update: mandatory documents follow the enabled field information
      if (enrollmentService.isUpdateUC()) {
        poi.setMandatory(FieldInfoUtils.isFieldEnabled(FieldInformation.POI));
        poa.setMandatory(FieldInfoUtils.isFieldEnabled(FieldInformation.POA));
        por.setMandatory(FieldInfoUtils.isFieldEnabled(FieldInformation.POR));
        pof.setMandatory(FieldInfoUtils.isFieldEnabled(FieldInformation.POF));
      } else {
        // Universal client transactions that are not updates: identity and address proofs follow
        // document-based enrolment, relationship proof follows head-of-family enrolment.
        poi.setMandatory(enrollmentService.isDocumentBasedEnrollment());
        poa.setMandatory(enrollmentService.isDocumentBasedEnrollment());
        por.setMandatory(enrollmentService.isHofEnrollment());
        pof.setMandatory(enrollmentService.isForeignResident());
        pob.setMandatory(enrollmentService.getIsPobRequired());
      }
    } else {

      // A head-of-family update needs neither identity nor address proof; otherwise identity proof
      // follows a name change, NRI enrolment or a document update, and address proof follows an
      // address change or a document update.
      if (isUpdateEnrollment) {
        if (enrollmentService.isHofEnrollment()) {
          poi.setMandatory(false);
          poa.setMandatory(false);
        } else {
          poi.setMandatory(name.isUpdated() || nriEnrolment
              || isDocumentUpdate || isOffLineDocumentUpdate);
          poa.setMandatory(address.isUpdated()|| isDocumentUpdate || isOffLineDocumentUpdate);
        }
        // The head-of-family document is made optional when none of name, address or DOB changed.
        // The child-with-changed-DOB check comes after, so it decides when both apply, and when
        // some part changed but the child rule does not hold the flag keeps its earlier value.
        if (!name.isUpdated() && !address.isUpdated() && !ageDob.isUpdated()) {
          hofDoc.setMandatory(false);
        }
        if (enrollmentService.isChildEnrollment() && ageDob.isUpdated()) {
          hofDoc.setMandatory(true);
        }
      }
      // For a new NRI enrolment: neither identity nor address proof mandatory makes the
      // head-of-family document mandatory, both mandatory makes it optional, and exactly one
      // forces identity proof and the head-of-family document on. So with only address proof
      // mandatory, all three end up mandatory.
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

  private void fireDocumentListRefreshed() {
    for (Action listener : documentListRefreshListeners) {
      listener.accept();
    }
  }

  /**
   * A null document counts as not allowed, so an empty slot is always reset to null. Matching
   * compares toString values ignoring case, so a proof printing as Passport matches an entry
   * printing as PASSPORT.
   */
  private boolean documentNotInAllowedList(ProofDocument document,
      List<ProofDocument> allDocuments) {
    if (document == null) {
      return true;
    }
    return allDocuments.stream().noneMatch(
        doc -> doc.toString().equalsIgnoreCase(document.toString()));
  }

  public interface Action {
    void accept();
  }

  public void setAllowedDocuments(ReferenceAllowedDocuments allowedDocuments) {
    this.allowedDocuments = allowedDocuments;
  }

  /**
   * Foreign proof and birth proof are never both made mandatory here: foreign true with required
   * true gives a mandatory foreign proof and optional birth proof, while foreign false with
   * required true makes only birth proof mandatory.
   */
  public void setMandatory(boolean foreign, boolean isRequired) {
    pof.setMandatory(foreign);
    pob.setMandatory(!foreign && isRequired);
  }

}
