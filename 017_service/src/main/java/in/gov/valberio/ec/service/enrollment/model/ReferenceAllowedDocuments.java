package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDetails;
import in.gov.valberio.ec.service.document.AgeGroup;
import in.gov.valberio.ec.service.document.IDocumentService;
import in.gov.valberio.ec.service.document.ModeType;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ReferenceAllowedDocuments contains proofs of identity, proof of address,
 * proof of date of birth, proof of relationship and proof of foreign residence
 * documents data holder.
 */
public class ReferenceAllowedDocuments extends EnrolmentModelBase<ReferenceAllowedDocuments> {

    /* Abstraction to aid other objects to access document services */
    private final IDocumentService documentService;
    /* list of PoB documents */
    private List<ProofDocument> pobDocuments = new ArrayList<ProofDocument>();
    /* list of PoI documents */
    private List<ProofDocument> poiDocuments = new ArrayList<ProofDocument>();
    /* list of PoA documents */
    private List<ProofDocument> poaDocuments = new ArrayList<ProofDocument>();
    /* list of HOF documents */
    private List<ProofDocument> hofDocuments = new ArrayList<ProofDocument>();
    /* list of PoR documents */
    private List<ProofDocument> porDocuments = new ArrayList<ProofDocument>();
    /* list of POF documents */
    private List<ProofDocument> pofDocuments = new ArrayList<ProofDocument>();
    /* list of ADditional PoB documents */
    private List<ProofDocument> additionalPobDocuments = new ArrayList<ProofDocument>();
    /* list of ADditional PoI documents */
    private List<ProofDocument> additionalPoiDocuments = new ArrayList<ProofDocument>();
    /* age group of resident */
    private AgeGroup ageGroup;
    /* whether nri or not */
    private boolean isNRI;
    /* relationship type */
    private RelationshipType relationshipType;
    /* whether Document based child enrollment or not */
    private boolean isDocBasedChildEnrollment;
    /* foreign resident type */
    private String foreignType;
    /* whether the transaction is from the universal client */
    private final boolean isUniversalClient;

    /**
     * Constructor for initialisation. At the time of intialisation evaluates
     * available options of proof documents for identity, address, date of birth
     * and relationship depending on age, resident's country, new or update
     * enrolment and the kind of client.
     * 
     * @param enrollmentService
     */
    public ReferenceAllowedDocuments(final EnrollmentService enrollmentService) {
        // The flag is final and read once, so every list and map below comes from the same
        // document service even if the enrolment's client type changes later.
        super(enrollmentService);

        /* Determine documentService to be used */
        this.isUniversalClient = this.enrollmentService.isUniversalClientTrnx();
        if (this.isUniversalClient) {
            this.documentService = this.enrollmentService.getOnlineDocumentService();
        } else {
            this.documentService = this.enrollmentService.getDocumentService();
        }

        // Only the universal client sets the child-document flag and passes the HOF relation type,
        // so other clients build relationship proofs with a null type. The flag must be set before
        // loadDocumentsList, because the identity and address lookups read it. For other clients,
        // only foreign residents get an age-specific group: under 5 gives BELOW5, 5 to 17 gives
        // BETWEEN5TO18, and both are always loaded with isNRI false. Every non-foreign resident is
        // loaded as ABOVE18 with the enrolment's NRI flag.
        if (isUniversalClient) {
            //Check whether document based child enrollment
            this.isDocBasedChildEnrollment = (this.enrollmentService.isChildEnrollment() || this.enrollmentService
                    .isMinorEnrollment()) && !this.enrollmentService.isHofEnrollment();

            this.loadDocumentsList(this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(),
                    this.enrollmentService.isNRIEnrolment(), this.enrollmentService.getDemographics().getHofRelationType());
        } else if (this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 18
                && !this.enrollmentService.isForeignResident()) {
            /* Indian Resident below 18 years */

            /* Sets age group to above 18 years */
            this.loadDocumentsList(AgeGroup.ABOVE18, this.enrollmentService.isNRIEnrolment(), null);
        } else if (this.enrollmentService.isForeignResident()) {
            /* Foreign Resident */

            if (this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 18
                    && this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() >= 5) {
                /* Foreign Resident below 18 years and above 5 years */
                this.loadDocumentsList(AgeGroup.BETWEEN5TO18, false, null);
            } else if (this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 5) {
                /* Foreign Resident below 5 years */
                this.loadDocumentsList(AgeGroup.BELOW5, false, null);
            } else {
                /* Foreign Resident above 18 years */
                this.loadDocumentsList(AgeGroup.ABOVE18, false, null);
            }
        } else {
            /* Indian Resident above 18 years */

            /* Sets age group to above 18 years */
            this.loadDocumentsList(AgeGroup.ABOVE18, this.enrollmentService.isNRIEnrolment(), null);
        }
    }

