/*
 * Answers proof-document queries by filtering the shared ProofData.documents collection. Each list
 * query goes through getDocuments, which keeps documents of the requested type whose mode, age
 * group and citizenship type match. It returns them de-duplicated and sorted by name. Some queries
 * then narrow that list to exact names for NRI or under-five applicants. Citizenship comes from
 * the session service, so setSessionService must be called before any list query; single-document
 * lookups match name and type exactly.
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
     * Read during list queries to choose NRC or NON_NRC. While it is null, those queries throw
     * NullPointerException as soon as any document passes the type, mode and age checks.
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
    public List<ProofDocument> getIdentityProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isDocBasedChildEnrollment, String foreignType) {
        List<ProofDocument> identityProof;
        // For NRI applicants only the entry named exactly "Indian Passport" (case-sensitive) is
        // kept. The result is empty if that document fails the type, mode, age or citizenship
        // filters.
        if (isNRI)
            identityProof = getDocumentByName(getDocuments(DocumentType.POI, modeType, ageGroup), "Indian Passport");
        else
            identityProof = getDocuments(DocumentType.POI, modeType, ageGroup);
        return identityProof;
    }

    @Override
    public List<ProofDocument> getAddressProofs(ModeType modeType, AgeGroup ageGroup, boolean isForeignAddress, boolean isDocBasedChildEnrollment, String foreignType) {
        return getDocuments(DocumentType.POA, modeType, ageGroup);
    }

    @Override
    public List<ProofDocument> getHOFSupportingDocs(ModeType modeType, AgeGroup ageGroup, boolean isNRI) {
        List<ProofDocument> identityProof;
        // ageGroup must be non-null because equals is called on it. The passport-only narrowing
        // applies just to NRI applicants below five.
        if (isNRI && ageGroup.equals(AgeGroup.BELOW5))
            identityProof = getDocumentByName(getDocuments(DocumentType.HOF, modeType, ageGroup), "Indian Passport");
        else
            identityProof = getDocuments(DocumentType.HOF, modeType, ageGroup);
        return identityProof;
    }

    @Override
    public List<ProofDocument> getDobProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isForeign, String foreignType) {
        ArrayList<ProofDocument> pobDocList = new ArrayList<>();
        List<ProofDocument> identityProof;
        // Under-five applicants get a fixed selection: NRI applicants see the passport followed by
        // the birth certificate, others only the birth certificate. A name that is not matched
        // exactly is left out. All other age groups get the full filtered list.
        if (isNRI && ageGroup.equals(AgeGroup.BELOW5)) {
            pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup), "Indian Passport"));
            pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup), "Birth Certificate issued under the Registration of Births and Deaths Act"));
            identityProof = pobDocList;
        } else if (!isNRI && ageGroup.equals(AgeGroup.BELOW5)) {
            pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup), "Birth Certificate issued under the Registration of Births and Deaths Act"));
            identityProof = pobDocList;
        } else
            identityProof = getDocuments(DocumentType.POB, modeType, ageGroup);

        return identityProof;
    }

    @Override
    public List<ProofDocument> getRelationProofs(ModeType modeType, AgeGroup ageGroup, RelationshipType relationshipType, boolean isNRI, String foreignType) {
        return getDocuments(DocumentType.POR, modeType, ageGroup);
    }

    @Override
    public List<ProofDocument> getForeignProofs(ModeType modeType, AgeGroup ageGroup, String foreignType) {
        return getDocuments(DocumentType.POF, modeType, ageGroup);
    }

    @Override
    public Document getDocument(DocumentType documentType, String documentName) {
        // Exact, case-sensitive name and type match. It returns the first hit in
        // ProofData.documents order, or null if none matches.
        return ProofData.documents.stream()
                .filter(d -> d.getDocumentName().equals(documentName) && d.getDocType().equals(documentType))
                .findFirst()
                .orElse(null);
    }

    @Override
    public ProofDocument getDefaultSelect() {
        // Builds a new placeholder on each call, with an empty id and the name "Select".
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

    private List<ProofDocument> getDocumentByName(List<ProofDocument> documents, String documentName) {
        return documents
                .stream()
                .filter(p -> p.getDocName().equals(documentName))
                .collect(Collectors.toList());
    }

    private List<ProofDocument> getDocuments(DocumentType documentType, ModeType modeType, AgeGroup ageGroup) {
        // The TreeSet's case-insensitive name comparator both sorts the result by name and drops
        // duplicates ignoring case. If "Ration card" and "RATION CARD" both pass the filter, only
        // the first one encountered is kept, along with its id.
        Comparator<ProofDocument> docNameComparator = (o1, o2) -> o1.getDocName().compareToIgnoreCase(o2.getDocName());
        TreeSet<ProofDocument> uniqueDocuments = new TreeSet<>(docNameComparator);

        // The && chain short-circuits, so the session is consulted only for documents that already
        // match type, mode and age group.
        ProofData.documents
                .stream()
                .filter(p -> p.getDocType().equals(documentType) &&
                        belongsToEnrollmentType(modeType, p) &&
                        belongsToAgeGroup(ageGroup, p) &&
                        p.belongsToCitizenShipType(getCitizenShipType()))
                .forEach(p -> uniqueDocuments.add(new ProofDocument(p.getDocumentId(), p.getDocumentName())));

        return new ArrayList<>(uniqueDocuments);
    }

    private CitizenShipType getCitizenShipType() {
        return sessionService.isNrcMandatory() ? CitizenShipType.NRC : CitizenShipType.NON_NRC;
    }

    private boolean belongsToEnrollmentType(ModeType modeType, Document p) {
        // Documents marked NEW_AND_UPDATE match every requested mode.
        return p.getModeType().equals(modeType) || p.getModeType().equals(ModeType.NEW_AND_UPDATE);
    }

    private boolean belongsToAgeGroup(AgeGroup ageGroup, Document p) {
        // Each of the three named groups matches only documents of the same group. Any other
        // value, including null, falls back to ABOVE18 documents.
        if (ageGroup == AgeGroup.BETWEEN5TO18)
            return p.getAgeGroup().equals(AgeGroup.BETWEEN5TO18);
        else if (ageGroup == AgeGroup.ABOVE18)
            return p.getAgeGroup().equals(AgeGroup.ABOVE18);
        else if (ageGroup == AgeGroup.BELOW5)
            return p.getAgeGroup().equals(AgeGroup.BELOW5);

        return p.getAgeGroup().equals(AgeGroup.ABOVE18);
    }

    /**
     * Uses the same exact lookup as getDocument. A missing document defaults to one page, the same
     * as Document's own default.
     */
    public int getPageCountForScan(String docName, DocumentType docType) {
        Document document = ProofData.documents.stream()
                .filter(d -> d.getDocumentName().equals(docName) && d.getDocType().equals(docType))
                .findFirst().orElse(null);
        if (document != null) {
            return document.getScanPages();
        }

        return 1;
    }
}
