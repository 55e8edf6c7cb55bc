/*
 * Adds nothing to UosResponse, and Jackson skips unknown JSON keys here instead of failing the
 * read.
 */
package in.gov.valberio.ec.oauthapi.json.genericdoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericDocUploadResponse extends UosResponse{
}