    /**
     * Returns the value from the most recent loadDocumentsList call, not a fresh read of the
     * enrolment data.
     */
    AgeGroup currentAgeGroup() {
        return this.ageGroup;
    }

    /**
     * Returns the value from the most recent loadDocumentsList call.
     */
    boolean currentIsNRI() {
        return this.isNRI;
    }

    /**
     * Returns the pobDocuments
     * 
     * @return pobDocuments
     */
    public List<ProofDocument> getPobDocs() {
        // All list getters return the live list. A reload swaps in a new list, so a reference
        // taken before the reload keeps the old entries.
        return this.pobDocuments;
    }

    /**
     * Returns the poiDocuments
     * 
     * @return poiDocuments
     */
    public List<ProofDocument> getPoiDocs() {
        return this.poiDocuments;
    }

    /**
     * Returns the poaDocuments
     * 
     * @return poaDocuments
     */
    public List<ProofDocument> getPoaDocs() {
        return this.poaDocuments;
    }

    /**
     * Returns the hofDocuments
     * 
     * @return hofDocuments
     */
    public List<ProofDocument> getHofDocs() {
        return this.hofDocuments;
    }

    /**
     * Returns the porDocuments
     * 
     * @return porDocuments
     */
    public List<ProofDocument> getPorDocs() {
        return this.porDocuments;
    }

    /**
     * Returns the pofDocuments
     * 
     * @return pofDocuments
     */
    public List<ProofDocument> getPofDocs() {
        return this.pofDocuments;
    }

    /**
     * Returns the additionalPobDocuments
     * 
     * @return additionalPobDocuments
     */
    public List<ProofDocument> getAdditionalPobDocument() {
        return this.additionalPobDocuments;
    }

    /**
     * Returns the additionalPoiDocuments
     * 
     * @return additionalPoiDocuments
     */
    public List<ProofDocument> getAdditionalPoiDocument() {
        return this.additionalPoiDocuments;
    }

    /**
     * Returns digiLockerdList.
     * 
     * @return digiLockerList
     */
    public Map<String, DigilockerDocument> getDigilockerList() {
        // The map getters delegate to whichever service the constructor chose, online or local.
        return this.documentService.getDigilockerList();
    }

    /**
     * Returns the verifiableDocumentsList
     * 
     * @return verifiableDocumentsList
     */
    public Map<String, VerifiableDocument> getVerifiableDocumentsList() {
        return this.documentService.getVerifiableDocumentsList();
    }

    /**
     * Returns the mdaOnlineDocumentsMap
     * 
     * @return mdaOnlineDocumentsMap
     */
    public Map<String, ProofDetails> getMdaOnlineDocumentsMap() {
        return this.documentService.getMdaOnlineDocumentsMap();
    }

    /**
     * Returns the documentDefaultSelect
     * 
     * @return documentDefaultSelect
     */
    public ProofDocument getDocumentDefaultSelect() {
        // This is the same entry placed at index 0 of every document list.
        return this.documentService.getDefaultSelect();
    }

    /**
     * Stores the age group, NRI flag and relationship type and reloads all
     * document lists.
     */
    void loadDocumentsList(final AgeGroup ageGroup, final boolean isNRI, final RelationshipType type) {
        // These fields are stored before the sections are rebuilt, because most init methods read
        // this.isNRI and this.relationshipType rather than parameters.
        this.ageGroup = ageGroup;
        this.isNRI = isNRI;
        this.relationshipType = type;

        // The mode is worked out once, so every section on this reload uses the same mode.
        final ModeType mode = this.getModeType();

        /* Empty foreign type code means an Indian resident */
        this.foreignType = (this.enrollmentService.getDemoResidentialStatus().getForeignType().getCode().isEmpty() )? "INDIAN" : this.enrollmentService.getDemoResidentialStatus().getForeignType()
                .getCode();

        // foreignType must already be assigned here, because every section passes it to the
        // document service.
        this.initDocumentsProofs(ageGroup, isNRI, mode);

    }

