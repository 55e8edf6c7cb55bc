/*
 * Fetches proof-document metadata, state lists, nationality types and countries from the online
 * gateway and from gRPC calls, caches them, and answers document-selection queries from those
 * caches. The set methods must run before the getters. setProofDocuments, setBrnStates and
 * setForeignNationalities each load data only when their cache is empty or lacks the requested
 * combination. The getters filter cached data without calling the gateway, except getCountryList,
 * which loads countries on demand. Proof documents, the digilocker and verifiable maps and the
 * states live in the ProofData and StateData collections, which are reached through their class
 * names, while nationality types and countries are held per instance.
 */
package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StateData;
import in.gov.valberio.ec.oauthapi.json.brnapi.state.StatesList;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryListResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityType;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.NationalityTypeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDetails;
import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.ProofDocumentResponse;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.LabelDetail;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.OnlineRoiCacheService;
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineDocumentService implements IDocumentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OnlineDocumentService.class);
    private ISessionService sessionService;
    private OauthGWService oauthGWApiService;
    private OnlineRoiCacheService onlineRoiCacheService;
    /**
     * Per-instance caches filled by setForeignNationalities and left null until then;
     * getNationalityTypes returns nationalityTypes as it stands, and countryLists is kept sorted
     * once loaded.
     */
    private NationalityType[] nationalityTypes;
    private CountryList[] countryLists;

    /**
     * Dependencies arrive through setters: getRoiLables needs the ROI cache service, the gateway
     * requests and the digilocker load need oauthGWApiService, and getCitizenShipType needs
     * sessionService.
     */
    public void setOnlineRoiCacheService(OnlineRoiCacheService onlineRoiCacheService) {
        this.onlineRoiCacheService = onlineRoiCacheService;
    }

    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    public void setOauthGWApiService(OauthGWService oauthGWApiService) {
        this.oauthGWApiService = oauthGWApiService;
    }

    /**
     * The digilocker and verifiable maps are checked only for emptiness, so once either holds any
     * entry it is not fetched again. Proof documents are fetched per foreign type, mode and age
     * group, and each new combination adds to the shared list instead of replacing it.
     */
    public void setProofDocuments(String foreignType, String modeType, String ageGroup) throws OnlineGatewayException {
        LOGGER.info("Populating documents");

        if(ProofData.onlineDigilockerDocuments.isEmpty()) 
            populateDigilockerProofDocuments();

        if(ProofData.onlineVerifiableDocuments.isEmpty()) 
            populateVerifiableProofDocuments();

        if(!isDocumentPresent(foreignType, modeType, ageGroup)) 
            populateProofDocuments(foreignType, modeType, ageGroup);        

        LOGGER.info("Proof Documents populated successfully");
    }

    public void setBrnStates() throws OnlineGatewayException {
        LOGGER.info("Populating brn state list");
        // States are fetched only while StateData.onlineDocuments is empty; a failed fetch adds
        // nothing, so the next call tries again.
        if(StateData.onlineDocuments.size() == 0)
            populateStateList();
        else
            LOGGER.info("Brn State List already fetched for online update");
    }

    /**
     * True when a cached document has exactly this foreign type and its age group and mode, turned
     * into strings with toString, equal the given strings. The match is case-sensitive, unlike the
     * INDIAN check in populateProofDocuments, and an empty cache gives false.
     */
    public boolean isDocumentPresent(String foreignType, String modeType, String ageGroup) {
        return ProofData.onlineDocuments.size() != 0 && !ProofData.onlineDocuments.stream()
                .noneMatch(d -> d.getForeignType().equals(foreignType) && d.getAgeGroup().toString().equals(ageGroup) && d.getModeType().toString().equals(modeType));
    }

    /**
     * Each list is loaded separately, only when it is null or empty; a failure loading nationality
     * types throws before countries are tried.
     */
    public void setForeignNationalities() throws OnlineGatewayException {
        LOGGER.info("Populating foreign nationalities.");
        if(null == nationalityTypes || nationalityTypes.length == 0) {
            populateForeignTypes();
            LOGGER.info("Foreign Type List populated successfully");    
        } else {
            LOGGER.info("Foreign Type List not populated / already present");
        }
        if(null == countryLists || countryLists.length == 0) {
            populateCountries();
            LOGGER.info("Country List populated successfully");
        } else {
            LOGGER.info("Country List not populated / already present");
        }
    }

    /**
     * Appends the states only when the response reports success, so a second successful call would
     * add them again; setBrnStates calls this only while the list is empty.
     */
    private void populateStateList() throws OnlineGatewayException {
        StatesList statesList = getBrnSates();
        if (statesList.isSuccess()) {
            StateData.onlineDocuments.addAll(statesList.getBrnStates());
            LOGGER.info("Brn State List populated successfully");
        } else {
            LOGGER.info("Brn State List not populated");
        }
    }

    /**
     * Accepts the response only when its nationality type list is non-empty; otherwise
     * nationalityTypes stays unchanged and UC_MDA_001 is thrown, with its reason used for both
     * message arguments.
     */
    private void populateForeignTypes() throws OnlineGatewayException {
        NationalityTypeResponse foreignTypes = getForeignTypes();
        if(foreignTypes.getData().getNationalityTypeList() != null && 
                foreignTypes.getData().getNationalityTypeList().length != 0) {
            nationalityTypes = foreignTypes.getData().getNationalityTypeList();
            return;
        }
        throw new OnlineGatewayException(ErrorCodes.UC_MDA_001.getReason(), ErrorCodes.UC_MDA_001.getReason(),
                ErrorCodes.UC_MDA_001.getErrorCode());
    }

    private void populateCountries() throws OnlineGatewayException {
        CountryListResponse countryListResponse = getCountries();
        // Gateway errors are checked first, and the exception then carries the first error's code;
        // a response with no data or an empty country list is reported with UC_MDA_002's own code
        // instead.
        if (countryListResponse.getError() != null && countryListResponse.getError().length != 0)
            throw new OnlineGatewayException(ErrorCodes.UC_MDA_002.getReason(), ErrorCodes.UC_MDA_002.getReason(),
                    countryListResponse.getError()[0].getExtensions().getErrorCode());
        else if (countryListResponse.getData() == null || countryListResponse.getData().getCountryLists() == null || 
                countryListResponse.getData().getCountryLists().length == 0)
            throw new OnlineGatewayException(ErrorCodes.UC_MDA_002.getReason(), ErrorCodes.UC_MDA_002.getReason(),
                    ErrorCodes.UC_MDA_002.getErrorCode());
        countryLists = countryListResponse.getData().getCountryLists();
        // Arrays.sort orders the array by the natural ordering of CountryList, so that type must
        // define one; getCountryList returns this same sorted array.
        Arrays.sort(countryLists);
    }

    @Override
    public NationalityType[] getNationalityTypes() {
        return nationalityTypes;
    }

    @Override
    public CountryList[] getCountryList() {
        // Loads countries lazily; a gateway failure is only posted to telemetry, so the caller
        // then gets the unchanged null or empty array instead of an exception.
        if(null == countryLists || countryLists.length == 0) {
            try {
                populateCountries();
            } catch (OnlineGatewayException e) {
                TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode(), new String[0]);
            }
        }
        return countryLists;
    }

    private void populateProofDocuments(
            String foreignType, String modeType, String ageGroup) throws OnlineGatewayException {
        ProofDocumentResponse proofDocumentResponse;
        // Indian residents need one request covering every document type. Other foreign types make
        // three requests filtered to POA, POI and POF, in that order. Each response is checked
        // before its documents are stored, so a failure on POI leaves the POA documents already
        // cached.
        if(foreignType.equalsIgnoreCase("INDIAN")) {
            proofDocumentResponse = getProofDocuments(ageGroup, foreignType, modeType);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
        } else {
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POA", ageGroup);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POI", ageGroup);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POF", ageGroup);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);            
        }

        // Inspects only the last response handled above.
        if(proofDocumentResponse.getData() == null)
            throw new OnlineGatewayException(ErrorCodes.UC_MDA_003.getReason(), ErrorCodes.UC_MDA_003.getReason(),
                    ErrorCodes.UC_MDA_003.getErrorCode());
    }

    /**
     * Error entries win over data: the first entry's code and description become a client
     * exception tagged with the gateway transaction id, which is posted to telemetry and thrown.
     * Because this method declares no throws clause, OnlineGatewayException is unchecked. A
     * response with neither errors nor data throws UC_MDA_003, and a null response passes through
     * without action.
     */
    private void handleError(ProofDocumentResponse proofDocumentResponse) {
        if (proofDocumentResponse != null && proofDocumentResponse.getError() != null && proofDocumentResponse.getError().length != 0) {
            String errorMessage = proofDocumentResponse.getError()[0].getExtensions().getErrorDescription();
            String errorCode = proofDocumentResponse.getError()[0].getExtensions().getErrorCode();
            OnlineGatewayException exception = OnlineGatewayException.getClientException(errorCode, errorMessage, oauthGWApiService.getTransactionId(), new Exception(errorMessage));
            TelemetryService.getTelemetryServiceInstance().postLogData(exception, proofDocumentResponse.getError()[0].getExtensions().getErrorCode(), new String[0]);
            throw exception;
        }
        else if(proofDocumentResponse != null && proofDocumentResponse.getData() == null) 
            throw new OnlineGatewayException(ErrorCodes.UC_MDA_003.getReason(), ErrorCodes.UC_MDA_003.getReason(),
                    ErrorCodes.UC_MDA_003.getErrorCode());
    }

    /**
     * Each ProofDetails is stored by document id, so a later entry with the same id replaces an
     * earlier one. It is then expanded into one Document for each active use case, so a document
     * active for both POI and POA yields two entries. A use case that fails to convert, such as an
     * unknown mode or age group name or a non-numeric page count, is logged, sent to telemetry
     * under UC_GEN_183 and skipped without stopping the loop.
     */
    private void  putDocuments(ProofDocumentResponse proofDocumentResponse, String foreignType) {
        ProofDetails[] proofDetails = proofDocumentResponse.getData().getProofDetails();
        for (ProofDetails proofDetail : proofDetails) {
            ProofData.mdaOnlineDocumentsMap.put(proofDetail.getDocumentId(), proofDetail);
            for(int i=0; i<proofDetail.getDocumentUseCase().length; i++) 
                try {
                    if (proofDetail.getDocumentUseCase()[i].isActiveStatus()) {
                        // The foreign type recorded is the one that was requested, not one read
                        // from the response, and it is what getDocuments and isDocumentPresent
                        // later match on.
                        ProofData.onlineDocuments.add(new Document(
                                proofDetail.getDocumentId(),
                                proofDetail.getDocumentName(),
                                DocumentType.fromValue(proofDetail.getDocumentUseCase()[i].getDocType()),
                                ModeType.valueOf(proofDetail.getDocumentUseCase()[i].getDocMode()),
                                AgeGroup.valueOf(proofDetail.getDocumentUseCase()[i].getDocAgeGroup()),
                                foreignType,
                                Integer.parseInt(proofDetail.getNumOfPages()),
                                proofDetail.isDigilockerAvailability(),
                                proofDetail.isVerifiable()
                                ));
                        LOGGER.debug("Added document {} successfully", proofDetail.getDocumentId());
                    } else {
                        LOGGER.debug("Document {} is inactive", proofDetail.getDocumentId());
                    }
                } catch (Exception e) {
                    LOGGER.error("Error populating document : " + e.getMessage());
                    LOGGER.debug("Error populating document : " + e.getMessage());
                    TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_183.getErrorCode(),
                            new String[0]);
                }
        }
    }

    /**
     * The map is filled only inside the success callback of the gRPC call, which uses the
     * preferred gRPC URL and the gateway transaction id. Entries are keyed by document code, so a
     * repeated code overwrites. A failure is only logged, leaving the map empty so the next
     * setProofDocuments call tries again.
     */
    private void populateDigilockerProofDocuments() throws OnlineGatewayException {
        GrpcService.getInst().fetchDocumentDetails(oauthGWApiService.getGatewayPreference().getGrpcServicesUrl(), oauthGWApiService.getTransactionId(), response -> {
            LOGGER.info("Digilocker proof documents populated successfully");
            response.getDocumentDetailsList().forEach(documentDetail ->
                ProofData.onlineDigilockerDocuments.put(
                        documentDetail.getDocumentCode(),
                        new DigilockerDocument(
                                documentDetail.getDocumentCode(),
                                documentDetail.getIssuerType(),
                                documentDetail.getFormFieldsList(),
                                documentDetail.getSourceFormFieldList()
                        )
                )
            );
        }, throwable -> {
            LOGGER.info("Digilocker proof documents failed to populate");
        });
    }

    /**
     * Works like the digilocker load but passes no URL or transaction id, and it fills
     * onlineVerifiableDocuments keyed by document code.
     */
    private void populateVerifiableProofDocuments() throws OnlineGatewayException {
        GrpcService.getInst().fetchAllVerifiableDocumentDetails(response -> {
            LOGGER.info("Verifiable proof documents populated successfully");
            response.getVerifyDocumentDetailsList().forEach(documentDetail ->
                ProofData.onlineVerifiableDocuments.put(
                    documentDetail.getDocumentCode(),
                    new VerifiableDocument(
                            documentDetail.getDocumentCode(),
                            documentDetail.getIssuerType(),
                            documentDetail.getFormFieldsList(),
                            documentDetail.getSourceFormFieldList()
                    )
                )
            );
        }, throwable -> {
            LOGGER.info("Verifiable proof documents failed to populate");
        });
    }

    @Override
    public Map<String, DigilockerDocument> getDigilockerList() {
        // These getters return the ProofData maps themselves, so a caller's changes are seen
        // everywhere those maps are used.
        return ProofData.onlineDigilockerDocuments;
    }

    @Override
    public Map<String, VerifiableDocument> getVerifiableDocumentsList() {
        return ProofData.onlineVerifiableDocuments;
    }

    @Override
    public Map<String, ProofDetails> getMdaOnlineDocumentsMap() {
        return ProofData.mdaOnlineDocumentsMap;
    }

    /**
     * Arguments are inserted unquoted in the order ageGroup, foreignType, mode. For example,
     * ABOVE18, INDIAN and NEW_AND_UPDATE give proofDetails (ageGroups: ABOVE18, docNationalities:
     * INDIAN, enrolmentModes: NEW_AND_UPDATE). The query asks for isVerifiable and
     * digilockerAvailability, which putDocuments copies into each Document.
     */
    public ProofDocumentResponse getProofDocuments(
            String ageGroup, String foreignType, String mode) throws OnlineGatewayException {
        return oauthGWApiService.proofDocumentRequestSubmit(String.format("{\"query\":" +
                "\"query" +
                " {proofDetails (ageGroups: %s, docNationalities: %s, enrolmentModes: %s)" +
                "{docId,docName,numPages,docUseCase {docType,docMode,docAgeGroup,activeStatus}, isVerifiable, digilockerAvailability}}\"}", ageGroup, foreignType, mode));
    }

    /**
     * Adds a docTypes filter and, unlike getProofDocuments, does not ask for isVerifiable or
     * digilockerAvailability, so those flags are not part of the foreign response.
     */
    public ProofDocumentResponse getForeignProofDocuments(
            String foreignType, String mode, String type, String ageGroup) throws OnlineGatewayException {
        return oauthGWApiService.proofDocumentRequestSubmit(String.format("{\"query\":" +
                "\"query" +
                " {proofDetails(docNationalities: %s, enrolmentModes: %s, docTypes: %s, ageGroups: %s) " +
                "{docId,docName,numPages,docUseCase {docType,docMode,docAgeGroup,activeStatus}}}\"}",
                foreignType, mode, type, ageGroup));
    }

    public StatesList getBrnSates() throws OnlineGatewayException {
        return oauthGWApiService.brnStateListSubmit();
    }

    private NationalityTypeResponse getForeignTypes() throws OnlineGatewayException {
        return oauthGWApiService.getNationalityTypeList("{\"query\":" +
                "\"query {nationalityTypeList {nationalityTypeCode, nationalityTypeName}}\"}");
    }
    private CountryListResponse getCountries() throws OnlineGatewayException {
        return oauthGWApiService.getCountries("{\"query\":" +
                "\"query {countryList {active, countryCode, countryName}}\"}");
    }

    public List<LabelDetail> getRoiLables(String docType, String docId) throws OnlineGatewayException {
        return onlineRoiCacheService.getRoiLables(docType, docId);
    }

    @Override
    public List<ProofDocument> getIdentityProofs(ModeType modeType, AgeGroup ageGroup,
            boolean isNRI, boolean isDocBasedChildEnrollment, String foreignType) {
        List<ProofDocument> identityProof;
        // NRI status is checked first, then a document-based enrollment of a child under five;
        // otherwise every POI document for the mode, age group and foreign type is returned. The
        // narrowed cases keep only names containing the given text, so an NRI sees passport
        // entries only.
        if (isNRI) {
            identityProof = getDocumentByName(
                getDocuments(DocumentType.POI, modeType, ageGroup, foreignType),
                "Indian Passport"
            );
        } else if (isDocBasedChildEnrollment && ageGroup.equals(AgeGroup.BELOW5)) {
            identityProof = getDocumentByName(
                getDocuments(DocumentType.POI, modeType, ageGroup, foreignType),
                "Superintendent/ Warden/Matron /Head of Institution of recognised shelter homes/ orphanages"
            );
        } else {
            identityProof = getDocuments(DocumentType.POI, modeType, ageGroup, foreignType);
        }
        return identityProof;
    }

    @Override
    public List<ProofDocument> getAddressProofs(ModeType modeType, AgeGroup ageGroup,
        boolean isForeignAddress, boolean isDocBasedChildEnrollment,
        String foreignType) {
        ArrayList<ProofDocument> poaDocList = new ArrayList<>();
        List<ProofDocument> addressProof;
        // A foreign address limits the list to passport entries; the under-five document-based
        // case and the default work as in getIdentityProofs.
        if (isForeignAddress) {
            poaDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POA, modeType, ageGroup, foreignType),
                "Indian Passport"
            ));
            addressProof = poaDocList;
        } else if (isDocBasedChildEnrollment && ageGroup.equals(AgeGroup.BELOW5)) {
            addressProof = getDocumentByName(
                getDocuments(DocumentType.POA, modeType, ageGroup, foreignType),
                "Superintendent/ Warden/Matron /Head of Institution of recognised shelter homes/ orphanages"
            );
        } else {
            addressProof = getDocuments(DocumentType.POA, modeType, ageGroup, foreignType);
        }
        return addressProof;
    }

    @Override
    public List<ProofDocument> getHOFSupportingDocs(ModeType modeType, AgeGroup ageGroup, boolean isNRI) {
        // Passes an empty foreign type, so only documents loaded with foreignType "" are matched.
        return getDocuments(DocumentType.HOF, modeType, ageGroup, "");
    }

    @Override
    public List<ProofDocument> getDobProofs(
            ModeType modeType, AgeGroup ageGroup, boolean isNRI,
        boolean isForeignAddress, String foreignType) {
        ArrayList<ProofDocument> pobDocList = new ArrayList<>();
        List<ProofDocument> identityProof;
        // An NRI gets passport entries, plus birth certificates unless living at a foreign
        // address, with passport entries listed first. A non-NRI child under five gets birth
        // certificates only, and this case does not depend on document-based enrollment. Everyone
        // else gets every POB document.
        if (isNRI) {
            pobDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POB, modeType, ageGroup, foreignType),
                "Indian Passport"
            ));
            if (!isForeignAddress) {
                pobDocList.addAll(getDocumentByName(
                    getDocuments(DocumentType.POB, modeType, ageGroup, foreignType),
                    "Birth Certificate issued under the Registration of Births and Deaths Act"
                ));
            }
            identityProof = pobDocList;
        } else if (ageGroup.equals(AgeGroup.BELOW5)) {
            pobDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POB, modeType, ageGroup, foreignType),
                "Birth Certificate issued under the Registration of Births and Deaths Act"
            ));
            identityProof = pobDocList;
        } else {
            identityProof = getDocuments(DocumentType.POB, modeType, ageGroup, foreignType);
        }
        return identityProof;
    }

    @Override
    public List<ProofDocument> getRelationProofs(
        ModeType modeType, AgeGroup ageGroup, RelationshipType relationshipType,
        boolean isNRI, String foreignType) {
        ArrayList<ProofDocument> porDocList = new ArrayList<>();
        List<ProofDocument> relationProof;
        // Legal guardianship is checked before NRI status, so an NRI guardian still gets only
        // guardianship documents; every other non-NRI relationship is limited to birth
        // certificates.
        if (relationshipType == RelationshipType.LEGAL_GUARDIAN) {
            porDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POR, modeType, ageGroup, foreignType),
                "Document to prove legal guardianship"
            ));
            relationProof = porDocList;
        } else if (isNRI) {
            porDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POR, modeType, ageGroup, foreignType),
                "Indian Passport"
            ));
            relationProof = porDocList;
        } else {
            porDocList.addAll(getDocumentByName(
                getDocuments(DocumentType.POR, modeType, ageGroup, foreignType),
                "Birth Certificate issued under the Registration of Births and Deaths Act"
            ));
            relationProof = porDocList;
        }
        return relationProof;
    }

    @Override
    public List<ProofDocument> getForeignProofs(ModeType modeType, AgeGroup ageGroup, String foreignType) {
        return getDocuments(DocumentType.POF, modeType, ageGroup, foreignType);
    }

    /**
     * getDocument from document Name and document type
     */
    @Override
    public Document getDocument(DocumentType documentType, String documentName) {
        // The match is exact and case-sensitive across all cached modes, age groups and foreign
        // types; the first document in list order wins, and null means no match.
        return ProofData.onlineDocuments.stream()
                .filter(d -> d.getDocumentName().equals(documentName) &&
                        d.getDocType().equals(documentType))
                .findFirst()
                .orElse(null);
    }

    /**
     * this is Default Select document of proof document
     */
    @Override
    public ProofDocument getDefaultSelect() {
        // Placeholder entry with an empty id and the label Select, returned fresh on each call.
        return new ProofDocument("", "Select");
    }

    /**
     * filter documents by filtered document Name
     * @param documents
     * @param documentName
     * @return List<ProofDocument>
     */
    private List<ProofDocument> getDocumentByName(List<ProofDocument> documents, String documentName) {
        // Substring match, case-sensitive, so a cached name only has to contain the given text.
        return documents.stream().filter(p -> p.getDocName().contains(documentName)).collect(Collectors.toList());
    }

    /**
     * this method is for internal use only
     * @param documentType
     * @param modeType
     * @param ageGroup
     * @return List<ProofDocument>
     */
    private List<ProofDocument> getDocuments(DocumentType documentType, ModeType modeType, AgeGroup ageGroup, String foreignType) {
        // The TreeSet uses a case-insensitive name comparator, so it both sorts the result
        // alphabetically ignoring case and keeps one entry per name. The same document cached for
        // a specific mode and for NEW_AND_UPDATE, or two ids named "Ration Card" and "ration
        // card", collapse to the first one added, because TreeSet.add does not replace an equal
        // element.
        Comparator<ProofDocument> docNameComparator = (o1, o2) -> o1.getDocName().compareToIgnoreCase(o2.getDocName());
        TreeSet<ProofDocument> uniqueDocuments = new TreeSet<>(docNameComparator);
        ProofData.onlineDocuments
        .stream()
        .filter(p -> p.getDocType().equals(documentType) &&
                belongsToEnrollmentType(modeType, p) &&
                belongsToAgeGroup(ageGroup, p) && 
                p.getForeignType().equals(foreignType))
        .forEach(p -> uniqueDocuments.add(new ProofDocument(
                p.getDocumentId(),
                p.getDocumentName()
                )));
        return new ArrayList<>(uniqueDocuments);
    }

    private CitizenShipType getCitizenShipType() {
        // NRC when the session marks NRC as mandatory, otherwise NON_NRC.
        return sessionService.isNrcMandatory() ? CitizenShipType.NRC : CitizenShipType.NON_NRC;
    }

    private boolean belongsToEnrollmentType(ModeType modeType, Document p) {
        // Documents marked NEW_AND_UPDATE match whichever mode is requested.
        return p.getModeType().equals(modeType) || p.getModeType().equals(ModeType.NEW_AND_UPDATE);
    }

    private boolean belongsToAgeGroup(AgeGroup ageGroup, Document p) {
        // The three named groups need an exact match; any other value, including null, is matched
        // against ABOVE18.
        if (ageGroup == AgeGroup.BETWEEN5TO18) {
            return p.getAgeGroup().equals(AgeGroup.BETWEEN5TO18);
        } else if (ageGroup == AgeGroup.ABOVE18) {
            return p.getAgeGroup().equals(AgeGroup.ABOVE18);
        } else if (ageGroup == AgeGroup.BELOW5) {
            return p.getAgeGroup().equals(AgeGroup.BELOW5);
        } else {
            return p.getAgeGroup().equals(AgeGroup.ABOVE18);
        }
    }

    /**
     * Get page count for scan
     * @param docName
     * @param docType
     * @param isForeignOrNRi
     * @return
     */
    public int getPageCountForScan(String docName, DocumentType docType, boolean isForeignOrNRi, ForeignDetail foreignDetail) {
        // Starts at 1, which is returned when nothing below applies.
        int pageCount = 1;
        // Finds the first cached document with this exact name and type, ignoring mode, age group
        // and foreign type.
        Document document = ProofData.onlineDocuments.stream()
                .filter(d -> d.getDocumentName().equals(docName) &&
                        d.getDocType().equals(docType))
                .findFirst()
                .orElse(null);
        if (document != null) {
            // For a found POF or POI document the count doubles when the foreign detail marks that
            // proof valid, so 2 scan pages become 4; any other found document uses its own page
            // count.
            switch (docType) {
                case POF:
                    if (foreignDetail != null && foreignDetail.isValidPOF()) return document.getScanPages() * 2;
                    break;
                case POI:
                    if (foreignDetail != null && foreignDetail.isValidPOI()) return document.getScanPages() * 2;
                    break;
                default:
                    break;
            }
            return document.getScanPages();
        } else if (docType == DocumentType.ENROL_FORM) {
            // An enrolment form that is not cached needs 2 pages for foreign or NRI residents and
            // 1 otherwise.
            return isForeignOrNRi ? 2 : 1;
        }
        return pageCount;
    }

    /**
     * Builds a preferred-document request from the enrollment and passes it to gRPC. POB entries
     * returned in the callback are added to the doc manager's broadcast messages, while an empty
     * or failed response is only logged. An exception raised in the try block clears those
     * messages and is rethrown as UC_GEN_118 with the enrollment's transaction id.
     */
    public void prepareBroadCastList(EnrollmentService enrollmentService) throws OnlineGatewayException {
        try {
            boolean isNri = enrollmentService.isNRIEnrolment();
            // Adult means neither a child nor a minor enrollment.
            boolean isAdult = !enrollmentService.isChildEnrollment() && !enrollmentService.isMinorEnrollment();
            boolean isUpdate = enrollmentService.isUpdateUC();
            // The UID is sent only for updates and the foreign type name only for foreign
            // residents; in all other cases each is an empty string.
            String uid = isUpdate ? enrollmentService.getResidentUid() : "";
            String foreignType = enrollmentService.isForeignResident() ? enrollmentService.getDemoResidentialStatus().getForeignType().getName() : "";

            UcDocumentServiceProto.PreferredDocRequest preferredDocRequest = UcDocumentServiceProto.PreferredDocRequest.newBuilder()
            .setUid(uid)
            .setIsNri(isNri)
            .setIsAdult(isAdult)
            .setForeignerType(foreignType)
            .setIsUpdate(isUpdate)
            .build();
            GrpcService.getInst().getPreferredDoc(preferredDocRequest, response -> {
                if(response != null && !response.getPOBListList().isEmpty()) {
                    // Entries are appended to whatever the list already holds rather than
                    // replacing it.
                    enrollmentService.getDocManager().getBroadCastMessages().addAll(response.getPOBListList());
                    LOGGER.info("POB list received.");
                } else {
                    LOGGER.info("No recommended document provided");
                }
            }, throwable -> LOGGER.error("Error while fetching preferred documents {}", throwable));
        } catch (Exception e) {
            enrollmentService.getDocManager().getBroadCastMessages().clear();
            throw OnlineGatewayException.getClientExceptionFromEnum(
                ErrorCodes.UC_GEN_118,
                enrollmentService.getTransactionId(),
            e
            );
        }
    }
}
