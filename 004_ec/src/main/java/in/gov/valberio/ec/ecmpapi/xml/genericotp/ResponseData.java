/*
 * Nested JSON object that carries only the response code of an OTP match reply.
 */
package in.gov.valberio.ec.ecmpapi.xml.genericotp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseData  {

	@JsonProperty("responseCode")
	protected String responseCode;

	public String getResponseCode() {
		return responseCode;
	}

}
