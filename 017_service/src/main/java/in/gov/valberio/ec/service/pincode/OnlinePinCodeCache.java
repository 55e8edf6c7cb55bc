/*
 * Looks up the postal addresses and post offices for a six-character pin code through an online
 * gateway, and keeps the results in a least-recently-used cache. Each public getter checks the
 * code and then calls getPinCodeNode. On a cache hit, that method moves the node to the head of a
 * doubly linked list. On a miss, it queries the gateway, converts the response into a node with
 * four lists, evicts the tail if the cache is full and inserts the new node at the head. The map
 * and the linked list hold the same node objects and are always updated together. Invalid codes,
 * gateway errors and empty responses all give the shared empty lists of emptyNode.
 */
package in.gov.valberio.ec.service.pincode;

import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.DistrictInfo;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PinCodeResponse;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PincodeDetail;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.PostOfficeInfo;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.StateInfo;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.SubDistrictInfo;
import in.gov.valberio.ec.oauthapi.json.mda.pinapi.VillageInfo;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class OnlinePinCodeCache implements IOnlinePinCodeCache{

    /**
     * The size check runs before each insertion and uses >=, so with 100 entries present the tail
     * is removed first and the map never holds more than 100.
     */
    static final int MAX_CACHE_SIZE = 100;

    /**
     * Keyed by pin code, this map points at the same nodes that are linked in the queue, so a
     * lookup finds a node without walking the list.
     */
    private final Map<String, PinCodeNode> pinCodeCacheMap;
    /**
     * The head is the most recently used node and the tail is the least recently used one, which
     * is evicted first.
     */
    private PinCodeNode pinCodeQueueHead;
    private PinCodeNode pinCodeQueueTail;

    private OauthGWTransactionService oauthGWTransactionService;

    /**
     * Holds one cache entry: the four lists built for a pin code, plus the next and prev links of
     * the recency list. The local lists carry local-language names.
     */
    static class PinCodeNode {
        String pinCode;
        List<PostalAddress> postalAddressList;
        List<PostalAddress> localPostalAddressList;
        List<PostOffice> postOfficeList;
        List<PostOffice> localPostOfficeList;

        PinCodeNode next;
        PinCodeNode prev;

        public PinCodeNode(String pinCode, List<PostalAddress> postalAddressList,
                           List<PostalAddress> localPostalAddressList, List<PostOffice> postOfficeList,
                           List<PostOffice> localPostOfficeList) {
            this.pinCode = pinCode;
            this.postalAddressList = postalAddressList;
            this.localPostalAddressList = localPostalAddressList;
            this.postOfficeList = postOfficeList;
            this.localPostOfficeList = localPostOfficeList;
        }
    }

    public OnlinePinCodeCache() {
        pinCodeCacheMap = new HashMap<>();
    }

    /**
     * Serves as the fallback for every miss and is never put in the map or the queue. Its lists
     * are Collections.emptyList, so they cannot be modified.
     */
    private final PinCodeNode emptyNode =
            new PinCodeNode("", Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList());

    public void setOauthGWTransactionService(OauthGWTransactionService oauthGWTransactionService) {
        this.oauthGWTransactionService = oauthGWTransactionService;
    }

    @Override
    public List<PostalAddress> getOnlinePostalAddress(String pinCode) {
        // Only null and length are checked, so "560001" goes on, while "56001" returns the empty
        // list without touching the cache or the gateway.
        if(!isValidPinCode(pinCode)) {
            return emptyNode.postalAddressList;
        }

        // A failed lookup is not cached, so the next call with the same code queries the gateway
        // again.
        return getPinCodeNode(pinCode).orElse(emptyNode).postalAddressList;
    }

    @Override
    public List<PostalAddress> getOnlineLocalPostalAddress(String pinCode) {
        if(!isValidPinCode(pinCode)) {
            return emptyNode.localPostalAddressList;
        }

        return getPinCodeNode(pinCode).orElse(emptyNode).localPostalAddressList;
    }

    @Override
    public List<PostOffice> getPostOffice(String pinCode) {
        if(!isValidPinCode(pinCode)) {
            return emptyNode.postOfficeList;
        }

        return getPinCodeNode(pinCode).orElse(emptyNode).postOfficeList;
    }

    @Override
    public List<PostOffice> getLocalPostOffice(String pinCode) {
        if(!isValidPinCode(pinCode)) {
            return emptyNode.localPostOfficeList;
        }

        return getPinCodeNode(pinCode).orElse(emptyNode).localPostOfficeList;
    }

    /**
     * Returns the node for the code and makes it the most recently used one, fetching it online on
     * a miss. It returns empty only when no node could be built.
     */
    private Optional<PinCodeNode> getPinCodeNode(String pinCode) {
        PinCodeNode curPinCodeNode = null;
        //check if pinCode details present in cache
        if(pinCodeCacheMap.containsKey(pinCode)) {
            //get the current node
            curPinCodeNode = pinCodeCacheMap.get(pinCode);

            // Only the head has a null prev, so any node that is not the head has a non-null prev
            // and can be unlinked safely. A node already at the head needs no move.
            if(curPinCodeNode != pinCodeQueueHead) {
                //get next node
                PinCodeNode nextPinCodeNode = curPinCodeNode.next;
                //get previous node
                PinCodeNode prevPinCodeNode = curPinCodeNode.prev;

                //de-link current node from doubly linked list
                prevPinCodeNode.next = nextPinCodeNode;
                // The next node is null when the current node is the tail.
                if(nextPinCodeNode != null) {
                    nextPinCodeNode.prev = prevPinCodeNode;
                }
                // Example: with queue A, B, C and an access of C, B.next becomes null and the tail
                // becomes B. Then C.next = A, A.prev = C and the head becomes C, which gives C, A,
                // B.
                if(curPinCodeNode == pinCodeQueueTail) {
                    pinCodeQueueTail = prevPinCodeNode;
                }

                //move current node to head
                curPinCodeNode.next = pinCodeQueueHead;
                // The head must have no predecessor, and the old prev link would still point into
                // the list.
                curPinCodeNode.prev = null;
                pinCodeQueueHead.prev = curPinCodeNode;
                pinCodeQueueHead = curPinCodeNode;
            }
        } else {
            //try to get pincode details through online auth service
            try {
                // Builds a JSON body carrying a GraphQL query with the pin code inserted verbatim.
                // The query asks for the state, district, sub-district, village and post office
                // nesting that toPostalAddressNode walks.
                String pinCodeQuery = String.format("{\"query\":\"query{ pincodeDetails(pincode:\\\"%s\\\") { stateInfo { stateName, stateCodeOld, stateCodeNew, stateNameLocal,districtInfo { districtName, districtCodeOld, districtCodeNew, districtNameLocal, subDistrictInfo { subDistrictName, subDistrictCodeOld, subDistrictCodeNew, subDistrictNameLocal, villageInfo { villageName, villageCodeOld, villageCodeNew, villageNameLocal, postofficeInfo { pincode postOfficeName, postOfficeCode, postOfficeNameLocal, postOfficeType } } } } } } }\",\"variables\":{}}",
                        pinCode);
                // Needs the service supplied through setOauthGWTransactionService before any cache
                // miss.
                PinCodeResponse pinCodeResponse = oauthGWTransactionService.pincodeRequestSubmit(pinCodeQuery);
                curPinCodeNode = toPostalAddressNode(pinCode, pinCodeResponse).orElse(null);
            } catch (OnlineGatewayException e) {
                // Gateway errors are logged through telemetry and are not rethrown, so
                // curPinCodeNode stays null.
                TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode(), new String[0]);
            }

            // Nothing is added to the cache when the fetch failed or the response had no state
            // data.
            if(curPinCodeNode == null) {
                return Optional.empty();
            }

            //remove least recently used (tail) node if max limit reached
            if(pinCodeCacheMap.size() >= MAX_CACHE_SIZE) {
                // The node keeps its own pinCode so that the tail can be removed from the map by
                // key as well as from the list.
                pinCodeCacheMap.remove(pinCodeQueueTail.pinCode);
                pinCodeQueueTail = pinCodeQueueTail.prev;
                // The tail's prev is null only when the list held a single node.
                if(pinCodeQueueTail != null) {
                    pinCodeQueueTail.next = null;
                }
            }

            //add pin code node to cache
            if(pinCodeQueueHead == null) {
                //head is null, empty doubly linked list
                pinCodeQueueTail = curPinCodeNode;
                pinCodeQueueHead = curPinCodeNode;
            } else {
                // The new node's prev is already null from its constructor, so only its next link
                // and the old head's prev need setting.
                curPinCodeNode.next = pinCodeQueueHead;
                pinCodeQueueHead.prev = curPinCodeNode;
                pinCodeQueueHead = curPinCodeNode;
            }

            pinCodeCacheMap.put(pinCode, curPinCodeNode);
        }

        return Optional.of(curPinCodeNode);
    }

    /**
     * Flattens the nested response into four parallel lists, adding one entry to each list for
     * every post office under every village. Two villages with three post offices each give six
     * entries per list, and index i refers to the same post office in all four. It returns empty
     * when data, the detail or the state list is missing or the state list is empty. States with
     * no post offices still give a node with empty lists.
     */
    private Optional<PinCodeNode> toPostalAddressNode(String pinCode, PinCodeResponse pinCodeResponse) {
        if(pinCodeResponse == null || pinCodeResponse.getData() == null) {
            return Optional.empty();
        }

        PincodeDetail pincodeDetail = pinCodeResponse.getData().getPincodeDetail();

        if(pincodeDetail == null || pincodeDetail.getStateInfo() == null || pincodeDetail.getStateInfo().size() == 0) {
            return Optional.empty();
        }

        List<PostalAddress> postalAddressList = new ArrayList<>();
        List<PostalAddress> localPostalAddressList = new ArrayList<>();
        List<PostOffice> postOfficeList = new ArrayList<>();
        List<PostOffice> localPostOfficeList = new ArrayList<>();

        for(StateInfo stateInfo : pincodeDetail.getStateInfo()) {
            //prep state element
            PostalAddressElement stateElement = new PostalAddressElement(stateInfo.getStateCodeOld(), stateInfo.getStateName());
            PostalAddressElement localStateElement = new PostalAddressElement(stateInfo.getStateCodeOld(), stateInfo.getStateNameLocal());

            for(DistrictInfo districtInfo : stateInfo.getDistrictInfo()) {
                PostalAddressElement districtElement = new PostalAddressElement(districtInfo.getDistrictCodeOld(), districtInfo.getDistrictName());
                PostalAddressElement localDistrictElement = new PostalAddressElement(districtInfo.getDistrictCodeOld(), districtInfo.getDistrictNameLocal());

                for(SubDistrictInfo subDistrictInfo : districtInfo.getSubDistrictInfo()) {
                    PostalAddressElement subdistrictElement = new PostalAddressElement(subDistrictInfo.getSubDistrictCodeOld(), subDistrictInfo.getSubDistrictName());
                    PostalAddressElement localSubdistrictElement = new PostalAddressElement(subDistrictInfo.getSubDistrictCodeOld(), subDistrictInfo.getSubDistrictNameLocal());

                    for(VillageInfo villageInfo : subDistrictInfo.getVillageInfo()) {
                        PostalAddressElement villageElement = new PostalAddressElement(villageInfo.getVillageCodeOld(), villageInfo.getVillageName());
                        PostalAddressElement localVillageElement = new PostalAddressElement(villageInfo.getVillageCodeOld(), villageInfo.getVillageNameLocal());

                        for(PostOfficeInfo postOfficeInfo : villageInfo.getPostofficeInfo()) {
                            //create pin code element
                            PostalAddressElement pinCodeElement = new PostalAddressElement(postOfficeInfo.getPincode(), postOfficeInfo.getPincode());

                            //create postal address
                            PostalAddress postalAddress = new PostalAddress();
                            postalAddress.setState(stateElement);
                            postalAddress.setDistrict(districtElement);
                            postalAddress.setSubDistrict(subdistrictElement);
                            postalAddress.setVtc(villageElement);
                            postalAddress.setPinCode(pinCodeElement);
                            postalAddressList.add(postalAddress);

                            //create local postal address
                            PostalAddress localPostalAddress = new PostalAddress();
                            localPostalAddress.setState(localStateElement);
                            localPostalAddress.setDistrict(localDistrictElement);
                            localPostalAddress.setSubDistrict(localSubdistrictElement);
                            localPostalAddress.setVtc(localVillageElement);
                            localPostalAddress.setPinCode(pinCodeElement);
                            localPostalAddressList.add(localPostalAddress);

                            //create post office
                            postOfficeList.add(createPostOffice(postOfficeInfo, villageInfo));
                            localPostOfficeList.add(createLocalPostOffice(postOfficeInfo, villageInfo));
                        }
                    }
                }
            }
        }

        return Optional.of(new PinCodeNode(pinCode, postalAddressList, localPostalAddressList, postOfficeList, localPostOfficeList));
    }

    /**
     * Sets the current and the "existing" fields to the same values. The VTC code comes from the
     * village's old code and the VTC names from its plain name.
     */
    private PostOffice createPostOffice(PostOfficeInfo postOfficeInfo, VillageInfo villageInfo) {
        PostOffice postOffice = new PostOffice();
        postOffice.setName(postOfficeInfo.getPostOfficeName());
        postOffice.setExistingName(postOfficeInfo.getPostOfficeName());
        postOffice.setVTCCode(villageInfo.getVillageCodeOld());
        postOffice.setVTCName(villageInfo.getVillageName());
        postOffice.setExistingVtc_name(villageInfo.getVillageName());
        postOffice.setExistingCode(postOfficeInfo.getPostOfficeCode());
        postOffice.setLocaleName(postOfficeInfo.getPostOfficeNameLocal());
        postOffice.setExistingLocaleName(postOfficeInfo.getPostOfficeNameLocal());
        postOffice.setPincode(postOfficeInfo.getPincode());
        postOffice.setExistingPincode(postOfficeInfo.getPincode());
        postOffice.setType(postOfficeInfo.getPostOfficeType());
        return postOffice;
    }

    /**
     * Differs from createPostOffice only in taking the VTC names from the village's local name.
     * The post office name stays the plain one, and the locale names stay local.
     */
    private PostOffice createLocalPostOffice(PostOfficeInfo postOfficeInfo, VillageInfo villageInfo) {
        PostOffice postOffice = new PostOffice();
        postOffice.setName(postOfficeInfo.getPostOfficeName());
        postOffice.setExistingName(postOfficeInfo.getPostOfficeName());
        postOffice.setVTCCode(villageInfo.getVillageCodeOld());
        postOffice.setVTCName(villageInfo.getVillageNameLocal());
        postOffice.setExistingVtc_name(villageInfo.getVillageNameLocal());
        postOffice.setExistingCode(postOfficeInfo.getPostOfficeCode());
        postOffice.setLocaleName(postOfficeInfo.getPostOfficeNameLocal());
        postOffice.setExistingLocaleName(postOfficeInfo.getPostOfficeNameLocal());
        postOffice.setPincode(postOfficeInfo.getPincode());
        postOffice.setExistingPincode(postOfficeInfo.getPincode());
        postOffice.setType(postOfficeInfo.getPostOfficeType());
        return postOffice;
    }

    /**
     * The content of the code is not examined, only that it is non-null and six characters long.
     */
    private boolean isValidPinCode(String pinCode) {
        return pinCode != null && pinCode.length() == 6;
    }
}
