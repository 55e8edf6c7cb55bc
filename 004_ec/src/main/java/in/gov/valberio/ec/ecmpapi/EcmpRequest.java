/*
 * Base for ECMP requests, holding HTTP header pairs; EcmpApiService sets X-Request-Device-Type
 * through addHeader before posting.
 */
package in.gov.valberio.ec.ecmpapi;

import java.util.HashMap;

/**
 * Base POJO class to map ECMP json requests
 *
 */
public class EcmpRequest {

    private HashMap<String, String> headers = new HashMap<String, String>();

    public void addHeader(String headerKey, String headerValue) {
        // Adding a key again replaces its earlier value.
        headers.put(headerKey, headerValue);
    }

    public HashMap<String, String> getHeader() {
        return headers;
    }

    public String getRequestParams() {
        return null;
    }
}
