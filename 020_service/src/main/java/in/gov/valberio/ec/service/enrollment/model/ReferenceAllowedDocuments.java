/*
 * Holds the selectable proof documents for one enrolment in six categories: birth, identity,
 * address, head of family, relation and foreign. Each list is fetched from a document service
 * using the age group, NRI flag, relation type, enrolment mode and foreign type. The constructor
 * picks the online or local document service, derives these criteria from the enrollment service
 * and loads every list once. loadDocumentsList can be called again to rebuild them. Each list
 * begins with the service's default-select entry, followed by the documents it returns.
 */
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

public class ReferenceAllowedDocuments extends EnrolmentModelBase<ReferenceAllowedDocuments> {

	/**
	 * Fixed in the constructor: the online service for universal-client transactions, the local
	 * one otherwise.
	 */
	private final IDocumentService documentService;

	// Lists dependent on age, enrolment type and on predefined values
	private List<ProofDocument> pobDocuments;
	private List<ProofDocument> poiDocuments;
	private List<ProofDocument> poaDocuments;
	private List<ProofDocument> hofDocuments;
	private List<ProofDocument> porDocuments;
	private List<ProofDocument> pofDocuments;

	/**
	 * Criteria from the last load, kept so later rebuilds and the package-private accessors can
	 * read them.
	 */
	private AgeGroup ageGroup;
	private boolean isNRI;
	private RelationshipType relationshipType;
	/**
	 * Set only for universal-client transactions, otherwise false. It must be set before loading
	 * because the identity and address queries read it.
	 */
	private boolean isDocBasedChildEnrollment;
	private String foreignType;

	public ReferenceAllowedDocuments(EnrollmentService enrollmentService) {
		super(enrollmentService);
		pobDocuments = new ArrayList<>();
		poiDocuments = new ArrayList<>();
		poaDocuments = new ArrayList<>();
		hofDocuments = new ArrayList<>();
		porDocuments = new ArrayList<>();
		pofDocuments = new ArrayList<>();

		if(enrollmentService.isUniversalClientTrnx()) {
			this.documentService = enrollmentService.getOnlineDocumentService();
		} else {
			this.documentService = enrollmentService.getDocumentService();
		}

		// The branch order matters: universal clients come first and are the only ones to pass the
		// HOF relation type. Non-foreign minors use their DOB age group. Foreign residents are
		// bucketed by age with isNRI forced false, so age 4 gives BELOW5, 5 to 17 gives
		// BETWEEN5TO18 and 18 gives ABOVE18. Everyone else loads as ABOVE18.
		if(enrollmentService.isUniversalClientTrnx()) {
			this.isDocBasedChildEnrollment = (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()) && !enrollmentService.isHofEnrollment();
			loadDocumentsList(enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(), enrollmentService.isNRIEnrolment(),
					enrollmentService.getDemographics().getHofRelationType());
		} else if(enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 18 && !enrollmentService.isForeignResident()) {
			loadDocumentsList(enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(), enrollmentService.isNRIEnrolment(), null);
		} else if(enrollmentService.isForeignResident()){
			if(enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 18 && enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() >= 5)
				loadDocumentsList(AgeGroup.BETWEEN5TO18, false, null);
			else if(enrollmentService.getDemoPersonalDetails().getAgeDob().getAge() < 5)
				loadDocumentsList(AgeGroup.BELOW5, false, null);
			else
				loadDocumentsList(AgeGroup.ABOVE18, false, null);

		} else
			loadDocumentsList(AgeGroup.ABOVE18, enrollmentService.isNRIEnrolment(), null);
	}

	AgeGroup currentAgeGroup() {
		return ageGroup;
	}

	boolean currentIsNRI() {
		return isNRI;
	}

	public List<ProofDocument> getPobDocs() {
		return pobDocuments;
	}

	public List<ProofDocument> getPoiDocs() {
		return poiDocuments;
	}

	public List<ProofDocument> getPoaDocs() {
		return poaDocuments;
	}

	public List<ProofDocument> getHofDocs() {
		return hofDocuments;
	}

	public List<ProofDocument> getPorDocs() {
		return porDocuments;
	}

	public List<ProofDocument> getPofDocs() {
		return pofDocuments;
	}
	
	public Map<String, DigilockerDocument> getDigilockerList() {
		return documentService.getDigilockerList();
	}

	public Map<String, VerifiableDocument> getVerifiableDocumentsList() {
		return documentService.getVerifiableDocumentsList();
	}

