/*
 * Caches region-of-interest labels in a two-level map keyed first by document type and then by
 * document id. All labels come from one gateway query that returns every label at once. A lookup
 * answers from the map when it can. On any miss it refetches the whole set, clears and rebuilds
 * the map, and answers from the new map. setOauthGWApiService must be called before the first miss
 * reaches the gateway.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineRoiCache {

    /**
     * Maps document type to document id to labels, kept in the order the gateway returned them;
     * only getRoiLables changes it, by clearing and rebuilding it whole.
     */
    Map<String,
            Map<String, List<LabelDetail>>> roiMap = new HashMap<String, Map<String, List<LabelDetail>>>();
    private OauthGWService oauthGWApiService;

    public void setOauthGWApiService(OauthGWService oauthGWApiService) {
        this.oauthGWApiService = oauthGWApiService;
    }


    /**
     * Serves cached labels when both keys are present with a non-null list. Otherwise it fetches
     * the full label set, rebuilds the map from it and returns the entry for the query.
     */
    public List<LabelDetail> getRoiLables(String queryDocType, String queryDocId) throws OnlineGatewayException {

        if (roiMap.containsKey(queryDocType)) {

            if (roiMap.get(queryDocType) != null) {

                // A known type without this id also falls through to a full refetch, so an id the
                // gateway never returns costs one gateway call on every lookup.
                if (roiMap.get(queryDocType).get(queryDocId) != null) {
                    return roiMap.get(queryDocType).get(queryDocId);
                }


            }


        }

        // The query asks for docType, labelName, partLabelName and documentId of all labels and is
        // not filtered by the requested type or id.
        DocRoiResponse docRoiResponse = oauthGWApiService.fetchRoiLabels("{\"query\":\"query {docRoiLabels { docLabels { docType, labelName, partLabelName, documentId }}}\"}");
        List<LabelDetail> labelDetailList;

        labelDetailList = docRoiResponse.getData().getDocRoiLabels().getDocLabels();

        // An empty result throws before the map is cleared, so the previously cached labels stay
        // usable.
        if (labelDetailList.isEmpty()) {

            throw new OnlineGatewayException("Could not found labels of region of interest", "Could not found labels of region of interest", ErrorCodes.UC_DOC_001.getErrorCode());
        }

        roiMap.clear();

        for (LabelDetail labelDetail : labelDetailList) {

            String docType = labelDetail.getDocType();
            String docId = labelDetail.getDocumentId();

            // Example: labels (PAN,1,a), (PAN,1,b), (PAN,2,c) build {PAN:{1:[a,b], 2:[c]}}; the
            // first label of a type creates both maps, the first of a new id under a known type
            // creates a list, later ones append.
            if (roiMap.get(docType) == null) {
                Map<String, List<LabelDetail>> docMap = new HashMap<String, List<LabelDetail>>();
                List<LabelDetail> nodesList = new ArrayList<LabelDetail>();
                nodesList.add(labelDetail);

                docMap.put(docId, nodesList);

                roiMap.put(docType, docMap);
            } else {
                if (roiMap.get(docType).get(docId) == null) {
                    ArrayList<LabelDetail> nodesList = new ArrayList<LabelDetail>();
                    nodesList.add(labelDetail);

                    roiMap.get(docType).put(docId, nodesList);


                } else {
                    roiMap.get(docType).get(docId).add(labelDetail);
                }
            }
        }


        // An unknown type throws, but a known type with an unknown id returns null instead of
        // throwing.
        if (roiMap.get(queryDocType) == null) {
            throw new OnlineGatewayException("Could not found labels of region of interest", "Could not found labels of region of interest", ErrorCodes.UC_DOC_001.getErrorCode());
        }

        return roiMap.get(queryDocType).get(queryDocId);

    }


}
