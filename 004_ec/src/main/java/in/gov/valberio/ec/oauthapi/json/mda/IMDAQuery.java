/*
 * Holds ready-made JSON request bodies, each wrapping a GraphQL query under a "query" key;
 * interface fields are implicitly public static final. Bodies containing %s are templates for
 * String.format, and the rest are sent as they stand.
 */
package in.gov.valberio.ec.oauthapi.json.mda;

public interface IMDAQuery {
    String proofDocumentsRequest = "{\"query\":\"query {proofDetails (ageGroups: %s){documentId,documentName,numOfPages,documentUseCase {docType,docMode,docAgeGroup,activeStatus}}}\"}";

    /**
     * Four %s slots are filled in order: nationality types, enrolment modes, document types, then
     * age groups. Values are inserted unquoted, so callers pass GraphQL literal text.
     */
    String foreignProofDocumentsRequest = "{\"query\":\"query {proofDetails(nationalityTypes: %s, enrolmentModes: %s, documentTypes: %s, ageGroups: %s) {documentId,documentName,numOfPages,documentUseCase {docType,docMode,docAgeGroup,activeStatus}}}\"}";
    String roiLabelsRequest = "{\"query\":\"query {docRoiLabels { docLabels { docType, labelName, partLabelName, documentId }}}\"}";
    /**
     * The %s sits inside escaped quotes, so the pincode becomes a GraphQL string: formatting with
     * 560001 yields pincode:\"560001\" in the body.
     */
    String pinCodeRequest = "{\"query\":\"query{ pincodeDetails(pincode:\\\"%s\\\") { stateInfo { stateName, stateCodeOld, stateCodeNew, " +
        "stateNameLocal,districtInfo { districtName, districtCodeOld, districtCodeNew, districtNameLocal," +
        " subDistrictInfo { subDistrictName, subDistrictCodeOld, subDistrictCodeNew, subDistrictNameLocal, " +
        "villageInfo { villageName, villageCodeOld, villageCodeNew, villageNameLocal, " +
        "postofficeInfo { pincode postOfficeName, postOfficeCode, postOfficeNameLocal, " +
        "postOfficeType } } } } } } }\",\"variables\":{}}";
    String nationalityTypeList = "{\"query\":\"query {nationalityTypeList {nationalityTypeCode, nationalityTypeName}}\"}";
    String foreignCountryList = "{\"query\":\"query {countryList {active, countryCode, countryName}}\"}";
}