	public Map<String, ProofDetails> getMdaOnlineDocumentsMap() {
		return documentService.getMdaOnlineDocumentsMap();
	}

	public ProofDocument getDocumentDefaultSelect() {
		return documentService.getDefaultSelect();
	}

	/**
	 * Stores the criteria before the init methods run, because the relation query reads
	 * relationshipType and every query reads isNRI or foreignType from the fields.
	 */
	void loadDocumentsList(AgeGroup ageGroup, boolean isNRI, RelationshipType relationshipType) {
		this.ageGroup = ageGroup;
		this.isNRI = isNRI;
		this.relationshipType = relationshipType;
		final ModeType mode = getModeType();

		
		// An empty foreign-type code becomes "INDIAN"; any other code is passed through unchanged.
		this.foreignType = enrollmentService.getDemoResidentialStatus().getForeignType().getCode().isEmpty() ? "INDIAN" : enrollmentService.getDemoResidentialStatus().getForeignType().getCode();
				
		initDocumentsProofs(ageGroup, isNRI, mode);
	}

	/**
	 * Lists are rebuilt one at a time, and most rebuilds fire an event. A listener called during
	 * an early rebuild therefore sees later categories still holding the previous load's lists.
	 */
	private void initDocumentsProofs(AgeGroup ageGroup, boolean isNRI, final ModeType mode) {
		initIdentityProofDetails(mode, ageGroup, isNRI);
		initAddressProofDetails(mode, ageGroup);
		initDobProofDetails(mode, ageGroup);
		initHOFSupportingDocDetails(mode, ageGroup);
		initRelationProofDetails(mode, ageGroup);
		initForeignProofDetails(mode, ageGroup);
	}

	/**
	 * Each rebuild assigns a new list object, so lists a caller got earlier from a getter stay on
	 * the old contents.
	 */
	private void initIdentityProofDetails(final ModeType mode, final AgeGroup ageGroup, final boolean isNRI) {
		poiDocuments = new ArrayList<>();
		poiDocuments.add(0, documentService.getDefaultSelect());
		poiDocuments.addAll(documentService.getIdentityProofs(mode, ageGroup, isNRI, isDocBasedChildEnrollment, foreignType));
		this.fireChangeEvent(this);
	}

	private void initAddressProofDetails(final ModeType mode, final AgeGroup ageGroup) {
		poaDocuments = new ArrayList<>();
		poaDocuments.add(0, documentService.getDefaultSelect());
		poaDocuments.addAll(
				documentService.getAddressProofs(mode, ageGroup, enrollmentService.doesNriHaveForeignAddress(), isDocBasedChildEnrollment, foreignType));
		this.fireChangeEvent(this);
	}

	private void initDobProofDetails(final ModeType mode, final AgeGroup ageGroup) {
		pobDocuments = new ArrayList<>();
		pobDocuments.add(0, documentService.getDefaultSelect());
		pobDocuments.addAll(documentService.getDobProofs(mode, ageGroup, isNRI, enrollmentService.doesNriHaveForeignAddress(), foreignType));
		this.fireChangeEvent(this);
	}
	
	private void initRelationProofDetails(final ModeType mode, final AgeGroup ageGroup) {
		porDocuments = new ArrayList<>();
		porDocuments.add(0, documentService.getDefaultSelect());
		porDocuments.addAll(documentService.getRelationProofs(mode, ageGroup, this.relationshipType, isNRI, foreignType));
		this.fireChangeEvent(this);
	}

	private void initHOFSupportingDocDetails(final ModeType mode, final AgeGroup ageGroup) {
		hofDocuments = new ArrayList<>();
		hofDocuments.add(0, documentService.getDefaultSelect());
		hofDocuments.addAll(documentService.getHOFSupportingDocs(mode, ageGroup, isNRI));
	}

	private void initForeignProofDetails(final ModeType mode, final AgeGroup ageGroup) {
		pofDocuments = new ArrayList<>();
		pofDocuments.add(0, documentService.getDefaultSelect());
		pofDocuments.addAll(documentService.getForeignProofs(mode, ageGroup, foreignType));
		this.fireChangeEvent(this);
	}
	
	/**
	 * Update enrolments query UPDATE documents; all other enrolments query NEW ones.
	 */
	private ModeType getModeType() {
		return enrollmentService.isUpdateEnrollment() ? ModeType.UPDATE : ModeType.NEW;
	}

}