    /**
     * Initialises the documents proofs.
     * 
     * @param mode
     * @param ageGroup
     * @param isNRI
     */
    private void initDocumentsProofs(final AgeGroup ageGroup, final boolean isNRI, final ModeType mode) {

        /* Intialize all document sections */
        this.initIdentityProofDetails(mode, ageGroup, isNRI);
        this.initAddressProofDetails(mode, ageGroup);
        this.initDobProofDetails(mode, ageGroup);
        // The HOF section fires no change event of its own. Listeners only see it through the
        // sections that follow it, so keep it before another section.
        this.initHOFSupportingDocDetails(mode, ageGroup);
        this.initRelationProofDetails(mode, ageGroup);
        this.initForeignProofDetails(mode, ageGroup);
        // For other clients the additional lists keep their initial empty state and have no
        // default-select entry.
        if (this.isUniversalClient) {
            this.initAdditionalPobProofDetails(mode, ageGroup);
            this.initAdditionalPoiProofDetails(mode, ageGroup);
        }
    }

    /**
     * Sets the lists for available proofs of identity, initialises the list for
     * proof of identity documents.
     * 
     * @param mode
     * @param ageGroup
     * @param isNRI
     */
    private void initIdentityProofDetails(final ModeType mode, final AgeGroup ageGroup,
            final boolean isNRI) {

        // Each section builds a new list instead of clearing the old one. Index 0 is always the
        // default-select entry, followed by the service's results in the order returned.
        this.poiDocuments = new ArrayList<ProofDocument>();
        this.poiDocuments.add(0, this.documentService.getDefaultSelect());
        // This is the only section that uses the isNRI parameter. After loadDocumentsList it
        // equals this.isNRI.
        this.poiDocuments.addAll(this.documentService.getIdentityProofs(mode, ageGroup, isNRI,
                this.isDocBasedChildEnrollment, this.foreignType));
        this.fireChangeEvent(this);
    }

    /**
     * Loads the Additional POB Proofs.
     * 
     * @param modeType
     * @param ageGroup
     */
    private void initAdditionalPobProofDetails(final ModeType modeType, final AgeGroup ageGroup) {

        // This repeats the caller's check, so a direct call from a non-universal path leaves the
        // additional PoB list untouched.
        if (!this.isUniversalClient) {
            return;
        }

        this.additionalPobDocuments = new ArrayList<ProofDocument>();
        this.additionalPobDocuments.add(0, this.documentService.getDefaultSelect());
        // These inputs are read from the enrolment on every reload, so a changed date-of-birth
        // type or update reason shows up on the next loadDocumentsList call.
        String currentDobType = this.enrollmentService.getEnuState().getDobType();

        boolean dobUpdate = this.enrollmentService.isDobUpdate();
        String docType = this.enrollmentService.getAdditionalPobDocType();
        String docSubMode = this.enrollmentService.getAdditionalPobDocSubMode();
        String docSpecCondition = this.enrollmentService.getAdditionalPobDocSpecCondition();
        boolean dobUpdateForOperatorError = this.enrollmentService.isDobUpdateForOperatorError();

        this.additionalPobDocuments.addAll(this.documentService.getAdditionalPobProofs(modeType, docType,
                this.foreignType, dobUpdate, dobUpdateForOperatorError, currentDobType, docSubMode, docSpecCondition,
                ageGroup));

        this.fireChangeEvent(this);
    }

    /**
     * Loads the Additional POI Proofs.
     * 
     * @param modeType
     * @param ageGroup
     */
    private void initAdditionalPoiProofDetails(final ModeType modeType, final AgeGroup ageGroup) {

        this.additionalPoiDocuments = new ArrayList<ProofDocument>();
        this.additionalPoiDocuments.add(0, this.documentService.getDefaultSelect());
        this.additionalPoiDocuments
                .addAll(this.documentService.getAdditionalPoiProofs(modeType, ageGroup, this.foreignType));

        this.fireChangeEvent(this);
    }

