/*
 * Fetches proof-document, state, nationality and country reference data from an online gateway and
 * serves filtered views of it to callers. The set* methods and prepareBroadCastList send
 * GraphQL-style requests through OauthGWTransactionService or gRPC calls through the enrollment
 * service. Results go into shared static ProofData and StateData collections, or into this
 * instance's nationality and country arrays. The get* query methods then read only those caches,
 * filtering documents by type, mode, age group and nationality, so they return empty lists until
 * the matching set* call has succeeded. Most fetches are skipped while their cache already holds
 * data, so repeated calls reuse earlier results.
 */
package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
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
import in.gov.valberio.ec.protobuf.UcDocumentServiceProto;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.VerifiableDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.ForeignDetail;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineDocumentService implements IDocumentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OnlineDocumentService.class);

    /**
     * Must be set through setOauthGWApiService before any fetch, since every gateway request and
     * every transaction id lookup dereferences it.
     */
    private OauthGWTransactionService oauthGWTransactionService;

    /**
     * Filled only by populateForeignTypes; stays null until setForeignNationalities succeeds.
     */
    private NationalityType[] nationalityTypes;
    /**
     * Kept sorted once fetched; it can be filled either by setForeignNationalities or lazily by
     * getCountryList.
     */
    private CountryList[] countryLists;

    public void setOauthGWApiService(OauthGWTransactionService oauthGWTransactionService) {
        this.oauthGWTransactionService = oauthGWTransactionService;
    }

    public void setProofDocuments(String foreignType, String modeType, String ageGroup, List<String> doctypes, EnrollmentService enrollmentService) throws OnlineGatewayException {
        LOGGER.info("Populating documents");

        // The three tasks run in the background and this method waits for them, so a failed fetch
        // reaches the caller. The completion log runs only if all three tasks finish without
        // throwing.
        CompletableFuture<Void> populated = CompletableFuture.allOf(
            CompletableFuture.runAsync(() -> {
                // The map is checked on each call, so a map left empty by an earlier failed fetch
                // (whose failure callback only logs) is requested again the next time.
                if (ProofData.onlineDigilockerDocuments.isEmpty())
                    populateDigilockerProofDocuments(enrollmentService);
            }),

            CompletableFuture.runAsync(() -> {
                if (ProofData.onlineVerifiableDocuments.isEmpty())
                    populateVerifiableProofDocuments(enrollmentService);
            }),

            CompletableFuture.runAsync(() -> {
                // Removes from the caller's list, in place, every type already cached for this
                // nationality, mode and age group, so only the missing types are requested; when
                // none remain, no request is sent.
                isDocumentPresent(foreignType, modeType, ageGroup, doctypes);
                if (!doctypes.isEmpty()) {
                    populateProofDocuments(foreignType, modeType, ageGroup, doctypes);

                }
            })
        ).thenRun(() -> LOGGER.info("Proof Documents populated successfully"));
        try {
            populated.join();
        } catch (CompletionException e) {
            // Unwraps the gateway error so callers see the original OnlineGatewayException; any
            // other failure propagates as the CompletionException itself.
            throw e.getCause() instanceof OnlineGatewayException ? (OnlineGatewayException) e.getCause() : e;
        }
    }

    public void setAllProofDocuments(String docType, String ageGroup, String foreignType, String mode, boolean dobUpdateForOperatorError, boolean dobUpdate, String pobDocumentId, String updatedAge, String currentDobType, String docSpecCondition, String docSubMode,
                                     boolean nameUpdateForOperatorError, boolean nameUpdate, String nameUpdateType, String nameUpdateSubTypes) throws OnlineGatewayException {
        LOGGER.info("Evaluating {} proof documents", docType);
        // Copied into an ArrayList because isDocumentPresent removes entries through the iterator,
        // which the immutable singleton would reject.
        List<String> doctypes = new ArrayList<>(Collections.singleton(docType));

        // Only nationality, mode, age group and type decide whether the type counts as cached; the
        // dob and name update arguments play no part in that check, so a cached type is reused
        // whatever values they hold.
        isDocumentPresent(foreignType, mode, ageGroup, doctypes);
        if (!doctypes.isEmpty()) {
            LOGGER.info("Populating {} proof documents", docType);
            populateAllProofDocuments(docType, ageGroup, foreignType, mode, dobUpdateForOperatorError, dobUpdate, pobDocumentId, updatedAge, currentDobType, docSpecCondition, docSubMode,
                    nameUpdateForOperatorError, nameUpdate, nameUpdateType, nameUpdateSubTypes);
            LOGGER.info("{} Proof Documents populated successfully", docType);
        } else
            LOGGER.info("{} documents already populated", docType);
    }

    public void setBrnStates() throws OnlineGatewayException {
        LOGGER.info("Populating brn state list");
        // Fetched while the shared state list is empty; an unsuccessful response leaves it empty,
        // so the next call tries again.
        if (StateData.onlineDocuments.isEmpty())
            populateStateList();
        else
            LOGGER.info("Brn State List already fetched for online update");
    }

    /**
     * Removes in place each docTypes entry for which a cached document has the same nationality,
     * age group, mode and type, with the enums compared through toString. For example, if a cached
     * document's type prints as POI and its other three fields match, docTypes [POI, POA] becomes
     * [POA]. An empty cache removes nothing.
     */
    public void isDocumentPresent(String foreignType, String modeType, String ageGroup, List<String> docTypes) {
        for (Iterator<String> iterator = docTypes.iterator(); iterator.hasNext(); ) {
            String docType = iterator.next();
            // present is true when at least one cached document matches all four fields.
            boolean present = !ProofData.onlineDocuments.isEmpty() && !ProofData.onlineDocuments
                .stream()
                .noneMatch(d -> d.getForeignType().equals(foreignType)
                    && d.getAgeGroup().toString().equals(ageGroup)
                    && d.getModeType().toString().equals(modeType)
                    && d.getDocType().toString().equals(docType));
            if (present)
                iterator.remove();
        }
    }

    public void clearDocuments(DocumentType docType) {
        // Null does nothing; otherwise every cached document of that type is dropped, so
        // isDocumentPresent no longer finds it and the next set* call fetches it again.
        if (docType == null) return;
        ProofData.onlineDocuments.removeIf(d -> d.getDocType().equals(docType));
    }

    public void setForeignNationalities() throws OnlineGatewayException {
        LOGGER.info("Populating foreign nationalities.");
        // Each array is fetched on its own, only when missing or empty; an exception from the
        // nationality fetch propagates before the country fetch runs.
        if (nationalityTypes == null || nationalityTypes.length == 0) {
            populateForeignTypes();
            LOGGER.info("Foreign Type List populated successfully");
        } else
            LOGGER.info("Foreign Type List not populated / already present");
        if (countryLists == null || countryLists.length == 0) {
            populateCountries();
            LOGGER.info("Country List populated successfully");
        } else
            LOGGER.info("Country List not populated / already present");
    }

    private void populateStateList() throws OnlineGatewayException {
        StatesList statesList = getBrnSates();
        // Only a successful response's states are appended; on failure nothing is stored.
        if (statesList.isSuccess()) {
            StateData.onlineDocuments.addAll(statesList.getBrnStates());
            LOGGER.info("Brn State List populated successfully");
        } else
            LOGGER.info("Brn State List not populated");
    }

    private void populateForeignTypes() throws OnlineGatewayException {
        NationalityTypeResponse foreignTypes = getForeignTypes();
        // Missing data at any level, or an empty list, raises UC_MDA_001 and leaves the current
        // nationalityTypes untouched.
        if (foreignTypes.getData() == null || foreignTypes.getData().getNationalityTypeList() == null || foreignTypes.getData().getNationalityTypeList().length == 0) {
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_001.getReason(),
                ErrorCodes.UC_MDA_001.getReason(),
                ErrorCodes.UC_MDA_001.getErrorCode());
        }
        nationalityTypes = foreignTypes.getData().getNationalityTypeList();
    }

    private void populateCountries() throws OnlineGatewayException {
        CountryListResponse countryListResponse = getCountries();
        // Server errors are checked before empty data: the exception carries the first error's own
        // code, while empty data uses UC_MDA_002's code.
        if (countryListResponse.getError() != null && countryListResponse.getError().length != 0)
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_002.getReason(),
                ErrorCodes.UC_MDA_002.getReason(),
                countryListResponse.getError()[0].getExtensions().getErrorCode());
        if (countryListResponse.getData() == null || countryListResponse.getData().getCountryLists() == null || countryListResponse.getData().getCountryLists().length == 0) {
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_002.getReason(),
                ErrorCodes.UC_MDA_002.getReason(),
                ErrorCodes.UC_MDA_002.getErrorCode());
        }
        countryLists = countryListResponse.getData().getCountryLists();
        // Sorted in place by CountryList's natural ordering, so getCountryList returns the same
        // order on each call.
        Arrays.sort(countryLists);
    }

    @Override
    public NationalityType[] getNationalityTypes() {
        // Unlike getCountryList, this does not fetch on demand; it returns null until
        // setForeignNationalities has succeeded.
        return nationalityTypes;
    }

    @Override
    public CountryList[] getCountryList() {
        // Fetches lazily when empty; a failure is posted to telemetry rather than thrown, so the
        // returned array can still be null or empty.
        if (countryLists == null || countryLists.length == 0) {
            try {
                populateCountries();
            } catch (OnlineGatewayException e) {
                TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
            }
        }
        return countryLists;
    }

    private void populateProofDocuments(String foreignType, String modeType, String ageGroup, List<String> doctypes) throws OnlineGatewayException {
        ProofDocumentResponse proofDocumentResponse;
        // A nationality of INDIAN, in any letter case, is requested in one call covering all
        // missing types; any other nationality always makes three calls for POA, POI and POF,
        // whatever doctypes holds.
        if (foreignType.equalsIgnoreCase("INDIAN")) {
            proofDocumentResponse = getProofDocuments(ageGroup, foreignType, modeType, doctypes);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
        } else {
            // fetch POA
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POA", ageGroup);
            // Each response is checked and stored before the next request, so if a later call
            // fails, the types fetched earlier stay cached.
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
            // fetch POI
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POI", ageGroup);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
            // fetch POF
            proofDocumentResponse = getForeignProofDocuments(foreignType, modeType, "POF", ageGroup);
            handleError(proofDocumentResponse);
            putDocuments(proofDocumentResponse, foreignType);
        }
        // This check applies to the last response fetched.
        if (proofDocumentResponse.getData() == null)
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getErrorCode());
    }

    private void populateAllProofDocuments(String docType, String ageGroup, String foreignType, String mode, boolean dobUpdateForOperatorError, boolean dobUpdate, String pobDocumentId,
                                           String updatedAge, String currentDobType, String docSpecCondition, String docSubMode, boolean nameUpdateForOperatorError, boolean nameUpdate,
                                           String nameUpdateType, String nameUpdateSubTypes) throws OnlineGatewayException {
        // A single request carries the update-specific filters; its result is checked and added to
        // the same cache that the plain queries use.
        ProofDocumentResponse proofDocumentResponse = getDocuments(docType, ageGroup, foreignType, mode, dobUpdateForOperatorError, dobUpdate, pobDocumentId, updatedAge, currentDobType, docSpecCondition,
                docSubMode, nameUpdateForOperatorError, nameUpdate, nameUpdateType, nameUpdateSubTypes);
        handleError(proofDocumentResponse);
        putDocuments(proofDocumentResponse, foreignType);
        if (proofDocumentResponse.getData() == null)
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getErrorCode());
    }

    private void handleError(ProofDocumentResponse proofDocumentResponse) {
        // Only the first error entry supplies the message and code; the exception is posted to
        // telemetry before it is thrown.
        if (proofDocumentResponse != null && proofDocumentResponse.getError() != null && proofDocumentResponse.getError().length != 0) {
            String errorMessage = proofDocumentResponse.getError()[0].getExtensions().getErrorDescription();
            String errorCode = proofDocumentResponse.getError()[0].getExtensions().getErrorCode();
            OnlineGatewayException exception = OnlineGatewayException.getClientException(errorCode, errorMessage, oauthGWTransactionService.getTransactionId(), new Exception(errorMessage));
            TelemetryService.getTelemetryServiceInstance().postLogData(exception, proofDocumentResponse.getError()[0].getExtensions().getErrorCode());
            throw exception;
        }

        //handle proofDocumentResponse data with null response
        if (proofDocumentResponse != null && proofDocumentResponse.getData() == null)
            throw new OnlineGatewayException(
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getReason(),
                ErrorCodes.UC_MDA_003.getErrorCode());
    }

    private void putDocuments(ProofDocumentResponse proofDocumentResponse, String foreignType) {
        // Relies on handleError having run first, because getData() must be non-null here.
        ProofDetails[] proofDetails = proofDocumentResponse.getData().getProofDetails();
        for (ProofDetails proofDetail : proofDetails) {
            // Indexed by document id whatever the active status; a later response with the same id
            // replaces the earlier entry.
            ProofData.mdaOnlineDocumentsMap.put(proofDetail.getDocumentId(), proofDetail);

            // A document yields one cached Document per active use case, so one id can appear
            // under several combinations of type, mode and age group.
            for (int i = 0; i < proofDetail.getDocumentUseCase().length; i++) {
                try {
                    if (proofDetail.getDocumentUseCase()[i].isActiveStatus()) {
                        // An unknown type, mode or age-group string, or a non-numeric page count,
                        // throws here; the catch drops only this use case and carries on with the
                        // rest.
                        ProofData.onlineDocuments.add(new Document(
                            proofDetail.getDocumentId(),
                            proofDetail.getDocumentName(),
                            DocumentType.fromValue(proofDetail.getDocumentUseCase()[i].getDocType()),
                            ModeType.valueOf(proofDetail.getDocumentUseCase()[i].getDocMode()),
                            AgeGroup.valueOf(proofDetail.getDocumentUseCase()[i].getDocAgeGroup()),
                            foreignType,
                            Integer.parseInt(proofDetail.getNumOfPages()),
                            proofDetail.isDigilockerAvailability(),
                            proofDetail.isVerifiable()));
                        LOGGER.debug("Added document {} successfully", proofDetail.getDocumentId());
                    } else
                        LOGGER.debug("Document {} is inactive", proofDetail.getDocumentId());
                } catch (Exception e) {
                    LOGGER.error("Error populating document : " + e.getMessage());
                    LOGGER.debug("Error populating document : " + e.getMessage());
                    // Conversion failures are reported with UC_GEN_183 and never reach the caller.
                    TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_183.getErrorCode());
                }
            }
        }
        LOGGER.info("Final document count : {}", ProofData.onlineDocuments.size());
    }

    private void populateDigilockerProofDocuments(EnrollmentService enrollmentService) throws OnlineGatewayException {
        // Sends the gateway's gRPC URL and the current transaction id; results arrive through the
        // callbacks and are keyed by document code, so a repeated code keeps the last entry.
        enrollmentService.getEnuState().getGrpcTransactionService().fetchDocumentDetails(oauthGWTransactionService.getGatewayPreference().getGrpcServicesUrl(),
            oauthGWTransactionService.getTransactionId(),
            response -> {
                LOGGER.info("Digilocker proof documents populated successfully");

                response.getDocumentDetailsList()
                    .forEach(
                        documentDetail -> ProofData.onlineDigilockerDocuments.put(documentDetail.getDocumentCode()
                            ,
                            new DigilockerDocument(documentDetail.getDocumentCode()
                                , documentDetail.getIssuerType()
                                , documentDetail.getFormFieldsList(),
                                documentDetail.getSourceFormFieldList())));
            },
            throwable -> LOGGER.info("Digilocker proof documents failed to populate"));

    }

    private void populateVerifiableProofDocuments(EnrollmentService enrollmentService) throws OnlineGatewayException {
        // Follows the Digilocker fetch but sends no URL or transaction id; a failure is only
        // logged, which leaves the map empty, so setProofDocuments fetches it again on its next
        // call.
        enrollmentService.getEnuState().getGrpcTransactionService().fetchAllVerifiableDocumentDetails(
            response -> {
                LOGGER.info("Verifiable proof documents populated successfully");

                response.getVerifyDocumentDetailsList()
                    .forEach(documentDetail -> ProofData.onlineVerifiableDocuments.put(documentDetail.getDocumentCode()
                        , new VerifiableDocument(documentDetail.getDocumentCode()
                            , documentDetail.getIssuerType()
                            , documentDetail.getFormFieldsList(), documentDetail.getSourceFormFieldList())));
            },
            throwable -> LOGGER.info("Verifiable proof documents failed to populate"));
    }

    @Override
    public Map<String, DigilockerDocument> getDigilockerList() {
        // Returns the shared static map itself, not a copy, so later fetches show up in the
        // returned map.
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
     * service calls for proof documents
     **/
    public ProofDocumentResponse getProofDocuments(String ageGroup, String foreignType, String mode, List<String> docTypes) throws OnlineGatewayException {
        // Values are inserted without quotes and docTypes is joined into a bracketed list; for
        // example, ageGroup ABOVE18, foreignType INDIAN, mode UPDATE and docTypes [POI, POA] give
        // "ageGroups: ABOVE18, docNationalities: INDIAN, enrolmentModes: UPDATE, docTypes: [POI,
        // POA]".
        return oauthGWTransactionService.proofDocumentRequestSubmit(
            String.format("{\"query\":\"query {proofDetails (ageGroups: %s, docNationalities: %s, enrolmentModes: %s, docTypes: %s)" +
                    "{docId,docName,numPages,docUseCase {docType,docMode,docAgeGroup,activeStatus}, isVerifiable, digilockerAvailability}}\"}",
                ageGroup, foreignType, mode, "[" + String.join(", ", docTypes) + "]"));
    }

    public ProofDocumentResponse getDocuments(String docType, String ageGroup, String foreignType, String mode, boolean dobUpdateForOperatorError, boolean dobUpdate, String pobDocumentId, String updatedAge,
                                              String currentDobType, String docSpecCondition, String docSubMode, boolean nameUpdateForOperatorError, boolean nameUpdate,
                                              String nameUpdateType, String nameUpdateSubTypes) throws OnlineGatewayException {

        // Only currentPob and currentDobType are wrapped in escaped quotes, which makes them
        // quoted strings inside the JSON body; the other values are inserted bare, with booleans
        // written as true or false. This query also asks for docDesc.
        return oauthGWTransactionService.proofDocumentRequestSubmit(
                    String.format("{\"query\":\"query {proofDetails (docTypes: %s, ageGroups: %s, docNationalities: %s, enrolmentModes: %s, dobUpdateForOperatorError: %s, dobUpdate: %s, " +
                            "currentPob: \\\"%s\\\", updatedAge: %s, currentDobType: \\\"%s\\\", docSpecCondition: %s, docSubMode: %s, nameUpdateForOperatorError: %s, nameUpdate: %s, nameUpdateTypes: %s, " +
                            "nameUpdateSubTypes: %s){docId,docName,docDesc,numPages,docUseCase {docType,docMode,docAgeGroup,activeStatus}, isVerifiable, digilockerAvailability}}\"}",
                    docType, ageGroup, foreignType, mode, dobUpdateForOperatorError, dobUpdate, pobDocumentId,
                    updatedAge, currentDobType, docSpecCondition, docSubMode, nameUpdateForOperatorError, nameUpdate,
                    nameUpdateType, nameUpdateSubTypes));
    }

    public ProofDocumentResponse getForeignProofDocuments(String foreignType, String mode, String type, String ageGroup) throws OnlineGatewayException {
        // Asks for a single document type per call and, unlike the other proof queries, does not
        // request isVerifiable or digilockerAvailability.
        return oauthGWTransactionService.proofDocumentRequestSubmit(
            String.format("{\"query\":\"query {proofDetails" +
                    "(docNationalities: %s, enrolmentModes: %s, docTypes: %s, ageGroups: %s) {docId,docName,numPages,docUseCase {docType,docMode,docAgeGroup,activeStatus}}}\"}",
                foreignType, mode, type, ageGroup));
    }

    public StatesList getBrnSates() throws OnlineGatewayException {
        return oauthGWTransactionService.brnStateListSubmit();
    }

    private NationalityTypeResponse getForeignTypes() throws OnlineGatewayException {
        return oauthGWTransactionService.getNationalityTypeList("{\"query\":\"query {nationalityTypeList " +
            "{nationalityTypeCode, nationalityTypeName}}\"}");
    }

    private CountryListResponse getCountries() throws OnlineGatewayException {
        return oauthGWTransactionService.getCountries("{\"query\":\"query {countryList {active, countryCode, countryName}}\"}");
    }

    /**
     * Getting the documents types
     **/
    @Override
    public List<ProofDocument> getIdentityProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isDocBasedChildEnrollment, String foreignType) {
        List<ProofDocument> identityProof;

        // NRI enrolments keep only the POI documents whose name contains "Indian Passport".
        if (isNRI) {
            identityProof = getDocumentByName(getDocuments(DocumentType.POI, modeType, ageGroup, foreignType), "Indian Passport");
        } else {
            identityProof = getDocuments(DocumentType.POI, modeType, ageGroup, foreignType);
        }

        return identityProof;
    }

    @Override
    public List<ProofDocument> getAddressProofs(ModeType modeType, AgeGroup ageGroup, boolean isForeignAddress, boolean isDocBasedChildEnrollment, String foreignType) {
        ArrayList<ProofDocument> poaDocList = new ArrayList<>();
        List<ProofDocument> addressProof;

        // A foreign address narrows POA documents to names containing "Indian Passport"; any other
        // address gets the full list.
        if (isForeignAddress) {
            poaDocList.addAll(getDocumentByName(getDocuments(DocumentType.POA, modeType, ageGroup, foreignType), "Indian Passport"));
            addressProof = poaDocList;
        } else {
            addressProof = getDocuments(DocumentType.POA, modeType, ageGroup, foreignType);
        }

        return addressProof;
    }

    @Override
    public List<ProofDocument> getHOFSupportingDocs(ModeType modeType, AgeGroup ageGroup, boolean isNRI) {
        // Passes an empty nationality, so only documents cached with an empty foreignType match.
        return getDocuments(DocumentType.HOF, modeType, ageGroup, "");
    }

    @Override
    public List<ProofDocument> getDobProofs(ModeType modeType, AgeGroup ageGroup, boolean isNRI, boolean isForeignAddress, String foreignType, String docSpecCondition) {
        ArrayList<ProofDocument> pobDocList = new ArrayList<>();
        List<ProofDocument> dobProof;
        // Update and reactivation get the full POB list with no narrowing by name.
        if (ModeType.UPDATE.equals(modeType) || ModeType.REACTIVATION.equals(modeType)) {
            return getDocuments(DocumentType.POB, modeType, ageGroup, foreignType);
        } else {

            if (isNRI) {
                pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup, foreignType), "Indian Passport"));
                // For NRI, passport entries come first and birth certificate entries are appended
                // only for a non-foreign address; both are taken from the same sorted list, so
                // each part stays in alphabetical order.
                if (!isForeignAddress) {
                    pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup, foreignType), "Birth Certificate issued under the Registration of Births " +
                        "and Deaths Act"));
                }
                dobProof = pobDocList;

            } else if (ageGroup.equals(AgeGroup.BELOW5)) {

                // Children below five get only the birth certificate entries.
                pobDocList.addAll(getDocumentByName(getDocuments(DocumentType.POB, modeType, ageGroup, foreignType), "Birth Certificate issued under the Registration of Births " +
                    "and Deaths Act"));
                dobProof = pobDocList;
            } else {
                dobProof = getDocuments(DocumentType.POB, modeType, ageGroup, foreignType);
            }
        }

        return dobProof;
    }

    @Override
    public List<ProofDocument> getRelationProofs(ModeType modeType, AgeGroup ageGroup, RelationshipType relationshipType, boolean isNRI, String foreignType) {
        return getDocuments(DocumentType.POR, modeType, ageGroup, foreignType);
    }

    @Override
    public List<ProofDocument> getForeignProofs(ModeType modeType, AgeGroup ageGroup, String foreignType) {
        return getDocuments(DocumentType.POF, modeType, ageGroup, foreignType);
    }

    @Override
    public List<ProofDocument> getAdditionalPobProofs(ModeType modeType, String docType, String foreignType, boolean dobUpdate, boolean dobUpdateForOperatorError, String currentDobType, String docSubMode, String docNationality, AgeGroup ageGroup) {
        return getDocuments(DocumentType.OTHER, modeType, ageGroup, foreignType);
    }

    @Override
    public List<ProofDocument> getAdditionalPoiProofs(ModeType modeType, AgeGroup ageGroup, String foreignType) {
        return getDocuments(DocumentType.OTHER, modeType, ageGroup, foreignType);
    }

    @Override
    public Document getDocument(DocumentType documentType, String documentName) {
        // Returns the first cached document with exactly this name and type, or null when none
        // matches.
        return ProofData.onlineDocuments
            .stream()
            .filter(d -> d.getDocumentName().equals(documentName) && d.getDocType().equals(documentType))
            .findFirst().orElse(null);
    }

    @Override
    public ProofDocument getDefaultSelect() {
        return new ProofDocument("", "Select");
    }

    private List<ProofDocument> getDocumentByName(List<ProofDocument> documents, String documentName) {
        // Case-sensitive substring match, so a longer name that contains the given text is also
        // kept.
        return documents.stream().filter(p -> p.getDocName().contains(documentName)).collect(Collectors.toList());
    }

    private List<ProofDocument> getDocuments(DocumentType documentType, ModeType modeType, AgeGroup ageGroup, String foreignType) {
        // The set compares names ignoring case, so documents that share a name collapse to the
        // first one met (for instance one cached under NEW_AND_UPDATE and one under the requested
        // mode), and the list comes back sorted by name ignoring case.
        Comparator<ProofDocument> docNameComparator = (o1, o2) -> o1.getDocName().compareToIgnoreCase(o2.getDocName());
        TreeSet<ProofDocument> uniqueDocuments = new TreeSet<>(docNameComparator);

        ProofData.onlineDocuments
            .stream()
            .filter(p -> p.getDocType().equals(documentType) &&
                belongsToEnrollmentType(modeType, p)
                && (belongsToAgeGroup(ageGroup, p)) && p.getForeignType().equals(foreignType))
            .forEach(p -> uniqueDocuments.add(new ProofDocument(p.getDocumentId(), p.getDocumentName())));

        return new ArrayList<>(uniqueDocuments);
    }

    private boolean belongsToEnrollmentType(ModeType modeType, Document p) {
        // Documents marked NEW_AND_UPDATE count for every requested mode.
        return p.getModeType().equals(modeType) || p.getModeType().equals(ModeType.NEW_AND_UPDATE);
    }

    private boolean belongsToAgeGroup(AgeGroup ageGroup, Document p) {
        // Each of the three named groups matches only itself; any other value, including null,
        // falls back to ABOVE18 documents.
        if (ageGroup == AgeGroup.BETWEEN5TO18) {
            return p.getAgeGroup().equals(AgeGroup.BETWEEN5TO18);
        } else if (ageGroup == AgeGroup.ABOVE18) {
            return p.getAgeGroup().equals(AgeGroup.ABOVE18);
        } else if (ageGroup == AgeGroup.BELOW5) {
            return p.getAgeGroup().equals(AgeGroup.BELOW5);
        }

        return p.getAgeGroup().equals(AgeGroup.ABOVE18);
    }

    public int getPageCountForScan(String docName, DocumentType docType, boolean isForeignOrNRi, ForeignDetail foreignDetail) {
        // Uses the first cached document with this name and type; when there is none, the fixed
        // defaults further down apply.
        Document document = ProofData.onlineDocuments
            .stream()
            .filter(d -> d.getDocumentName().equals(docName) && d.getDocType().equals(docType))
            .findFirst()
            .orElse(null);
        if (document != null) {
            // A valid foreign POF or POI doubles the page count, so a 2-page document becomes 4;
            // the POI case has no break and otherwise reaches the same default return.
            switch (docType) {
                case POF:
                    if (foreignDetail != null && foreignDetail.isValidPOF()) return document.getScanPages() * 2;
                    break;
                case POI:
                    if (foreignDetail != null && foreignDetail.isValidPOI()) return document.getScanPages() * 2;
            }
            return document.getScanPages();
        }

        // Uncached enrolment forms need 2 pages for foreign or NRI residents and 1 otherwise;
        // every other uncached document defaults to 1.
        if (docType == DocumentType.ENROL_FORM) return isForeignOrNRi ? 2 : 1;

        return 1;
    }

    public void prepareBroadCastList(EnrollmentService enrollmentService) throws OnlineGatewayException {

        //Fetch recommended POB documents once
        if (enrollmentService.getDocManager().getBroadCastMessages().size() > 0) {
            LOGGER.info("Broadcast list already prepared");
            return;
        }

        try {
            boolean isNri = enrollmentService.isNRIEnrolment();
            // Adult means neither a child nor a minor enrolment.
            boolean isAdult = !enrollmentService.isChildEnrollment() && !enrollmentService.isMinorEnrollment();
            boolean isUpdate = enrollmentService.isUpdateUC();
            // uid and foreignType fall back to empty strings because protobuf builder setters
            // reject null.
            String uid = isUpdate ? enrollmentService.getResidentUid() : "";
            String foreignType = enrollmentService.isForeignResident() ? enrollmentService.getDemoResidentialStatus().getForeignType().getName() : "";
            UcDocumentServiceProto.PreferredDocRequest
                preferredDocRequest = UcDocumentServiceProto.PreferredDocRequest
                .newBuilder()
                .setUid(uid)
                .setIsNri(isNri)
                .setIsAdult(isAdult)
                .setForeignerType(foreignType)
                .setIsUpdate(isUpdate)
                .build();

            enrollmentService.getEnuState().getGrpcTransactionService().getPreferredDoc(preferredDocRequest,
                response -> {
                    // Only a non-empty POB list is appended; failures reported to the throwable
                    // callback are only logged and leave the list empty, so a later call tries
                    // again.
                    if (response != null && !response.getPOBListList().isEmpty()) {
                        enrollmentService.getDocManager().getBroadCastMessages().addAll(response.getPOBListList());
                        LOGGER.info("POB list received.");
                    } else LOGGER.info("No recommended document provided");
                },
                throwable -> LOGGER.error("Error while fetching preferred documents {}", throwable));

        } catch (Exception e) {
            // Exceptions raised while building or sending the request clear any partial list and
            // are rethrown as UC_GEN_118 with the enrollment transaction id.
            enrollmentService.getDocManager().getBroadCastMessages().clear();
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_118, enrollmentService.getTransactionId(), e);
        }
    }
}
