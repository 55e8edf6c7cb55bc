/*
 * Declares the document lookups an enrollment flow needs. There is one method per proof category,
 * each taking the enrollment mode and age group plus category-specific flags, along with a
 * single-document lookup, a placeholder selection entry and reference data for nationalities and
 * countries. Lists come back as ProofDocument entries that pair an id with a display name, while
 * getDocument returns the full catalogue Document.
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

	List<ProofDocument> getIdentityProofs(ModeType modeType, AgeGroup ageGroup,
			boolean isNRI, boolean isDocBasedChildEnrollment, String foreignType);

	List<ProofDocument> getAddressProofs(ModeType modeType, AgeGroup ageGroup,
			boolean isForeignAddress, boolean isDocBasedChildEnrollment,
			String foreignType);

	List<ProofDocument> getHOFSupportingDocs(ModeType modeType,
			AgeGroup ageGroup, boolean isNRI);

	List<ProofDocument> getDobProofs(ModeType modeType, AgeGroup ageGroup,
			boolean isNRI, boolean isForeignBorn, String foreignType, String docSpecCondition);

	List<ProofDocument> getRelationProofs(ModeType modeType, AgeGroup ageGroup,
			RelationshipType relationshipType, boolean isNRI, String foreignType);

	List<ProofDocument> getForeignProofs(ModeType modeType, AgeGroup ageGroup,
			String foreignType);

	List<ProofDocument> getAdditionalPobProofs(ModeType modeType,
			String docType, String foreignType, boolean dobUpdate,
			boolean dobUpdateForOperatorError, String currentDobType,
			String docSubMode, String docNationality, AgeGroup ageGroup);

	List<ProofDocument> getAdditionalPoiProofs(ModeType modeType,
			AgeGroup ageGroup, String foreignType);

	/**
	 * In DocumentService this returns null when no catalogue entry has exactly this name and type,
	 * so callers must check the result.
	 */
	Document getDocument(DocumentType documentType, String documentName);

	ProofDocument getDefaultSelect();

	NationalityType[] getNationalityTypes();

	CountryList[] getCountryList();

}