    /**
     * Sets the lists for available proofs of address, initialises the list for
     * proof of address documents.
     * 
     * @param mode
     * @param ageGroup
     */
    private void initAddressProofDetails(final ModeType mode, final AgeGroup ageGroup) {

        this.poaDocuments = new ArrayList<ProofDocument>();
        this.poaDocuments.add(0, this.documentService.getDefaultSelect());
        // Whether an NRI has a foreign address is read fresh on every reload, not stored as a
        // field.
        this.poaDocuments.addAll(this.documentService.getAddressProofs(mode, ageGroup, this.enrollmentService
                .doesNriHaveForeignAddress(), this.isDocBasedChildEnrollment, this.foreignType));

        this.fireChangeEvent(this);
    }

    /**
     * Sets the lists for available proofs of date of birth, initialises the
     * list for proof of date of birth documents.
     * 
     * @param mode
     * @param ageGroup
     */
    private void initDobProofDetails(final ModeType mode, final AgeGroup ageGroup) {

        this.pobDocuments = new ArrayList<ProofDocument>();
        this.pobDocuments.add(0, this.documentService.getDefaultSelect());

        /* Doc spec condition is only used for the universal client */
        String docSpecCondition = "";
        if (this.isUniversalClient) {
            docSpecCondition = this.enrollmentService.getAdditionalPobDocSpecCondition();
        }

        // For non-universal clients the doc spec condition passed here is always the empty string.
        this.pobDocuments.addAll(this.documentService.getDobProofs(mode, ageGroup, this.isNRI, this.enrollmentService
                .doesNriHaveForeignAddress(), this.foreignType, docSpecCondition));

        this.fireChangeEvent(this);
    }

    /**
     * Sets the lists for available proofs of relationship, initialises the list
     * for proof of relationship documents.
     * 
     * @param mode
     * @param ageGroup
     */
    private void initRelationProofDetails(final ModeType mode, final AgeGroup ageGroup) {

        this.porDocuments = new ArrayList<ProofDocument>();
        this.porDocuments.add(0, this.documentService.getDefaultSelect());
        this.porDocuments.addAll(this.documentService.getRelationProofs(mode, ageGroup, this.relationshipType,
                this.isNRI, this.foreignType));

        this.fireChangeEvent(this);
    }

    /**
     * Initialises the list of head of family supporting documents.
     * 
     * @param mode
     * @param ageGroup
     */
    private void initHOFSupportingDocDetails(final ModeType mode, final AgeGroup ageGroup) {

        this.hofDocuments = new ArrayList<ProofDocument>();
        this.hofDocuments.add(0, this.documentService.getDefaultSelect());
        this.hofDocuments.addAll(this.documentService.getHOFSupportingDocs(mode, ageGroup, this.isNRI));
    }

    /**
     * Sets the lists for available proofs of residents, initialises the list
     * for proof of foreign residents documents.
     * 
     * @param mode
     * @param ageGroup
     */
    private void initForeignProofDetails(final ModeType mode, final AgeGroup ageGroup) {

        this.pofDocuments = new ArrayList<ProofDocument>();
        this.pofDocuments.add(0, this.documentService.getDefaultSelect());
        this.pofDocuments.addAll(this.documentService.getForeignProofs(mode, ageGroup, this.foreignType));

        this.fireChangeEvent(this);
    }

    /**
     * Determines whether enrolment is new, update or reactivation.
     * 
     * @return new, update or reactivation enrolment type.
     */
    private ModeType getModeType() {

        /* Reactivation mode only applies to the universal client */
        if (this.enrollmentService.isUniversalClientTrnx() && this.enrollmentService.getEnuState().isReactivation()) {
            // Reactivation takes precedence over update. An update transaction that is also a
            // reactivation gets REACTIVATION.
            return ModeType.REACTIVATION;
        }
        return this.enrollmentService.isUpdateEnrollment() ? ModeType.UPDATE : ModeType.NEW;
    }

}
