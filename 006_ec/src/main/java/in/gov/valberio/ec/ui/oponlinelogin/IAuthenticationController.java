package in.gov.valberio.ec.ui.oponlinelogin;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

/**
 * AuthenticationController operations
 *
 */
public interface IAuthenticationController {
    /**
     * Create a URI to initiate OAuth flow from operator side. This uses default parameters
     *
     * @param role Role of operator either HOF/ RegOp
     * @return URI Constructed OAuth URL
     * @throws URISyntaxException       Parsing error
     * @throws NoSuchAlgorithmException Error while creating SHA256 code challenge
     */
    String createUri(String role)
            throws URISyntaxException, NoSuchAlgorithmException, JsonProcessingException;
}
