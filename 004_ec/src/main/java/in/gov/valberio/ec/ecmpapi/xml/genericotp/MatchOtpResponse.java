/*
 * Holds the reply to an OTP match call as read by Jackson, with its response code nested under the
 * responseData key.
 */
package in.gov.valberio.ec.ecmpapi.xml.genericotp;

import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

public class MatchOtpResponse extends UosResponse {

	@JsonProperty("responseData")
	protected ResponseData responseData;

	/**
	 * Returns the inherited status field unchanged.
	 */
	@Override
	public String getStatus() {
		return status;
	}

	public ResponseData getResponseData() {
		return responseData;
	}
}
