/*
 * Forwards label lookups unchanged, including exceptions, to an injected OnlineRoiCache;
 * setOnlineRoiCache must run before getRoiLables, or the call fails on a null reference.
 */
package in.gov.valberio.ec.oauthapi.json.mda.roiapi;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;

import java.util.List;

public class OnlineRoiCacheService {
    OnlineRoiCache onlineRoiCache;

    public void setOnlineRoiCache(OnlineRoiCache onlineRoiCache) {
        this.onlineRoiCache = onlineRoiCache;
    }

    public List<LabelDetail> getRoiLables(String docType, String docId) throws OnlineGatewayException {
        return onlineRoiCache.getRoiLables(docType, docId);
    }
}
