/*
 * Holds the reply to an OTP generation call as read by Jackson, with result and message bound to
 * JSON keys of the same name and exposed read-only.
 */
package in.gov.valberio.ec.ecmpapi.xml.genericotp;

import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

public class GenerateOtpResponse extends UosResponse {

	@JsonProperty("result")
	protected String result;

	@JsonProperty("message")
	protected String message;

	protected String responseCode;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getResponseCode() {
		return responseCode;
	}
}
