/*
 * Supplies the lists of proof documents a person may choose for each enrollment step, all drawn
 * from the shared static ProofData.documents catalogue. Each list method picks a DocumentType and
 * passes it, with the mode and age group, to getDocuments. That method filters the catalogue by
 * type, mode, age group and the citizenship type read from the session, then returns entries
 * sorted by name with case-insensitive duplicates removed. Some methods narrow that list further
 * to exact names through getDocumentByName. The session service must be injected through its
 * setter before any list is built.
 */
package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityType;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDetails;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.session.ISessionService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class DocumentService implements IDocumentService {
	
	/**
	 * Consulted on every getDocuments call to choose between NRC and non-NRC documents; null until
	 * setSessionService runs.
	 */
	private ISessionService sessionService;

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}
	
	@Override
	public Map<String, DigilockerDocument> getDigilockerList() {
		return null;
	}

	@Override
	public Map<String, VerifiableDocument> getVerifiableDocumentsList() {
		return null;
	}

	@Override
	public Map<String, ProofDetails> getMdaOnlineDocumentsMap() {
		return null;
	}

	@Override
	public List<ProofDocument> getIdentityProofs(ModeType modeType,
			AgeGroup ageGroup, boolean isNRI,
			boolean isDocBasedChildEnrollment, String foreignType) {
		List<ProofDocument> identityProof;
		// An NRI is offered only the Indian Passport entry, whatever the mode or age group; if no
		// filtered entry has that exact name, the list is empty.
		if(isNRI) {
			identityProof = getDocumentByName(getDocuments(DocumentType.POI, modeType, ageGroup),"Indian Passport");
		} else {
			identityProof = getDocuments(DocumentType.POI, modeType, ageGroup);
		}
		return identityProof;
	}

	@Override
	public List<ProofDocument> getAddressProofs(ModeType modeType,
			AgeGroup ageGroup, boolean isForeignAddress,
			boolean isDocBasedChildEnrollment, String foreignType) {
		return getDocuments(DocumentType.POA, modeType, ageGroup);
	}

	@Override
	public List<ProofDocument> getHOFSupportingDocs(ModeType modeType,
			AgeGroup ageGroup, boolean isNRI) {
		List<ProofDocument> hofProof;
		// ageGroup must not be null here, since equals is called on it; only NRI children below
		// five are limited to the Indian Passport.
		if(isNRI && ageGroup.equals(AgeGroup.BELOW5)) {
			hofProof = getDocumentByName(getDocuments(DocumentType.HOF, modeType, ageGroup),"Indian Passport");
		} else {
			hofProof = getDocuments(DocumentType.HOF, modeType, ageGroup);
		}
		return hofProof;
	}

	@Override
	public List<ProofDocument> getDobProofs(ModeType modeType,
			AgeGroup ageGroup, boolean isNRI, boolean isForeign,
			String foreignType, String docSpecCondition) {
		ArrayList<ProofDocument> pobDocList = new ArrayList<>();
		List<ProofDocument> dobProof;
		// For NRI children below five the passport entries come first and then the birth
		// certificate entries, so this list is not alphabetical; each name is matched exactly,
		// case included.
		if(isNRI && ageGroup.equals(AgeGroup.BELOW5)) {
			pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup),"Indian Passport"));
			pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup),"Birth Certificate issued under the Registration of Births and Deaths Act"));
			dobProof = pobDocList;
			
		} else if(!isNRI && ageGroup.equals(AgeGroup.BELOW5)){
			pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup),"Birth Certificate issued under the Registration of Births and Deaths Act"));
			dobProof = pobDocList;
		} else {
			dobProof = getDocuments(DocumentType.POB, modeType, ageGroup);
		}
		return dobProof;
	}

	@Override
	public List<ProofDocument> getRelationProofs(ModeType modeType,
			AgeGroup ageGroup, RelationshipType relationshipType,
			boolean isNRI, String foreignType) {
		return getDocuments(DocumentType.POR, modeType, ageGroup);
	}

	@Override
	public List<ProofDocument> getForeignProofs(ModeType modeType,
			AgeGroup ageGroup, String foreignType) {
		return getDocuments(DocumentType.POF, modeType, ageGroup);
	}

	@Override
	public List<ProofDocument> getAdditionalPobProofs(ModeType modeType,
			String docType, String foreignType, boolean dobUpdate,
			boolean dobUpdateForOperatorError, String currentDobType,
			String docSubMode, String docNationality, AgeGroup ageGroup) {
		return getDocuments(DocumentType.OTHER, modeType, ageGroup);
	}

	@Override
	public List<ProofDocument> getAdditionalPoiProofs(ModeType modeType,
			AgeGroup ageGroup, String foreignType) {
		return getDocuments(DocumentType.OTHER, modeType, ageGroup);
	}

	
	@Override
	public Document getDocument(DocumentType documentType, String documentName) {
		// Searches the raw catalogue by exact name and type and returns the first hit, or null
		// when none matches; mode, age and citizenship are not checked here.
		return ProofData.documents.stream()
				.filter(d -> d.getDocumentName().equals(documentName) && d.getDocType().equals(documentType))
				.findFirst().orElse(null);
	}

	@Override
	public ProofDocument getDefaultSelect() {
		return new ProofDocument("", "Select");
	}

	@Override
	public NationalityType[] getNationalityTypes() {
		return null;
	}

	@Override
	public CountryList[] getCountryList() {
		return null;
	}
	
	private List<ProofDocument> getDocumentByName(
			List<ProofDocument> documents, String documentName) {
		// Exact, case-sensitive match on the display name; the input order is kept.
		return documents.stream().filter(p -> p.getDocName().equals(documentName)).collect(Collectors.toList());
	}

	private List<ProofDocument> getDocuments(DocumentType documentType, ModeType modeType, AgeGroup ageGroup) {
		// Ordering and duplicate detection both use this comparator, so entries whose names differ
		// only in case, such as Passport and PASSPORT, collapse into one, and the TreeSet keeps
		// whichever comes first in ProofData.documents.
		Comparator<ProofDocument> docNameComparator = (o1,o2)->o1.getDocName().compareToIgnoreCase(o2.getDocName());
		TreeSet<ProofDocument> uniqueDocuments = new TreeSet<>(docNameComparator);
		ProofData.documents.stream()
				.filter(p -> p.getDocType().equals(documentType) 
						&& belongsToEnrollmentType(modeType, p) 
						&& belongsToAgeGroup(ageGroup, p)
						&& p.belongsToCitizenShipType(getCitizenShipType()))
				.forEach(p -> uniqueDocuments.add(new ProofDocument(p.getDocumentId(), p.getDocumentName())));
		// Copied into an ArrayList, so callers get a list already sorted by name ignoring case.
		return new ArrayList<>(uniqueDocuments);
	}
	
	private CitizenShipType getCitizenShipType() {
		return sessionService.isNrcMandatory() ? CitizenShipType.NRC : CitizenShipType.NON_NRC;
	}

	private boolean belongsToEnrollmentType(ModeType modeType, Document p) {
		// Catalogue entries tagged NEW_AND_UPDATE match every requested mode, REACTIVATION
		// included.
		return p.getModeType().equals(modeType) || p.getModeType().equals(ModeType.NEW_AND_UPDATE);
	}

	private boolean belongsToAgeGroup(AgeGroup ageGroup, Document p) {
		if(ageGroup == AgeGroup.BETWEEN5TO18){
			return p.getAgeGroup().equals(AgeGroup.BETWEEN5TO18);
		}
		if(ageGroup == AgeGroup.ABOVE18){
			return p.getAgeGroup().equals(AgeGroup.ABOVE18);
		}
		if(ageGroup == AgeGroup.BELOW5){
			return p.getAgeGroup().equals(AgeGroup.BELOW5);
		}
		// Null, or any value not tested above, matches only ABOVE18 documents.
		return p.getAgeGroup().equals(AgeGroup.ABOVE18);
	}
	
	public int getPageCountForScan(String docName, DocumentType docType) {
		Document document = ProofData.documents.stream()
				.filter(d -> d.getDocumentName().equals(docName) && d.getDocType().equals(docType))
				.findFirst().orElse(null);
		if(document != null) {
			return document.getScanPages();
		}
		// A name and type pair with no catalogue entry is scanned as one page.
		return 1;
	}

}
