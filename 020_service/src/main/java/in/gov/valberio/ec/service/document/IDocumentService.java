/*
 * Declares the proof-document queries used for enrollment: per-kind lists of selectable proof
 * documents filtered by mode, age group and applicant attributes. It also covers single-document
 * lookup, a default placeholder entry, and nationality and country data.
 */
package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityType;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDetails;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;

import java.util.List;
import java.util.Map;

public interface IDocumentService {

    Map<String, DigilockerDocument> getDigilockerList();
    Map<String, VerifiableDocument> getVerifiableDocumentsList();
    Map<String, ProofDetails> getMdaOnlineDocumentsMap();

    List<ProofDocument> getIdentityProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isDocBasedChildEnrollment, String foreignType);

    List<ProofDocument> getAddressProofs(ModeType modeType, AgeGroup ageGroup, boolean isForeignAddress, boolean isDocBasedChildEnrollment, String foreignType);

    List<ProofDocument> getHOFSupportingDocs(ModeType modeType, AgeGroup ageGroup, boolean isNRI);

    List<ProofDocument> getDobProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isForeign, String foreignType);

    List<ProofDocument> getRelationProofs(ModeType modeType, AgeGroup ageGroup, RelationshipType relationshipType, boolean isNRI, String foreignType);

    List<ProofDocument> getForeignProofs(ModeType modeType, AgeGroup ageGroup, String foreignType);

    /**
     * Despite the parameter names, any document type and name can be passed; DocumentService
     * matches both exactly and returns null when nothing matches.
     */
    Document getDocument(DocumentType docPoa, String selectedAddressProof);

    ProofDocument getDefaultSelect();

    NationalityType[] getNationalityTypes();

    CountryList[] getCountryList();
}
