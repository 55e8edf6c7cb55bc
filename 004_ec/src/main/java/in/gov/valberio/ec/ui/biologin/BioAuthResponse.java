package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Adds no fields and is kept as its own type with the same shape as UosResponse.
 */
public class BioAuthResponse extends UosResponse {
}
