/*
 * Extends UosResponse and adds an sid string, ignoring unknown JSON keys on read.
 */
package in.gov.valberio.ec.oauthapi.json.cancelapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelResponse extends UosResponse {
    String sid;
}
