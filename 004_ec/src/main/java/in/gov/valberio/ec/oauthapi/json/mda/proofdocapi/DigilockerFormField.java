package in.gov.valberio.ec.oauthapi.json.mda.proofdocapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A form field that a state's Digilocker document asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DigilockerFormField {
}
