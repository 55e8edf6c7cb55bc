package in.gov.valberio.ec.oauthapi.json.dvsapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error detail of a failed document validation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentValidationErrorDetail {
}
